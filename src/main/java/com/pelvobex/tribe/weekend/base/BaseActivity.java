package com.pelvobex.tribe.weekend.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

/**
 * Base of the weekend and tribe screens: a loading dialog, toasts, the error report and the login
 * check.
 */
public class BaseActivity extends AppCompatActivity {
    private LoadingDialogRios mLoadingDialog;

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoadingDialog() {
        // Created once and reused. The title is set again on every show.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In onDestroy the activity already counts as destroyed and LoadingDialogRios ignores
        // dismiss(), so a finishing or recreated activity drops its loading dialog here.
        if (isFinishing() || isChangingConfigurations())
            dismissLoadingDialog();
    }

    /**
     * 合并错误信息
     *
     * @param isFinish 是否结束当前页面
     */
    public void onError(boolean isFinish) {
        onError(isFinish, "网络异常，请稍后再试");
    }

    public void onError(boolean isFinish, String tips) {
        // A null or empty tips falls back to the generic network-error text.
        showToast(TextUtils.isEmpty(tips) ? "网络异常，请稍后再试" : tips);
        if (isFinish) {
            finish();
        }
    }

    public void showToast(String msg) {
        Utils.toast(this, msg);
    }

    /**
     * @return true when the user is logged in; otherwise the login screen opens
     */
    public boolean isLogin() {
        String userId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(userId)) {
            showToast("请先登录");
            AiyouUtils.openLogin(this);
            return false;
        }
        return true;
    }
}
