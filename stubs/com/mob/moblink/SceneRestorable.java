package com.mob.moblink;

/*
 * Stand-in for MobSDK's MobLink (not the app's code): an activity that opens the scene a shared link names.
 */

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
