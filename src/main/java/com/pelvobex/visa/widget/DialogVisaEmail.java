/*
 * Bottom dialog that lets the user pick a people type from a row of title chips and enter an email
 * address, then asks the server to mail the visa's template. The constructor receives the titles,
 * the visa id and the page lists. On send, the chosen title is mapped back to a peopleType code by
 * matching the first entry of each page. ButterKnife binds the views in onCreateDialog and unbinds
 * them in onDestroyView, so the network callback checks mSendBtn for null. The typed email is kept
 * in a static field, so a later instance of the dialog opens with it already filled in.
 */
package com.pelvobex.visa.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.bean.VisaDetailInfo;
import com.pelvobex.visa.http.VisaHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLinearVisa;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class DialogVisaEmail extends DialogFragment {

    /**
     * Set in onCreateDialog and used afterwards for every toast and color lookup, including those
     * made inside the network callback.
     */
    public Activity mActivity;
    @BindView(R.id.dialog_visa_edittext)
    EditText mEdittext;
    @BindView(R.id.dialog_visa_send)
    TextView mSendBtn;
    Unbinder unbinder;
    /**
     * Stays null when the no-argument constructor is used, for example when Android recreates the
     * fragment.
     */
    private ArrayList<String> mTitleItems;
    private int mVisaId;
    private ArrayList<ArrayList<VisaDetailInfo.DatumList>> mPageList;
    private AutoLinearVisa mAutoLayout;
    /**
     * Starts at 0, which matches the first chip that initView highlights.
     */
    private int mChoosePosition;
    /**
     * Static, so one value is shared by every instance for the life of the process.
     */
    private static String historyEmail;

    public DialogVisaEmail() {
    }

    /**
     * These arguments are only held in fields, not in a Bundle. A recreated fragment loses them,
     * which is why the send handler checks mTitleItems for null.
     */
    @SuppressLint("ValidFragment")
    public DialogVisaEmail(ArrayList<String> mTitleItems, int mVisaId, ArrayList<ArrayList<VisaDetailInfo.DatumList>> mPageList) {
        this.mTitleItems = mTitleItems;
        this.mVisaId = mVisaId;
        this.mPageList = mPageList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        Dialog dialog = new  Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        View view = View.inflate(getActivity(), R.layout.dialog_visa_email,null);
        // Binding must happen before initView, because initView uses mEdittext.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        LogUtils.d("onon onCreateDialog");
        return dialog;
    }


    /**
     * Runs after the dialog window exists. It stretches the window to the full screen width and
     * anchors it to the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        if (mTitleItems != null) {
            // These colors are final so the click listener below can reuse them when it recolors
            // the chips.
            final int green = ContextCompat.getColor(mActivity, R.color.green);
            final int color99 = ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray);
            mAutoLayout = (AutoLinearVisa) view.findViewById(R.id.dialog_visa_autolinear);
            for (int i = 0; i < mTitleItems.size(); i++) {
                TextView item = (TextView) View.inflate(mActivity, R.layout.visa_detail_dialog_item, null);
                item.setText(mTitleItems.get(i));
                // Only the first chip starts selected, which keeps the display in step with
                // mChoosePosition's default of 0.
                item.setTextColor(i == 0 ? green : color99);
                item.setBackgroundResource(i == 0 ? R.drawable.shape_green_btn : R.drawable.shape_gray_btn);
                mAutoLayout.addView(item);
            }
            mAutoLayout.setOnItemClickListener(new AutoLinearVisa.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String title) {
                    // Assumes AutoLinearVisa reports the child index, since the same value later
                    // indexes mTitleItems when sending.
                    mChoosePosition = position;
                    setColor(mAutoLayout, position);
                }

                private void setColor(AutoLinearVisa mAutoLayout, int tPosition) {
                    // Every child is recolored, so exactly one chip, the one at tPosition, ends up
                    // green.
                    for (int i = 0; i < mAutoLayout.getChildCount(); i++) {
                        TextView textView = (TextView) mAutoLayout.getChildAt(i);
                        textView.setTextColor(i == tPosition ? green : color99);
                        textView.setBackgroundResource(i == tPosition ? R.drawable.shape_green_btn : R.drawable.shape_gray_btn);
                    }
                }
            });
        }
        mEdittext.setText(historyEmail == null ? "" : historyEmail);
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the field stores an empty string for the next
                // dialog.
                historyEmail = mEdittext.getText().toString();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views. A reply that arrives after this point must not touch
        // mSendBtn without a null check.
        unbinder.unbind();
    }

    @OnClick({R.id.dialog_visa_cancel, R.id.dialog_visa_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_visa_cancel:
                dismiss();
                break;
            case R.id.dialog_visa_send:
                if (mTitleItems== null){
                    Utils.toast(mActivity, "获取类型错误,请重新打开");
                    return ;
                }
                String toString = mEdittext.getText().toString();
                // Checks run in order: first an empty address, then its format. The request is
                // only sent if both pass.
                if (TextUtils.isEmpty(toString)) {
                    Utils.toast(mActivity, "请先填写邮箱!");
                }else if (!Utils.checkEmail(toString)) {
                    Utils.toast(mActivity, "邮箱格式不对!");
                }else {
                    // Shows a sending label in gray. Both the success path and sendFail set the
                    // label and green color back.
                    mSendBtn.setText("发送中...");
                    mSendBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
                    // getPeopleType returns null when no page matches the chosen title, and
                    // sendEmail then sends that value as the text "null".
                    new VisaHttp().sendEmail(mActivity, getPeopleType(mTitleItems.get(mChoosePosition), mPageList), toString, mVisaId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String toString = response.get();
                            LogUtils.d("sendEmail:"+toString);
                            Result result = GsonUtils.fromJson(toString, Result.class);
                            // Success requires a parsed reply whose retcode equals "0". An
                            // unparseable reply gives a null result and falls through to sendFail.
                            if (result != null && TextUtils.equals(result.retcode, "0")) {
                                // The view may have been unbound while the request was in flight.
                                if (mSendBtn != null) {
                                    mSendBtn.setText("发送");
                                    mSendBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.green));
                                }
                                Utils.toast(mActivity, "发送成功");
                                dismiss();
                            }else {
                                sendFail();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            sendFail();
                        }

                        // Shared by the two failure paths, a non-"0" retcode and a network
                        // failure. Unlike the success path, it leaves the dialog open.
                        private void sendFail() {
                            Utils.toast(mActivity, "发送失败!请稍后再试.");
                            if (mSendBtn == null) {
                                return;
                            }
                            mSendBtn.setText("发送");
                            mSendBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.green));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Gson fills these fields from the reply's retcode and retmsg keys.
     */
    class Result{
        public String retcode;
        public String retmsg;
    }
    /**
     * Only the first entry of each page is compared, and the first match wins. For example, with
     * the title "Adult" and pages whose first entries have the names "Adult" and "Child", the
     * method returns the peopleType of the first page. Null or empty pages are skipped.
     */
    private String getPeopleType(String typeName, ArrayList<ArrayList<VisaDetailInfo.DatumList>> mPageList) {
        if (typeName==null || mPageList==null){
            return null;
        }
        for (int i = 0; i < mPageList.size(); i++) {
            ArrayList<VisaDetailInfo.DatumList> datumLists = mPageList.get(i);
            if (datumLists !=null && datumLists.size()>0){
                if (TextUtils.equals(typeName, datumLists.get(0).peopleTypeName)){
                    return datumLists.get(0).peopleType;
                }
            }
        }
        return null;
    }
}
