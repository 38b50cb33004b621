/*
 * Shows a centered dialog previewing a group card (image and title) above the chosen contacts, and
 * on confirm sends one "GroupCard" message to each contact through
 * RongSendMessage.sendShareTravelerChat with an extra groupType field. makeSure sorts contacts
 * into single-chat and group lists by whether the receiver id is numeric, builds each message with
 * ChatMsgItem.addShareWifiMessage, fills mAllNum and resets the counters. Every request callback
 * counts one result and posts to mHandler, which closes the dialog once the count of finished
 * requests equals mAllNum. Successful replies also store the message and update the conversation
 * through ChatMsgItem.saveConversa.
 */
package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.adapter.ShareSendIcoAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusRefreshMsgList;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 分享族群名片给选择的好友或群
 */

public class DialogShareEthnic extends DialogFragment implements View.OnClickListener {
    private GridView vGridView;
    /**
     * Recipients in display order; the send loop follows it, and the first entry picks the dialog
     * title.
     */
    private ArrayList<ContactsTable> mChooseInfos;
    /**
     * Held per instance; every onCreateDialog overwrites it.
     */
    private Activity mActivity;
    private String mShareContent, mShareTitle, mType, mShareImagePath, mShareSender;
    /**
     * Final and set only by the constructor; it is passed to every message built in makeSure.
     */
    private final String mRecId;
    /**
     * Counters shared by all callbacks of one confirm; makeSure resets mSuccesses and mFail and
     * sets mAllNum to the number of requests expected.
     */
    private int mSuccesses = 0;
    private int mFail = 0;
    private int mAllNum = 0;
    private LoadingDialogRios mLoading;
    /**
     * Called with true only after every request succeeded.
     */
    private CallBack callBack;

    /**
     * Framework re-creation uses this no-arg constructor; the empty list means confirm only shows
     * the "请先选择一个" toast.
     */
    public DialogShareEthnic() {
        this(new ArrayList<ContactsTable>(), null, null, null, null, null, null);
    }

    public DialogShareEthnic(ArrayList<ContactsTable> chooseInfos, String type, String mShareImagePath,
                             String mShareContent, String mTitle, String mRecId, String shareSender) {
        this.mChooseInfos = chooseInfos;
        mType = type;
        this.mShareImagePath = mShareImagePath;
        this.mShareContent = mShareContent;
        this.mShareTitle = mTitle;
        this.mRecId = mRecId;
        this.mShareSender = shareSender;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        initView(view);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(true);

        // makeSure uses this loading dialog, so it must exist before any click, which holds since
        // the buttons belong to the view built here.
        mLoading = new LoadingDialogRios(mActivity);
        return alertDialog;
    }

    private void initView(View view) {
        ImageView ico = (ImageView) view.findViewById(R.id.dialog_share_ico);
        TextView content = (TextView) view.findViewById(R.id.dialog_share_content);
        View cancel = view.findViewById(R.id.dialog_share_cancel);
        View sure = view.findViewById(R.id.dialog_share_sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);
        vGridView.setAdapter(new ShareSendIcoAdapter(mActivity, mChooseInfos));
        x.image().bind(ico, mShareImagePath, Utils.getXimageOption());
        content.setText(mShareTitle);

        // Only the first recipient's id decides between the friends title and the groups title.
        if (mChooseInfos != null && mChooseInfos.size() > 0) {
            TextView title = (TextView) view.findViewById(R.id.dialog_share_title);
            ContactsTable contactsTable = mChooseInfos.get(0);
            String receiver_id = contactsTable.getReceiver_id();
            boolean isSingleMessage = Utils.isNumeric(receiver_id);
            title.setText(isSingleMessage ? "分享给以下好友" : "分享给以下活动组/群");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_share_cancel) {
            dismiss();
        } else if (id == R.id.dialog_share_sure) {
            try {
                makeSure();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void makeSure() throws JSONException {
        // Returns before the loading dialog is shown, so no cleanup is needed.
        if (mChooseInfos == null || mChooseInfos.size() == 0) {
            Utils.toast(mActivity, "请先选择一个");
            return;
        }
        mLoading.setTitle("");
        mLoading.show();


        JSONArray arrayRecIdUser = new JSONArray();
        JSONArray arrayRecIdGroup = new JSONArray();
        ArrayList<MessageInfo> mMsgListUser = new ArrayList<MessageInfo>();
        ArrayList<MessageInfo> mMsgListGroup = new ArrayList<MessageInfo>();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable contactsTable = mChooseInfos.get(i);
            String receiver_id = contactsTable.getReceiver_id();
            // 纯数字ID为好友单聊(1)，否则为群聊(3)
            boolean isSingleMessage = Utils.isNumeric(receiver_id);
            int conversaType = isSingleMessage ? 1 : 3;
            // A group's own receiver id doubles as its group id; single chats get an empty string.
            String groupId = conversaType == 3 ? contactsTable.getReceiver_id() : "";

            // Arguments in order: message type 14, conversation type, 1, recipient id, name and
            // icon, group id, the title, mRecId, content, image path, sender, content type
            // "GroupCard", 1 and a fresh UUID.
            MessageInfo msgInfo = ChatMsgItem.addShareWifiMessage(
                    14,
                    conversaType,
                    1,
                    contactsTable.getReceiver_id(),
                    contactsTable.getName(),
                    contactsTable.getIco_path(),
                    groupId,
                    mShareTitle,
                    mRecId,
                    mShareContent,
                    mShareImagePath,
                    mShareSender,
                    "GroupCard",
                    1,
                    Utils.getUUID());
            // Message and id are appended together, keeping index i of each list aligned with
            // index i of its id array for sendShareMessage.
            if (conversaType == 3) {
                mMsgListGroup.add(msgInfo);
                arrayRecIdGroup.put(receiver_id);
            } else {
                mMsgListUser.add(msgInfo);
                arrayRecIdUser.put(receiver_id);
            }
        }
        // Equals the number of selected contacts, since each lands in exactly one list.
        mAllNum = mMsgListUser.size() + mMsgListGroup.size();
        mSuccesses = 0;
        mFail = 0;
        // Single-chat requests are issued before group requests; an empty list returns
        // immediately.
        sendShareMessage(true, mMsgListUser, arrayRecIdUser);
        sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);

    }

    private void sendShareMessage(final boolean flag, ArrayList<MessageInfo> mMsgList, JSONArray jsonArrayRecId) throws JSONException {
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }
        // One object is built per list, and the same instance goes to every send in that list.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupType", "族群");

        for (int i = 0; i < mMsgList.size(); i++) {
            final MessageInfo msgInfo = mMsgList.get(i);
            JSONArray jsonArray = new JSONArray();
            // A one-element array with the id paired to message i, so each recipient gets its own
            // request.
            jsonArray.put(jsonArrayRecId.getString(i));
            RongSendMessage.getInstance(mActivity).sendShareTravelerChat(
                    0,
                    flag,
                    ChatActivity.userId,
                    jsonArray, "GroupCard",
                    msgInfo.getImageUrl(),
                    msgInfo.getLineId(),
                    msgInfo.getSender(),
                    msgInfo.getIntrodurtion_name(),
                    msgInfo.getText(), msgInfo.getUuid(), jsonObject,
                    new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String jsonCollect = response.get();
                            LogUtils.d("sendShareChat:" + jsonCollect);
                            // This local jsonObject is the parsed reply and shadows the groupType
                            // object built above.
                            JSONObject jsonObject = new JSONObject(jsonCollect);
                            String retCode = jsonObject.optString("retcode");
                            // Any "retcode" other than "0", or none at all, counts as a failure,
                            // yet the message is still stored below.
                            if (!TextUtils.equals("0", retCode)) {
                                mFail++;
                            } else {
                                mSuccesses++;
                            }
                            // arg1 is the finished-request count at posting time, e.g. 2 after the
                            // second reply.
                            mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                            try {
                                // A row matching send_time and receiver_id has only its send_state
                                // column rewritten; otherwise the new message is inserted.
                                MessageInfo msgHas = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class).where("send_time", "=", msgInfo.getSend_time()).and("receiver_id", "=", msgInfo.getReceiver_id()).findFirst();
                                if (msgHas == null) {
                                    DbMessage.getInstance(mActivity).save(msgInfo);
                                } else {
                                    DbMessage.getInstance(mActivity).getMananger().update(msgHas, "send_state");
                                }
                                // The conversation preview text is "分享" followed by the share
                                // title.
                                ChatMsgItem.saveConversa(mActivity, 0, msgInfo, ChatActivity.userId, "分享" + mShareTitle);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                            LogUtils.d("----------------sendShareChat:", "HttpListenerInMessage:what:onFailed");
                            // Failed requests store nothing but still count, so the total can
                            // reach mAllNum.
                            mFail++;
                            mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                        }
                    });
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on the post whose count equals mAllNum; with four recipients, posts
            // carrying 1 to 3 are ignored.
            if (msg.arg1 != mAllNum) return;
            // All replies had retcode "0": refresh both lists, toast, notify the callback and
            // close.
            if (mSuccesses == mAllNum) {
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                Utils.toast(mActivity, "发送成功");
                if (DialogShareEthnic.this.callBack != null) {
                    DialogShareEthnic.this.callBack.callBack(true);
                }
                mLoading.dismiss();
                if (isAdded()) dismiss();
            } else if (mFail > 0 && (mSuccesses + mFail == mAllNum)) {
                Utils.toast(mActivity, mSuccesses + "发送成功," + mFail + "发送失败");
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                mLoading.dismiss();
                if (isAdded()) dismiss();
            }
        }
    };


    /**
     * Must be set before confirming; it is read only when the last reply arrives.
     */
    public void setCallback(DialogShareEthnic.CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBack(boolean isSuccess);
    }
}
