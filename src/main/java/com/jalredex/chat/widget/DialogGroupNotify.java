/*
 * Shows a centered dialog where the user writes a group notice and sends it through
 * RongGroupMessage.creatGroupNotify. The constructor supplies the user, the group, the host
 * activity, the button text, a record id and the prefilled text, and onCreateDialog builds the
 * form from them. onClick starts a request only when the edit box is not empty, and the reply
 * arrives in httpListener. A blank reply body counts as success and hands a locally built
 * GroupNotifyInfo to the CallBack. A JSON body with retcode 403 shows its retmsg instead.
 */
package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.GroupNotifyInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogGroupNotify extends DialogFragment implements View.OnClickListener {

    private String userId;
    private String groupId;
    private Activity mActivity;
    private String mBtnText;
    private TextView mSend;
    private TextView mCancel;
    public EditText mEdit;//编辑框
    private int recId;
    private String mContent;

    public DialogGroupNotify() {
        // Used when the system recreates the dialog; the group is not kept, so onCreateDialog closes it.
    }

    public DialogGroupNotify(String userId, String groupId, Activity activity, String btnText, int recId,String content) {
        this.userId = userId;
        this.groupId = groupId;
        this.mActivity = activity;
        this.mBtnText = btnText;
        this.recId=recId;
        this.mContent=content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a group there is nothing to send to, so the fragment dismisses itself and
        // returns the framework's default dialog instead of building the form.
        if (groupId == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.dialog_location);
        View mView = View.inflate(getActivity(), R.layout.dialog_group_notify, null);
        initView(mView);
        mBuilder.setView(mView);
        AlertDialog mAlertDialog = mBuilder.create();

        Window dialogWindow = mAlertDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // The later setCanceledOnTouchOutside(false) overrides this one, so touching outside does
        // not close the dialog, while setCancelable(true) still lets the back key cancel it.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // mEdit is bound by initView above, so this line must stay after that call. The hint shows
        // the same text as the send button.
        mEdit.setHint(mBtnText);
        return mAlertDialog;
    }


    private void initView(View mView) {

        mEdit = (EditText) mView.findViewById(R.id.notify_comment_edit);
        mSend = (TextView) mView.findViewById(R.id.notify_comment_send);
        mCancel = (TextView) mView.findViewById(R.id.notify_comment_cancel);
        mSend.setText(mBtnText);
        // mContent only prefills the box; what is sent is whatever the box holds when send is
        // pressed.
        mEdit.setText(mContent);
        mSend.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }


    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "creatGroupNotify: " + response.get());
            // An empty or whitespace-only body is the success signal. The notice passed on is
            // rebuilt from the edit box and the client clock, not read from the reply.
            if (TextUtils.isEmpty(response.get().trim())) {
                Utils.toast(mActivity, "发新公告成功");
                GroupNotifyInfo notifyInfos = new GroupNotifyInfo();
                notifyInfos.content = mEdit.getText().toString();
                notifyInfos.createTime = System.currentTimeMillis();
                notifyInfos.groupId = groupId;
                notifyInfos.userId = userId;
                // callback is used without a null check, so setCallBack must be called before a
                // blank reply can arrive.
                callback.success(notifyInfos);
            } else {
                // Any non-blank body is parsed as JSON, and only retcode 403 is shown to the user;
                // other codes reach the dismiss below silently. A body that is not JSON throws
                // JSONException before that dismiss runs.
                JSONObject json = new JSONObject(response.get());
                String retcode = json.optString("retcode");
                if ("403".equals(retcode)) {
                    String retmsg = json.optString("retmsg");
                    Utils.toast(mActivity, retmsg);
                    Utils.hideSoftKeyboard(mActivity,mEdit);
                }
            }
            // Both a blank and a non-blank reply close the dialog, unless it is already gone (the
            // screen turned while the notice was sent).
            if (isAdded()) DialogGroupNotify.this.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            // A failed request only shows a toast and leaves the dialog open, so the same text can
            // be sent again.
            Utils.toast(mActivity, "发新公告失败");


        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.notify_comment_send) {//发送
            if (TextUtils.isEmpty(mEdit.getText().toString())) {
                Utils.toast(getActivity(), "请输入内容");
            } else {
                // Request code 1 tags this call, and recId travels with the text. Each press of
                // send issues its own request.
                RongGroupMessage.getInstance().creatGroupNotify(mActivity, 1, httpListener,
                        userId, groupId, mEdit.getText().toString(), recId);
            }
        } else if (id == R.id.notify_comment_cancel) {
            DialogGroupNotify.this.dismiss();
        }

    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Receives the notice built locally after a blank success reply.
     */
    private CallBack callback;

    public interface CallBack {
        void success(GroupNotifyInfo notifyInfo);
    }
}
