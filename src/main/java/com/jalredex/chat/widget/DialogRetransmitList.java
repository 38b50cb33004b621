/*
 * Shows a dialog of the chosen contacts or groups and, on confirm, forwards every message in the
 * supplied list to each of them. onClick walks the message list and makeSure picks a per-type
 * routine. That routine builds one fresh MessageInfo per recipient and hands it to RongSendMessage
 * with its own HttpListenerInMessage. The shared counter mCompletedNum is raised by the recipient
 * count before each batch and lowered once per response; at zero the loading dialog closes, and if
 * that last response succeeded the fragment also dismisses, notifies the callback and may post the
 * messages on EventBus. Each successful send is stored in the local message database and its
 * conversation row is updated.
 */
package com.jalredex.chat.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.adapter.ShareSendIcoAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusAddMessageInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers the argument-taking constructor. The lists live only in fields, so an
 * instance built through the no-argument constructor starts with two empty lists.
 */
@SuppressLint("ValidFragment")
@SuppressWarnings("ALL")
public class DialogRetransmitList extends DialogFragment implements View.OnClickListener {
    /**
     * Grid of the recipients' icons, filled by ShareSendIcoAdapter from mChooseInfos.
     */
    private GridView vGridView;
    /**
     * Recipients; each message in mMsgList is sent once to every entry here.
     */
    private ArrayList<ContactsTable> mChooseInfos;
    private Activity mActivity;
    /**
     * Created in onCreateDialog, shown by every per-type routine and dismissed only when
     * mCompletedNum drops to zero.
     */
    private LoadingDialogRios mLoading;
    /**
     * Requests still awaiting a response. Example: 2 messages to 3 recipients adds 3 twice, giving
     * 6; each success or failure subtracts 1, and the sixth response brings it to 0.
     */
    private int mCompletedNum;
    /**
     * Messages to forward; after the batch succeeds this same list is posted on EventBus, not the
     * per-recipient copies.
     */
    private ArrayList<MessageInfo> mMsgList;
    /**
     * Latches to true once any recipient id equals ChatActivity.receiverId and is never cleared
     * afterwards.
     */
    private boolean isIncludeCurrent;


    /**
     * With empty recipients, pressing confirm only shows the toast and returns, so nothing is
     * sent.
     */
    public DialogRetransmitList() {
        this(new ArrayList<ContactsTable>(), new ArrayList<MessageInfo>());
    }

    /**
     * Keeps both lists by reference, so changes the caller makes to them later are seen here.
     */
    public DialogRetransmitList(ArrayList<ContactsTable> chooseInfo, ArrayList<MessageInfo> mmsg) {
        this.mChooseInfos = chooseInfo;
        this.mMsgList = mmsg;
        LogUtils.d("mMessageInfo:", mmsg);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mActivity and mLoading are set only here, so every send routine and listener relies on
        // the dialog having been created first.
        mActivity = getActivity();
        mLoading = new LoadingDialogRios(mActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        initView(view);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Hides the explanation section, relabels the confirm button, routes both buttons to onClick
     * and fills the grid.
     */
    private void initView(View view) {
        view.findViewById(R.id.dialog_share_explain_layout).setVisibility(View.GONE);
        View cancel = view.findViewById(R.id.dialog_share_cancel);
        TextView sure = (TextView) view.findViewById(R.id.dialog_share_sure);
        sure.setText("转发");
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);

        vGridView.setAdapter(new ShareSendIcoAdapter(mActivity, mChooseInfos));
        // The title depends on the first recipient only: a numeric receiver id such as "10023"
        // gives the friends wording, otherwise the group wording, even if later entries are of the
        // other kind.
        if (mChooseInfos != null && mChooseInfos.size() > 0) {
            TextView title = (TextView) view.findViewById(R.id.dialog_share_title);
            ContactsTable c = mChooseInfos.get(0);
            boolean oneSingle = Utils.isNumeric(c.getReceiver_id());
            title.setText(oneSingle ? "转发给以下好友" : "转发给以下活动组/群");
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dialog_share_cancel) {
            dismiss();

        } else if (i == R.id.dialog_share_sure) {
            // Refuses to send with no recipient chosen, so the counter never starts at zero with
            // the loading dialog showing.
            if (mChooseInfos == null || mChooseInfos.size() == 0) {
                Utils.toast(mActivity, "请先选择一个");
                return;
            }
            // Each message is handled in list order, and each handled type adds its recipient
            // count to mCompletedNum before issuing any of its requests.
            for (int j = 0; j < mMsgList.size(); j++) {
                makeSure(j);
            }


        }
    }

    // Dispatches the message to the forwarding routine matching its message type
    private void makeSure(int j) {
        MessageInfo messageInfo = mMsgList.get(j);
        // Right and left variants of a type share one routine; a type outside these six pairs is
        // skipped and adds nothing to the counter.
        if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT || messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left) {
            sendTextMessage(j, messageInfo);
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE || messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE_left) {
            sendImageMessage(j, messageInfo);
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE || messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE_left) {
            sendVoiceMessage(j, messageInfo);
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Introduction_LEFT || messageInfo.getMessage_type() == MessageInfo.TYPE_Introduction) {
            sendIntroductionMessage(j, messageInfo);
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION || messageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION_lEFT) {
            sendLocationMessage(j, messageInfo);
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Share || messageInfo.getMessage_type() == MessageInfo.TYPE_Share_LEFT) {
            sendShareMessage(j, messageInfo);
        }
    }

    private void sendVoiceMessage(int positiion, MessageInfo mMessageInfo) {
        mLoading.show();
        // The count grows by one per chosen contact on every call, because each contact gets
        // its own request and its own listener.
        mCompletedNum += mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable c = mChooseInfos.get(i);
            MessageInfo m = new MessageInfo();
            m.setUuid(Utils.getUUID());
            m.setSend_time(System.currentTimeMillis());
            m.setSend_state(1);
            m.setUserId(Utils.getChatActivityId(mActivity));
            // The copy always takes the sent-side type, whatever side the source message was on.
            m.setMessage_type(MessageInfo.TYPE_VOICE);
            m.setVoiceContent(mMessageInfo.getVoiceContent());
            m.setVoiceTime(mMessageInfo.getVoiceTime());
            m.setReceiver_id(c.getReceiver_id());
            m.setReceiver_name(c.getName());
            m.setIco_path(c.getIco_path());
            // setType later overwrites this group id, clearing it for single chats.
            m.setGroup_id(c.getReceiver_id());
            m.setNo_read(0);
            // Sending happens before setMessageInfo, and both run once per recipient.
            sendVoiceMessage(m);
            setMessageInfo(m);
        }
    }

    private void sendTextMessage(int positiion, MessageInfo mMessageInfo) {
        mLoading.show();
        mCompletedNum += mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            MessageInfo m = new MessageInfo();
            m.setAuto_id(0);
            m.setText(mMessageInfo.getText());
            m.setUuid(Utils.getUUID());
            m.setUserId(Utils.getChatActivityId(mActivity));
            m.setSend_time(System.currentTimeMillis());
            ContactsTable c = mChooseInfos.get(i);
            m.setReceiver_id(c.getReceiver_id());
            m.setReceiver_name(c.getName());
            m.setIco_path(c.getIco_path());
            m.setSend_state(1);
            m.setMessage_type(MessageInfo.TYPE_TEXT);
            sendTextMessage(m);
            setMessageInfo(m);
        }
    }

    private void sendImageMessage(int positiion, MessageInfo mMessageInfo) {
        mLoading.show();
        mCompletedNum += mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable c = mChooseInfos.get(i);
            MessageInfo m = new MessageInfo();
            m.setUuid(Utils.getUUID());
            m.setSend_time(System.currentTimeMillis());
            m.setSend_state(1);
            // The sender id here comes from the static ChatActivity.userId, while the text, voice
            // and share copies use Utils.getChatActivityId.
            m.setUserId(ChatActivity.userId);
            m.setMessage_type(MessageInfo.TYPE_IMAGE);
            m.setImageUrl(mMessageInfo.getImageUrl());
            m.setReceiver_id(c.getReceiver_id());
            m.setReceiver_name(c.getName());
            m.setIco_path(c.getIco_path());
            sendImageMessage(m);
            setMessageInfo(m);
        }
    }

    private void sendIntroductionMessage(int positiion, MessageInfo mMessageInfo) {
        mLoading.show();
        mCompletedNum += mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable c = mChooseInfos.get(i);
            MessageInfo m = new MessageInfo();
            m.setUuid(Utils.getUUID());
            m.setSend_time(System.currentTimeMillis());
            m.setSend_state(1);
            m.setUserId(ChatActivity.userId);
            m.setMessage_type(MessageInfo.TYPE_Introduction);
            m.setReceiver_id(c.getReceiver_id());
            m.setReceiver_name(c.getName());
            m.setIco_path(c.getIco_path());
            m.setIntrodurtion_image(mMessageInfo.getIntrodurtion_image());
            m.setIntrodurtion_name(mMessageInfo.getIntrodurtion_name());
            m.setIntrodurtion_id(mMessageInfo.getIntrodurtion_id());
            sendIntroductionMessage(m);
            setMessageInfo(m);
        }

    }

    private void sendLocationMessage(int positiion, MessageInfo mMessageInfo) {
        mLoading.show();
        mCompletedNum += mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable c = mChooseInfos.get(i);
            MessageInfo m = new MessageInfo();
            m.setUuid(Utils.getUUID());
            m.setSend_time(System.currentTimeMillis());
            m.setSend_state(1);
            m.setUserId(ChatActivity.userId);
            m.setMessage_type(MessageInfo.TYPE_LOCATION);
            m.setReceiver_id(c.getReceiver_id());
            m.setReceiver_name(c.getName());
            m.setIco_path(c.getIco_path());
            m.setLatitude(mMessageInfo.getLatitude());
            m.setLongitude(mMessageInfo.getLongitude());
            m.setAddress(mMessageInfo.getAddress());
            sendLocationMessage(m);
            setMessageInfo(m);
        }
    }

    private void sendShareMessage(int positiion, MessageInfo mMessageInfo) {
        mLoading.show();
        mCompletedNum += mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable c = mChooseInfos.get(i);
            MessageInfo m = new MessageInfo();
            m.setUuid(Utils.getUUID());
            m.setSend_time(System.currentTimeMillis());
            m.setSend_state(1);
            m.setUserId(Utils.getChatActivityId(mActivity));
            m.setMessage_type(MessageInfo.TYPE_Share);
            m.setReceiver_id(c.getReceiver_id());
            m.setReceiver_name(c.getName());
            m.setIco_path(c.getIco_path());
            // A share type of "GroupCard" copies the group card fields and goes through
            // sendGroupCardMessage; any other value, null included, copies the generic share
            // fields.
            if(TextUtils.equals(mMessageInfo.getShareType(),"GroupCard")){
                m.setGroupCardType(mMessageInfo.getGroupCardType());
                m.setGroupCardImageUrl(mMessageInfo.getGroupCardImageUrl());
                m.setGroupCardId(mMessageInfo.getGroupCardId());
                m.setGroupCardName(mMessageInfo.getGroupCardName());
                m.setGroupCardUserId(mMessageInfo.getGroupCardUserId());
                sendGroupCardMessage(m);
            }else{
                m.setShareTitle(mMessageInfo.getShareTitle());
                m.setShareType(mMessageInfo.getShareType());
                m.setShareContent(mMessageInfo.getShareContent());
                m.setShareImageUrl(mMessageInfo.getShareImageUrl());
                m.setShareRedId(mMessageInfo.getShareRedId());
                m.setShareSender(mMessageInfo.getShareSender());

                sendShareMessage(m);
            }
            // Runs for both share branches so either kind of target can set isIncludeCurrent.
            setMessageInfo(m);
        }
    }

    private void sendGroupCardMessage(MessageInfo m) {
        boolean ret = setType(m);
        // The single receiver is wrapped in a one-element JSONArray; ret, from setType, tells the
        // sender whether this is a single chat.
        RongSendMessage.getInstance(mActivity).sendShareGroupChat(0, ret, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), m.getGroupCardId(), m.getGroupCardUserId(), m.getUuid(), m.getGroupCardName(), m.getGroupCardImageUrl(), new HttpListenerInMessage(m));
    }

    // Remembers whether any forwarded message goes to the conversation currently open
    private void setMessageInfo(MessageInfo m) {
        // Once a match is found further checks are skipped, so later non-matching recipients
        // cannot reset the flag.
        if (!isIncludeCurrent) {
            isIncludeCurrent = TextUtils.equals(ChatActivity.receiverId, m.getReceiver_id());
        }
    }

    private void sendShareMessage(MessageInfo m) {
        boolean ret = setType(m);
        RongSendMessage.getInstance(mActivity).sendShareChat(0, ret, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), m.getShareType(), m.getShareTitle(), m.getShareImageUrl(), m.getLineId(), m.getShareSender(), m.getWebUrl(), m.getShareContent(), m.getUuid(), new HttpListenerInMessage(m));
    }

    private void sendLocationMessage(MessageInfo m) {
        boolean ret = setType(m);
        RongSendMessage.getInstance(mActivity).sendLocationChat(ret, 2, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), m.getLatitude(), m.getLongitude(), m.getAddress(), m.getUuid(), new HttpListenerInMessage(m));

    }

    private void sendIntroductionMessage(MessageInfo m) {
        boolean ret = setType(m);
        // Unlike the other senders, this one passes the whole message copy rather than selected
        // fields.
        RongSendMessage.getInstance(mActivity).sendIntroductionChat(ret, 0, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), m, new HttpListenerInMessage(m));
    }

    // Numeric receiver ids are single chats (type 1), others are groups (type 3)
    private boolean setType(MessageInfo m) {
        // Besides the conversation type, it sets group_id to "" for single chats and to the
        // receiver id for groups; e.g. "10023" gives type 1 and an empty group id. saveConversa
        // later stores both values.
        boolean ret = Utils.isNumeric(m.getReceiver_id());
        m.setConversation_type(ret ? 1 : 3);
        m.setGroup_id(ret ? "" : m.getReceiver_id());
        return ret;
    }

    /**
     * setType must run before the request so the copy carries the conversation type and group id
     * that saveConversa stores on success.
     */
    public void sendTextMessage(MessageInfo m) {
        boolean ret = setType(m);
        RongSendMessage.getInstance(mActivity).sendTextChat(ret, 1, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), "RC:TxtMsg", m.getText(), m.getUuid(), new HttpListenerInMessage(m));
    }

    public void sendImageMessage(MessageInfo m) {
        boolean ret = setType(m);
        RongSendMessage.getInstance(mActivity).sendImageChat(ret, 4, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), m.getImageUrl(), m.getUuid(), new HttpListenerInMessage(m));
    }

    private void sendVoiceMessage(MessageInfo m) {
        boolean ret = setType(m);
        RongSendMessage.getInstance(mActivity).sendVoiceChatBase64(ret, 5, ChatActivity.userId, new JSONArray().put(m.getReceiver_id()), m.getVoiceContent(), m.getVoiceTime(), m.getUuid(), new HttpListenerInMessage(m));
    }

    /**
     * Optional listener; it is called only with true, and only when the last outstanding response
     * is a success.
     */
    private CallBack callBack;
    public interface CallBack {
        void callBack(boolean b);
    }
    public void setCallback(CallBack callBack){
        this.callBack = callBack;
    }
    /**
     * One instance per recipient copy, holding that copy so it can be saved locally once its own
     * request succeeds.
     */
    public class HttpListenerInMessage implements HttpListener<String> {
        private MessageInfo messageInfo;

        public HttpListenerInMessage(MessageInfo messageInfo) {
            this.messageInfo = messageInfo;
        }

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String data = response.get();
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:" + what + "  response:" + data);
            // A body that is not valid JSON makes this constructor throw JSONException, which
            // leaves onSucceed before the counter is lowered.
            JSONObject object = new JSONObject(data);
            String retcode = object.optString("retcode");
            // On retcode "0" the copy is written to the database before success runs, so local
            // storage is updated before the dialog can close.
            if (TextUtils.equals(retcode, "0")) {
                saveConversa();
                success();
            } else if (TextUtils.equals(retcode, "1")) {
                String retmsg = object.optString("retmsg");
                // On retcode "1" the server's retmsg is shown, or a generic service-error text
                // when retmsg is empty.
                Utils.toast(mActivity, TextUtils.isEmpty(retmsg) ? "访问服务异常，请稍后再试！" : retmsg);
                failed();
            } else {
                // When retcode is neither "0" nor "1", a "code" of "200" is also treated as
                // success. Any other value shows a toast and counts as a failure.
                String code = object.optString("code");
                if (TextUtils.equals("200", code)) {

                    saveConversa();
                    success();
                } else {
                    Utils.toast(mActivity, "发送不成功！");
                    failed();
                }
            }
        }

        /**
         * Closes the batch only when this is the last outstanding response. The posted list is
         * mMsgList, so an open chat receives the original messages. dismiss runs only while the
         * fragment is still added, so a late response after the user closed the dialog does not
         * dismiss it again.
         */
        private void success() {
            mCompletedNum -= 1;
            if (mCompletedNum == 0) {
                mLoading.dismiss();
                Utils.toast(mActivity, "发送成功！");
                if (isIncludeCurrent) {
                    EventBus.getDefault().post(new EventBusAddMessageInfo().setMsg(mMsgList));
                }
                if (isAdded()) dismiss();
                if(callBack != null){
                    callBack.callBack(true);
                }
            }
        }

        private void saveConversa() {
            LogUtils.d("messageInfo:"+ GsonUtils.toJson(messageInfo));
            // Voice copies carry Base64 audio, so it is decoded and written into the app's files
            // directory as the uuid plus "_race.amr"; a uuid of "u1" gives "u1_race.amr". The file
            // path is stored as the voice url before saving.
            if(messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE){
               String contenType = messageInfo.getVoiceContent();
                byte[] contents = Base64.decode(contenType.getBytes(), Base64.DEFAULT);
                String path = Utils.byte2File(contents, mActivity.getFilesDir().getAbsolutePath(), messageInfo.getUuid() + "_race.amr");
                messageInfo.setVoiceUrl(path);
            }
            // The message row is saved first, then the conversation for this receiver is updated
            // with the send time as its last time and an unread count of 0.
            DbMessage.getInstance(mActivity).save(messageInfo);
            Conversa conversa = new Conversa();
            conversa.setUserId(ChatActivity.userId);
            conversa.setSay(AiyouUtils.getSay(messageInfo));
            // Both the label and the user id of the conversation are set to the current user id.
            conversa.setLabel(ChatActivity.userId);
            conversa.setLast_time(messageInfo.getSend_time());
            conversa.setReceiver_id(messageInfo.getReceiver_id());
            conversa.setReceiver_name(messageInfo.getReceiver_name());
            conversa.setIco_path(messageInfo.getIco_path());
            conversa.setConversation_type(messageInfo.getConversation_type());
            conversa.setNoRead(0);
            DbMessage.getInstance(mActivity).upDateConversation(conversa);
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:" + "onFailed");
            Utils.toast(mActivity, "发送不成功！");
            failed();
        }

        /**
         * Only closes the loading dialog at zero; unlike success it does not dismiss the fragment,
         * post the messages or call the callback, so the dialog stays open.
         */
        private void failed() {
            mCompletedNum -= 1;
            if (mCompletedNum == 0) {
                mLoading.dismiss();
            }
        }
    }
}
