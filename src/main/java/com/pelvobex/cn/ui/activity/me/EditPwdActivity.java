/*
 * Lets a signed-in user set a new password by entering an SMS code sent to the stored mobile
 * number along with the new password. The confirm button turns violet once the code has at least 4
 * characters and the password at least 6. validate also checks for empty fields and
 * Utils.pwdValidate before modifyPwd is sent. The resend label is driven by EventBusSmsSecond
 * events, and a resend is only sent while RegHelper's second is zero or less. After a successful
 * change the user is logged out, a success dialog shows for 3 seconds, then the login page opens
 * and this page finishes; finishImmediately keeps the logout broadcast from closing the page
 * during that wait.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.pelvobex.basicpage.widget.SuccessedDialogNoButton;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.jalredex.chat.bean.EventBusSmsSecond;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class EditPwdActivity extends BaseActivity {

    @BindView(R.id.tv_code_and_phone)
    public TextView tv_code_and_phone;
    @BindView(R.id.tv_sendSmsCode)
    public TextView tv_sendSmsCode;

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.iv_pwd)
    ImageView iv_pwd;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Tracks whether the password field shows plain text; it is toggled by iv_pwd.
     */
    boolean pwdVisible = false;
    /**
     * Set by setClickable on each text change. validate returns it, so a confirm with a code under
     * 4 characters or a password under 6 returns false without a toast, even after the other
     * checks pass.
     */
    boolean isValidated = false;
    /**
     * While this is false, LogoutReceiver ignores the logout action. It is cleared only after a
     * successful edit and restored just before the delayed finish.
     */
    boolean finishImmediately = true;

    LogoutReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pwd);
        ButterKnife.bind(this);
        initView();
        initEvents();
        initReceiver();
        // Needed for onEvent to receive EventBusSmsSecond. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initReceiver() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LogoutReceiver();
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }


    private void initView() {
        // Label built from the stored national code and mobile number, which are also used by the
        // resend request.
        tv_code_and_phone.setText("验证手机号 " + Utils.getNationalCode(this) + " " + Utils.getMobile(this));
    }

    @Subscribe
    public void onEvent(EventBusSmsSecond event) {
        setTextBySecond(event.second);
    }

    /**
     * For example, second 42 shows "42S后重发" on the gray background, while 0 or a negative value
     * shows "重发验证码" on the violet one.
     */
    public void setTextBySecond(int second) {
        if (second > 0) {
            tv_sendSmsCode.setText(second + "S后重发");
            tv_sendSmsCode.setBackgroundResource(R.drawable.gray_shape_100dp_corners_solid);
        } else {
            tv_sendSmsCode.setText("重发验证码");
            tv_sendSmsCode.setBackgroundResource(R.drawable.violet_shape_100dp_corners_solid);
        }
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Dismissed before parsing for both request types, so every success path, including a
            // parse error, closes the loading dialog.
            dismissLoadingDialog();
            LogUtils.d("请求结果", response.get());
            if (what == WhatType.SMS_CODE) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    String retcode = object.getString("retcode");
                    if (TextUtils.equals(retcode, "0")) {
                        // Stores 60 in RegHelper; the resend click is ignored until RegHelper's
                        // second is back to zero or less.
                        RegHelper.getInstance().setSecond(60);
                    } else {
                        Utils.toast(EditPwdActivity.this.getActivity(), "网络异常，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast(EditPwdActivity.this.getActivity(), "网络异常，请稍后再试");
                }
            } else if (what == WhatType.EDIT) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    String retcode = object.getString("retcode");
                    // retmsg is read with getString before retcode is checked, so any reply
                    // without retmsg ends in the catch and its generic toast.
                    String retmsg = object.getString("retmsg");
                    if (TextUtils.equals(retcode, "0")) {
                        // Set false before setLogout so that a logout broadcast arriving during
                        // the success dialog does not finish the page early.
                        finishImmediately = false;
                        AiyouUtils.setLogout(EditPwdActivity.this.getActivity());
                        showSuccessDialog();
                    } else {
                        AccountHintUtil.showHintByCode(EditPwdActivity.this.getActivity(), retcode, retmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast(EditPwdActivity.this.getActivity(), "网络异常，请稍后再试");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            Utils.toast(EditPwdActivity.this.getActivity(), "网络异常，请稍后再试");
        }
    };


    @OnClick({R.id.iv_pwd, R.id.tv_sure, R.id.tv_sendSmsCode, R.id.prl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd://显示/隐藏密码
                pwdVisible = !pwdVisible;
                iv_pwd.setImageResource(pwdVisible ? R.mipmap.login_see : R.mipmap.login_hide);
                // Swaps the transformation method and the eye icon together to match pwdVisible.
                et_pwd.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());//设置光标的位置总在最后
                break;
            case R.id.tv_sure://确认(修改密码)
                if (validate()) {
                    String smsCode = et_sms_code.getText().toString();
                    String pwd = et_pwd.getText().toString();
                    showLoadingDialog();
                    ToNet.getInstance().modifyPwd(EditPwdActivity.this, WhatType.EDIT, pwd, smsCode, mHttpListener);
                }
                break;
            case R.id.tv_sendSmsCode://重发短信验证码
                // A resend is only sent once the stored countdown has reached zero or less. An
                // empty stored mobile number sends nothing and shows no message.
                if (RegHelper.getInstance().getSecond() <= 0) {
                    String mobile = Utils.getMobile(this);
                    if (!TextUtils.isEmpty(mobile)) {
                        showLoadingDialog();
                        ToNet.getInstance().getSmsCodeModifyPwd(EditPwdActivity.this, WhatType.SMS_CODE, mobile, mHttpListener);
                    }
                }
                break;
            case R.id.prl_back:
                finish();
                break;
        }
    }

    private void initEvents() {
        et_sms_code.addTextChangedListener(mTextWatcher);
        et_pwd.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setClickable();
        }
    };

    private void setClickable() {
        String smsCode = et_sms_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        // Example: code "1234" with password "abc123" gives true; code "123" gives false whatever
        // the password is.
        isValidated = smsCode.length() >= 4 && pwd.length() >= 6;
        tv_sure.setBackgroundResource(isValidated
                ? R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
    }

    /**
     * Checks run in order: code non-empty, password non-empty, then Utils.pwdValidate, each with
     * its own toast. The length rule from setClickable is applied last through isValidated.
     */
    private boolean validate() {
        String smsCode = et_sms_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            Utils.toast(getActivity(), "请输入验证码");
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            Utils.toast(getActivity(), "请输入密码");
            return false;
        } else if (!Utils.pwdValidate(pwd)) {
            Utils.toast(getActivity(), "密码需为数字、字母、英文符号组合");
            return false;
        }
        return isValidated;
    }


    private void showSuccessDialog() {
        final SuccessedDialogNoButton dialogNoButton = new SuccessedDialogNoButton(
                getActivity(), "密码设置成功，请重新登录");
        dialogNoButton.show();
        // After 3000 ms the dialog is dismissed, the login page is opened, finishImmediately is
        // restored and the page finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogNoButton != null) {
                    dialogNoButton.dismiss();
                }

                AiyouUtils.openLogin(getActivity());
                finishImmediately = true;
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }


    //设置当前Http请求的类型
    private interface WhatType {
        /**
         * Codes passed as `what` with each request and matched in mHttpListener.
         */
        int EDIT = 1;
        int SMS_CODE = 2;
    }

    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.LoginOut".equals(action)) {
                // Ignored while a successful edit is waiting on its success dialog, so the delayed
                // runnable controls when the page closes.
                if (finishImmediately)
                    finish();
            }
        }
    }
}
