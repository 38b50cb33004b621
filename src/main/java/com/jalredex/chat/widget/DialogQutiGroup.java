/*
 * Asks the user to confirm leaving a group and, on confirmation, runs the leave steps through one
 * listener that tells the steps apart by request code. quitGroup sends request 0. A reply with
 * code 200 either sends exitHelpGroup as request 1, when mTypeEvent is 2, or finishes at once.
 * Finishing deletes the local conversation for the group, notifies CallBackSetData and dismisses;
 * it happens after request 0 or after request 1 returns retcode "0". The loading dialog shown when
 * request 0 starts is hidden on the first reply or failure.
 */
package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogQutiGroup extends DialogFragment {

    private String mUserId;
    private String mGroupId;
    private int mTypeEvent;
    private LoadingDialogRios mLoading;
    /** Kept for the replies, which come after the confirm has closed the dialog. */
    private Activity mActivity;

    public DialogQutiGroup() {
    }

    public DialogQutiGroup(String userId, String groupId, int typeEvent) {
        this.mUserId = userId;
        this.mGroupId = groupId;
        this.mTypeEvent = typeEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, it no longer knows which group to leave: it closes instead.
        if (savedInstanceState != null && mGroupId == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        mLoading = new LoadingDialogRios(mActivity);
        AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle2)
                .setMessage("确定要退出活动组?\n                                                              ")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing a button closes the AlertDialog, so the requests run after it
                        // is off screen, using mActivity and mLoading captured above.
                        quitGroup(mUserId, mGroupId);
                    }
                })
                .setNegativeButton("取消", null).create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "quitGroup what:" + what + "  " + response.get());
            mLoading.dismiss();
            // what identifies the step: 1 is the exitHelpGroup reply and 0 the quitGroup reply.
            // Any other code only hides the loader.
            if (what == 1) {
                JSONObject json = new JSONObject(response.get());
                // getString throws JSONException when a key is absent, so a reply lacking retcode
                // or retmsg leaves the conversation in place and runs no callback.
                String retcode = json.getString("retcode");
                json.getString("retmsg");
                if ("0".equals(retcode)) {
                    DbMessage.getInstance(mActivity).delConversation(mGroupId);
                    if (callBackSetData != null) {
                        callBackSetData .completeDel();
                    }
                    dismiss();
                }
            }else if (what==0){
                JSONObject json = new JSONObject(response.get());
                // This step succeeds on the numeric code 200, unlike the string retcode "0"
                // checked in the second step.
                int code = json.getInt("code");
                if (code==200){
                    if (mTypeEvent==2){// 说明是互助活动
                        // Reuses mHttpListener with code 1, so this reply comes back through the
                        // what == 1 branch above.
                        RongGroupMessage.getInstance().exitHelpGroup(mActivity, 1, mUserId
                                , mGroupId, mHttpListener);
                    }else {
                        DbMessage.getInstance(mActivity).delConversation(mGroupId);
                        if (callBackSetData != null) {
                            callBackSetData .completeDel();
                        }
                        dismiss();
                    }


                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "quitGroup-onFailed: " + exception.getMessage());
            // A failure in either step hides the loader and closes the dialog without touching the
            // local conversation or the callback.
            mLoading.dismiss();
            dismiss();
        }
    };

    /**
     * @param userId 用户Id
     * @param groupId 群组Id
     */
    private void quitGroup(String userId, String groupId) {
        mLoading.show();
        // Request code 0 sends the reply into the what == 0 branch of mHttpListener.
        RongGroupMessage.getInstance().quitGroup(getActivity(), 0, mHttpListener, userId, groupId);
    }

    private CallBackSetData callBackSetData;

    public interface CallBackSetData {
        void completeDel();
    }

    public void setCallback(CallBackSetData callBackSetData) {
        this.callBackSetData = callBackSetData;
    }
}
