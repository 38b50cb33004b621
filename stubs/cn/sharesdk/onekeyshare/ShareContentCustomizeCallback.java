package cn.sharesdk.onekeyshare;

/*
 * Stand-in for ShareSDK's OnekeyShare (not the app's code): called just before a share goes to a platform.
 */

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
