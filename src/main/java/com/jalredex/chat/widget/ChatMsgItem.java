package com.jalredex.chat.widget;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.listener.HttpGetSingleMember;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

/**
 * Static factories that build MessageInfo objects and save conversation rows; nothing is kept
 * between calls.
 */
public class ChatMsgItem {
    /**
     * Builds an outgoing text message. The send state starts at 0, the send time is the current
     * clock, and a new uuid is drawn on every call, so two calls give two separate messages even
     * with the same arguments.
     */
    public static MessageInfo addTextMessage(String sendUserId,
                                             String say, int messageType, int conversationType, int noRead,
                                             String receiver_id, String groupId,
                                             String receiver_name, String icoPath, String ateiNikeName) {
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(sendUserId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setText(say);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setSend_state(0);
        MessageInfo.setAteiNikeName(ateiNikeName);
        MessageInfo.setUuid(Utils.getUUID());
        return MessageInfo;
    }

    /**
     * Image message: the picture goes in imageUrl and imageGif, while text gets a fixed label
     * instead of the path. Send state 0, current time and a fresh uuid, as for text.
     */
    public static MessageInfo addImageMessage(String sendUserId, String imageGif,
                                              String path, int messageType, int conversationType, int noRead,
                                              String receiver_id, String groupId,
                                              String receiver_name, String icoPath, String ateiNikeName) {
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setImageGif(imageGif);
        MessageInfo.setImageUrl(path);
        MessageInfo.setUserId(sendUserId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setText("图片");
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setAteiNikeName(ateiNikeName);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(0);
        MessageInfo.setUuid(Utils.getUUID());
        return MessageInfo;
    }

    /**
     * Voice message: send state 0, current time and a fresh uuid, as for text.
     */
    public static MessageInfo addVoiceMessage(String sendUserId, int messageType,
                                              int conversationType, int noRead, String receiver_id,
                                              String groupId, String receiver_name,
                                              String icoPath, String audio_path, float voiceTime) {
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setVoiceContent(audio_path);
        // The cast truncates toward zero, so 3.9 seconds is stored as 3 and anything under one
        // second as 0.
        MessageInfo.setVoiceTime((int) voiceTime);
        MessageInfo.setUserId(sendUserId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setText("语音");
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(0);
        MessageInfo.setUuid(Utils.getUUID());
        return MessageInfo;
    }

    /**
     * The sender is always the static ChatActivity.userId, not a parameter. The uuid and send
     * state come from the caller rather than being generated, so the caller decides which message
     * this is.
     */
    public static MessageInfo addShareTravelerMessage(int messageType,
                                                      int conversationType, int noRead,
                                                      String receiver_id, String receiver_name,
                                                      String icoPath, String groupId, String shareTitle,
                                                      String shareRecId, String shareContent,
                                                      String shareImageUrl, String shareSender,
                                                      String shareType, int send_state, String uuid) {
        LogUtils.d(" addShareTravelerMessage");
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(ChatActivity.userId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(send_state);
        MessageInfo.setUuid(uuid);
        MessageInfo.setShareTitle(shareTitle);
        MessageInfo.setShareRedId(shareRecId);
        MessageInfo.setShareContent(shareContent);
        MessageInfo.setShareImageUrl(shareImageUrl);
        MessageInfo.setShareSender(shareSender);
        MessageInfo.setShareType(shareType);
        return MessageInfo;
    }

    /**
     * Same as the overload without address, plus an optional address.
     */
    public static MessageInfo addShareTravelerMessage(int messageType, int conversationType,
                                                      int noRead, String receiver_id, String receiver_name,
                                                      String icoPath, String groupId, String shareTitle,
                                                      String shareRecId, String shareContent, String shareImageUrl,
                                                      String shareSender, String shareType,
                                                      int send_state, String uuid, String address) {
        LogUtils.d(" addShareTravelerMessage");
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(ChatActivity.userId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(send_state);
        MessageInfo.setUuid(uuid);
        MessageInfo.setShareTitle(shareTitle);
        MessageInfo.setShareRedId(shareRecId);
        MessageInfo.setShareContent(shareContent);
        MessageInfo.setShareImageUrl(shareImageUrl);
        MessageInfo.setShareSender(shareSender);
        MessageInfo.setShareType(shareType);
        // A null or empty address is never written, so the field keeps whatever MessageInfo holds
        // by default.
        if (!TextUtils.isEmpty(address)) {
            MessageInfo.setAddress(address);
        }
        return MessageInfo;
    }

    /**
     * Same field layout as the traveler share, including the sender from ChatActivity.userId and
     * the uuid and send state supplied by the caller.
     */
    public static MessageInfo addShareWifiMessage(int messageType, int conversationType,
                                                  int noRead, String receiver_id, String receiver_name,
                                                  String icoPath, String groupId, String shareTitle,
                                                  String shareRecId, String shareContent, String shareImageUrl,
                                                  String shareSender, String shareType,
                                                  int send_state, String uuid) {
        LogUtils.d(" addShareWifiMessage");
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(ChatActivity.userId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(send_state);
        MessageInfo.setUuid(uuid);
        MessageInfo.setShareTitle(shareTitle);
        MessageInfo.setShareRedId(shareRecId);
        MessageInfo.setShareContent(shareContent);
        MessageInfo.setShareImageUrl(shareImageUrl);
        MessageInfo.setShareSender(shareSender);
        MessageInfo.setShareType(shareType);
        return MessageInfo;
    }

    public static MessageInfo addShareWifiMessage(int messageType, int conversationType,
                                                  int noRead, String receiver_id, String receiver_name,
                                                  String icoPath, String groupId, String shareTitle,
                                                  String shareRecId, String shareContent, String shareImageUrl,
                                                  String shareSender, String shareType,
                                                  int send_state, String uuid, String address) {
        LogUtils.d(" addShareWifiMessage");
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(ChatActivity.userId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(send_state);
        MessageInfo.setUuid(uuid);
        MessageInfo.setShareTitle(shareTitle);
        MessageInfo.setShareRedId(shareRecId);
        MessageInfo.setShareContent(shareContent);
        MessageInfo.setShareImageUrl(shareImageUrl);
        MessageInfo.setShareSender(shareSender);
        MessageInfo.setShareType(shareType);
        // As in the traveler overload, null or empty leaves the address unset.
        if (!TextUtils.isEmpty(address)) {
            MessageInfo.setAddress(address);
        }
        return MessageInfo;
    }

    /**
     * Unlike the text, image and voice builders, the sender, send time, state and uuid all come
     * from the caller, so the stored time can differ from now.
     */
    public static MessageInfo addBonusMessage(String userId, String receiveId, String groupId,
                                              String receiveName, String ico, int messageType,
                                              int conversationType, int noRead, long sendTime, int sendState,
                                              String uuid, String bonusMessage, int bonusPacketId, int bonusRead) {
        LogUtils.d("addBonusMessage");
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(userId);
        MessageInfo.setReceiver_id(receiveId);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setReceiver_name(receiveName);
        MessageInfo.setIco_path(ico);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_time(sendTime);
        MessageInfo.setSend_state(sendState);
        MessageInfo.setUuid(uuid);
        MessageInfo.setBonusMessage(bonusMessage);
        MessageInfo.setBonusPacketId(bonusPacketId);
        MessageInfo.setBonusRead(bonusRead);
        return MessageInfo;
    }

    /**
     * Takes a caller-supplied time and uuid, like the bonus builder. The four race fields map
     * one-to-one from content, type, recId and imgId.
     */
    public static MessageInfo addRaceGift(String userId, String receiverId, String groupId,
                                          String receiverName, String ico, int messageType, int conversationType,
                                          int noRead, long sendTime, int sendState, String uuid,
                                          String content, String type, String recId, String imgId) {
        LogUtils.d("addBonusMessage");
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(userId);
        MessageInfo.setReceiver_id(receiverId);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setReceiver_name(receiverName);
        MessageInfo.setIco_path(ico);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_time(sendTime);
        MessageInfo.setSend_state(sendState);
        MessageInfo.setUuid(uuid);
        MessageInfo.setRaceStarContent(content);
        MessageInfo.setRaceStarType(type);
        MessageInfo.setRaceStarRecId(recId);
        MessageInfo.setRaceStarImageId(imgId);
        return MessageInfo;
    }

    /**
     * Group notification. The sender is ChatActivity.userId and the time is now. The handler and
     * target user ids and nicknames are stored exactly as given.
     */
    public static MessageInfo addCreateGroupMessage(int messageType, int conversationType,
                                                    int noRead, String receiver_id, String receiver_name,
                                                    String icoPath, String groupId, String notifyGroupId,
                                                    String notifyContent, String notifyNickName, String notifyHandlerUserId,
                                                    String notifyType, int send_state, String uuid,
                                                    String notifyTargetUserId, String notifyTargetNickName) {
        MessageInfo MessageInfo = new MessageInfo();
        MessageInfo.setUserId(ChatActivity.userId);
        MessageInfo.setReceiver_id(receiver_id);
        MessageInfo.setReceiver_name(receiver_name);
        MessageInfo.setConversation_type(conversationType);
        MessageInfo.setMessage_type(messageType);
        MessageInfo.setIco_path(icoPath);
        MessageInfo.setGroup_id(groupId);
        MessageInfo.setSend_time(System.currentTimeMillis());
        MessageInfo.setNo_read(noRead);
        MessageInfo.setSend_state(send_state);
        MessageInfo.setUuid(uuid);
        MessageInfo.setNotifyContent(notifyContent);
        MessageInfo.setNotifyGroupId(notifyGroupId);
        MessageInfo.setNotifyHandlerUserId(notifyHandlerUserId);
        MessageInfo.setNotifyNickName(notifyNickName);
        MessageInfo.setNotifyTargetUserId(notifyTargetUserId);
        MessageInfo.setNotifyTargetNickName(notifyTargetNickName);
        MessageInfo.setNotifyType(notifyType);
        return MessageInfo;
    }

    /**
     * Writes or updates the conversation row for any message, not only text ones; the message must
     * not be null. The owner id comes from the context, and the label holds the userId argument.
     */
    public static void saveConversa(Context context, int noRead, MessageInfo addTextMessage,
                                    String userId, String say) {
        Conversa conversa = new Conversa();
        conversa.setUserId(Utils.getChatActivityId(context));
        conversa.setSay(say);
        conversa.setLabel(userId);
        conversa.setLast_time(addTextMessage.getSend_time());
        // group conversations are keyed by the group id
        conversa.setReceiver_id(addTextMessage.getConversation_type() == 3 ? addTextMessage.getGroup_id()
                : addTextMessage.getReceiver_id());
        conversa.setReceiver_name(addTextMessage.getReceiver_name());
        conversa.setIco_path(addTextMessage.getIco_path());
        conversa.setConversation_type(addTextMessage.getConversation_type());
        conversa.setNoRead(noRead);
        // The conversation row is written first. The member fetch that follows uses the group and
        // receiver ids of the message.
        DbMessage.getInstance(context).upDateConversation(conversa);
        new HttpGetSingleMember().initRaceGroupMemberSingle(context, addTextMessage.getGroup_id(), addTextMessage.getReceiver_id());

    }

    /**
     * Unlike saveConversa, the owner is ChatActivity.userId and the id is stored as given, with no
     * group switch, so for a group the caller must pass the group id.
     */
    public static void saveConversaDetail(Context context, int noRead, long send_time,
                                          String name, String ico, String id,
                                          int receiver_type, String sender, String say) {
        Conversa conversa = new Conversa();
        conversa.setUserId(ChatActivity.userId);
        conversa.setSay(say);
        conversa.setLabel(sender);
        conversa.setLast_time(send_time);
        conversa.setReceiver_id(id);
        conversa.setReceiver_name(name);
        conversa.setIco_path(ico);
        conversa.setConversation_type(receiver_type);
        conversa.setNoRead(noRead);
        DbMessage.getInstance(context).upDateConversation(conversa);
    }
}
