/*
 * Shows an invite-friends dialog that, on confirm, fetches the member record and passes its
 * invitationCode to the registered CallBack. onAttach stores the activity before onCreateDialog
 * builds the view and the loading dialog from it. A confirm tap shows the loader and calls
 * getMember. A non-empty reply is read through data and memberInfo, the callback receives the code
 * if one is set, and the dialog closes. A failed request shows a toast and hides the loader,
 * leaving the dialog open.
 */
package com.pelvobex.aiyou.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友
 */
public class DialogWanghongShare extends DialogFragment implements
        View.OnClickListener {
    private Activity mActivity;
    private LoadingDialogRios mLoading;
    private CallBack callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.wanghong_dialog_share,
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

    private void initView(View view) {
        View back = view.findViewById(R.id.wanghong_dialog_notify_back);
        View sure = view.findViewById(R.id.wanghong_dialog_notify_sure);

        back.setOnClickListener(this);
        sure.setOnClickListener(this);

        // Created here because mActivity is already set by onAttach, which runs before
        // onCreateDialog.
        mLoading = new LoadingDialogRios(mActivity);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wanghong_dialog_notify_back) {
            dismiss();
        } else if (id == R.id.wanghong_dialog_notify_sure) {
            mLoading.show();
            //获取邀请码
            ToNet.getInstance().getMember(mActivity, 0,
                    new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String res = response.get();
                            LogUtils.d("getMember:" + res);
                            mLoading.dismiss();
                            if (!TextUtils.isEmpty(res)) {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject != null) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data != null) {
                                        JSONObject memberInfo = data.getJSONObject("memberInfo");
                                        if (memberInfo != null) {
                                            String code = memberInfo.getString("invitationCode");
                                            // The callback may be unset; the dialog still closes
                                            // once a code has been read.
                                            if (callback != null)
                                                callback.callback(code);
                                            dismiss();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, final Exception exception, int responseCode, long networkMillis) {
                            Utils.toast(mActivity, "获取邀请码失败,请稍后再试");
                            mLoading.dismiss();
                        }
                    });
        }
    }

    public interface CallBack {
        void callback(String code);
    }

    public void setCallBack(CallBack callBack) {
        this.callback = callBack;
    }
}
