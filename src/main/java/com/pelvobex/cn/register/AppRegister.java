/*
 * On any received broadcast, creates a WeChat API handle with no app id and then registers the app
 * id with WeChat.
 */
package com.pelvobex.cn.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(ctx,null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
	}
}
