/*
 * Collects a country code and phone number as the first page of registration, then asks the server
 * for an SMS code through ToNet.getAuth. Every edit re-validates the number with Utils.checkMobile
 * and tints the next button, and the result is cached in isValidated for the click handler. A
 * reply with retcode "0" stores the number and code on RegisterActivity, refreshes fmTwo's hint,
 * sets RegHelper seconds to 60 and pages vpMain to item 1. Choosing a country code in
 * GlobalCodeDialog changes the phone length limit and validates again.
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
import com.pelvobex.basicpage.login.RegisterActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.basicpage.utils.RegHelper;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegStepOne extends Fragment {

    /**
     * Assigned by casting getActivity() in onCreateView; a host that is not RegisterActivity
     * throws ClassCastException there.
     */
    RegisterActivity mActivity;
    @BindView(R.id.tv_globalCode)
    TextView tv_globalCode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_next)
    public TextView tv_next;

    /**
     * Updated by setClickable on each phone edit and each country-code change, and read by the
     * next-button handler.
     */
    public boolean isValidated;     //手机号码是否有效

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_reg_step_one, null);
        // The views must be bound before initEvents attaches the watcher to et_phone.
        ButterKnife.bind(this, inflate);
        mActivity = (RegisterActivity) getActivity();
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

    private void setClickable() {
        String globalCode = tv_globalCode.getText().toString();
        String phone = et_phone.getText().toString();
        boolean clickable;

        // Validity needs both values, since the same digits can pass for one country code and fail
        // for another.
        isValidated = Utils.checkMobile(globalCode, phone);
        // A valid number still leaves the button gray while RegHelper seconds are above zero; at 0
        // or below it turns violet.
        clickable = isValidated && RegHelper.getInstance().getSecond() <= 0;
        // Only the drawable changes, so taps on a gray button still reach onViewClicked, which
        // re-checks.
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
                if (!isValidated) {
                    Utils.toast(getContext(), "手机号码不正确");
                } else if (RegHelper.getInstance().getSecond() > 0) {
                    return;
                } else {
                    // Captured before the request, so the success callback stores the values that
                    // were actually sent.
                    final String globalCode = tv_globalCode.getText().toString();
                    final String phone = et_phone.getText().toString();
                    mActivity.showLoadingDialog();
                    ToNet.getInstance().getAuth(getContext(), 1, phone, globalCode, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            // Returning here leaves the loading dialog showing.
                            if (mActivity == null) {
                                return;
                            }
                            mActivity.dismissLoadingDialog();
                            String result = response.get();
                            LogUtils.d("请求结果", "getAuth:" + result);
                            // Malformed JSON throws JSONException out of onSucceed before the
                            // retcode is read.
                            JSONObject jsonObject = new JSONObject(result);
                            String retcode = jsonObject.optString("retcode");
                            String retmsg = jsonObject.optString("retmsg");
                            if (TextUtils.equals(retcode, "0")) {
                                // Checked again because the page switch below needs vpMain.
                                if (mActivity == null || mActivity.vpMain == null) {
                                    return;
                                }
                                // The second page reads these from the activity.
                                mActivity.mPhone = phone;
                                mActivity.mCode = globalCode;
                                if (mActivity.fmTwo != null) {
                                    mActivity.fmTwo.setHint();
                                }
                                // The 60 lands in the RegHelper singleton and gates this button
                                // until the value drops to zero or below.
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
                            // Shown whether or not mActivity is set.
                            Utils.toast(getContext(), "网络异常，请稍后再试");
                        }
                    });
                }
                break;
            case R.id.pll_globalCode:
                String beginCode = tv_globalCode.getText().toString();
                // beginCode gives the dialog the currently shown code as its start.
                GlobalCodeDialog dialog = new GlobalCodeDialog(getContext(), beginCode, new GlobalCodeDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String globalCode) {
                        // A null selection keeps the current code and filter.
                        if (globalCode != null) {
                            tv_globalCode.setText(globalCode);
                            Integer phoneNumLimit;
                            // For example, choosing "+86" caps the phone field at 11 characters;
                            // any other code allows 15.
                            if (TextUtils.equals(globalCode, "+86")) {
                                phoneNumLimit = 11;
                            } else {
                                phoneNumLimit = 15;
                            }
                            // Replaces the field's whole filter array with this single length
                            // filter.
                            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneNumLimit)});
                            // Re-validates because the chosen code alone can make the current
                            // number valid or invalid.
                            setClickable();
                        }
                    }
                });
                dialog.show();

                break;
        }
    }
}
