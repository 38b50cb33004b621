package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the old WeChat SDK (not the app's code; billing is not rebuilt): WeChat is never installed here, so
 * registering fails and no request (a payment included) is sent: every payment stays unpaid.
 */

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
