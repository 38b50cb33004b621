/*
 * Shows a dialog where the user picks how many golden eggs to give, sends the gift, and reports
 * the result through CallBack. The caller must pass liveAnchorId, totalGold, name and ico as
 * arguments, and should set the callback before the user can tap confirm. The activity that
 * onCreateDialog and the handlers use is stored in onAttach. The count exists only as text in
 * mNum, so the minus, plus and confirm handlers each parse it again and keep it between 1 and 1000
 * and within totalGold. Confirm either reports noEgg when the balance label reads zero, or calls
 * giveEggWH and handles the server reply.
 */
package com.pelvobex.aiyou.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 赠送金蛋弹框
 */
public class DialogWanghongGiveEgg extends DialogFragment implements
        View.OnClickListener {
    /**
     * Captured in onAttach, which runs before onCreateDialog, so the inflation, the loading dialog
     * and every toast have a context.
     */
    private Activity mActivity;
    /**
     * Anchor id read from the liveAnchorId argument and sent with the gift request.
     */
    private int mLiveId;
    /**
     * Available balance from the totalGold argument; the plus and confirm paths cap the count at
     * this value.
     */
    private int mTotalGold;
    private LoadingDialog mLoading;
    private EditText mNum;
    /**
     * Balance label; the confirm handler compares its text with the zero-balance message, so the
     * wording set in initView and the string in onClick must stay identical.
     */
    private TextView mEggText;
    private CallBack callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.wanghong_dialog_give_egg,
                null);
        initView(view);
        return new AlertDialog.Builder(mActivity).setView(view)
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        View low = view.findViewById(R.id.wanghong_dialog_give_egg_low);
        View add = view.findViewById(R.id.wanghong_dialog_give_egg_add);
        View back = view.findViewById(R.id.wanghong_dialog_give_egg_back);
        View sure = view.findViewById(R.id.wanghong_dialog_give_egg_sure);
        mNum = (EditText) view.findViewById(R.id.wanghong_dialog_give_egg_num);
        mEggText = (TextView) view.findViewById(R.id.wanghong_dialog_give_egg_text);
        ImageView mIco = (ImageView) view.findViewById(R.id.wanghong_dialog_give_egg_ico);
        TextView mName = (TextView) view.findViewById(R.id.wanghong_dialog_give_egg_name);

        low.setOnClickListener(this);
        add.setOnClickListener(this);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);

        Bundle bundle = getArguments();
        // A missing argument defaults to 0 for both the id and the balance; a balance of 0 makes
        // the label match the zero text that onClick checks.
        mLiveId = bundle.getInt("liveAnchorId", 0);
        mTotalGold = bundle.getInt("totalGold", 0);
        mLoading = new LoadingDialog(mActivity);

        String name = bundle.getString("name");
        if (TextUtils.isEmpty(name)) name = "";
        mName.setText(name);
        String ico = bundle.getString("ico");
        x.image().bind(mIco, ico, Utils.getXimageOption());

        mEggText.setText("你的可用金蛋为" + mTotalGold + "个");

        mNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Runs after each edit. A numeric value above 1000 is replaced by 1000, and that
            // setText runs this watcher once more with 1000, which passes. Text that
            // Utils.isNumeric rejects shows a toast but is left in the field.
            @Override
            public void afterTextChanged(Editable editable) {
                String sNum = editable.toString();
                if (sNum != null && Utils.isNumeric(sNum)) {
                    if (Integer.parseInt(sNum) > 1000) {
                        Utils.toast(mActivity, "赠送金蛋数量最多为1000个");
                        mNum.setText("1000");
                    }
                } else {
                    Utils.toast(mActivity, "请输入有效数字");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An empty field is first set to 0 so parseInt has text. The count only drops while above
        // 1, so minus never goes below 1, and from 0 it stays at 0.
        if (id == R.id.wanghong_dialog_give_egg_low) {  //数量减少
            if (TextUtils.isEmpty(mNum.getText().toString()))
                mNum.setText("0");
            int num = Integer.parseInt(mNum.getText().toString());
            if (num > 1) {
                num--;
                mNum.setText("" + num);
            }
        } else if (id == R.id.wanghong_dialog_give_egg_add) {   //数量增加
            if (TextUtils.isEmpty(mNum.getText().toString()))
                mNum.setText("0");
            int num = Integer.parseInt(mNum.getText().toString());
            // The 1000 limit is checked before the balance. With a balance of 5 and 5 shown, plus
            // shows the balance toast and leaves 5. With a balance of 2000 and 1000 shown, it
            // shows the limit toast.
            if (num >= 1000) {
                Utils.toast(mActivity, "赠送金蛋数量最多为1000个");
                mNum.setText("1000");
            } else if (num >= mTotalGold) {
                Utils.toast(mActivity, "你的可用金蛋为" + mTotalGold + "个");
            } else {
                num++;
                mNum.setText("" + num);
            }
        } else if (id == R.id.wanghong_dialog_give_egg_back) {  //返回按钮

            dismiss();
        } else if (id == R.id.wanghong_dialog_give_egg_sure) {  //确定按钮
            // The zero-balance case is decided from the label text, not from mTotalGold.
            String eggText = mEggText.getText().toString();
            String noEggText = "你的可用金蛋为0个";
            if (TextUtils.equals(noEggText, eggText)) {   //没有蛋
                callback.noEgg();
                dismiss();
            } else {    //有蛋
                makeSure();
            }
        }
    }

    //赠送蛋
    private void makeSure() {
        // Checks run in order: empty, below 1, above 1000, above the balance. A failing check
        // shows a toast and rewrites the field to the nearest allowed value instead of sending.
        // Example: with a balance of 30, an input of 50 becomes 30, and only a second tap sends.
        if (TextUtils.isEmpty(mNum.getText().toString())) {
            Utils.toast(mActivity, "赠送金蛋数量至少为1");
            mNum.setText("1");
        } else {
            int num = Integer.parseInt(mNum.getText().toString());
            if (num <= 0) {
                Utils.toast(mActivity, "赠送金蛋数量至少为1个");
                mNum.setText("1");
            } else if (num > 1000) {
                Utils.toast(mActivity, "赠送金蛋数量最多为1000个");
                mNum.setText("1000");
            } else if (num > mTotalGold) {
                Utils.toast(mActivity, "你的可用金蛋为" + mTotalGold + "个");
                mNum.setText("" + mTotalGold);
            } else {
                // The loader is hidden again in both onSucceed and onFailed.
                mLoading.show();
                mLoading.setTitle("赠送中...");
                //赠送金蛋
                ToNet.getInstance().giveEggWH(mActivity, 0,
                        Utils.getChatActivityId(mActivity), mLiveId,
                        mNum.getText().toString(), new HttpListener<String>() {
                            @Override
                            public void onSucceed(final int what, final Response<String> response) throws JSONException {
                                mLoading.dismiss();

                                String res = response.get();
                                LogUtils.d("giveEggWH:" + res);
                                JSONObject jsonObject = new JSONObject(res);
                                String sRetcode = jsonObject.optString("retcode");
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null && TextUtils.equals("0", sRetcode)) {
                                    int isSuccess = data.optInt("isSuccess");
                                    if (isSuccess == 0) {   // 没有金蛋
                                        callback.noEgg();
                                    } else {   //赠送成功
                                        // The count is read from the field again when the reply
                                        // arrives, so it reports the text shown at that moment.
                                        callback.success(Integer.parseInt(mNum.getText().toString()));
                                        Utils.toast(mActivity, "赠送金蛋成功");
                                    }
                                    dismiss();
                                } else if (TextUtils.equals("1", sRetcode)) {
                                    Utils.toast(mActivity, "赠送金蛋失败，请稍后再试！");
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, final Exception exception, int responseCode, long networkMillis) {
                                // A failed request only hides the loader; the dialog stays open
                                // for another try.
                                mLoading.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Implemented by the host. success receives the number given. noEgg is called when the balance
     * label shows zero or the server answers isSuccess 0.
     */
    public interface CallBack {
        void success(int num);

        void noEgg();
    }

    public void setCallBack(CallBack callBack) {
        this.callback = callBack;
    }
}
