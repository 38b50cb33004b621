/*
 * Runs the first step of binding a phone number: the user picks a country code, types a mobile
 * number, and taps Next to have an SMS code sent. Each text edit or code pick re-checks the number
 * with Utils.checkMobile and the shared RegHelper countdown, and recolors the Next button to
 * match. On a successful send, it stores the phone and code on the host BindPhoneActivity, starts
 * a 60-second countdown and moves the activity's pager to item 1. The host must be a
 * BindPhoneActivity, because the cast in onCreateView assumes it.
 */
package com.pelvobex.basicpage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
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

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.login.BindPhoneActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定步骤1：输入手机号码
 */
public class BindStepOne extends Fragment {

    @BindView(R.id.tv_globalCode)
    TextView tv_globalCode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    /**
     * Host activity, cleared in onDetach so that late network callbacks can detect that the
     * fragment has left and skip UI work.
     */
    BindPhoneActivity mActivity;
    /**
     * Written only by setClickable, so it stays false until the phone text changes or a country
     * code is picked.
     */
    public boolean isValidated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_step_one, null);
        ButterKnife.bind(this, view);
        mActivity = (BindPhoneActivity) getActivity();
        // The watcher must be registered before initForm, because the setText there fires
        // afterTextChanged and validates a prefilled number; in the reverse order, a restored
        // number would stay marked invalid.
        initEvents();
        initForm();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    private void initForm() {
        // These keys are written by BindStepTwo after a successful bind, and the form is prefilled
        // only when both values are non-empty.
        String code = SharedPFUtils.getInstance(getActivity()).readNoDel("loginCode");
        String mobile = SharedPFUtils.getInstance(getActivity()).readNoDel("loginMobile");
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(mobile)) {
            tv_globalCode.setText(code);
            et_phone.setText(mobile);
            // "+86" allows 11 digits and any other code allows 15, so "+1" gives a 15-character
            // limit; the new filter array replaces any existing filters.
            int len = TextUtils.equals(code, "+86") ? 11 : 15;
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
        }
    }

    private void initEvents() {
        et_phone.addTextChangedListener(new TextWatcher() {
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
        });
    }

    private void setClickable() {
        String code = tv_globalCode.getText().toString();
        String phone = et_phone.getText().toString();
        this.isValidated = Utils.checkMobile(code, phone);
        // True only when the countdown has reached zero or below, meaning no SMS was sent within
        // the last countdown window.
        boolean hasTime = (RegHelper.getInstance().getSecond() <= 0) ? true : false;
        boolean isClickable = (isValidated && hasTime);
        // Only the background changes; clicks still reach onViewClicked, which repeats the
        // validity and countdown checks. The color is recomputed only on text edits and
        // country-code picks.
        tv_next.setBackgroundResource(isClickable ? R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
    }

    @OnClick({R.id.tv_next, R.id.pll_globalCode})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            if (mActivity == null || mActivity.vpMain == null) {
                return;
            }
            if (!isValidated) {
                Utils.toast(getContext(), "手机号码不正确");
                return;
            }
            // While the countdown is still running, a tap on Next does nothing and shows no
            // message.
            if (RegHelper.getInstance().getSecond() <= 0) {
                final String code = tv_globalCode.getText().toString();
                final String phone = et_phone.getText().toString();
                mActivity.showLoadingDialog();
                // The request uses what value 1, and the current time in milliseconds as a string
                // is passed as the last argument.
                ToNet.getInstance().sendSmsCodeWithBind(getContext(), 1, phone, code, System.currentTimeMillis() + "", new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        if (mActivity != null) {
                            mActivity.dismissLoadingDialog();
                            String result = response.get();
                            LogUtils.d("请求结果", "sendSmsCodeWithBind:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            String retcode = jsonObject.optString("retcode");
                            String retmsg = jsonObject.optString("retmsg");
                            if (TextUtils.equals(retcode, "0")) {
                                if (mActivity == null || mActivity.vpMain == null) {
                                    return;
                                }
                                // BindStepTwo reads mPhone and mCode from the activity for its
                                // resend and bind requests.
                                mActivity.mPhone = phone;
                                mActivity.mCode = code;
                                // Starts the countdown shared with BindStepTwo, which blocks both
                                // this send and the resend there until it runs out.
                                RegHelper.getInstance().setSecond(60);
                                mActivity.vpMain.setCurrentItem(1, true);
                            } else {
                                // For any retcode other than "0", AccountHintUtil shows the hint
                                // and the pager stays on this step.
                                AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        if (mActivity != null) {
                            mActivity.dismissLoadingDialog();
                        }
                        Utils.toast(getContext(), "网络异常，请稍后再试");
                    }
                });
            }
        } else if (id == R.id.pll_globalCode) {
            String code = tv_globalCode.getText().toString();
            // The current code is passed in, and the listener receives the picked code.
            GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(getContext(), code, new GlobalCodeDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(String code) {
                    if (code != null) {
                        tv_globalCode.setText(code);
                        int len = TextUtils.equals(code, "+86") ? 11 : 15;
                        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                        // The length limit and validity both depend on the code, so the button
                        // state is recomputed after a change.
                        setClickable();
                    }
                }
            });
            globalCodeDialog.show();
        }
    }

}
