/*
 * Second registration screen: it takes an SMS code and a password for the phone number and country
 * code held by RegisterActivity, sends a registration request, and on success logs straight in
 * with the same password. One shared HttpListener handles every response and picks the branch by
 * the request code in WhatType. The register, login and SMS-code requests each show the activity's
 * loading dialog, and the matching response hides it. A good login builds a User, broadcasts it to
 * this app's own package and sets it as the activity result. The screen then either shows a reward
 * dialog or closes.
 */
package com.pelvobex.basicpage.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.pelvobex.basicpage.NewMemberListener;
import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.login.RegisterActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.pelvobex.basicpage.widget.NewMemberDialog;
import com.jalredex.chat.bean.BeventBusDismissLogin;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegStepTwo extends Fragment implements NewMemberListener {

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.iv_pwd)
    ImageView iv_pwd;
    @BindView(R.id.tv_reg)
    TextView tv_reg;
    @BindView(R.id.tv_code_and_phone)
    public TextView tv_code_and_phone;
    @BindView(R.id.tv_sendSmsCode)
    public TextView tv_sendSmsCode;

    /**
     * Set in onCreateView by casting the host activity, so the host must be a RegisterActivity.
     * The field is null before that, which is why most handlers check it.
     */
    RegisterActivity mActivity;

    boolean pwdVisible = false;
    /**
     * Stays -1 until a registration succeeds. optInt gives 0 when "prizeCoin" is absent, and only
     * a value above 0 opens the reward dialog.
     */
    private int prizeCoin = -1;
    /**
     * Recomputed by setClickable on every edit of either field and returned as the last step of
     * validate().
     */
    boolean isValidated = false;
    /**
     * Decides which reward-dialog button, left or right, opens the collect-info page. It is also
     * passed into NewMemberDialog.
     */
    private boolean isProduct = false;

    public void setProduct(boolean product) {
        isProduct = product;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg_step_two, null);
        ButterKnife.bind(this, view);
        mActivity = (RegisterActivity) getActivity();
        initEvents();
        return view;
    }

    /**
     * Request codes passed with each call, so the shared listener can tell register, login and
     * SMS-code responses apart.
     */
    private interface WhatType {
        int REG = 1;
        int LOGIN = 2;
        int SMS_CODE = 3;
    }

    /**
     * Changes the label only when both values are non-empty; otherwise it keeps its old text. For
     * example, code "86" and phone "12345" show as "86 12345".
     */
    public void setHint() {
        if (mActivity != null) {
            if (!TextUtils.isEmpty(mActivity.mCode) && !TextUtils.isEmpty(mActivity.mPhone)) {
                tv_code_and_phone.setText(mActivity.mCode + " " + mActivity.mPhone);
            }
        }
    }

    /**
     * One watcher serves both fields, so an edit to either one re-runs setClickable.
     */
    private void initEvents() {
        et_sms_code.addTextChangedListener(mTextWatcher);
        et_pwd.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            setClickable();
        }
    };

    private void setClickable() {
        String smsCode = et_sms_code.getText().toString();
        String pwd = et_pwd.getText().toString();

        // For example, a 3-character code with the password "abc123" gives false and a gray
        // button; a 4-character code with the same password gives true and a violet one.
        isValidated = smsCode.length() >= 4 && pwd.length() >= 6;
        tv_reg.setBackgroundResource(isValidated ?
                R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
    }

    @OnClick({R.id.iv_pwd, R.id.tv_reg, R.id.tv_sendSmsCode, R.id.tv_reg_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd:
                // Each tap flips the state. The icon and the transformation method are then set
                // from the new value.
                pwdVisible = !pwdVisible;
                iv_pwd.setImageResource(pwdVisible ? R.mipmap.login_see : R.mipmap.login_hide);
                et_pwd.setTransformationMethod(
                        pwdVisible ? HideReturnsTransformationMethod.getInstance()
                                : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            case R.id.tv_reg:
                // 校验
                if (validate() && mActivity != null) {
                    String smsCode = et_sms_code.getText().toString();
                    String pwd = et_pwd.getText().toString();
                    mActivity.showLoadingDialog();
                    // Arguments go in the order phone, country code, password, SMS code and the
                    // current time in milliseconds as a string. login later takes code before
                    // phone.
                    ToNet.getInstance().register(getActivity(), WhatType.REG, mActivity.mPhone, mActivity.mCode, pwd,
                            smsCode, System.currentTimeMillis() + "", mHttpListener);
                }
                break;
            case R.id.tv_sendSmsCode:
                // A new code is requested only when the RegHelper countdown has reached zero. The
                // countdown is set to 60 when a send succeeds.
                if (RegHelper.getInstance().getSecond() <= 0 && mActivity != null) {
                    mActivity.showLoadingDialog();
                    ToNet.getInstance().getAuth(mActivity, WhatType.SMS_CODE, mActivity.mPhone,
                            mActivity.mCode, mHttpListener);
                }
                break;
            case R.id.tv_reg_explain:
                if (mActivity != null)
                    AiyouUtils.openWebUrl(mActivity,
                            "https://admin.travelapp.example:18811/web_app/webApp/view/serve.html?appFrom=android&for=ys");
                break;
        }
    }

    /**
     * Every branch hides the loading dialog first. In the REG and SMS_CODE branches, a
     * JSONException from parsing is not caught here and leaves onSucceed.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            if (what == WhatType.REG) {
                if (mActivity != null) {
                    mActivity.dismissLoadingDialog();
                    String regInfo = response.get();
                    LogUtils.d("register:" + regInfo);
                    JSONObject regObj = new JSONObject(regInfo);
                    // getString throws if "retcode" or "retmsg" is missing. SMS_CODE uses
                    // optString instead, which gives empty strings.
                    String retcode = regObj.getString("retcode");
                    String retmsg = regObj.getString("retmsg");

                    if (TextUtils.equals(retcode, "0")) {
                        // 注册成功，本地保存登录信息
                        SharedPFUtils.getInstance(mActivity).saveNoDel("loginCode", mActivity.mCode);
                        SharedPFUtils.getInstance(mActivity).saveNoDel("loginMobile", mActivity.mPhone);

                        // 登录
                        prizeCoin = regObj.getJSONObject("data")
                                .getJSONObject("registerResp").optInt("prizeCoin");
                        mActivity.showLoadingDialog();
                        // The password is read again from the field when the response arrives, not
                        // from the value that was sent.
                        String pwd = et_pwd.getText().toString();
                        ToNet.getInstance().login(mActivity, WhatType.LOGIN, mActivity.mCode,
                                mActivity.mPhone, pwd, mHttpListener);
                    } else {
                        AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                    }
                }
            } else if (what == WhatType.LOGIN) {
                if (mActivity != null) {
                    mActivity.dismissLoadingDialog();
                    String result = response.get();
                    // Unlike the other branches, any parsing error here is caught and shown as a
                    // generic data-error toast.
                    try {
                        JSONObject loginResultDto = new JSONObject(result);
                        String retcode = loginResultDto.getString("retcode");
                        String retmsg = loginResultDto.getString("retmsg");
                        // 登录结果含有 token，只记录返回码
                        LogUtils.d("请求结果" + retcode);
                        if (TextUtils.equals(retcode, "0")) {
                            JSONObject dataObj = loginResultDto
                                    .getJSONObject("data");
                            JSONObject loginVoObj = dataObj.getJSONObject("loginVo");
                            User user = new User();
                            user.setImageUrl(loginVoObj.getString("portrait"));
                            user.setMobile(loginVoObj.getString("mobile"));
                            user.setToken(loginVoObj.getString("token"));
                            user.setUserId(loginVoObj.getString("userId"));
                            user.setNickName(loginVoObj.getString("nickName"));
                            user.setUserName(loginVoObj.getString("name"));
                            user.setGender(loginVoObj.getString("gender"));
                            user.setEmail(loginVoObj.getString("email"));
                            // nationalCode is optional and becomes empty when absent. Every other
                            // field uses getString, so a missing one ends in the catch below.
                            user.setNationalCode(loginVoObj.optString("nationalCode"));

                            LoginSucceSS(user);
                        } else {
                            AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                        }
                    } catch (Exception e) {
                        Utils.toast(getActivity(), "数据异常，请稍后再试");
                        e.printStackTrace();
                    }
                }
            } else if (what == WhatType.SMS_CODE) {
                if (mActivity != null) {
                    mActivity.dismissLoadingDialog();
                    String authInfo = response.get();
                    LogUtils.d("getAuth:" + authInfo);
                    JSONObject obj = new JSONObject(authInfo);
                    String retcode = obj.optString("retcode");
                    String retmsg = obj.optString("retmsg");
                    if (TextUtils.equals(retcode, "0")) {
                        Utils.toast(mActivity, "发送验证码成功");
                        // Starts the 60-second countdown that the tv_sendSmsCode click checks
                        // before sending again.
                        RegHelper.getInstance().setSecond(60);
                    } else
                        AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Covers failures of all three request types in the same way.
            if (mActivity != null) {
                mActivity.dismissLoadingDialog();
                Utils.toast(getActivity(), "网络异常，请稍后再试");
            }
        }
    };

    /**
     * Checks run in order: empty code, empty password, password format, then whether the activity
     * has a code and phone. Each failure shows its own toast. If all pass, the result is
     * isValidated, which fails without a toast when the code is under 4 characters or the password
     * under 6.
     */
    private boolean validate() {
        String smsCode = et_sms_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            Utils.toast(getContext(), "请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            Utils.toast(getContext(), "请输入密码");
            return false;
        }
        if (!Utils.pwdValidate(pwd)) {
            Utils.toast(getContext(), "密码需为数字、字母、英文符号组合");
            return false;
        }
        if (mActivity != null && !TextUtils.isEmpty(mActivity.mCode) &&
                !TextUtils.isEmpty(mActivity.mPhone))
            return isValidated;
        else {
            Utils.toast(getContext(), "数据异常，请稍后再试");
            return false;
        }
    }

    /**
     * Steps run in order: sign-in statistics, a dismiss-login event on EventBus, a broadcast, and
     * the activity result. Then either the reward dialog opens or the activity closes. mActivity
     * is used without a null check.
     */
    public void LoginSucceSS(User user) {
        // 统计登录
        MobclickAgent.onProfileSignIn(user.getUserId());

        EventBus.getDefault().post(new BeventBusDismissLogin());

        Intent intent = new Intent("com.pelvobex.LoginSuccess");
        intent.putExtra("userId", user.getUserId());
        intent.putExtra("imageUrl", user.getImageUrl());
        intent.putExtra("userName", user.getUserName());
        intent.putExtra("token", user.getToken());
        intent.putExtra("mobile", user.getMobile());
        intent.putExtra("nickName", user.getNickName());
        intent.putExtra("gender", user.getGender());
        intent.putExtra("email", user.getEmail());
        intent.putExtra("nationalCode", user.getNationalCode());
        // Limits delivery of the "com.pelvobex.LoginSuccess" broadcast to receivers in this app's
        // own package.
        intent.setPackage(mActivity.getPackageName());

        mActivity.sendBroadcast(intent);

        // The same intent, with the user fields, is returned to whoever started the activity.
        mActivity.setResult(mActivity.RESULT_OK, intent);

        // A positive reward shows NewMemberDialog with this fragment as its listener. Closing is
        // then left to onClickLeft or onClickRight.
        if (prizeCoin > 0) { // 显示奖励积分
            NewMemberDialog dialog = new NewMemberDialog(getActivity(), this, isProduct);
            dialog.show();
        } else {
            Utils.toast(mActivity, "注册成功");
            mActivity.finish();
        }
    }

    @Override
    public void onClickLeft(View view) {
        // With isProduct true, the left button opens collect info. Both buttons close the
        // activity.
        if (isProduct) {
            AiyouUtils.openCollectInfo(getActivity());
        }
        if (mActivity != null)
            mActivity.finish();
    }

    @Override
    public void onClickRight(View view) {
        // Mirror of onClickLeft: the right button opens collect info only when isProduct is false.
        if (!isProduct) {
            AiyouUtils.openCollectInfo(getActivity());
        }
        if (mActivity != null)
            mActivity.finish();
    }

}
