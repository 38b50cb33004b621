/*
 * Collects a country code and phone number as the first page of password recovery, then asks the
 * server for an SMS code. Each edit re-runs Utils.checkMobile and repaints the next button, and
 * the result is cached in isValidated for the click handler. On a reply with retcode "0", the
 * number and code are stored on the host activity and fmTwo's hint is refreshed. The shared
 * RegHelper seconds value is then set to 60 and vpMain moves to the second page. Picking a country
 * code through GlobalCodeDialog swaps the phone length limit and re-runs validation.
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
import com.pelvobex.basicpage.login.ForgetPwdActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetStepOne extends Fragment {

    /**
     * Set in onCreateView by casting the host. Hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    ForgetPwdActivity mActivity;
    @BindView(R.id.tv_globalCode)
    TextView tv_globalCode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_next)
    public TextView tv_next;

    /**
     * Written on every phone edit and every country-code change. onViewClicked reads this cached
     * value instead of checking the number again.
     */
    public boolean isValidated;    //手机号码是否有效

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_forget_step_one, null);
        // Binding has to happen before initEvents, because initEvents dereferences et_phone.
        ButterKnife.bind(this, inflate);
        mActivity = (ForgetPwdActivity) getActivity();
        initEvents();
        return inflate;
    }

    private void initEvents() {
        et_phone.addTextChangedListener(new TextWatcher() {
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
        });
    }

    /**
     * 手机号码是否有效
     */
    private void setClickable() {
        String globalCode = tv_globalCode.getText().toString();
        String phone = et_phone.getText().toString();
        boolean clickable;

        // The button counts as clickable only for a valid number while RegHelper reports zero or
        // fewer seconds. For example, with 30 seconds left a valid number still shows the gray
        // background.
        isValidated = Utils.checkMobile(globalCode, phone);
        clickable = isValidated && RegHelper.getInstance().getSecond() <= 0;
        // Only the background changes and the view stays clickable, so onViewClicked repeats both
        // checks itself.
        tv_next.setBackgroundResource(clickable ?
                R.drawable.violet_shape_5dp_corners_solid : R.drawable.gray_shape_5dp_corners_solid);
    }


    @OnClick({R.id.tv_next, R.id.pll_globalCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                if (mActivity == null || mActivity.vpMain == null) {
                    return;
                }
                // An invalid number gets a toast. A valid number with RegHelper seconds still
                // positive falls into the empty branch and does nothing.
                if (!isValidated) {
                    Utils.toast(getContext(), "手机号码不正确");
                } else if (RegHelper.getInstance().getSecond() > 0) {
                } else {
                    // The values are captured before the request, so the callback stores exactly
                    // what was sent even if the fields change meanwhile.
                    final String globalCode = tv_globalCode.getText().toString();
                    final String phone = et_phone.getText().toString();

                    mActivity.showLoadingDialog();
                    // The request passes what = 1.
                    ToNet.getInstance().getAuthPwd(getContext(), 1, phone, globalCode, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            // If mActivity is null here, the loading dialog is left showing.
                            if (mActivity == null) {
                                return;
                            }
                            mActivity.dismissLoadingDialog();
                            String result = response.get();
                            LogUtils.d("请求结果", "getAuth:" + result);
                            // A malformed body throws JSONException out of onSucceed, which
                            // declares it, before any retcode check runs.
                            JSONObject jsonObject = new JSONObject(result);
                            // optString yields "" for a missing key, so a reply without retcode
                            // takes the AccountHintUtil branch.
                            String retcode = jsonObject.optString("retcode");
                            String retmsg = jsonObject.optString("retmsg");
                            if (TextUtils.equals(retcode, "0")) {
                                if (mActivity == null || mActivity.vpMain == null) {
                                    return;
                                }
                                // ForgetStepTwo reads mPhone and mCode from the activity for its
                                // hint and for both of its requests.
                                mActivity.mPhone = phone;
                                mActivity.mCode = globalCode;
                                if (mActivity.fmTwo != null) {
                                    mActivity.fmTwo.setHint();
                                }
                                // RegHelper is a singleton, so this value also blocks step two's
                                // resend button and this page's next button until it drops to zero
                                // or below.
                                RegHelper.getInstance().setSecond(60);
                                mActivity.vpMain.setCurrentItem(1, true);
                            } else
                                AccountHintUtil.showHintByCode(mActivity, retcode, retmsg);
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            if (mActivity != null) {
                                mActivity.dismissLoadingDialog();
                            }
                            // The toast is shown even when mActivity is null.
                            Utils.toast(getContext(), "网络异常，请稍后再试");
                        }
                    });
                }
                break;
            case R.id.pll_globalCode:
                // The current code is handed to the dialog as its starting value.
                String beginCode = tv_globalCode.getText().toString();
                GlobalCodeDialog dialog = new GlobalCodeDialog(getContext(), beginCode, new GlobalCodeDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String globalCode) {
                        // A null selection leaves the code, the length filter and the validation
                        // state unchanged.
                        if (globalCode != null) {
                            tv_globalCode.setText(globalCode);
                            Integer phoneNumLimit;
                            // "+86" gets a limit of 11 characters and any other code gets 15.
                            if (TextUtils.equals(globalCode, "+86")) {
                                phoneNumLimit = 11;
                            } else {
                                phoneNumLimit = 15;
                            }
                            // setFilters replaces the whole filter array, so this length filter
                            // becomes the field's only one.
                            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneNumLimit)});
                            // Validity depends on both the code and the number, so a code change
                            // alone can flip the button colour.
                            setClickable();
                        }
                    }
                });
                dialog.show();

                break;
        }
    }
}
