/*
 * Shows a centered dialog that previews a share card (image and title) above a grid of the chosen
 * contacts, and on confirm sends one "DZ" share message to each contact. makeSure splits the
 * contacts into single-chat and group lists by whether their receiver id is numeric, builds a
 * MessageInfo per contact, and passes each list to sendShareMessage, which issues one
 * RongSendMessage request per recipient. Each request callback bumps the shared mSuccesses or
 * mFail counter and posts to mHandler, which acts only once the finished count reaches mAllNum.
 * Successful responses also store the message and the conversation row through DbMessage.
 */
package com.jalredex.chat.widget;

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
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 分享选择朋友组/群
 */

public class DialogShare extends DialogFragment implements View.OnClickListener {
    private GridView vGridView;
    /**
     * Recipients in display order; the same order drives the send loop, and the first entry
     * decides the dialog title.
     */
    private ArrayList<ContactsTable> mChooseInfos;
    /**
     * Held per instance; every onCreateDialog overwrites it with the current host activity.
     */
    private Activity mActivity;
    /**
     * Share payload copied unchanged into every MessageInfo built in makeSure.
     */
    private String mShareContent, mShareUrl, mTitle, mShareImagePath, mShareLineId, mShareSender;
    /**
     * mSuccesses and mFail are only incremented by request callbacks and reset in makeSure;
     * mAllNum is the number of requests expected, and mHandler compares against it.
     */
    private int mSuccesses = 0;
    private int mFail = 0;
    private int mAllNum = 0;
    private LoadingDialogRios mLoading;
    /**
     * Invoked with true only when every request succeeded; a partial failure closes the dialog
     * without calling it.
     */
    private DialogShare.CallBack callBack;

    /**
     * DialogFragment needs a public no-arg constructor for re-creation; it yields an empty
     * recipient list, so confirming then only shows the "请先选择一个" toast.
     */
    public DialogShare() {
        this(new ArrayList<ContactsTable>(), null, null, null, null, null, null);
    }

    public DialogShare(ArrayList<ContactsTable> chooseInfos, String mShareImagePath, String mShareContent, String mShareUrl, String mTitle, String mShareLineId, String mShareSender) {
        this.mChooseInfos = chooseInfos;
        this.mShareImagePath = mShareImagePath;
        this.mShareContent = mShareContent;
        this.mShareUrl = mShareUrl;
        this.mTitle = mTitle;
        this.mShareLineId = mShareLineId;
        this.mShareSender = mShareSender;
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

        // Created alongside the dialog; makeSure relies on it existing, which holds because its
        // clicks come only from views inflated here.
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
        content.setText(mTitle);

        // The title is chosen from the first recipient alone, so a list starting with a numeric id
        // shows the friends title even if later entries are groups.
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
            // Closes without sending anything or touching the counters.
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
        // Stops before the loading dialog appears, so nothing has to be dismissed on this path.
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
            // Groups carry their own receiver id as group_id; single chats get an empty string,
            // which saveConversa never reads for type 1.
            String groupId = conversaType == 3 ? contactsTable.getReceiver_id() : "";
            // Arguments in order: message type 14, the conversation type, 1 (stored as no_read),
            // recipient id, name and icon, group id, the share URL, line id, text, image path,
            // sender, content type "DZ", send state 1, a fresh UUID and the title.
            MessageInfo msgInfo = addShareMessage(
                    14,
                    conversaType,
                    1,
                    contactsTable.getReceiver_id(),
                    contactsTable.getName(),
                    contactsTable.getIco_path(),
                    groupId,
                    mShareUrl,
                    mShareLineId,
                    mShareContent,
                    mShareImagePath,
                    mShareSender,
                    "DZ",
                    1,
                    Utils.getUUID(),
                    mTitle);
            // The message and its id are appended in the same branch, so index i in each message
            // list matches index i in its id array; sendShareMessage depends on this pairing.
            if (conversaType == 3) {
                mMsgListGroup.add(msgInfo);
                arrayRecIdGroup.put(receiver_id);
            } else {
                mMsgListUser.add(msgInfo);
                arrayRecIdUser.put(receiver_id);
            }
        }
        // Every selected contact lands in exactly one list, so mAllNum equals mChooseInfos.size()
        // and is at least 1 here.
        mAllNum = mMsgListUser.size() + mMsgListGroup.size();
        mSuccesses = 0;
        mFail = 0;
        // The user list is sent before the group list; either call returns at once if its list is
        // empty.
        sendShareMessage(true, mMsgListUser, arrayRecIdUser);
        sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);

    }

    private void sendShareMessage(final boolean flag, ArrayList<MessageInfo> mMsgList, JSONArray jsonArrayRecId) throws JSONException {
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }
        for (int i = 0; i < mMsgList.size(); i++) {
            final MessageInfo msgInfo = mMsgList.get(i);
            JSONArray jsonArray = new JSONArray();
            // Each request gets a one-element array holding the id paired with message i, so
            // recipients are sent one at a time.
            jsonArray.put(jsonArrayRecId.getString(i));
            // flag is true for the single-chat list and false for the group list.
            RongSendMessage.getInstance(mActivity).sendShareChat(
                    0,
                    flag,
                    ChatActivity.userId,
                    jsonArray, "DZ",
                    msgInfo.getShareTitle(),
                    msgInfo.getImageUrl(),
                    msgInfo.getLineId(),
                    msgInfo.getSender(),
                    msgInfo.getWebUrl(),
                    msgInfo.getText(), msgInfo.getUuid(),
                    new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String jsonCollect = response.get();
                            LogUtils.d("sendShareChat:" + jsonCollect);
                            JSONObject jsonObject = new JSONObject(jsonCollect);
                            String retCode = jsonObject.optString("retcode");
                            // A reply whose "retcode" is anything but "0", including a missing
                            // key, counts as a failure, yet the message is still saved below.
                            if (!TextUtils.equals("0", retCode)) {
                                mFail++;
                            } else {
                                mSuccesses++;
                            }
                            // arg1 carries the number of finished requests at posting time; for
                            // example, the third of three replies posts arg1 = 3.
                            mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                            try {
                                // Looks for an existing row with the same send_time and
                                // receiver_id; if one exists only its send_state column is written
                                // back, otherwise the new message is inserted.
                                MessageInfo msgHas = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class).where("send_time", "=", msgInfo.getSend_time()).and("receiver_id", "=", msgInfo.getReceiver_id()).findFirst();
                                if (msgHas == null) {
                                    DbMessage.getInstance(mActivity).save(msgInfo);
                                } else {
                                    DbMessage.getInstance(mActivity).getMananger().update(msgHas, "send_state");
                                }
                                saveConversa(mActivity, 0, msgInfo, ChatActivity.userId);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                            LogUtils.d("----------------sendShareChat:", "HttpListenerInMessage:what:onFailed");
                            // A transport failure stores nothing and counts toward mFail, so the
                            // handler still sees a total of mAllNum.
                            mFail++;
                            mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                        }
                    });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Earlier posts are ignored; only the post whose arg1 equals mAllNum closes the
            // dialog.
            if (msg.arg1 != mAllNum) return;
            // Example with three recipients all returning retcode "0": the third post has arg1 = 3
            // and mSuccesses = 3, so this branch refreshes the lists, toasts, fires the callback
            // and dismisses.
            if (mSuccesses == mAllNum) {
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                Utils.toast(mActivity, "发送成功");
                if (DialogShare.this.callBack != null) {
                    DialogShare.this.callBack.callBack(true);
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
     * Static factory that fills a MessageInfo for the current ChatActivity.userId; send_time is
     * the current clock, later used with receiver_id to find the stored row.
     */
    public static MessageInfo addShareMessage(int type, int conversationType, int content_type, String receiver_id,
                                              String receiver_name, String receiver_ico_path, String group_id, String webUrl, String lineId,
                                              String text, String imageUrl, String sender, String contenType, int messageState, String uuiD, String title) {
        LogUtils.d(" addShareMessage");
        MessageInfo message = new MessageInfo();
        message.setUserId(ChatActivity.userId);
        message.setReceiver_id(receiver_id);
        message.setReceiver_name(receiver_name);
        message.setConversation_type(conversationType);
        message.setMessage_type(type);
        message.setIco_path(receiver_ico_path);
        message.setGroup_id(group_id);
        message.setSend_time(System.currentTimeMillis());
        // The content_type argument is stored as the no_read value.
        message.setNo_read(content_type);
        message.setSend_state(messageState);
        message.setWebUrl(webUrl);
        message.setLineId(lineId);
        message.setText(text);
        message.setImageUrl(imageUrl);
        message.setSender(sender);
        message.setContenType(contenType);
        message.setUuid(uuiD);
        message.setShareTitle(title);
        return message;
    }


    /**
     * Writes the conversation entry shown for a share, with the fixed preview text "分享智能线路" and
     * the message time as last_time.
     */
    public static void saveConversa(Context context, int content_type, MessageInfo mMessageEntity, String senderId) {
        Conversa conversa = new Conversa();
        conversa.setUserId(ChatActivity.userId);
        conversa.setSay("分享智能线路");
        conversa.setLabel(senderId);
        conversa.setLast_time(mMessageEntity.getSend_time());
        // Group conversations are keyed by group_id and single chats by receiver_id; from makeSure
        // both hold the same id for groups.
        conversa.setReceiver_id(mMessageEntity.getConversation_type() == 3 ? mMessageEntity.getGroup_id() : mMessageEntity.getReceiver_id());
        conversa.setReceiver_name(mMessageEntity.getReceiver_name());
        conversa.setIco_path(mMessageEntity.getIco_path());
        conversa.setConversation_type(mMessageEntity.getConversation_type());
        conversa.setNoRead(content_type);
        DbMessage.getInstance(context).upDateConversation(conversa);
    }


    /**
     * Set before confirming; it is read only when the final reply arrives.
     */
    public void setCallback(DialogShare.CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBack(boolean isSuccess);
    }
}
