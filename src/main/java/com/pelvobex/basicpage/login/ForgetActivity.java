/*
 * Recovers a password on one screen in two phases: the user requests an SMS code and has the
 * server check it, then enters a new password that is submitted with the same mobile and code. The
 * phase is not stored in a field. setLayout swaps which rows are visible and sets mSure's label,
 * and onClick reads that label back to decide whether back and submit act on the code phase or the
 * password phase. A Handler ticks once a second to count down mSecond for the resend button. A
 * successful reset returns the mobile and password as the activity result.
 */
package com.pelvobex.basicpage.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends Activity implements View.OnClickListener, LoginContract.View {

    private TextView mSure, mGetAuthPwd, mTitle;
    private EditText mPasswordHide, mMobile, mAuthCode;
    private View mMobileLayout, mMobileLine, mPwdLayout, mPwdLine, mAuthLayout, mAuthLine;
    /**
     * Seconds left before another code may be requested. It is set to 60 after a successful send
     * and decremented by mHandler, which re-enables the button once it drops below zero.
     */
    private int mSecond;

    private LoginContract.Presenter mPresenter;

    /**
     * Shown before each network call and dismissed in both the success and the failure callback.
     */
    private LoadingDialogRios mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_forget);
        // initView must run first because initIntent writes into mMobile.
        initView();
        initIntent();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown tick; otherwise mHandler would keep rescheduling itself and
        // updating views of the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initIntent() {
        String mobile = getIntent().getStringExtra("mobile");
        // A missing or empty "mobile" extra leaves the field blank.
        mMobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
    }

    private void initView() {
        final ImageView seePassword = (ImageView) findViewById(R.id.loginreg_forget_seePasswored);
        mPasswordHide = (EditText) findViewById(R.id.loginreg_forget_password_hide);
        mMobile = (EditText) findViewById(R.id.loginreg_forget_mobile);
        final EditText passwordShow = (EditText) findViewById(R.id.loginreg_forget_password_show);
        mAuthCode = (EditText) findViewById(R.id.loginreg_forget_auth);
        mGetAuthPwd = (TextView) findViewById(R.id.loginreg_forget_getAuthPwd);
        View back = findViewById(R.id.loginreg_forget_back);
        mSure = (TextView) findViewById(R.id.loginreg_forget_sure);
        mTitle = (TextView) findViewById(R.id.loginreg_forget_title);

        mPwdLine = findViewById(R.id.loginreg_forget_password_line);
        mPwdLayout = findViewById(R.id.loginreg_forget_password_layout);
        mMobileLine = findViewById(R.id.loginreg_forget_mobile_line);
        mMobileLayout = findViewById(R.id.loginreg_forget_mobile_layout);
        mAuthLine = findViewById(R.id.loginreg_forget_auth_line);
        mAuthLayout = findViewById(R.id.loginreg_forget_auth_layout);

        back.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mGetAuthPwd.setOnClickListener(this);
        // DigitsKeyListener accepts only characters present in the given string, so typed
        // characters outside this set are dropped. The visible-password field below uses the same
        // set, so switching between the two fields keeps the same input rules.
        mPasswordHide.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM`-=\\[];',./~\u00b7\u2014\u00a8!@#$%^&*()_+|{}:\"<>?\uff01\uff1f@#\u00a5%\u2026\u2026&*\uff08\uff09\u300a\u300b\u201c\u201d\uff1a\uff1b\u3011\u3010{}\u3001|"));
        passwordShow.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM`-=\\[];',./~\u00b7\u2014\u00a8!@#$%^&*()_+|{}:\"<>?\uff01\uff1f@#\u00a5%\u2026\u2026&*\uff08\uff09\u300a\u300b\u201c\u201d\uff1a\uff1b\u3011\u3010{}\u3001|"));
        seePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setShowPwd(mPasswordHide, passwordShow, seePassword);
            }
        });

        mLoading = new LoadingDialogRios(this);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Checks run in order: empty mobile first, then the number's format under the +86 rule. Either
     * failure shows a toast and sends nothing. On retcode "0", the countdown starts at 60 and the
     * first tick is posted immediately.
     */
    private void getAuthPwd(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            Utils.toast(this, "请输入手机号码");
            return;
        }
        if (!Utils.checkMobile("+86", mobile)) {
            Utils.toast(this, "手机号码不正确");
            return;
        }
        mLoading.show();
        ToNet.getInstance().getAuthPwd(this, 0, mobile, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getAuthPwd:" + json);
                JSONObject object = new JSONObject(json);
                String retcode = object.getString("retcode");
                // Only retcode "0" counts as success; any other code shows the server's retmsg, or
                // a generic failure message when retmsg is absent or empty.
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(ForgetActivity.this, "发送成功");
                    mSecond = 60;
                    mHandler.sendEmptyMessage(0);
                } else {
                    String retmsg = object.optString("retmsg");
                    Utils.toast(ForgetActivity.this, TextUtils.isEmpty(retmsg) ? "发送失败" : retmsg);
                }
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(ForgetActivity.this, "发送失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginreg_forget_back) {
            // In the password phase mSure reads "重置密码", so back returns to the code phase instead
            // of closing the screen.
            if (TextUtils.equals("重置密码", mSure.getText().toString())) {
                setLayout(false);
            } else {
                finish();
            }

        } else if (id == R.id.loginreg_forget_getAuthPwd) {
            getAuthPwd(mMobile.getText().toString());

        } else if (id == R.id.loginreg_forget_sure) {
            // The same label picks the action: in the password phase submit sends the reset, and
            // in the code phase it verifies the SMS code.
            if (TextUtils.equals("重置密码", mSure.getText().toString()))
                reSetPwd(mMobile.getText().toString(), mPasswordHide.getText().toString());
            else
                checkCode(mMobile.getText().toString(), mAuthCode.getText().toString());

        }
    }

    /**
     * Rejects an empty password and any password under 6 characters; for example, a 5-character
     * entry stops here with a toast. The code sent with the reset comes from mAuthCode, whose row
     * is hidden in this phase but still holds the code verified earlier. The mobile is likewise
     * read from the hidden mobile field.
     */
    private void reSetPwd(final String mobile, final String password) {
        if (TextUtils.isEmpty(password)) {
            Utils.toast(this, "请输入密码");
            return;
        }
        if (!TextUtils.isEmpty(password) && password.length() < 6) {
            Utils.toast(this, "密码的最少6位,最多20位");
            return;
        }

        mLoading.show();
        ToNet.getInstance().forgetByFindPwd(this, 0, mobile, password, mAuthCode.getText().toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("forgetByFindPwd:" + json);
                JSONObject object = new JSONObject(json);
                String retcode = object.getString("retcode");
                if (TextUtils.equals(retcode, "0")) {
                    String retmsg = object.optString("retmsg");
                    Utils.toast(ForgetActivity.this, TextUtils.isEmpty(retmsg) ? "密码修改成功" : retmsg);
                    Intent intent = new Intent();
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("password", password);
                    // Mobile and new password are returned to the starting activity.
                    setResult(RESULT_OK, intent);
                    // finish only schedules the close, so the mLoading.dismiss call below still
                    // runs.
                    finish();
                } else {
                    String retmsg = object.optString("retmsg");
                    Utils.toast(ForgetActivity.this, TextUtils.isEmpty(retmsg) ? "发送失败,请稍后再试" : retmsg);
                }
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(ForgetActivity.this, "发送失败,请稍后再试");
            }
        });
    }

    /**
     * Validates empty mobile, then empty code, then mobile format, in that order, so an empty
     * mobile is reported even when the code is also empty. Success switches to the password phase;
     * nothing else records that the code passed.
     */
    private void checkCode(String mobile, String code) {
        if (TextUtils.isEmpty(mobile)) {
            Utils.toast(this, "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Utils.toast(this, "请输入手机认证码");
            return;
        }
        if (!Utils.checkMobile("+86", mobile)) {
            Utils.toast(this, "手机号码不正确");
            return;
        }
        mLoading.show();
        ToNet.getInstance().checkCode(this, 0, mobile, code, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("checkCode:" + json);
                JSONObject object = new JSONObject(json);
                String retcode = object.getString("retcode");
                if (TextUtils.equals(retcode, "0")) {
                    setLayout(true);
                } else {
                    String retmsg = object.optString("retmsg");
                    Utils.toast(ForgetActivity.this, TextUtils.isEmpty(retmsg) ? "发送失败,请稍后再试" : retmsg);
                }
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(ForgetActivity.this, "发送失败,请稍后再试");
            }
        });
    }


    /**
     * Passing true shows only the password row; passing false restores the mobile and code rows.
     * The mSure label set here is the phase marker that onClick compares against, so the "重置密码"
     * text must stay identical in both places.
     */
    private void setLayout(boolean showPasswordRow) {
        mMobileLayout.setVisibility(showPasswordRow ? View.GONE : View.VISIBLE);
        mMobileLine.setVisibility(showPasswordRow ? View.GONE : View.VISIBLE);
        mPwdLayout.setVisibility(showPasswordRow ? View.VISIBLE : View.GONE);
        mPwdLine.setVisibility(showPasswordRow ? View.VISIBLE : View.GONE);
        mAuthLayout.setVisibility(showPasswordRow ? View.GONE : View.VISIBLE);
        mAuthLine.setVisibility(showPasswordRow ? View.GONE : View.VISIBLE);
        mTitle.setText(showPasswordRow ? "重置密码" : "找回密码");
        mSure.setText(showPasswordRow ? "重置密码" : "提交");
    }


    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread's looper. Each tick shows mSecond and then decrements it: starting from 60,
     * the label shows 60 down to 0 one second apart, mSecond reaches -1, and the next tick makes
     * the button clickable again with its original text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mSecond < 0) {
                mGetAuthPwd.setClickable(true);
                mGetAuthPwd.setText("获取验证码");
            } else {
                // Disabling the button during the countdown keeps a second tap from starting
                // another request and resetting mSecond to 60.
                mGetAuthPwd.setClickable(false);
                mGetAuthPwd.setText(mSecond + "秒后可重发");
                mSecond--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    };
}
