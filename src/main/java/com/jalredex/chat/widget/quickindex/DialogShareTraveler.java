/*
 * Shows a confirmation dialog for sharing one "Traveler" item (an image, a text and a grid of the
 * chosen contacts), then sends the share to every contact. Confirming builds one message per
 * contact and splits them into a person list and a group list by whether the receiver id is
 * numeric. It then fires one request per receiver. Each response bumps the shared success or fail
 * counter and posts the finished count to mHandler, which acts once that count reaches mAllNum.
 * onCreateDialog must run before a confirm, because it sets mActivity and mLoading. The two static
 * helpers build a share MessageInfo and write a conversation row on their own, without touching
 * the dialog's state.
 */
package com.jalredex.chat.widget.quickindex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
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
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusRefreshMsgList;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DialogShareTraveler extends DialogFragment implements View.OnClickListener {

    /**
     * Receivers shown in the grid and sent to; a numeric receiver id marks a single person, and
     * any other id marks a group.
     */
    private ArrayList<ContactsTable> mChooseInfos;

    private String mType;
    private String mShareImagePath;
    private String mShareContent;
    private final String mTitleTraveler;
    private String mTitle;
    private final String mRecId;
    private String mShareSender;
    private CallBack callBack;
    private Activity mActivity;
    private GridView vGridView;

    public interface CallBack {
        void callBack(boolean isSuccess);
    }

    private LoadingDialogRios mLoading;
    /**
     * mSuccesses, mFail and mAllNum are reset by each confirm and compared by mHandler to tell
     * when every request has answered.
     */
    private int mSuccesses = 0;
    private int mFail = 0;
    private int mAllNum = 0;

    /**
     * Delegates with an empty list and null strings, so an instance built this way (as the
     * framework does when it recreates a fragment) shows an empty grid and warns on confirm.
     */
    public DialogShareTraveler() {
        this(new ArrayList<ContactsTable>(), null, null, null, null, null, null, null);
    }

    /**
     * The list reference is stored as passed, so the grid and the send loop see the caller's list.
     */
    public DialogShareTraveler(ArrayList<ContactsTable> chooseInfos, String type, String shareImagePath, String shareContent, String titleTraveler, String title, String recId, String shareSender) {
        mChooseInfos = chooseInfos;
        mType = type;
        mShareImagePath = shareImagePath;
        mShareContent = shareContent;
        mTitleTraveler = titleTraveler;
        mTitle = title;
        mRecId = recId;
        mShareSender = shareSender;
        com.jalredex.chat.utils.LogUtils.d("mTitleTraveler:1:" + titleTraveler);

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mActivity is kept for later toasts, adapters and send calls, so it is only valid once
        // the dialog has been created.
        mActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        initView(view);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        // The loading dialog is created here and shown by makeSure, so a confirm needs this method
        // to have run first.
        mLoading = new LoadingDialogRios(mActivity);
        return dialog;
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
        content.setText("你的朋友" + Utils.getNickName(mActivity) + "向你分享了一条" + mShareContent + "，点击查看详情");
        // The title is chosen from the first receiver only; a mixed list takes the first entry's
        // kind, and an empty list keeps the layout's default title.
        if (mChooseInfos != null && mChooseInfos.size() > 0) {
            TextView title = (TextView) view.findViewById(R.id.dialog_share_title);

            ContactsTable contactsTable = mChooseInfos.get(0);
            boolean isSinglePerson = Utils.isNumeric(contactsTable.getReceiver_id());
            title.setText(isSinglePerson ? "分享给以下好友" : "分享给以下活动组/群");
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
        // With no receivers the user is told to pick one, and nothing is shown or sent.
        if (mChooseInfos == null || mChooseInfos.size() == 0) {
            Utils.toast(mActivity, "请先选择一个");
            return;
        }

        mLoading.setTitle("");
        mLoading.show();


        JSONArray jsonArrayRecIdUser = new JSONArray();
        JSONArray jsonArrayRecIdGroup = new JSONArray();
        ArrayList<MessageInfo> mMsgListUser = new ArrayList<>();
        ArrayList<MessageInfo> mMsgListGroup = new ArrayList<>();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable contactsTable = mChooseInfos.get(i);
            String receiver_id = contactsTable.getReceiver_id();
            // A numeric id such as "10086" gives conversation type 1 and an empty group id; an id
            // like "g12" gives type 3, with the id reused as the group id.
            boolean isSingleMessage = Utils.isNumeric(receiver_id);
            int conversationType = isSingleMessage ? 1 : 3;
            String groupId = (conversationType == 3) ? contactsTable.getReceiver_id() : "";
            MessageInfo msgInfo = ChatMsgItem.addShareTravelerMessage(MessageInfo.TYPE_Share, conversationType, 1, contactsTable.getReceiver_id(),
                    contactsTable.getName(), contactsTable.getIco_path(),
                    groupId,
                    mTitleTraveler, mRecId, mShareContent, mShareImagePath, mShareSender, "Traveler", 1, Utils.getUUID());
            // The message at index i of each list pairs with the receiver id at index i of the
            // matching JSON array, and sendShareMessage reads them by that shared index.
            if (conversationType == 3) {
                mMsgListGroup.add(msgInfo);
                jsonArrayRecIdGroup.put(receiver_id);
            } else {
                mMsgListUser.add(msgInfo);
                jsonArrayRecIdUser.put(receiver_id);
            }

        }

        // The total is fixed before any request goes out, so the handler can compare each finished
        // count against it.
        mAllNum = mMsgListUser.size() + mMsgListGroup.size();
        mSuccesses = 0;
        mFail = 0;

        // Persons are sent first, then groups; an empty list returns at once, so only the other
        // list adds to the count.
        sendShareMessage(true, mMsgListUser, jsonArrayRecIdUser);
        sendShareMessage(false, mMsgListGroup, jsonArrayRecIdGroup);
    }

    private void sendShareMessage(boolean hasUser, final ArrayList<MessageInfo> msgList, JSONArray jsonArrayRecIdUser) throws JSONException {
        if (msgList == null || msgList.size() == 0)
            return;
        for (int i = 0; i < msgList.size(); i++) {
            final MessageInfo msgInfo = msgList.get(i);

            // Each request carries a one-element receiver array, so every receiver gets its own
            // request and its own response to count.
            JSONArray jsonArray = new JSONArray().put(jsonArrayRecIdUser.getString(i));

            RongSendMessage.getInstance(mActivity).sendShareTravelerChat(0, hasUser, ChatActivity.userId, jsonArray,
                    "Traveler", msgInfo.getImageUrl(), msgInfo.getLineId(), msgInfo.getSender(), msgInfo.getIntrodurtion_name(), msgInfo.getText(), msgInfo.getUuid(),
                    new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String repose = response.get();
                            LogUtils.d("sendShareChat:" + repose);
                            // Only a "retcode" of "0" counts as success; any other value, or a
                            // missing one (optString gives ""), counts as a failure.
                            if (!TextUtils.equals("0", new JSONObject(repose).optString("retcode")))
                                mFail++;
                            else
                                mSuccesses++;
                            // arg1 carries the number of answers so far, so the handler can tell
                            // which answer is the last.
                            mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();

                            // The message is stored whether or not the server accepted it; a row
                            // matching the same send_time and receiver_id only gets its send_state
                            // column updated, and otherwise a new row is saved.
                            try {
                                MessageInfo messageInfo1 = DbMessage.getInstance(mActivity).getMananger()
                                        .selector(MessageInfo.class)
                                        .where("send_time", "=", msgInfo.getSend_time())
                                        .and("receiver_id", "=", msgInfo.getReceiver_id())
                                        .findFirst();

                                com.jalredex.chat.utils.LogUtils.d("mTitleTraveler:2:" + msgInfo.getShareTitle());

                                if (messageInfo1 == null)
                                    DbMessage.getInstance(mActivity).save(msgInfo);
                                else {
                                    messageInfo1.setSend_state(msgInfo.getSend_state());
                                    DbMessage.getInstance(mActivity).getMananger().update(messageInfo1, "send_state");
                                }

                                // The conversation list entry for this receiver is refreshed with
                                // a fixed summary text.
                                ChatMsgItem.saveConversa(mActivity, 0, msgInfo, ChatActivity.userId, "分享旅咖说");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            LogUtils.d("----------------sendShareChat:", "HttpListenerInMessage:what:onFailed");
                            // A transport failure counts as a failure and writes nothing to the
                            // database.
                            mFail++;
                            mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                        }
                    }
            );
        }

    }

    /**
     * Built with no explicit Looper, so it runs handleMessage on the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Answers before the last are ignored; with three receivers, arg1 values 1 and 2
            // return here and 3 goes on.
            if (msg.arg1 != mAllNum) return;
            // Full success refreshes both lists, reports true through the callback and closes both
            // dialogs.
            if (mSuccesses == mAllNum) {
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                Utils.toast(mActivity, "发送成功");
                if (callBack != null) {
                    callBack.callBack(true);
                }
                mLoading.dismiss();
                // dismiss is only called while the fragment is still attached.
                if (isAdded()) dismiss();
            } else if (mFail > 0 && mSuccesses + mFail == mAllNum) {
                Utils.toast(mActivity, mSuccesses + "发送成功," + mFail + "发送失败");
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                mLoading.dismiss();
                if (isAdded()) dismiss();
            }
        }
    };

    /**
     * Fills a new MessageInfo for the current user from the arguments and stamps it with the
     * current time in milliseconds; it neither saves nor sends it.
     */
    public static MessageInfo addShareMessage(int message_type, int conversation_type, int no_read, String receiver_id,
                                              String receiver_name, String ico_path, String group_id, String web_url, String lineId, String text, String imageUrl, String sender, String contenType, int send_state, String uuid) {
        LogUtils.d(" addShareMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversation_type);
        messageInfo.setMessage_type(message_type);
        messageInfo.setIco_path(ico_path);
        messageInfo.setGroup_id(group_id);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(no_read);
        messageInfo.setSend_state(send_state);
        messageInfo.setWebUrl(web_url);
        messageInfo.setLineId(lineId);
        messageInfo.setText(text);
        messageInfo.setImageUrl(imageUrl);
        messageInfo.setSender(sender);
        messageInfo.setContenType(contenType);
        messageInfo.setUuid(uuid);
        return messageInfo;
    }

    /**
     * Writes a conversation row whose receiver is the group id for conversation type 3 and the
     * receiver id otherwise, with recid as its label and a fixed summary text.
     */
    public static void saveConversa(Context context, int noRead, MessageInfo messageInfo, String recid) {
        Conversa conversa = new Conversa();
        conversa.setUserId(ChatActivity.userId);
        conversa.setSay("分享智能线路");
        conversa.setLabel(recid);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getConversation_type() == 3 ? messageInfo.getGroup_id() : messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);

        DbMessage.getInstance(context).upDateConversation(conversa);
    }


    /**
     * Set this before the sends finish; it is invoked only when every receiver succeeds.
     */
    public void setCallback(CallBack callback) {
        this.callBack = callback;
    }
}
