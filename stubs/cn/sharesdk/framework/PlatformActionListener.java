package cn.sharesdk.framework;

/*
 * Stand-in for ShareSDK (not the app's code): the outcome of a share or a sign-in.
 */

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
