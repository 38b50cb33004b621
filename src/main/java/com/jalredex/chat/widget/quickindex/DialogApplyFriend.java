/*
 * Shows a dialog where the user types a note and sends a friend request to one target user. The
 * target id is read from the fragment arguments while the view is built. Pressing OK disables the
 * button and sends the request through the messaging helper, and its HTTP listener decides the
 * outcome. On a successful reply the pending request is written to two local tables and the host
 * is told through the callback; on failure the button is re-enabled so the user can retry. The
 * text watcher keeps a live character count beside the input.
 */
package com.jalredex.chat.widget.quickindex;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.AlreadyApplyTable;
import com.jalredex.chat.bean.DialogApplyFriendBean;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;

/**
 * 描述: 加好友 － dialog
 */

public class DialogApplyFriend extends DialogFragment implements View.OnClickListener, TextWatcher {

    /**
     * Disabled while a request is in flight and re-enabled by both failure paths, so one tap sends
     * at most one request.
     */
    private TextView mOk;
    /**
     * Shows the current length of the note text.
     */
    private TextView mEditNum;
    private EditText mEdit;
    /**
     * Id of the user the request is addressed to, set once in initView.
     */
    private String userId;
    private CallBack callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View view = View.inflate(getActivity(), R.layout.dialog_apply_friend, null);
        initView(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void initView(View view) {
        ImageView mDismiss = (ImageView) view.findViewById(R.id.dialog_apply_dismiss);
        mOk = (TextView) view.findViewById(R.id.dialog_apply_ok);
        mEditNum = (TextView) view.findViewById(R.id.dialog_apply_edit_number);
        mEdit = (EditText) view.findViewById(R.id.dialog_apply_edit);
        mDismiss.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mEdit.addTextChangedListener(this);
        Bundle bundle = getArguments();
        // Without arguments the dialog falls back to a fixed id instead of leaving userId null, so
        // the request always carries one receiver.
        if (bundle != null) {
            userId = bundle.getString("userId");
        } else {
            userId = "100000000";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_apply_dismiss) {

            dismiss();

        } else if (id == R.id.dialog_apply_ok) {

            // The request call takes a JSON array of receiver ids; this dialog always sends a
            // single-element array, such as ["42"] for userId "42".
            JSONArray userIdStr = new JSONArray();
            userIdStr.put(userId);
            LogUtils.d("add_friend_item_btn onClick:" + userIdStr.toString());
            mOk.setText("申请...");
            mOk.setEnabled(false);
            // Sender id and nickname are read from static fields at click time, and the typed note
            // goes out as the request message.
            RongSendMessage.getInstance(getActivity()).sendAddContact("SQ", 0, ChatActivity.userId, userIdStr, mEdit.getText().toString(), ContentUrl.nickName, mHttpListener);
        }
    }

    /**
     * Marks that the current user has applied to this receiver, copying the time and both ids from
     * the new-friend row just saved so the two tables agree.
     */
    private void alreadApply(NewFriendTable bean) {
        AlreadyApplyTable alreadyApplyTable = new AlreadyApplyTable();
        alreadyApplyTable.setApplyTime(bean.getCreateTime());
        alreadyApplyTable.setIsApply(true);
        alreadyApplyTable.setReceiver_id(bean.getReceiver_id());
        alreadyApplyTable.setUser_id(bean.getUser_id());
        DbMessage.getInstance(getActivity()).updateOrSaveApply(alreadyApplyTable);
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "sendAddContact( SQ : " + response.get());
            mOk.setText("确定");
            // b ends true only when the reply parses, its retcode is "200" or "0" in any case, and
            // it carries non-null data; for example retcode "0" with null data gives false and
            // shows the failure toast.
            boolean b;
            DialogApplyFriendBean dialogApplyFriendBean = GsonUtils.fromJson(response.get(), DialogApplyFriendBean.class);
            if (dialogApplyFriendBean != null) {
                if (dialogApplyFriendBean.getRetcode().equalsIgnoreCase("200") || dialogApplyFriendBean.getRetcode().equalsIgnoreCase("0")) {
                    //如果服务器响应ok
                    if (dialogApplyFriendBean.getData() != null) {
                        b = true;
                    } else {
                        b = false;
                    }
                } else {
                    b = false;
                }
            } else {
                b = false;
            }
            if (b) {
                // Local rows are saved, the callback fired and the dialog dismissed only when a
                // callback has been set.
                if (callBack != null) {
                    NewFriendTable newFriendTable = new NewFriendTable();
                    newFriendTable.setState("等待认证");
                    newFriendTable.setReceiver_id(userId);
                    newFriendTable.setUser_id(ChatActivity.userId);
                    newFriendTable.setCreateTime(System.currentTimeMillis());
                    newFriendTable.setLable(mEdit.getText().toString());
                    // Removing any existing row for this receiver before saving keeps one pending
                    // entry per receiver after repeated requests.
                    DbMessage.getInstance(getActivity()).delNewFriendTable(newFriendTable.getReceiver_id());
                    DbMessage.getInstance(getActivity()).save(newFriendTable);
                    alreadApply(newFriendTable);
                    callBack.success(true);
                    dismiss();
                }
            } else {
                Utils.toast(getActivity(), "网络连接失败");
                // The label was already reset at the top of onSucceed, so re-enabling the button
                // restores the ready state.
                mOk.setEnabled(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            Utils.toast(getActivity(), "网络连接失败");
            mOk.setText("确定");
            mOk.setEnabled(true);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.d("beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.d("onTextChanged");
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d("afterTextChanged");
        // Counts every character of the current text; typing "hello" shows 5.
        mEditNum.setText("" + s.length());
    }

    /**
     * Needs to be called before the user confirms, since the success path checks for a callback.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * Receives true after the request rows have been saved.
         */
        void success(boolean s);
    }

}
