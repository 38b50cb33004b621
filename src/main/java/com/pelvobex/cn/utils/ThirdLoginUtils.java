/*
 * Wraps ShareSDK sign-in for QQ and WeChat and reports the outcome through one caller-set
 * callback. thirdAuth looks up the platform and checks that its client app is installed. It then
 * calls authorize, which either reuses a cached user id or starts a fresh authorization whose
 * events reach the callback through an internal listener. The clear methods remove stored
 * accounts. setThirdLoginCallBack should be called before thirdAuth, or results are dropped.
 */
package com.pelvobex.cn.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.HashMap;

public class ThirdLoginUtils {
    private Context mContext;
    public ThirdLoginUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returning true means authorization was started or served from cache, not that it succeeded.
     * The real outcome arrives later through the callback. Both failure paths show a toast and
     * return false.
     */
    public boolean thirdAuth(String platFormName) {
        Platform platform = ShareSDK.getPlatform(platFormName);
        if (platform != null) {
            if (platform.isClientValid()) {
                LogUtils.d("testlog", platFormName + "已安装 by ShareSDK");
                authorize(platform);
                return true;
            } else {
                LogUtils.d("testlog", platFormName + "未安装 by ShareSDK");
                // Only QQ and WeChat get a display name. For any other platform the toast names no
                // client.
                String platText = "";
                if (TextUtils.equals(platFormName, QQ.NAME)) {
                    platText = "QQ";
                } else if (TextUtils.equals(platFormName, Wechat.NAME)) {
                    platText = "微信";
                }
                Utils.toast(mContext, "请先安装" + platText + "客户端");
            }
        } else {
            Utils.toast(mContext, "获取授权失败，请稍后再试");
        }
        return false;
    }

    /**
     * 清楚第三方登陆缓存
     * 当前仅包含：QQ、微信
     */
    public void clearThirdCache(){
        // Each clear is independent and does nothing when the platform lookup returns null.
        clearQQ();
        clearWx();
    }
    //清楚QQ登陆信息
    public void clearQQ(){
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if(qq != null){
                qq.removeAccount(true);
            }
    }
    //清除微信登陆信息
    public void clearWx(){
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            if(wechat != null){
                wechat.removeAccount(true);
            }
    }


    /**  qq 微信授权  */
    private void authorize(final Platform plat) {
        if (plat != null) {
            // Shortcut: if the stored authorization is valid and its user id is non-empty, success
            // is reported at once. Otherwise the code falls through to a full authorization.
            if (plat.isAuthValid()) {
                PlatformDb db = plat.getDb();
                if (db != null) {
                    String openId = db.getUserId();
                    LogUtils.d("testlog", "openId from cache:" + openId);
                    if (!TextUtils.isEmpty(openId)) {
                        if (mCallBack != null) {
                            // This completes synchronously inside thirdAuth and never registers
                            // the listener, so a callback set only afterwards misses it.
                            mCallBack.onComplete(plat);
                        }
                        return;
                    }
                }
            }

            plat.SSOSetting(false);
            // The listener must be attached before authorize() so that the result events have
            // somewhere to go.
            plat.setPlatformActionListener(listener);
            plat.authorize();
        }
    }


    /**
     * Package-private and possibly null. When it is null, every result is silently discarded.
     */
    ThirdLoginCallBack mCallBack;

    /**
     * 设置第三方登录回调
     */
    public void setThirdLoginCallBack(ThirdLoginCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The listener reads mCallBack when each event fires, so a callback set after construction is
     * still used. The int and HashMap arguments of onComplete are not passed on.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (mCallBack != null) mCallBack.onComplete(platform);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (mCallBack != null) mCallBack.onError(platform, i, throwable);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (mCallBack != null) mCallBack.onCancel(platform, i);
        }
    };

    /**
     * The int parameter carries the action code ShareSDK supplies to the listener.
     */
    public interface ThirdLoginCallBack {
        void onComplete(Platform platform);

        void onError(Platform platform, int i, Throwable throwable);

        void onCancel(Platform platform, int i);
    }

}
