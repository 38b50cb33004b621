package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the old WeChat SDK (not the app's code; billing is not rebuilt): see WXAPIFactory.
 */

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns whether the request reached WeChat. */
    boolean sendReq(BaseReq req);
}
