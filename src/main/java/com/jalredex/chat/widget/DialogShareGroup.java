/*
 * Shows a confirmation dialog that previews a group card (image and name) with the chosen
 * recipients, and on confirm sends one card message per recipient. makeSure sorts recipients into
 * one-to-one and group lists by whether their id is numeric, builds a MessageInfo for each, and
 * hands both lists to sendShareMessage, which issues one request per message. Each reply or
 * failure adds one to the shared mSuccesses or mFail counter and calls result, which closes the
 * loading dialog and this dialog once mAllNum replies are in. Successful replies also store the
 * message and update the conversation in the local database.
 */
package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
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
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusAddMessageInfo;
import com.jalredex.chat.bean.EventBusRefreshEventList;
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

public class DialogShareGroup extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the activity in which this instance of the dialog ran onCreateDialog.
     */
    private Activity mActivity;
    /**
     * Outcome counters for one confirmation: makeSure sets mAllNum to the number of messages built
     * and zeroes the other two, and each request callback adds one to mSuccesses or mFail.
     */
    private int mSuccesses = 0, mFail = 0, mAllNum = 0;
    /**
     * Recipients as passed in; the same list backs the grid adapter and drives makeSure, so it
     * must hold at least one entry for anything to be sent.
     */
    private ArrayList<ContactsTable> mChooseInfos;
    private GridView vGridView;
    private String mShareImagePath;
    private String mShareGroupName;
    private LoadingDialogRios mLoading;
    private String mShareGroupId;

    private String mShareSender;
    /**
     * First built message addressed to ChatActivity.receiverId, kept so result can post it to the
     * open chat after a fully successful send; it stays null when no recipient matches.
     */
    private MessageInfo isIncludeMessageInfo;
    /**
     * Notified with true only when every message succeeded; a partial failure does not call it.
     */
    private CallBack callBack;
    private String mExtra;

    /**
     * The no-argument form gives an empty recipient list and null share fields, so confirming such
     * an instance only shows the "select one first" toast.
     */
    public DialogShareGroup() {
        this(new ArrayList<ContactsTable>(), null, null, null, null, null);
    }

    /**
     * 分享群/组名片
     *
     * @param shareImagePath 群/组头像
     * @param shareGroupId   群/组ID
     * @param shareGroupName 分享的群/组名称
     * @param shareSender    分享者
     * @param extra          附加内容
     */
    public DialogShareGroup(ArrayList<ContactsTable> chooseInfos, String shareImagePath, String shareGroupId, String shareGroupName, String shareSender, String extra) {
        // References are stored as given; nothing is sent until the user confirms.
        mChooseInfos = chooseInfos;
        mShareImagePath = shareImagePath;
        mShareGroupId = shareGroupId;
        mShareGroupName = shareGroupName;
        mShareSender = shareSender;
        mExtra = extra;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views and the loading dialog are built here, so mActivity and mLoading are only usable
        // after the dialog has been created.
        mActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        initView(view);
        builder.setView(view);
        AlertDialog d = builder.create();
        d.getWindow().setGravity(Gravity.CENTER);
        d.setCanceledOnTouchOutside(true);
        // Shown by makeSure and closed by result once all replies are in.
        mLoading = new LoadingDialogRios(mActivity);
        return d;
    }

    private void initView(View view) {
        ImageView vIco = (ImageView) view.findViewById(R.id.dialog_share_ico);
        TextView vContent = (TextView) view.findViewById(R.id.dialog_share_content);
        View vBack = view.findViewById(R.id.dialog_share_cancel);
        View vSure = view.findViewById(R.id.dialog_share_sure);
        vBack.setOnClickListener(this);
        vSure.setOnClickListener(this);

        vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);
        // The recipient icon grid reads directly from mChooseInfos.
        ShareSendIcoAdapter ssia = new ShareSendIcoAdapter(mActivity, mChooseInfos);
        vGridView.setAdapter(ssia);

        x.image().bind(vIco, mShareImagePath, Utils.getXimageOption());

        vContent.setText(mShareGroupName);
        // The heading is picked from the first recipient only: a numeric id gives the friends
        // wording, anything else the groups wording, even if later recipients are of the other
        // kind.
        if (mChooseInfos != null && mChooseInfos.size() > 0) {
            TextView vTitle = (TextView) view.findViewById(R.id.dialog_share_title);
            ContactsTable contactsTable = mChooseInfos.get(0);
            boolean singleMessage = Utils.isNumeric(contactsTable.getReceiver_id());
            vTitle.setText(singleMessage ? "分享给以下好友" : "分享给以下活动组/群");
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel just dismisses; confirm runs makeSure, whose JSON errors are only printed.
        int id = view.getId();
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
        // An empty or null selection stops here with a toast, before the loading dialog is shown.
        if (mChooseInfos == null || mChooseInfos.size() == 0) {
            Utils.toast(mActivity, "请先选择一个");
            return;
        }
        mLoading.setTitle("");
        mLoading.show();
        JSONArray arrayRecIdUser = new JSONArray();
        JSONArray arrayRecIdGroup = new JSONArray();
        ArrayList<MessageInfo> mMsgListUser = new ArrayList();
        ArrayList<MessageInfo> mMsgListGroup = new ArrayList();
        // Each recipient becomes one message. A receiver id such as "12345" that Utils.isNumeric
        // accepts gives conversation type 1 and goes to the user lists; any other id gives type 3
        // and the group lists, so message i of a list and id i of its JSON array always refer to
        // the same recipient.
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable ct = mChooseInfos.get(i);
            final String mSendReceiverId = ct.getReceiver_id();
            boolean singleMessage = Utils.isNumeric(mSendReceiverId);
            int conversaType = singleMessage ? 1 : 3;
            // Only group conversations carry a group id, and it equals the receiver id; one-to-one
            // messages get an empty string.
            String groupId = conversaType != 3 ? "" : mSendReceiverId;
            // Message type 14 and send state 1 are fixed here, and each message gets a fresh UUID
            // from Utils.getUUID.
            MessageInfo messageInfo = addShareGroupMessage(
                    14, conversaType, mSendReceiverId, ct.getName(), ct.getIco_path(), groupId,
                    1, Utils.getUUID(), mShareGroupId, mShareGroupName, mShareImagePath, mShareSender, mExtra);
            if (conversaType == 3) {
                mMsgListGroup.add(messageInfo);
                arrayRecIdGroup.put(mSendReceiverId);
            } else {
                mMsgListUser.add(messageInfo);
                arrayRecIdUser.put(mSendReceiverId);
            }
            // Called for every message, but only the first one addressed to the open chat is
            // remembered.
            setMessageInfo(messageInfo);
        }
        // Counters are reset before any request starts so that a second confirmation counts from
        // zero; three recipients, for example, give mAllNum 3 whatever the user/group split.
        mAllNum = mMsgListUser.size() + mMsgListGroup.size();
        mSuccesses = 0;
        mFail = 0;
        // Both calls are made even when one list is empty, because sendShareMessage returns at
        // once for an empty list.
        sendShareMessage(true, mMsgListUser, arrayRecIdUser);
        sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);
    }


    private void setMessageInfo(MessageInfo messageInfo) {
        // Once a message is recorded, later matches are ignored.
        if (isIncludeMessageInfo != null)
            return;
        if (TextUtils.equals(ChatActivity.receiverId, messageInfo.getReceiver_id())) {
            isIncludeMessageInfo = messageInfo;
        }
    }

    private void sendShareMessage(boolean singleMessage, ArrayList<MessageInfo> mMsgList, JSONArray jsonArrayRecId) throws JSONException {

        // An empty list sends nothing and touches no counter, which matches mAllNum since it
        // counted no messages for it.
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }

        for (int i = 0; i < mMsgList.size(); i++) {
            final MessageInfo msgInfo = mMsgList.get(i);
            // Each request carries a one-element array holding the i-th id, which matches msgInfo
            // because makeSure filled both in the same order.
            JSONArray jsonArray = new JSONArray().put(jsonArrayRecId.getString(i));
            RongSendMessage.getInstance(mActivity)
                    .sendShareGroupChat(0, singleMessage, ChatActivity.userId, jsonArray, msgInfo.getLineId(), msgInfo.getSender(), msgInfo.getUuid(),
                            msgInfo.getText(), msgInfo.getImageUrl(), msgInfo.getAddress(), new HttpListener<String>() {

                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    String json = response.get();
                                    LogUtils.d("sendShareChat:" + json);
                                    // A reply counts as success only when retcode is exactly "0";
                                    // a missing retcode reads as an empty string and counts as
                                    // failure.
                                    if (TextUtils.equals("0", new JSONObject(json).optString("retcode"))) {
                                        mSuccesses++;
                                    } else {
                                        mFail++;
                                    }
                                    // Counting happens before the database write. The dialog may
                                    // already be dismissed while saving continues, which is why
                                    // the activity field is used.
                                    result();
                                    try {
                                        // The stored copy is found by the pair send_time and
                                        // receiver_id, both set when the message was built.
                                        MessageInfo messageForDb = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class)
                                                .where("send_time", "=", msgInfo.getSend_time())
                                                .and("receiver_id", "=", msgInfo.getReceiver_id()).findFirst();//在数据库中找到该消息
                                        if (messageForDb == null) {
                                            DbMessage.getInstance(mActivity).save(msgInfo);//存储消息
                                        } else {
                                            messageForDb.setSend_state(msgInfo.getSend_state());
                                            DbMessage.getInstance(mActivity).getMananger().update(messageForDb, "send_state");//更新消息发送状态
                                        }
                                        // The conversation entry is written with zero unread,
                                        // since the user sent this message.
                                        saveConversa(mActivity,0, msgInfo, Utils.getChatActivityId(mActivity));
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    LogUtils.d("----------------sendShareChat:", "HttpListenerInMessage:what:onFailed");
                                    // A network failure counts like a non-zero retcode but skips
                                    // the database write.
                                    mFail++;
                                    result();
                                }
                            });
        }
    }


    public void result() {
        LogUtils.d("handleMessage:mSuccesses:" + mSuccesses + "  mAllNum:" + mAllNum + "  mFail:" + mFail);
        // Full success needs every message to succeed. With mAllNum 2 and replies success then
        // failure, the first call sees 1 of 2 and waits; the second sees mSuccesses 1 and mFail 1,
        // summing to 2, and takes the partial branch.
        if (mSuccesses == mAllNum) {
            if (isIncludeMessageInfo != null) {
                EventBus.getDefault().post(new EventBusAddMessageInfo().setMsg(isIncludeMessageInfo));
                // Cleared so the same message is not posted twice if result runs again.
                isIncludeMessageInfo = null;
            }
            EventBus.getDefault().post(new EventBusRefreshEventList());
            Utils.toast(mActivity, "发送成功");
            if (callBack != null)
                callBack.callBack(true);
            mLoading.dismiss();
            // isAdded keeps dismiss from running on a fragment that is no longer attached, for
            // example after the user closed it while requests were pending.
            if (isAdded()) dismiss();
        } else {
            // A partial outcome is reported only once all replies are in and at least one failed;
            // the callback is not told.
            if (mFail > 0 && (mSuccesses + mFail == mAllNum)) {
                Utils.toast(mActivity, mSuccesses + "发送成功," + mFail + "发送失败");
                mLoading.dismiss();
                if (isAdded()) dismiss();
            }
        }
    }


    /**
     * Same as the overload below except that it takes no extra text, so the address field stays
     * unset.
     */
    public static MessageInfo addShareGroupMessage(int message_type, int conversation_type, String receiver_id, String receiver_name,
                                                   String ico_path, String group_id, int state, String uuid, String shareGroupId,
                                                   String shareGroupName, String shareImagePath, String shareSender) {
        LogUtils.d(" addShareGroupMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setIco_path(ico_path);
        messageInfo.setGroup_id(group_id);
        // The send time doubles as the lookup key, together with receiver_id, when the send
        // callback later saves or updates this message in the database.
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(0);
        messageInfo.setSend_state(state);
        messageInfo.setUuid(uuid);


        // Card data rides in general message fields: lineId holds the shared group id, text its
        // name, imageUrl its image and sender the sharer, marked by content type "GroupCard".
        messageInfo.setLineId(shareGroupId);
        messageInfo.setText(shareGroupName);
        messageInfo.setImageUrl(shareImagePath);
        messageInfo.setSender(shareSender);
        messageInfo.setContenType("GroupCard");
        return messageInfo;
    }


    public static MessageInfo addShareGroupMessage(int message_type, int conversation_type, String receiver_id, String receiver_name,
                                                   String ico_path, String group_id, int state, String uuid, String shareGroupId,
                                                   String shareGroupName, String shareImagePath, String shareSender, String extra) {
        LogUtils.d(" addShareGroupMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setIco_path(ico_path);
        messageInfo.setGroup_id(group_id);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(0);
        messageInfo.setSend_state(state);
        messageInfo.setUuid(uuid);


        messageInfo.setLineId(shareGroupId);
        messageInfo.setText(shareGroupName);
        messageInfo.setImageUrl(shareImagePath);
        messageInfo.setSender(shareSender);
        messageInfo.setContenType("GroupCard");

        // Extra text goes into the address field only when it is non-empty; otherwise the field
        // keeps MessageInfo's default.
        if (!TextUtils.isEmpty(extra)) {
            messageInfo.setAddress(extra);
        }
        return messageInfo;
    }

    /**
     * 保存会话
     *
     * @param noRead     未读数,自己发送则为0
     * @param activityId 会话标签
     */
    public static void saveConversa(Context context, int noRead, MessageInfo msgInfo, String activityId) {
        Conversa conversa = new Conversa();
        conversa.setUserId(ChatActivity.userId);
        // The preview text is fixed to the group-card label regardless of which group was shared.
        conversa.setSay("分享群组名片");
        conversa.setLabel(activityId);
        conversa.setLast_time(msgInfo.getSend_time());
        // Group conversations are keyed by group id and one-to-one ones by receiver id; for
        // messages built by makeSure both equal the recipient's id.
        conversa.setReceiver_id(msgInfo.getConversation_type() == 3 ? msgInfo.getGroup_id() : msgInfo.getReceiver_id());
        conversa.setReceiver_name(msgInfo.getReceiver_name());
        conversa.setIco_path(msgInfo.getIco_path());
        conversa.setConversation_type(msgInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(context).upDateConversation(conversa);
    }

    /**
     * Lets the caller learn that a share finished with every message delivered.
     */
    public interface CallBack {
        public void callBack(boolean share);
    }

    /**
     * Must be set before confirming to receive the success notice; it may stay null.
     */
    public void setCallback(CallBack callback) {
        this.callBack = callback;
    }
}
