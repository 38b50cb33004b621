/*
 * Base screen for the app's other activities: it hides the title bar, records analytics on resume
 * and pause, and closes the screen on the first back press. It keeps one reusable loading dialog
 * and dismisses it when the screen is finishing, is being recreated, or is destroyed. It also
 * offers keyboard helpers and a login check that sends the user to the login screen. isRunning is
 * true between onResume and onStop, so subclasses can tell whether the screen is in the
 * foreground.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private Context mContext;
    protected boolean isRunning = false;
    protected LoadingDialogRios mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before any content view is set, so subclasses have to call
        // setContentView only after super.onCreate has returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        mContext = this;
    }


    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The dialog is created once and then reused, and its title is reset on each call. Two calls
     * in a row therefore share one dialog, and a single dismiss closes it.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Utils.toast(getContext(), msg);
    }

    @Override
    public void onClick(View v) {

    }

    protected void OnBackKey() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first back event is handled, because a held key repeats with a count above zero
        // and those events go to the default handling. The OnBackKey hook runs before finish and
        // the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            OnBackKey();
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("testlog", getClass().getSimpleName());
        isRunning = true;
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // In onDestroy the activity already counts as destroyed and LoadingDialogRios ignores
        // dismiss(), so a finishing or recreated activity drops its loading dialog here.
        if (isFinishing() || isChangingConfigurations())
            dismissLoadingDialog();
    }

    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    protected void onDestroy() {
        try {
            // A failure while dismissing is caught and logged, so super.onDestroy still runs.
            dismissLoadingDialog();
        } catch (Exception e) {
            LogUtils.d("dismissLoadingDialog失败！");
        }
        super.onDestroy();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when no view has focus or the focused view is not attached to a
        // window.
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示虚拟键盘
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first because the keyboard is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * @return true when the user is logged in
     */
    public boolean isLogin() {
        // An empty or null id counts as logged out. In that case the user sees a prompt, the login
        // screen opens, and the method returns false.
        String userId = Utils.getChatActivityId(this);
        boolean result = false;
        if (TextUtils.isEmpty(userId)) {
            showToast("请先登录");
            AiyouUtils.openLogin(this);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same check as isLogin, but it shows no prompt and does not open the login screen.
     */
    public boolean isLoginWithoutToast() {
        String userId = Utils.getChatActivityId(this);

        return !TextUtils.isEmpty(userId);
    }
}
