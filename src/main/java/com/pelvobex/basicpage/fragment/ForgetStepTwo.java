/*
 * Runs the second page of password recovery. It shows the stored country code and phone, checks
 * the SMS code and new password lengths on each edit, and toggles password masking. It either
 * submits the reset through forgetByFindPwd or resends the code through getAuthPwd. Both requests
 * share mHttpListener and are told apart by the what value from WhatType. The phone and code come
 * from the host activity, where step one stored them. A successful reset shows a dialog, and three
 * seconds later the activity finishes. mActivity is cleared in onDetach, so replies arriving after
 * that do nothing.
 */
package com.pelvobex.basicpage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.login.ForgetPwdActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.pelvobex.basicpage.widget.SuccessedDialogNoButton;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetStepTwo extends Fragment {

    /**
     * Null after onDetach; the click handler, the validate check and every callback test it first.
     */
    ForgetPwdActivity mActivity;
    @BindView(R.id.tv_code_and_phone)
    public TextView tv_code_and_phone;
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tv_reg)
    TextView tv_reg;
    @BindView(R.id.iv_pwd)
    ImageView iv_pwd;
    @BindView(R.id.tv_sendSmsCode)
    public TextView tv_sendSmsCode;

    /**
     * Toggled by iv_pwd. false selects PasswordTransformationMethod, true selects
     * HideReturnsTransformationMethod.
     */
    boolean pwdVisible = false;
    /**
     * Holds only the length checks from setClickable; validate() returns it as its last condition.
     */
    boolean isValidated = false;      //输入信息是否有效

    /**
     * These constants are sent as each request's what value and come back to onSucceed to pick the
     * matching branch.
     */
    private interface WhatType {
        int PWD = 2;
        int SMS_CODE = 3;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_forget_step_two, null);
        ButterKnife.bind(this, inflate);
        mActivity = (ForgetPwdActivity) getActivity();
        initEvents();
        return inflate;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field makes pending network callbacks and the delayed finish in
        // showSuccessDialog skip their activity work.
        mActivity = null;
    }

    public void setHint() {
        if (mActivity == null) {
            return;
        }
        // If either stored value is empty, the earlier text is left in place.
        if (!TextUtils.isEmpty(mActivity.mCode) && !TextUtils.isEmpty(mActivity.mPhone)) {
            tv_code_and_phone.setText(mActivity.mCode + " " + mActivity.mPhone);
        }
    }

    private void initEvents() {
        // One watcher serves both fields, so editing either one re-evaluates both lengths
        // together.
        et_sms_code.addTextChangedListener(mTextWatcher);
        et_pwd.addTextChangedListener(mTextWatcher);
    }

    /**
     * 验证码和密码
     */
    private void setClickable() {
        // Despite the names, globalCode holds the SMS code text and phone holds the password text.
        String globalCode = et_sms_code.getText().toString();
        String phone = et_pwd.getText().toString();
        // For example, SMS code "123" with password "abcdef" gives false, while "1234" with
        // "abcdef" gives true.
        isValidated = (globalCode.length() >= 4) && (phone.length() >= 6);
        tv_reg.setBackgroundResource(isValidated ?
                R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
    }

    @OnClick({R.id.iv_pwd, R.id.tv_reg, R.id.tv_sendSmsCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd:
                pwdVisible = !pwdVisible;
                iv_pwd.setImageResource(pwdVisible ? R.mipmap.login_see : R.mipmap.login_hide);
                et_pwd.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Moves the caret to the end of the password after the transformation method is
                // swapped.
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            case R.id.tv_reg:
                // validate() runs first and shows its own toast on failure; a null mActivity then
                // skips the request silently.
                if (validate() && mActivity != null) {
                    String smsCode = et_sms_code.getText().toString();
                    String password = et_pwd.getText().toString();
                    mActivity.showLoadingDialog();
                    ToNet.getInstance().forgetByFindPwd(mActivity, WhatType.PWD, mActivity.mPhone, mActivity.mCode, password, smsCode, mHttpListener);
                }
                break;
            case R.id.tv_sendSmsCode:
                // While RegHelper seconds are positive the tap is ignored without any toast.
                if (RegHelper.getInstance().getSecond() > 0) {
                    return;
                }
                if (mActivity == null) {
                    return;
                }
                mActivity.showLoadingDialog();
                ToNet.getInstance().getAuthPwd(mActivity, WhatType.SMS_CODE, mActivity.mPhone, mActivity.mCode, mHttpListener);

                break;
        }
    }

    /**
     * Checks run in order and the first failure toasts and returns. If every explicit check
     * passes, the result still depends on isValidated. For example, SMS code "12" with an
     * acceptable password returns false with no message, because the length rule of 4 fails.
     */
    private boolean validate() {
        String smsCode = et_sms_code.getText().toString();
        String password = et_pwd.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            Utils.toast(getContext(), "请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            Utils.toast(getContext(), "请输入密码");
            return false;
        }
        if (!Utils.pwdValidate(password)) {
            Utils.toast(getContext(), "密码需为数字、字母、英文符号组合");
            return false;
        }
        // Step one fills mCode and mPhone before paging here. If they are empty, the request would
        // lack the account it targets.
        if (mActivity == null || TextUtils.isEmpty(mActivity.mCode) || TextUtils.isEmpty(mActivity.mPhone)) {
            Utils.toast(getContext(), "数据异常，请稍后再试");
            return false;
        }

        return isValidated;
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setClickable();
        }
    };

    /**
     * Shared by the reset and resend requests; the what argument selects the branch, and any other
     * value is ignored.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Each branch dismisses the loading dialog only when mActivity is set. Parse errors
            // in the reset branch show a toast; in the resend branch they are only printed.
            if (what == WhatType.PWD) {
                if (mActivity == null) {
                    return;
                }
                mActivity.dismissLoadingDialog();
                String result = response.get();
                LogUtils.d("getAuth:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String retcode = jsonObject.optString("retcode");
                    String retmsg = jsonObject.optString("retmsg");
                    // Only retcode "0" counts as success; any other code, including "" from a
                    // missing key, goes to AccountHintUtil.
                    if (TextUtils.equals(retcode, "0")) {
                        showSuccessDialog();
                    } else
                        AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast(mActivity, "数据异常，请稍后再试");
                }

            } else if (what == WhatType.SMS_CODE) {
                if (mActivity == null) {
                    return;
                }
                mActivity.dismissLoadingDialog();
                String result = response.get();
                LogUtils.d("getAuth:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String retcode = jsonObject.optString("retcode");
                    String retmsg = jsonObject.optString("retmsg");
                    if (TextUtils.equals(retcode, "0")) {
                        Utils.toast(mActivity, "发送验证码成功");
                        // Sets the shared RegHelper value to 60, which blocks further resends here
                        // and the next button on the first page while it stays positive.
                        RegHelper.getInstance().setSecond(60);
                    } else
                        AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (mActivity != null) {
                mActivity.dismissLoadingDialog();
                // The network-error toast appears only when mActivity is still attached.
                Utils.toast(getActivity(), "网络异常，请稍后再试");
            }
        }
    };

    /**
     * Shows a message dialog with no button, then after 3000 ms dismisses it and finishes the host
     * activity, which ends the recovery flow.
     */
    private void showSuccessDialog() {
        final SuccessedDialogNoButton dialogNoButton = new SuccessedDialogNoButton(getContext(), "密码设置成功，请重新登录");
        dialogNoButton.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogNoButton != null) {
                    dialogNoButton.dismiss();
                }
                // If the fragment detached during the delay, mActivity is null and the finish is
                // skipped.
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        }, 3000);
    }
}
