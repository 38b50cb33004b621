/*
 * Shows whether the account is linked to WeChat and QQ, and lets the user link or unlink each one.
 * onCreate clears cached third-party login data, queries the current binding state and registers
 * for the logout broadcast. A click either starts a ShareSDK authorization, whose callback then
 * sends a bind request, or sends an unbind request. Every request shares mHttpListener, which
 * tells the replies apart by the WhatType code passed as `what`. Each reply patches bindVo, and
 * setData redraws both rows from it; when the local state can't be patched, a fresh query is made
 * instead.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.user.PlatformBindModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.ThirdLoginUtils;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.tribe.weekend.ui.view.DialogConfirm;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号安全
 * 此页面关联：EditPwdActivity
 *
 */
public class AccountSafeActivity extends BaseActivity {

    @BindView(R.id.tv_wx_nickName)
    TextView tv_wx_nickName;
    @BindView(R.id.tv_wx_button)
    TextView tv_wx_button;
    @BindView(R.id.tv_qq_nickName)
    TextView tv_qq_nickName;
    @BindView(R.id.tv_qq_button)
    TextView tv_qq_button;

    /**
     * Local copy of the binding state that drives both setData and the bind/unbind choice on
     * click. A successful INFO reply replaces it with the server's object, or resets it with
     * initNull when the reply carries no data. It is also patched in place after each successful
     * bind or unbind.
     */
    PlatformBindModel.PlatformBindVo bindVo = new PlatformBindModel.PlatformBindVo();

    /**
     * Platform last accepted by bind. The BIND reply reads its name and user name to update bindVo
     * without another query.
     */
    Platform mPlatform;
    LogoutReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        ButterKnife.bind(this);
        // The third-party cache is cleared on entry and again after each successful unbind.
        new ThirdLoginUtils(this).clearThirdCache();
        loadData();
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LogoutReceiver();
        // Paired with unregisterReceiver in onDestroy. The receiver closes this page when the
        // logout action arrives.
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @OnClick({R.id.prl_back, R.id.tv_wx_button, R.id.tv_qq_button, R.id.pll_edit_pwd})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.prl_back://返回
                finish();
                break;
            case R.id.tv_wx_button://绑定/解绑微信
                // clickableForTime throttles repeated taps, and a rejected tap does nothing. A
                // positive isBindWx means the account is linked, so the same button unbinds;
                // otherwise it starts WeChat authorization.
                if (Utils.clickableForTime()) {
                    if (bindVo.isBindWx > 0)
                        removeBind("WX");
                    else
                        thirdAuth(Wechat.NAME);
                }
                break;
            case R.id.tv_qq_button://绑定/解绑QQ
                if (Utils.clickableForTime()) {
                    if (bindVo.isBindQQ > 0)
                        removeBind("QQ");
                    else
                        thirdAuth(QQ.NAME);
                }
                break;
            case R.id.pll_edit_pwd://修改密码
                startActivity(new Intent(this, EditPwdActivity.class));
                break;
        }
    }

    /**
     * Single listener for every request on this page: INFO (load state), BIND, UN_BIND_QQ and
     * UN_BIND_WX, dispatched on `what`.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果", response.get());
            if (what == WhatType.INFO) {
                dismissLoadingDialog();
                PlatformBindModel bindModel = GsonUtils.fromJson(response.get(), PlatformBindModel.class);
                // Success requires retcode "0". A null parse result or any other code only shows
                // the network toast and leaves the current bindVo as it was.
                if (bindModel != null && TextUtils.equals(bindModel.retcode, "0")) {
                    // When data or platformBindVo is missing, the existing object is reset through
                    // initNull instead of being replaced, so this branch never sets bindVo to
                    // null.
                    if (bindModel.data != null && bindModel.data.platformBindVo != null)
                        bindVo = bindModel.data.platformBindVo;
                    else bindVo.initNull();
                    setData();
                } else {
                    Utils.toastSetTime(AccountSafeActivity.this, "网络异常，请稍后再试", 2000);
                }
            } else if (what == WhatType.BIND) {
                dismissLoadingDialog();
                String retcode;
                String retmsg;
                try {
                    JSONObject object = new JSONObject(response.get());
                    // getString throws when retcode is absent, which lands in the catch, shows the
                    // generic toast and returns. retmsg falls back to the generic text.
                    retcode = object.getString("retcode");
                    retmsg = object.optString("retmsg", "网络异常，请稍后再试");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toastSetTime(AccountSafeActivity.this, "网络异常，请稍后再试", 2000);
                    return;
                }
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toastSetTime(AccountSafeActivity.this, "绑定成功", 2000);
                    // Patches local state from the authorized platform. For example, a QQ bind
                    // sets isBindQQ to 1 and qqNickName to the QQ user name, then redraws. If
                    // mPlatform or its db is unavailable, the state is reloaded from the server
                    // instead.
                    if (mPlatform != null && mPlatform.getDb() != null && bindVo != null) {
                        String platformName = mPlatform.getDb().getPlatformNname();
                        if (TextUtils.equals(QQ.NAME, platformName)) {
                            bindVo.isBindQQ = 1;
                            bindVo.qqNickName = mPlatform.getDb().getUserName();
                        } else if (TextUtils.equals(Wechat.NAME, platformName)) {
                            bindVo.isBindWx = 1;
                            bindVo.wxNickName = mPlatform.getDb().getUserName();
                        }
                        setData();
                    } else loadData();
                } else if (TextUtils.equals(retcode, "22100501")) {
                    new DialogConfirm(AccountSafeActivity.this, "提示",
                            retmsg, "知道了", 1).show();
                } else {
                    AccountHintUtil.showHintByCode(getActivity(), retcode, retmsg);
                }
            } else if (what == WhatType.UN_BIND_QQ || what == WhatType.UN_BIND_WX) {
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(response.get());
                    String retcode = object.getString("retcode");
                    // Both unbind requests share this path, so `what` decides which flag and
                    // nickname to reset. For example, UN_BIND_WX sets isBindWx to 0 and wxNickName
                    // to "".
                    if (TextUtils.equals(retcode, "0")) {//解绑成功
                        Utils.toastSetTime(AccountSafeActivity.this, "已解绑", 2000);

                        new ThirdLoginUtils(AccountSafeActivity.this).clearThirdCache();

                        if (bindVo != null) {
                            if (what == WhatType.UN_BIND_QQ) {
                                bindVo.isBindQQ = 0;
                                bindVo.qqNickName = "";
                            } else if (what == WhatType.UN_BIND_WX) {
                                bindVo.isBindWx = 0;
                                bindVo.wxNickName = "";
                            }
                            setData();
                        } else loadData();
                    } else {
                        // A missing or empty retmsg falls back to the generic network text.
                        String msg = object.optString("retmsg");
                        if (TextUtils.isEmpty(msg))
                            msg = "网络异常，请稍后再试";
                        Utils.toastSetTime(AccountSafeActivity.this, msg, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toastSetTime(AccountSafeActivity.this, "网络异常，请稍后再试", 2000);
                }
            }
        }

        // Any transport failure, whatever the request type, closes the loading dialog and shows
        // the generic toast.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            Utils.toastSetTime(AccountSafeActivity.this, "网络异常，请稍后再试", 2000);
        }
    };


    /**
     * 加载信息
     */
    private void loadData() {
        showLoadingDialog();
        ToNet.getInstance().queryPlatformBind(this, WhatType.INFO, mHttpListener);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // A nickname is shown only when the platform is linked and the name is non-empty. For
        // example, isBindWx 1 with an empty wxNickName still shows 微信. Linked rows get 解绑, the
        // violet_shape_2dp_corners background and #B87CFD text; unlinked rows get 绑定, the _solid
        // background and white text.
        tv_wx_nickName.setText(bindVo.isBindWx > 0 && !TextUtils.isEmpty(bindVo.wxNickName)
                ? bindVo.wxNickName : "微信");
        tv_qq_nickName.setText(bindVo.isBindQQ > 0 && !TextUtils.isEmpty(bindVo.qqNickName)
                ? bindVo.qqNickName : "QQ");

        tv_wx_button.setText(bindVo.isBindWx > 0 ? "解绑" : "绑定");
        tv_qq_button.setText(bindVo.isBindQQ > 0 ? "解绑" : "绑定");

        tv_wx_button.setBackgroundResource(bindVo.isBindWx > 0
                ? R.drawable.violet_shape_2dp_corners : R.drawable.violet_shape_2dp_corners_solid);
        tv_qq_button.setBackgroundResource(bindVo.isBindQQ > 0
                ? R.drawable.violet_shape_2dp_corners : R.drawable.violet_shape_2dp_corners_solid);

        tv_wx_button.setTextColor(Color.parseColor(bindVo.isBindWx > 0 ? "#B87CFD" : "#FFFFFF"));
        tv_qq_button.setTextColor(Color.parseColor(bindVo.isBindQQ > 0 ? "#B87CFD" : "#FFFFFF"));
    }


    /**
     * 授权
     */
    private void thirdAuth(String type) {
        // A new ThirdLoginUtils with its own callbacks is built for each attempt. The loading
        // dialog is shown only when utils.thirdAuth returns true.
        ThirdLoginUtils utils = new ThirdLoginUtils(this);
        utils.setThirdLoginCallBack(new ThirdLoginUtils.ThirdLoginCallBack() {
            @Override
            public void onComplete(Platform platform) {
                // The callbacks wrap UI work in runOnUiThread, so it runs on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
                bind(platform);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
                bind(platform);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Utils.toastSetTime(AccountSafeActivity.this, "授权已取消", 2000);
                    }
                });
            }
        });

        if (utils.thirdAuth(type))
            showLoadingDialog();
    }


    /**
     * 绑定
     */
    private void bind(Platform platform) {
        LogUtils.d("testlog", "AccountSafeActivity:bind()");
        // Four preconditions for a bind request: a non-null platform, a non-null db, and a
        // non-empty user id and user name.
        if (platform == null || platform.getDb() == null
                || TextUtils.isEmpty(platform.getDb().getUserId())
                || TextUtils.isEmpty(platform.getDb().getUserName())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.toastSetTime(AccountSafeActivity.this,
                            "获取授权信息失败，请稍后再试", 2000);
                }
            });
            return;
        }

        mPlatform = platform;

        String platformNname = mPlatform.getDb().getPlatformNname();
        // Maps the ShareSDK platform name to the server's type: QQ.NAME becomes "QQ", Wechat.NAME
        // becomes "WX", and any other name becomes an empty string that is sent as is.
        String type = TextUtils.equals(QQ.NAME, platformNname) ? "QQ"
                : (TextUtils.equals(Wechat.NAME, platformNname) ? "WX" : "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
            }
        });
        // Sends user name, user id, type and icon. The reply is handled in the BIND branch of
        // mHttpListener, which reads mPlatform set just above.
        ToNet.getInstance().platformBind(this, WhatType.BIND, mPlatform.getDb().getUserName(),
                mPlatform.getDb().getUserId(), type, mPlatform.getDb().getUserIcon(), mHttpListener);
    }


    /**
     * 解绑
     */
    private void removeBind(String type) {
        // Only "WX" and "QQ" send a request, and any other string does nothing. The WhatType code
        // chosen here tells the shared reply path which row to reset.
        if ("WX".equals(type)) {
            showLoadingDialog();
            ToNet.getInstance().removePlatformBind(this, WhatType.UN_BIND_WX, type, mHttpListener);
        } else if ("QQ".equals(type)) {
            showLoadingDialog();
            ToNet.getInstance().removePlatformBind(this, WhatType.UN_BIND_QQ, type, mHttpListener);
        }
    }


    //设置当前Http请求的类型
    private interface WhatType {
        /**
         * Codes passed as `what` with each request and matched in mHttpListener; they must stay
         * distinct.
         */
        int INFO = 1;
        int BIND = 2;
        int UN_BIND_QQ = 3;
        int UN_BIND_WX = 4;
    }

    /**
     * Finishes this page when the logout action is received.
     */
    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.LoginOut".equals(action)) {
                finish();
            }
        }
    }
}
