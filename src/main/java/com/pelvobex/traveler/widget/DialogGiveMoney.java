/*
 * Collects a tip amount for a post and starts payment for it. The data constructor supplies the
 * post id, recipient user id, nickname and avatar URL. initView shows the recipient, routes the
 * clickable views to onClick, and pre-fills the amount with 5 and a half-size ¥ that a TextWatcher
 * keeps at the end. Preset buttons replace the text. The confirm button runs makeSure, which
 * checks the amount and asks ToHttp.giveMoney for an order; a positive order id opens an order
 * screen through gotoPay before the dialog dismisses.
 */
package com.pelvobex.traveler.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DialogGiveMoney extends DialogFragment implements View.OnClickListener{


    private Activity mActivity;
    private TextView mSure;
    private EditText mMoneyEdit;
    private TextView mName;
    /**
     * Zero marks an instance built without the data constructor, and onCreateDialog then closes it
     * at once.
     */
    private int mRecId;
    private String mUserId;//用户ID
    private String mNikeName;//用户昵称
    private String mImgUrl;

    public DialogGiveMoney() {
        // Used when the system recreates the dialog; the post is not kept, so onCreateDialog closes it.
    }

    public DialogGiveMoney(Activity activity, int recId, String userId, String nikeName, String imgUrl) {
        this.mActivity = activity;
        this.mRecId = recId;
        this.mUserId = userId;
        this.mNikeName = nikeName;
        this.mImgUrl = imgUrl;
    }

    @Override
    public void onAttach(Activity act) {
        mActivity = act;
        super.onAttach(act);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 90% of the screen width, truncated, so 1080 px gives 972 px.
        layoutParams.width = (int) (dm.widthPixels * (0.9f));
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class's plain dialog is still returned because this method has to return one;
        // dismiss() removes the fragment.
        if (mRecId == 0) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_give_money, null);

        initView(view);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        mName = (TextView) view.findViewById(R.id.dialog_give_money_name);
        ImageView mIco = (ImageView) view.findViewById(R.id.dialog_give_money_ico);
        mMoneyEdit = (EditText) view.findViewById(R.id.dialog_give_money_edit);
        View mMoneyEditLayout = view.findViewById(R.id.dialog_give_money_edit_layout);
        mName.setText(mNikeName);
        // Loads the avatar into the icon through xUtils, using the options from
        // Utils.getXimageOptionCircular().
        x.image().bind(mIco,mImgUrl, Utils.getXimageOptionCircular());
        View back = view.findViewById(R.id.dialog_give_money_back);
        mSure = (TextView) view.findViewById(R.id.dialog_give_money_sure);
        View rmb1 = view.findViewById(R.id.dialog_give_money_1rmb);
        View rmb2 = view.findViewById(R.id.dialog_give_money_2rmb);
        View rmb5 = view.findViewById(R.id.dialog_give_money_5rmb);
        View rmb10 = view.findViewById(R.id.dialog_give_money_10rmb);

        back.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mMoneyEdit.setOnClickListener(this);
        mMoneyEditLayout.setOnClickListener(this);
        rmb1.setOnClickListener(this);
        rmb2.setOnClickListener(this);
        rmb5.setOnClickListener(this);
        rmb10.setOnClickListener(this);

        // Called before the watcher is attached, so this initial text is not run through it.
        setMoneyEdit();

        mMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d("onTextChanged:"+s);
                // Setting the text below fires onTextChanged again. The flag makes that nested
                // call only reset itself to true, so the rebuild runs once per edit instead of
                // recursing.
                if (isCanSetText) {
                    String mark = mMoneyEdit.getText().toString();
                    // Drops the last character, the old ¥, before a fresh one is appended. For
                    // example, typing 3 at the caret in "5¥" gives "53¥", which is cut to "53",
                    // rebuilt as "53¥", and leaves the cursor at index 2, just before ¥.
                    if (!TextUtils.isEmpty(mark) && mark.contains("¥")){
                        mark = mark.substring(0,mark.length()-1);
                    }
                    // Preset buttons set plain text such as "10"; it has no ¥, so nothing is cut
                    // and the result is "10¥".
                    SpannableString spanString = new SpannableString(mark+"¥");
                    RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.5f);
                    // The span covers only the final ¥ and draws it at half size.
                    spanString.setSpan(sizeSpan01, spanString.length()-1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    isCanSetText = false;
                    mMoneyEdit.setText(spanString);
                    mMoneyEdit.setSelection(spanString.length()-1);
                }else {
                    isCanSetText = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * True when the next onTextChanged call should rebuild the text; false while handling the
     * change caused by that rebuild.
     */
    private boolean isCanSetText = true;

    private void setMoneyEdit() {
        SpannableString spanString = new SpannableString("5¥");
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.5f);
        spanString.setSpan(sizeSpan01, spanString.length()-1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mMoneyEdit.setText(spanString);
        mMoneyEdit.setSelection(spanString.length()-1);
        mName.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_give_money_back) {
            dismiss();
        } else if (id == R.id.dialog_give_money_sure) {
            makeSure();
        } else if (id == R.id.dialog_give_money_edit) {
            // Puts the caret just before the ¥ suffix when the field is tapped; with "5¥" that is
            // index 1.
            mMoneyEdit.setSelection(mMoneyEdit.getText().toString().length()-1);
        } else if (id == R.id.dialog_give_money_1rmb) {
            mMoneyEdit.setText("1");
        } else if (id == R.id.dialog_give_money_2rmb) {
            mMoneyEdit.setText("2");
        } else if (id == R.id.dialog_give_money_5rmb) {
            mMoneyEdit.setText("5");
        } else if (id == R.id.dialog_give_money_10rmb) {
            mMoneyEdit.setText("10");
        }
    }

    private void makeSure() {
        // The button is disabled first so further taps are ignored while a request runs. The
        // validation branch and the two failure branches turn it back on.
        mSure.setEnabled(false);
        mSure.setText("支付中...");
        // Removing ¥ leaves the number that is sent to the server, so "10¥" becomes "10".
        String money = mMoneyEdit.getText().toString().replace("¥", "");
        // Only an empty string or exactly "0" is rejected here.
        if (TextUtils.equals(money,"") || TextUtils.equals(money,"0")) {
            Utils.toast(mActivity, "请输入金额");
            mSure.setEnabled(true);
            mSure.setText("打赏");
        }else {
            ToHttp.getInstance().giveMoney(mActivity, 0, mRecId, money, mUserId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("giveMoney:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    String retcode = jsonObject.optString("retcode");
                    if (TextUtils.equals("0",retcode)) {
                        // getJSONObject and getInt throw JSONException if data or orderId is
                        // absent; onSucceed declares that exception rather than catching it.
                        int orderId = jsonObject.getJSONObject("data").getInt("orderId");
                        if (orderId > 0) {
                            gotoPay(orderId);
                        }
                        // The dialog closes on any "0" retcode, even when the order id is not
                        // above zero and no payment screen opened.
                        dismiss();
                    } else {
                        setSureBtn();
                        Utils.toast(mActivity, "打赏失败");
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(mActivity, "打赏失败");
                    setSureBtn();
                }
            });
        }
    }

    /**
     * Restores the confirm button after a server or network failure and also resets its text
     * colour to white.
     */
    private void setSureBtn() {
        mSure.setEnabled(true);
        mSure.setText("打赏");
        mSure.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
    }

    /**
     * Looks up the order screen by class name at runtime. If that class cannot be loaded, the
     * exception is only printed and no screen opens.
     */
    private void gotoPay(int orderId) {
        try {
            String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
            Class clazz = Class.forName(className);
            // The extras below carry the order id as a String, built by appending "" to the int,
            // while orderType and the flags are int and boolean extras.
            Intent intent = new Intent(mActivity, clazz);
            // orderId : 订单id
            // orderType : 订单类型
            // isNeedCoupon : 是否需要红包
            // isNeedDiKou : 是否需要抵扣券
            // isNeedCash : 是否需要使用虎钞
            intent.putExtra("orderId", orderId+"");
            intent.putExtra("orderType", 13);
            intent.putExtra("isNeedCoupon", false);
            intent.putExtra("isNeedDiKou", false);
            intent.putExtra("isNeedCash", true);
            intent.putExtra("finish", true);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
