package cn.sharesdk.tencent.qq;

/*
 * Stand-in for ShareSDK (not the app's code): the QQ platform; see cn.sharesdk.framework.Platform.
 */

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
