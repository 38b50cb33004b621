/*
 * Fourth step of the create form: it edits the slogan, purpose and rules held in the host
 * EthnicCreateActivity's shared reqVo. onCreateView binds the views, installs the input filters
 * and then fills the fields from reqVo. Later the host calls validate, which copies the text back
 * through setData and then requires a slogan.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.jalredex.chat.utils.Utils;

/**
 * Description：创建民族 step4
 */
public class EthnicCreateStepFour extends Fragment {
    @BindView(R.id.et_slogan)
    EditText etSlogan;
    @BindView(R.id.tv_slogan_text_count)
    TextView tvSloganCount;
    @BindView(R.id.et_task)
    EditText etTask;
    @BindView(R.id.tv_task_text_count)
    TextView tvTaskCount;
    @BindView(R.id.et_rules)
    EditText etRules;
    @BindView(R.id.tv_rules_text_count)
    TextView tvRulesCount;
    /**
     * Host activity, cast in onCreateView, so this fragment must be hosted by EthnicCreateActivity
     * or the cast throws ClassCastException; its reqVo is the request object that every step reads
     * and writes.
     */
    EthnicCreateActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ethnic_create_4, null);
        ButterKnife.bind(this,view);
        // Assigned before initEvents and initViews because both dereference it.
        mActivity = (EthnicCreateActivity) getActivity();
        // Filters are installed before initViews fills the fields, so restored text passes through
        // the same filters as typed text.
        initEvents();
        initViews();
        return view;
    }

    private void initViews() {
        if (!TextUtils.isEmpty(mActivity.reqVo.detail.catchword)) {
            etSlogan.setText(mActivity.reqVo.detail.catchword);
        }
        if (!TextUtils.isEmpty(mActivity.reqVo.detail.purpose)) {
            etTask.setText(mActivity.reqVo.detail.purpose);
        }
        if (!TextUtils.isEmpty(mActivity.reqVo.groupRules)) {
            etRules.setText(mActivity.reqVo.groupRules);
        }
    }

    private void initEvents() {
        // One filter instance is shared by all three fields and placed first in each array, and
        // Android runs filters in array order, so each length filter sees text that has already
        // been filtered.
        InputFilter inputFilter = Utils.getEmojiFilter(mActivity);
        // 输入框长度和过滤特殊符号限制
        etSlogan.setFilters(new InputFilter[]{inputFilter,new CharLengthFilter(getContext(),100,tvSloganCount)});
        // The limits are 100 for the slogan, 600 for purpose and 2000 for rules, and each length
        // filter also gets its field's counter TextView.
        etTask.setFilters(new InputFilter[]{inputFilter,new CharLengthFilter(getContext(),600,tvTaskCount)});
        etRules.setFilters(new InputFilter[]{inputFilter,new CharLengthFilter(getContext(),2000,tvRulesCount)});
    }

    /**
     * Purpose and rules are optional; the result is false, with a toast, only when catchword is
     * still empty after setData has run.
     */
    public boolean validate() {
        boolean result = true;
        setData();
        if (TextUtils.isEmpty(mActivity.reqVo.detail.catchword)) {
            result = false;
            mActivity.showToast("请输入族群口号");
        }
        return result;
    }

    /**
     * Only trimmed, non-blank text is copied, so a field holding just spaces leaves the stored
     * value unchanged; nothing is written when the host, reqVo or detail is null.
     */
    public void setData() {
        if (mActivity != null && mActivity.reqVo != null && mActivity.reqVo.detail != null) {
            if (!TextUtils.isEmpty(etSlogan.getText().toString().trim())) {
                mActivity.reqVo.detail.catchword = etSlogan.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(etTask.getText().toString().trim())) {
                mActivity.reqVo.detail.purpose = etTask.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(etRules.getText().toString().trim())) {
                mActivity.reqVo.groupRules = etRules.getText().toString().trim();
            }
        }
    }

}
