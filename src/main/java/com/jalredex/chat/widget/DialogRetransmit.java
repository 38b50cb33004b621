/*
 * Shows a dialog that forwards one chat message to the contacts or groups the caller chose, and
 * tracks when every send has finished. The confirm button runs makeSure, which picks a per-type
 * loop from the original message's type. Each loop builds a fresh MessageInfo for each target,
 * with a new UUID and the original's payload, and sends it through the RongSendMessage singleton.
 * Each send gets its own HttpListenerInMessage holding that copy, which stores the copy locally on
 * a good reply. Every reply, good or bad, counts mCompletedNum down, and the last one closes the
 * loading view, dismisses the dialog and reports through CallBack.
 */
package com.jalredex.chat.widget;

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
 * 转发
 */

public class DialogRetransmit extends DialogFragment implements View.OnClickListener {

    /**
     * Grid that shows the chosen targets through ShareSendIcoAdapter.
     */
    private GridView vGridView;
    /**
     * Targets to forward to. Each entry's receiver id decides single versus group sending, and the
     * first entry alone decides the dialog title.
     */
    private ArrayList<ContactsTable> mChooseInfos;
    /**
     * Host activity, taken in onCreateDialog. It is used for toasts, the loading view, the send
     * singleton and the database, so the dialog must be created before any send.
     */
    private Activity mActivity;
    private MessageInfo mMessageInfo;//要转发的消息
    /**
     * Number of recipients whose send has not yet finished. It is reset to the selection size at
     * the start of each send run and counted down in success().
     */
    private int mCompletedNum;
    /**
     * Set by failed() when any target's send goes wrong. It is read and cleared when the last
     * target reports, so the next run starts clear.
     */
    private boolean isAnyFailed;
    /**
     * Optional listener; when null, no one is told of the result.
     */
    private CallBack callBack;
    /**
     * Shown at the start of each send loop and closed only when the pending count reaches zero.
     */
    private LoadingDialogRios mLoading;
    /**
     * Becomes true once any target's receiver id equals ChatActivity.receiverId. When it is set, a
     * fully successful run posts the original message on EventBus.
     */
    private boolean isIncludeCurrent;

    /**
     * With this form the target list is empty and the message is null, so pressing confirm stops
     * at the toast in makeSure before the message is ever read.
     */
    public DialogRetransmit() {
        this(new ArrayList<ContactsTable>(), null);
    }

    /**
     * The list is kept by reference, not copied, so the grid and the send loops both walk the
     * caller's list object.
     */
    public DialogRetransmit(ArrayList<ContactsTable> chooseInfos, MessageInfo info) {
        mChooseInfos = chooseInfos;
        mMessageInfo = info;
        LogUtils.d("mMessageInfo:", info);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must come first, because the loading view, the builder and the inflated layout all need
        // the host activity.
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

    private void initView(View view) {

        //说明
        view.findViewById(R.id.dialog_share_explain_layout).setVisibility(View.GONE);

        View cancel = view.findViewById(R.id.dialog_share_cancel);
        TextView sure = (TextView) view.findViewById(R.id.dialog_share_sure);
        // The title depends only on the first target: friends if Utils.isNumeric accepts its
        // receiver id, groups otherwise. A mixed selection is titled after whichever entry comes
        // first.
        if (mChooseInfos != null && mChooseInfos.size() > 0) {
            TextView title = (TextView) view.findViewById(R.id.dialog_share_title);
            ContactsTable info = mChooseInfos.get(0);
            boolean singleMessage = Utils.isNumeric(info.getReceiver_id());
            title.setText(singleMessage ? "转发给以下好友" : "转发给以下活动组/群");
        }

        sure.setText("确定");
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);
        vGridView.setAdapter(new ShareSendIcoAdapter(mActivity, mChooseInfos));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_share_cancel) {
            dismiss();
        } else if (id == R.id.dialog_share_sure) {
            makeSure();
        }
    }

    /**
     * Rejects a null or empty selection with a toast before mMessageInfo is read, then picks the
     * send loop by the original's type. Each type and its _left variant share one loop. A type not
     * listed here does nothing: no loading view, no count and no dismiss.
     */
    private void makeSure() {
        if (mChooseInfos == null || mChooseInfos.size() == 0) {
            Utils.toast(mActivity, "请先选择一个");
            return;
        }

        if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_TEXT || mMessageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left) {//文本
            sendTextMessage();
        } else if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE || mMessageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE_left) { //图片
            sendImageMessage();
        } else if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_VOICE || mMessageInfo.getMessage_type() == MessageInfo.TYPE_VOICE_left) { //语音
            sendVoiceMessage();
        } else if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_Introduction_LEFT || mMessageInfo.getMessage_type() == MessageInfo.TYPE_Introduction) { //推荐
            sendIntroductionMessage();
        } else if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION || mMessageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION_lEFT) { //位置
            sendLocationMessage();
        } else if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_Share || mMessageInfo.getMessage_type() == MessageInfo.TYPE_Share_LEFT) { //分享
            sendShareMessage();
        } else if (mMessageInfo.getMessage_type() == MessageInfo.TYPE_FILE || mMessageInfo.getMessage_type() == MessageInfo.TYPE_FILE_LEFT) { //文件
            sendFileMessage();
        }
    }

    /**
     * Voice loop. The Base64 voice content and its length are copied unchanged. The pending count
     * is set to the full selection before any send starts, so success() reaches zero only after
     * the last target reports.
     */
    private void sendVoiceMessage() {

        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable contactsTable = mChooseInfos.get(i);
            MessageInfo info = new MessageInfo();
            info.setUuid(Utils.getUUID());//消息唯一标识
            info.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            info.setSend_state(1);//消息发送状态
            info.setUserId(Utils.getChatActivityId(mActivity));
            // The copy always takes the plain type, so a forwarded _left message is stored as an
            // outgoing one. saveConversa also relies on TYPE_VOICE here to write the audio file.
            info.setMessage_type(MessageInfo.TYPE_VOICE);
            info.setVoiceContent(mMessageInfo.getVoiceContent());
            info.setVoiceTime(mMessageInfo.getVoiceTime());
            info.setReceiver_id(contactsTable.getReceiver_id());
            info.setText("语音");
            info.setReceiver_name(contactsTable.getName());
            info.setIco_path(contactsTable.getIco_path());
            info.setGroup_id(contactsTable.getReceiver_id());
            info.setNo_read(0);
            sendVoiceMessage(info);

            // Checked once per target, so isIncludeCurrent turns true as soon as any one target is
            // the chat now open.
            setMessageInfo(info);
        }
    }


    /**
     * Text loop; only the text is copied from the original. Like the voice and file loops, it
     * takes the owner id from Utils.getChatActivityId, while the image, introduction, location and
     * share loops read ChatActivity.userId.
     */
    private void sendTextMessage() {

        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {

            MessageInfo info = new MessageInfo();
            info.setAuto_id(0);//消息自增id
            info.setText(mMessageInfo.getText());
            info.setUuid(Utils.getUUID());//消息唯一标识
            info.setUserId(Utils.getChatActivityId(mActivity)); // 消息所属的用户id
            info.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            ContactsTable contactsTable = mChooseInfos.get(i);
            info.setReceiver_id(contactsTable.getReceiver_id());//消息接受用户id或者是群id
            info.setReceiver_name(contactsTable.getName());// 接收方的名称
            info.setIco_path(contactsTable.getIco_path());
            info.setSend_state(1);//消息发送状态
            info.setMessage_type(MessageInfo.TYPE_TEXT);

            sendTextMessage(info);

            setMessageInfo(info);
        }
    }

    /**
     * File loop; the size, name and path are copied. The conversation type set from the original
     * here is replaced by setType with 1 or 3 before the send.
     */
    private void sendFileMessage() {

        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {

            MessageInfo info = new MessageInfo();

            ContactsTable contactsTable = mChooseInfos.get(i);
            info.setText("文件");

            info.setFileSize(mMessageInfo.getFileSize());
            info.setFileName(mMessageInfo.getFileName());
            info.setFilePath(mMessageInfo.getFilePath());

            info.setUuid(Utils.getUUID());//消息唯一标识
            info.setUserId(Utils.getChatActivityId(mActivity)); // 消息所属的用户id
            info.setConversation_type(mMessageInfo.getConversation_type());
            info.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            info.setSend_state(1);//消息发送状态
            info.setMessage_type(MessageInfo.TYPE_FILE);//消息类型：文件
            info.setReceiver_id(contactsTable.getReceiver_id());//消息接受用户id或者是群id
            info.setReceiver_name(contactsTable.getName());// 接收方的名称
            info.setIco_path(contactsTable.getIco_path());

            sendFileMessage(info);

            setMessageInfo(info);
        }
    }

    /**
     * Image loop; only the image URL is carried over, so every copy is sent with that same URL.
     */
    private void sendImageMessage() {
        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable info = mChooseInfos.get(i);
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setUuid(Utils.getUUID());//消息唯一标识
            messageInfo.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            messageInfo.setSend_state(1);//消息发送状态
            messageInfo.setUserId(ChatActivity.userId); // 消息所属的用户id
            messageInfo.setText("图片");
            messageInfo.setMessage_type(MessageInfo.TYPE_IMAGE);
            messageInfo.setImageUrl(mMessageInfo.getImageUrl());
            messageInfo.setReceiver_id(info.getReceiver_id());//消息接受用户id或者是群id
            messageInfo.setReceiver_name(info.getName());// 接收方的名称
            messageInfo.setIco_path(info.getIco_path());
            sendImageMessage(messageInfo);

            setMessageInfo(messageInfo);
        }
    }

    /**
     * Introduction loop; it copies the introduced entry's image, name and id. The later send hands
     * the whole copy to sendIntroductionChat rather than single fields.
     */
    private void sendIntroductionMessage() {

        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable info = mChooseInfos.get(i);
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setUuid(Utils.getUUID());//消息唯一标识
            messageInfo.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            messageInfo.setSend_state(1);//消息发送状态
            messageInfo.setText("推荐");
            messageInfo.setUserId(ChatActivity.userId); // 消息所属的用户id
            messageInfo.setMessage_type(MessageInfo.TYPE_Introduction);
            messageInfo.setReceiver_id(info.getReceiver_id());//消息接受用户id或者是群id
            messageInfo.setReceiver_name(info.getName());// 接收方的名称
            messageInfo.setIco_path(info.getIco_path());
            messageInfo.setIntrodurtion_image(mMessageInfo.getIntrodurtion_image());
            messageInfo.setIntrodurtion_name(mMessageInfo.getIntrodurtion_name());
            messageInfo.setIntrodurtion_id(mMessageInfo.getIntrodurtion_id());
            sendIntroductionMessage(messageInfo);

            setMessageInfo(messageInfo);
        }
    }

    /**
     * Location loop; it copies latitude, longitude and address.
     */
    private void sendLocationMessage() {
        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable info = mChooseInfos.get(i);

            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setUuid(Utils.getUUID());//消息唯一标识
            messageInfo.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            messageInfo.setSend_state(1);//消息发送状态
            messageInfo.setText("位置");
            messageInfo.setUserId(ChatActivity.userId); // 消息所属的用户id
            messageInfo.setMessage_type(MessageInfo.TYPE_LOCATION);
            messageInfo.setReceiver_id(info.getReceiver_id());//消息接受用户id或者是群id
            messageInfo.setReceiver_name(info.getName());// 接收方的名称
            messageInfo.setIco_path(info.getIco_path());
            messageInfo.setLatitude(mMessageInfo.getLatitude());//纬度
            messageInfo.setLongitude(mMessageInfo.getLongitude());//经度
            messageInfo.setAddress(mMessageInfo.getAddress());
            sendLocationMessage(messageInfo);

            setMessageInfo(messageInfo);
        }
    }

    /**
     * Share loop with two shapes. A share type equal to "GroupCard" copies only the group card
     * fields and is sent through sendShareGroupChat. Any other share type, null included since
     * TextUtils.equals accepts null, copies the share fields with the type and is sent through
     * sendShareChat.
     */
    private void sendShareMessage() {
        mLoading.show();
        mCompletedNum = mChooseInfos.size();
        for (int i = 0; i < mChooseInfos.size(); i++) {

            ContactsTable info = mChooseInfos.get(i);
            MessageInfo messageInfo = new MessageInfo();

            messageInfo.setUuid(Utils.getUUID());//消息唯一标识
            messageInfo.setSend_time(System.currentTimeMillis());// 消息发送时间，发送方
            messageInfo.setSend_state(1);//消息发送状态
            messageInfo.setUserId(ChatActivity.userId); // 消息所属的用户id
            messageInfo.setMessage_type(MessageInfo.TYPE_Share);
            messageInfo.setReceiver_id(info.getReceiver_id());//消息接受用户id或者是群id
            messageInfo.setReceiver_name(info.getName());// 接收方的名称
            messageInfo.setIco_path(info.getIco_path());
            if (TextUtils.equals(mMessageInfo.getShareType(), "GroupCard")) {

                messageInfo.setGroupCardType(mMessageInfo.getGroupCardType());
                messageInfo.setGroupCardImageUrl(mMessageInfo.getGroupCardImageUrl());
                messageInfo.setGroupCardId(mMessageInfo.getGroupCardId());
                messageInfo.setGroupCardName(mMessageInfo.getGroupCardName());
                messageInfo.setGroupCardUserId(mMessageInfo.getGroupCardUserId());

                sendGroupCardMessage(messageInfo);
            } else {
                messageInfo.setShareTitle(mMessageInfo.getShareTitle());
                messageInfo.setShareType(mMessageInfo.getShareType());
                messageInfo.setShareContent(mMessageInfo.getShareContent());
                messageInfo.setShareImageUrl(mMessageInfo.getShareImageUrl());
                messageInfo.setShareRedId(mMessageInfo.getShareRedId());
                messageInfo.setShareSender(mMessageInfo.getShareSender());
                messageInfo.setWebUrl(mMessageInfo.getWebUrl());
                sendShareMessage(messageInfo);
            }

            setMessageInfo(messageInfo);
        }
    }

    /**
     * setType runs before the send, so the copy already holds its conversation type and group id
     * when the listener later saves it.
     */
    private void sendGroupCardMessage(MessageInfo messageInfo) {

        boolean singleMessage = setType(messageInfo);

        RongSendMessage.getInstance(mActivity).sendShareGroupChat(0, singleMessage, ChatActivity.userId
                , new JSONArray().put(messageInfo.getReceiver_id()), messageInfo.getGroupCardId()
                , messageInfo.getGroupCardUserId(), messageInfo.getUuid()
                , messageInfo.getGroupCardName(), messageInfo.getGroupCardImageUrl(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * Only ever moves the flag from false to true. With ChatActivity.receiverId "88" and targets
     * "12" then "88", it turns true on the second target and stays so.
     */
    private void setMessageInfo(MessageInfo messageInfo) {
        LogUtils.d("isIncludeCurrent:", messageInfo);
        if (!isIncludeCurrent && TextUtils.equals(ChatActivity.receiverId, messageInfo.getReceiver_id())) {
            isIncludeCurrent = true;
        }
    }

    /**
     * Every sender wraps the one receiver id in a new JSONArray, so each target costs its own
     * request and its own listener.
     */
    private void sendShareMessage(MessageInfo messageInfo) {
        boolean singleMessage = setType(messageInfo);
        RongSendMessage.getInstance(mActivity).sendShareChat(0, singleMessage, ChatActivity.userId
                , new JSONArray().put(messageInfo.getReceiver_id()), messageInfo.getShareType()
                , messageInfo.getShareTitle(), messageInfo.getShareImageUrl(), messageInfo.getShareRedId()
                , messageInfo.getShareSender(), messageInfo.getWebUrl(), messageInfo.getShareContent()
                , messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    private void sendLocationMessage(MessageInfo messageInfo) {

        boolean singleMessage = setType(messageInfo);
        RongSendMessage.getInstance(mActivity).sendLocationChat(singleMessage, 2, ChatActivity.userId
                , new JSONArray().put(messageInfo.getReceiver_id()), messageInfo.getLatitude()
                , messageInfo.getLongitude(), messageInfo.getAddress(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    private void sendIntroductionMessage(MessageInfo messageInfo) {

        boolean singleMessage = setType(messageInfo);
        RongSendMessage.getInstance(mActivity).sendIntroductionChat(singleMessage, 0, ChatActivity.userId
                , new JSONArray().put(messageInfo.getReceiver_id()), messageInfo, new HttpListenerInMessage(messageInfo));
    }

    /**
     * Derives the conversation from the receiver id alone. If Utils.isNumeric accepts it, as with
     * "10086", the copy gets conversation type 1 with an empty group id and single sending.
     * Otherwise, as with "team7", it gets type 3 with group id "team7". The returned flag goes to
     * the RongSendMessage call.
     */
    private boolean setType(MessageInfo messageInfo) {

        boolean singleMessage = Utils.isNumeric(messageInfo.getReceiver_id());
        messageInfo.setConversation_type(singleMessage ? 1 : 3);
        messageInfo.setGroup_id(singleMessage ? "" : messageInfo.getReceiver_id());
        return singleMessage;
    }

    public void sendTextMessage(MessageInfo messageInfo) {

        boolean singleMessage = setType(messageInfo);

        RongSendMessage.getInstance(mActivity).sendTextChat(singleMessage, 1
                , ChatActivity.userId, new JSONArray().put(messageInfo.getReceiver_id())
                , "RC:TxtMsg", messageInfo.getText(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * Passes the whole copy rather than single fields, as the introduction sender does.
     */
    public void sendFileMessage(MessageInfo messageInfo) {
        boolean singleMessage = setType(messageInfo);
        RongSendMessage.getInstance(mActivity).sendFileChat(singleMessage, 1
                , ChatActivity.userId, new JSONArray().put(messageInfo.getReceiver_id()), messageInfo, new HttpListenerInMessage(messageInfo));
    }

    public void sendImageMessage(MessageInfo messageInfo) {
        boolean singleMessage = setType(messageInfo);

        RongSendMessage.getInstance(mActivity).sendImageChat(singleMessage, 4
                , ChatActivity.userId, new JSONArray().put(messageInfo.getReceiver_id())
                , messageInfo.getImageUrl(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * The voice goes out as the Base64 string held in voiceContent. The same string is decoded
     * into a file only after the server accepts it.
     */
    private void sendVoiceMessage(MessageInfo messageInfo) {
        boolean singleMessage = setType(messageInfo);

        RongSendMessage.getInstance(mActivity).sendVoiceChatBase64(singleMessage, 5
                , ChatActivity.userId, new JSONArray().put(messageInfo.getReceiver_id())
                , messageInfo.getVoiceContent(), messageInfo.getVoiceTime(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * Must be set before confirm is pressed, because callBack is read only when the last reply
     * arrives.
     */
    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Notified once, after all recipients have finished.
     */
    public interface CallBack {
        public void callBack(boolean isSuccess);
    }

    /**
     * Handles the reply for one target's request. It holds the copy built for that target, so the
     * saved row and conversation entry match that target.
     */
    public class HttpListenerInMessage implements HttpListener<String> {

        private MessageInfo messageInfo;

        public HttpListenerInMessage(MessageInfo messageInfo) {
            this.messageInfo = messageInfo;
        }

        /**
         * Decides success from the JSON body. A retcode of "0" is success, and "1" is failure with
         * the server's retmsg shown, or a default text when retmsg is empty. Any other retcode, a
         * missing one included since optString gives "", falls through to "code": "200" is success
         * and anything else is failure. For example, {"code":200} succeeds because optString turns
         * the number into "200".
         */
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {

            String reponse = response.get();
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:" + what + "  response:" + reponse);
            // A body that is not JSON makes this throw JSONException before success() or failed()
            // is reached.
            JSONObject json = new JSONObject(reponse);
            String retcode = json.optString("retcode");

            if (TextUtils.equals(retcode, "0")) {// 成功返回的状态码

                // Stored before success(), so the last target's row is in the database before the
                // dialog closes and callBack runs.
                saveConversa();
                success();

            } else if (TextUtils.equals(retcode, "1")) {//失败返回的状态码
                String retmsg = json.optString("retmsg");
                Utils.toast(mActivity, TextUtils.isEmpty(retmsg) ? "访问服务异常，请稍后再试！" : retmsg);
                failed();
            } else {
                String code = json.optString("code");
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
         * Counts one recipient as done. The loading view closes, the toast shows, the dialog
         * dismisses and callBack fires only when mCompletedNum reaches zero, that is, after every
         * recipient has reported. callBack is only ever called here, with true if all succeeded.
         */
        private void success() {
            mCompletedNum--;
            if (mCompletedNum == 0) {
                mLoading.dismiss();
                // With three targets where one fails, the count goes 3, 2, 1, 0. At zero
                // isAnyFailed is true, so there is no success toast and no EventBus post, and
                // callBack gets false.
                boolean isSuccess = !isAnyFailed;
                isAnyFailed = false;
                if (isSuccess) {
                    Utils.toast(mActivity, "发送成功！");
                    if (isIncludeCurrent) {
                        // Posts the original message, not any per-target copy, so the open chat
                        // gets the content as first given to this dialog.
                        EventBus.getDefault().post(new EventBusAddMessageInfo().setMsg(mMessageInfo));
                    }
                }
                // dismiss is skipped when the fragment is no longer added to its activity.
                if (isAdded()) dismiss();

                if (callBack != null) {
                    callBack.callBack(isSuccess);
                }

            }
        }

        /**
         * Writes one target's copy to local storage. A voice copy first has its Base64 content
         * decoded and written by Utils.byte2File into the app's files directory as
         * "<uuid>_race.amr". For example, UUID "a1b2" gives "a1b2_race.amr", and the returned path
         * becomes the voice URL before the row is saved.
         */
        private void saveConversa() {

            LogUtils.d("messageInfo:" + GsonUtils.toJson(messageInfo));
            // Every forwarded voice copy passes this test, because the voice loop always sets
            // TYPE_VOICE.
            if (messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE) {
                String contenType = messageInfo.getVoiceContent();
                byte[] data = Base64.decode(contenType.getBytes(), Base64.DEFAULT);
                String path = Utils.byte2File(data, mActivity.getFilesDir().getAbsolutePath(), messageInfo.getUuid() + "_race.amr");
                messageInfo.setVoiceUrl(path);
            }

            DbMessage.getInstance(mActivity).save(messageInfo);

            // The conversation entry takes its preview text from AiyouUtils.getSay, its time from
            // the copy's send time and an unread count of zero. It is keyed by the same receiver
            // id as the saved message.
            Conversa conversa = new Conversa();
            conversa.setUserId(ChatActivity.userId);
            conversa.setSay(AiyouUtils.getSay(messageInfo));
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
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:onFailed");
            failed();
        }

        /**
         * A failure still counts the target down. It marks the run as failed and then goes through
         * success(), so the dialog closes even when every target fails.
         */
        private void failed() {
            isAnyFailed = true;
            success();
        }
    }
}
