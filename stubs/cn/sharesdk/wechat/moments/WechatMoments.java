package cn.sharesdk.wechat.moments;

/*
 * Stand-in for ShareSDK (not the app's code): the WechatMoments platform; see cn.sharesdk.framework.Platform.
 */

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
