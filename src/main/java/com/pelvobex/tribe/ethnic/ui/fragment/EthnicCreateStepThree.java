/*
 * Holds the third step of a creation form: a system-authentication choice with fee and real-name
 * options, and a manual-audit choice with an optional extra condition. On creation it reads the
 * 1/0 flags and texts from mActivity.reqVo.detail into the widgets and shows or hides the panels
 * that depend on them. onViewClicked keeps each pair of SmoothCheckBoxes exclusive and updates
 * those panels as the user clicks. setData copies widget state back into the same detail object,
 * and validate calls setData first, then stops at the first failed rule with a toast or dialog and
 * returns false.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.pelvobex.tribe.weekend.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

public class EthnicCreateStepThree extends Fragment {

    @BindView(R.id.sv_page_3)
    ScrollView svPage3;
    @BindView(R.id.scb_no_auth)
    SmoothCheckBox scbNoAuth;
    @BindView(R.id.scb_auth)
    SmoothCheckBox scbAuth;
    @BindView(R.id.cb_real_name)
    CheckBox cbRealName;
    @BindView(R.id.cb_fee)
    CheckBox cbFee;
    @BindView(R.id.et_fee)
    EditText etFee;
    @BindView(R.id.pll_sys_authentication)
    View pllSysAuthentication;
    @BindView(R.id.scb_no_audit)
    SmoothCheckBox scbNoAudit;
    @BindView(R.id.scb_audit)
    SmoothCheckBox scbAudit;
    @BindView(R.id.pll_manual_audit)
    View pllManualAudit;
    @BindView(R.id.et_feeExplain)
    EditText etFeeExplain;
    /**
     * Request code passed with every openRealNameAuth launch in this class, from both the
     * tv_go_to_zhima click and the fee dialog's confirm button.
     */
    public int realNameReqCode = 101;

    /**
     * Selects which real-name screen tv_go_to_zhima opens and gates fee validation: while false, a
     * fully filled fee under system authentication still makes validate return false and show a
     * dialog.
     */
    public boolean realNameAuth;

    @BindView(R.id.prl_audit_condition)
    View prlAuditCondition;

    @BindView(R.id.cb_audit_condition)
    CheckBox cbAuditCondition;
    @BindView(R.id.et_audit_condition)
    EditText etAuditCondition;
    @BindView(R.id.pll_about_fee)
    View pllAboutFee;
    /**
     * Host activity, cast in onCreateView, so hosting this fragment in any other activity type
     * throws ClassCastException there.
     */
    EthnicCreateActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ethnic_create_3, null);
        // Binding must come before initViews and initEvents, because every @BindView field is null
        // until this call.
        ButterKnife.bind(this, view);
        // Assigned before initViews because initViews reads mActivity.reqVo.detail without null
        // checks.
        mActivity = (EthnicCreateActivity) getActivity();
        initViews();
        initEvents();
        return view;
    }

    private void initViews() {
        // anim is false here so restored state appears at once; the click paths pass true to
        // animate.
        setIsAuth(mActivity.reqVo.detail.isSystemCheck == 1, false);
        setIsAudit(mActivity.reqVo.detail.isManualAudit == 1, false);

        cbFee.setChecked(mActivity.reqVo.detail.isPayFee == 1);
        pllAboutFee.setVisibility(cbFee.isChecked() ? View.VISIBLE : View.GONE);
        // The fee field is editable by touch only while the fee box is checked; otherwise it drops
        // focus and ignores taps.
        if (cbFee.isChecked()) {
            etFee.setFocusableInTouchMode(true);
            etFee.requestFocus();
        } else {
            etFee.setFocusableInTouchMode(false);
            etFee.clearFocus();
        }
        cbAuditCondition.setChecked(mActivity.reqVo.detail.isCondition == 1);
        prlAuditCondition.setVisibility(cbAuditCondition.isChecked() ? View.VISIBLE : View.GONE);
        // The real-name box is checked only when isRealCheck is exactly 1; any other value leaves
        // it unchecked.
        cbRealName.setChecked(mActivity.reqVo.detail.isRealCheck == 1 ? true : false);
        if (mActivity.reqVo.detail.isPayFee == 1) {
            // A stored fee of 0 or less shows an empty field instead of "0", so the hint stays
            // visible; for example fee 0 gives "" and fee 50 gives "50".
            etFee.setText(mActivity.reqVo.detail.fee > 0 ? String.valueOf(mActivity.reqVo.detail.fee) : "");
        }
        // Empty stored texts leave the fields as the layout defined them rather than writing an
        // empty string.
        if (!TextUtils.isEmpty(mActivity.reqVo.detail.feeExplain)) {
            etFeeExplain.setText(mActivity.reqVo.detail.feeExplain);
        }
        if (!TextUtils.isEmpty(mActivity.reqVo.detail.needCondition)) {
            etAuditCondition.setText(mActivity.reqVo.detail.needCondition);
        }
    }

    private void initEvents() {
        // setFilters replaces any filters declared in the layout, so these two filters are the
        // only input limits on the two text fields.
        InputFilter emojiFilter = Utils.getEmojiFilter(mActivity);
        etFeeExplain.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(200)});
        etAuditCondition.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(1000)});
    }


    /**
     * For the CheckBox ids the click arrives after the box has toggled, so isChecked already gives
     * the new state; the SmoothCheckBox cases set both halves explicitly instead.
     */
    @OnClick({R.id.scb_no_auth, R.id.scb_auth, R.id.scb_no_audit, R.id.scb_audit, R.id.cb_fee, R.id.cb_audit_condition, R.id.tv_go_to_zhima})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scb_no_auth:
                // Each half of a pair sets both boxes, so clicking the already selected option
                // keeps it selected rather than clearing it.
                setIsAuth(false, true);

                break;
            case R.id.scb_auth:
                setIsAuth(true, true);

                break;
            case R.id.scb_no_audit:
                setIsAudit(false, true);

                break;
            case R.id.scb_audit:
                setIsAudit(true, true);
                // The 200 ms delay lets the layout pass after the manual-audit panel becomes
                // visible run first, so fullScroll reaches the new bottom of the page.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        svPage3.fullScroll(View.FOCUS_DOWN);
                    }
                }, 200);
                break;
            case R.id.cb_fee:
                pllAboutFee.setVisibility(cbFee.isChecked() ? View.VISIBLE : View.GONE);
                if (cbFee.isChecked()) {
                    etFee.setFocusableInTouchMode(true);
                    etFee.requestFocus();
                } else {
                    // Unchecking the fee also clears the amount, so setData then finds empty text
                    // and does not overwrite detail.fee.
                    etFee.setText("");
                    etFee.setFocusableInTouchMode(false);
                    etFee.clearFocus();
                }
                break;
            case R.id.cb_audit_condition:
                prlAuditCondition.setVisibility(cbAuditCondition.isChecked() ? View.VISIBLE : View.GONE);
                if (cbAuditCondition.isChecked()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            svPage3.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 200);
                }
                break;
            case R.id.tv_go_to_zhima:
                // Already verified users go to the success screen; others start the verification
                // flow, identified by realNameReqCode.
                if (realNameAuth) {
                    AiyouUtils.openRealNameAuthSuccess(getActivity());
                } else {
                    AiyouUtils.openRealNameAuth(getActivity(), realNameReqCode);
                }
                break;
        }
    }

    /**
     * Keeps the two system-authentication boxes mutually exclusive and shows the authentication
     * panel only when auth is true.
     */
    private void setIsAuth(boolean auth, boolean anim) {
        scbNoAuth.setChecked(!auth, anim);
        scbAuth.setChecked(auth, anim);
        pllSysAuthentication.setVisibility(auth ? View.VISIBLE : View.GONE);
    }

    /**
     * Same pattern as setIsAuth, for the manual-audit pair and its panel.
     */
    private void setIsAudit(boolean audit, boolean anim) {
        scbNoAudit.setChecked(!audit, anim);
        scbAudit.setChecked(audit, anim);
        pllManualAudit.setVisibility(audit ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns 0 for any text parseInt rejects, including values beyond int range: "99999999999"
     * gives 0 and "-5" gives -5, and validate rejects both through its <= 0 check.
     */
    private static int parseFeeOrZero(String fee) {
        try {
            return Integer.parseInt(fee);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each missing level of mActivity.reqVo.detail skips the whole write without error. Checkbox
     * states are stored as 1 for checked and 0 for unchecked.
     */
    public void setData() {
        if (mActivity != null) {
            if (mActivity.reqVo != null) {
                if (mActivity.reqVo.detail != null) {
                    mActivity.reqVo.detail.isSystemCheck = scbAuth.isChecked() ? 1 : 0;
                    mActivity.reqVo.detail.isManualAudit = scbAudit.isChecked() ? 1 : 0;
                    mActivity.reqVo.detail.isRealCheck = cbRealName.isChecked() ? 1 : 0;

                    mActivity.reqVo.detail.isPayFee = cbFee.isChecked() ? 1 : 0;
                    // The fee is written only when the text is non-empty and parses, so an empty
                    // or malformed entry keeps the previous detail.fee.
                    String fee = etFee.getText().toString().trim();
                    if (!TextUtils.isEmpty(fee)) {
                        try {
                            mActivity.reqVo.detail.fee = Integer.parseInt(fee);
                        } catch (NumberFormatException e) {
                            // Not a whole int; validate() reports the format problem.
                        }
                    }

                    String feeExplain = etFeeExplain.getText().toString().trim();
                    // The explanation and condition texts are written only when non-empty, so
                    // clearing a field keeps the value stored earlier.
                    if (!TextUtils.isEmpty(feeExplain)) mActivity.reqVo.detail.feeExplain = feeExplain;


                    mActivity.reqVo.detail.isCondition = cbAuditCondition.isChecked() ? 1 : 0;
                    String auditCondition = etAuditCondition.getText().toString().trim();
                    if (!TextUtils.isEmpty(auditCondition))
                        mActivity.reqVo.detail.needCondition = auditCondition;
                }
            }
        }
    }

    /**
     * setData runs first so reqVo reflects the screen even when a rule fails. The
     * system-authentication rules are checked before the manual-audit rule, and the method returns
     * true when neither section is selected.
     */
    public boolean validate() {
        setData();
        if (scbAuth.isChecked()) {
            //如果选择需要系统认证，那么判断条件是否都选择了
            if (!cbFee.isChecked() && !cbRealName.isChecked()) {
                mActivity.showToast("必须勾选一项系统认证");
                return false;
            } else {
                if (cbFee.isChecked()) {
                    String feeStr = etFee.getText().toString().trim();
                    if (TextUtils.isEmpty(feeStr)) {
                        mActivity.showToast("请输入需要缴纳的会费");
                        return false;
                    } else {
                        // The text must pass isNumeric and also parse to a positive int; "0" is
                        // numeric but parses to 0 and is rejected, while "30" passes.
                        if (!FormatUtils.isNumeric(feeStr) || parseFeeOrZero(feeStr) <= 0) {
                            mActivity.showToast("您输入的会费格式不正确");
                            return false;
                        } else {
                            String feeExplain = etFeeExplain.getText().toString().trim();
                            if (TextUtils.isEmpty(feeExplain)) {
                                // The explanation field's hint text doubles as the toast message.
                                mActivity.showToast(etFeeExplain.getHint().toString());
                                return false;
                            } else {
                                // A valid fee without real-name verification shows a confirm
                                // dialog and returns false at once. The dialog's buttons act
                                // later, so validate returns false in this state whichever button
                                // is pressed.
                                if (!realNameAuth){
                                    final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                                    dialog.initContent("", "亲，若需要收取会费，您要完成实名认证。", "残忍拒绝", "去认证", new ConfrimOrCancelDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(int position) {
                                            // 2 is the right-hand "go to verification" button
                                            if (position == 2 && !realNameAuth) AiyouUtils.openRealNameAuth(getActivity(), realNameReqCode);
                                            // Either button closes the dialog; only the confirm
                                            // button also starts verification.
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The condition text is required only when both manual audit and its condition box are
        // checked.
        if (scbAudit.isChecked()) {
            //如果选择了人工审核，那么判断是否选择了此条件
            if (cbAuditCondition.isChecked()) {
                String auditCondition =  etAuditCondition.getText().toString().trim();
                if (TextUtils.isEmpty(auditCondition)) {
                    mActivity.showToast("请填写加入成员需具备的额外条件");
                    return false;
                }
            }
        }
        return true;
    }
}
