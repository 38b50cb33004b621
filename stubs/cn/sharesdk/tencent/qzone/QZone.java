package cn.sharesdk.tencent.qzone;

/*
 * Stand-in for ShareSDK (not the app's code): the QZone platform; see cn.sharesdk.framework.Platform.
 */

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
