/*
 * Runs the second binding step: it shows the chosen number, takes the SMS code, and calls
 * bindAndLogin with the phone and code from step one plus third-party fields held by
 * BindPhoneActivity. A single HttpListener handles both the bind call and SMS resends, telling
 * them apart by the what value. On a successful bind, it saves the code and mobile for step one's
 * prefill, builds a User, posts events and a package-local broadcast, and sets the activity
 * result. It then shows a success dialog, and after that either the new-member dialog or finishes.
 * Resending is gated by the same RegHelper countdown that step one starts.
 */
package com.pelvobex.basicpage.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.basicpage.NewMemberListener;
import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.login.BindPhoneActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.pelvobex.basicpage.widget.AccountBanDialog;
import com.pelvobex.basicpage.widget.NewMemberDialog;
import com.pelvobex.basicpage.widget.SuccessedDialog;
import com.jalredex.chat.bean.BeventBusDismissLogin;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusThirdRegSuccess;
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

public class BindStepTwo extends Fragment implements NewMemberListener {

    @BindView(R.id.tv_code_and_phone)
    public TextView tv_code_and_phone;
    @BindView(R.id.tv_sendSmsCode)
    public TextView tv_sendSmsCode;
    @BindView(R.id.tv_reg)
    TextView tv_reg;
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;

    /**
     * Set through setProduct; when true, the left new-member button opens the collect-info page,
     * and when false, the right one does.
     */
    private boolean isProduct = false;
    /**
     * Stays -1 until a successful bind parses prizeCoin; optInt yields 0 when the field is absent,
     * and both values lead showNewMemberDialog to finish the activity.
     */
    private int prizeCoin = -1;
    BindPhoneActivity mActivity;
    boolean isValidated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_step_two, null);
        ButterKnife.bind(this, view);
        mActivity = (BindPhoneActivity) getActivity();
        initEvents();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing if either value is empty or the views are not bound yet; code "+86" shows as
     * "+86 " followed by the number.
     */
    public void setPhone(String code, String phone) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone) || tv_code_and_phone == null) {
            return;
        }
        tv_code_and_phone.setText(code + " " + phone);

    }

    private void initEvents() {
        et_sms_code.addTextChangedListener(mTextWatcher);
    }

    /**
     * Created when the fragment is constructed, and attached to the SMS field in initEvents.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            setClickable();
        }
    };

    private void setClickable() {
        String smsCode = et_sms_code.getText().toString();
        // Only the length is checked, so "1234" counts as valid and "123" does not; there is no
        // upper bound and no digit check here.
        isValidated = (smsCode.length() >= 4);
        tv_reg.setBackgroundResource(isValidated ? R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
    }

    @OnClick({R.id.tv_reg, R.id.tv_sendSmsCode, R.id.tv_reg_explain})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_reg) {
            // validate shows its own toasts, so a failed check just returns here.
            if (validate()) {
                if (mActivity == null) {
                    return;
                }
                String smsCode = et_sms_code.getText().toString();
                // Binding needs the third-party openid and platform; if either is missing, no
                // request is sent.
                if (TextUtils.isEmpty(mActivity.openid) || TextUtils.isEmpty(mActivity.platform)) {
                    Utils.toast(getContext(), "获取授权信息失败，请稍后再试");
                    return;
                }
                mActivity.showLoadingDialog();
                ToNet.getInstance().bindAndLogin(mActivity,
                        WhatType.LOGIN,
                        smsCode,
                        mActivity.mPhone,
                        mActivity.mCode,
                        mActivity.nickName,
                        mActivity.openid,
                        mActivity.platform,
                        mActivity.userIcon,
                        mHttpListener);
            }
        } else if (id == R.id.tv_sendSmsCode) {
            if (RegHelper.getInstance().getSecond() <= 0) {
                if (mActivity == null) {
                    return;
                }
                mActivity.showLoadingDialog();
                // Resends to the number and code chosen in step one, tagged SMS_CODE so the shared
                // listener routes the reply.
                ToNet.getInstance().sendSmsCodeWithBind(mActivity, WhatType.SMS_CODE, mActivity.mPhone, mActivity.mCode, System.currentTimeMillis() + "", mHttpListener);
            }
        } else if (id == R.id.tv_reg_explain) {
            if (mActivity == null) {
                return;
            }
            AiyouUtils.openWebUrl(mActivity, "https://app.example:18811/web_app/webApp/view/serve.html?appFrom=android&for=ys");
        }
    }

    /**
     * Returns false with a toast when the field is empty or the activity lacks a phone or code.
     * Otherwise it returns isValidated, so a 1–3 character code fails without any message.
     */
    private boolean validate() {
        boolean result = false;
        String smsCode = et_sms_code.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            Utils.toast(getContext(), "请输入验证码");
        } else {
            if (mActivity != null && !TextUtils.isEmpty(mActivity.mCode) && !TextUtils.isEmpty(mActivity.mPhone)) {
                result = isValidated;
            } else {
                Utils.toast(getContext(), "数据异常，请稍后再试");
            }
        }
        return result;
    }

    /**
     * Request tags that let the shared listener tell bind responses from resend responses; step
     * one uses 1 on its own listener.
     */
    private interface WhatType {
        int LOGIN = 2;
        int SMS_CODE = 3;
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            if (what == WhatType.LOGIN) {
                if (mActivity != null) {
                    mActivity.dismissLoadingDialog();
                    String reqStr = response.get();
                    LogUtils.d("请求结果" + reqStr);
                    try {
                        JSONObject jsonObject = new JSONObject(reqStr);
                        // getString throws when a key is missing, and the catch below turns that
                        // into a data-error toast.
                        String retcode = jsonObject.getString("retcode");
                        String retmsg = jsonObject.getString("retmsg");
                        if (TextUtils.equals(retcode, "0")) {
                            // Saved so that BindStepOne.initForm prefills this code and number
                            // next time.
                            SharedPFUtils.getInstance(mActivity).saveNoDel("loginCode", mActivity.mCode);
                            SharedPFUtils.getInstance(mActivity).saveNoDel("loginMobile", mActivity.mPhone);
                            String msg = jsonObject.getString("retmsg");
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject userModel = data.getJSONObject("loginVo");
                            User model = new User();
                            prizeCoin = userModel.optInt("prizeCoin");
                            // Each of these getString fields is required, so one missing field
                            // aborts the whole success path into the catch.
                            model.setImageUrl(userModel.getString("portrait"));
                            model.setMobile(userModel.getString("mobile"));
                            model.setToken(userModel.getString("token"));
                            model.setUserId(userModel.getString("userId"));
                            model.setNickName(userModel.getString("nickName"));
                            model.setUserName(userModel.getString("name"));
                            //性别字段
                            model.setGender(userModel.getString("gender"));
                            //邮箱
                            model.setEmail(userModel.getString("email"));
                            //国家码
                            model.setNationalCode(userModel.optString("nationalCode"));
                            // Runs inside the try, so an exception thrown from LoginSucceSS also
                            // ends in the data-error toast.
                            LoginSucceSS(model, msg);
                        } else if (TextUtils.equals(retcode, "22100005")) {
                            String plat00 = "";
                            if (TextUtils.equals("WX", mActivity.platform)) {
                                plat00 = "微信";
                            } else if (TextUtils.equals("QQ", mActivity.platform)) {
                                plat00 = "QQ";
                            }
                            String content = "您的手机号已是我们的会员账号，现在处于被封状态，现在不能绑定" + plat00 + "。请您使用其他手机号进行绑定，或者在手机号解封后再进行绑定及登录操作。如需解封，请致电客服热线400-000-0000（工作日9:00-23:00，节假日9:00-18:00）";
                            AccountBanDialog accountBanDialog = new AccountBanDialog(mActivity, "提示", "", content);
                            accountBanDialog.show();
                        } else {
                            AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                        }

                    } catch (Exception e) {
                        Utils.toast(getActivity(), "数据异常，请稍后再试");
                        e.printStackTrace();
                    }
                }
            } else if (what == WhatType.SMS_CODE) {
                if (mActivity == null) {
                    return;
                }
                mActivity.dismissLoadingDialog();
                String result = response.get();
                LogUtils.d("getAuth:" + result);
                // Unlike the bind branch, a parse failure here is not caught and propagates out of
                // onSucceed as a JSONException.
                JSONObject jsonObject = new JSONObject(result);
                String retcode = jsonObject.optString("retcode");
                String retmsg = jsonObject.optString("retmsg");
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(mActivity, "发送验证码成功");
                    // Restarts the shared countdown, which disables further resends here and sends
                    // from step one.
                    RegHelper.getInstance().setSecond(60);
                } else {
                    AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Handles failures for both request types; nothing is shown if the fragment is already
            // detached.
            if (mActivity != null) {
                mActivity.dismissLoadingDialog();
                Utils.toast(getActivity(), "网络异常，请稍后再试");
            }
        }
    };

    /**
     * 登录成功后执行的方法
     */
    public void LoginSucceSS(User model, String msg) {
        // Posts three EventBus events, broadcasts the user fields, and sets RESULT_OK with the
        // same intent. If msg is non-empty, the new-member step waits for the success dialog to be
        // dismissed; otherwise it runs at once.
        if (mActivity == null) {
            return;
        }
        MobclickAgent.onProfileSignIn(model.getUserId());
        EventBus.getDefault().post(new BeventBusDismissLogin());
        EventBus.getDefault().post(new EventBusReLoadHuzhu());
        EventBus.getDefault().post(new EventBusThirdRegSuccess());

        Intent intent0 = new Intent("com.pelvobex.LoginSuccess");
        intent0.putExtra("userId", model.getUserId());
        intent0.putExtra("imageUrl", model.getImageUrl());
        intent0.putExtra("userName", model.getUserName());
        intent0.putExtra("token", model.getToken());
        intent0.putExtra("mobile", model.getMobile());


        intent0.putExtra("nickName", model.getNickName());
        intent0.putExtra("gender", model.getGender());
        intent0.putExtra("email", model.getEmail());
        intent0.putExtra("nationalCode", model.getNationalCode());
        // Restricts delivery of the broadcast to receivers in this app's own package.
        intent0.setPackage(mActivity.getPackageName());
        mActivity.sendBroadcast(intent0);
        mActivity.setResult(mActivity.RESULT_OK, intent0);
        if (!TextUtils.isEmpty(msg)) {
            SuccessedDialog successedDialog = new SuccessedDialog(getContext(), "绑定成功", msg, "知道了");
            successedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showNewMemberDialog();
                }
            });
            successedDialog.show();
        } else {
            showNewMemberDialog();
        }
    }

    private void showNewMemberDialog() {
        if (mActivity != null) {
            // A positive prizeCoin shows the new-member dialog with this fragment handling its
            // buttons; 0 or -1 finishes the activity right away.
            if (prizeCoin > 0) {
                NewMemberDialog newMemberDialog = new NewMemberDialog(getActivity(), this, isProduct);
                newMemberDialog.show();
            } else {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onClickLeft(View view) {
        // Both buttons finish the activity, and isProduct only decides which of them first opens
        // the collect-info page.
        if (isProduct) {
            AiyouUtils.openCollectInfo(getActivity());
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onClickRight(View view) {
        if (!isProduct) {
            AiyouUtils.openCollectInfo(getActivity());
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Must be called before the new-member dialog appears to affect which button opens
     * collect-info, and to affect what NewMemberDialog is given.
     */
    public void setProduct(boolean product) {
        isProduct = product;
    }
}
