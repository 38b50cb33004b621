package com.mob.moblink;

/*
 * Stand-in for MobSDK's MobLink (not the app's code): a scene a shared link restores, with its parameters.
 * No link service runs here; a Scene can be built and handed to SceneRestorable directly.
 */

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;
}
