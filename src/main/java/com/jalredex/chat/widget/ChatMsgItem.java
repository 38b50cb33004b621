/*
 * Static builders fill MessageInfo objects for several message kinds, and two savers turn message
 * data into a Conversa row written with DbMessage.upDateConversation. The builders neither store
 * nor send anything; they only set fields and return the object. They differ in where the sender
 * id, send time, send state and uuid come from. Text, image and voice take the sender as a
 * parameter, stamp the current time, force state 0 and make a new id with Utils.getUUID. Share and
 * group-notice builders read the static ChatActivity.userId and take state and uuid from the
 * caller, and the bonus and race-gift builders take all four from the caller.
 */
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
 * Holds no state of its own; besides its arguments it reads only ChatActivity.userId, the clock
 * and Utils.getUUID.
 */
public class ChatMsgItem {
    /**
     * Builds an outgoing text message with say as the text. It always starts at send state 0 with
     * a newly generated uuid, so two calls with identical arguments still yield distinct messages.
     * noRead and ateiNikeName are stored exactly as given, null included.
     */
    public static MessageInfo addTextMessage(String sendUserId,
                                             String say, int messageType, int conversationType, int noRead,
                                             String receiver_id, String groupId,
                                             String receiver_name, String icoPath, String ateiNikeName) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(sendUserId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setText(say);
        messageInfo.setIco_path(icoPath);
        // The time is taken in milliseconds since the epoch when the object is built, not at any
        // later delivery step.
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setGroup_id(groupId);
        messageInfo.setSend_state(0);
        messageInfo.setAteiNikeName(ateiNikeName);
        messageInfo.setUuid(Utils.getUUID());
        return messageInfo;
    }

    /**
     * Image variant: imageGif and path go into separate fields unchecked, and everything else
     * mirrors addTextMessage except the text.
     */
    public static MessageInfo addImageMessage(String sendUserId, String imageGif,
                                              String path, int messageType, int conversationType, int noRead,
                                              String receiver_id, String groupId,
                                              String receiver_name, String icoPath, String ateiNikeName) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImageGif(imageGif);
        messageInfo.setImageUrl(path);
        messageInfo.setUserId(sendUserId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        // The text field gets a fixed label rather than caller input, so every image message built
        // here returns the same getText value.
        messageInfo.setText("图片");
        messageInfo.setGroup_id(groupId);
        messageInfo.setAteiNikeName(ateiNikeName);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        return messageInfo;
    }

    /**
     * Voice variant: audio_path goes to the voice content field. Unlike the text and image
     * builders it takes no ateiNikeName, so that field keeps whatever default MessageInfo gives
     * it.
     */
    public static MessageInfo addVoiceMessage(String sendUserId, int messageType,
                                              int conversationType, int noRead, String receiver_id,
                                              String groupId, String receiver_name,
                                              String icoPath, String audio_path, float voiceTime) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setVoiceContent(audio_path);
        // The cast truncates toward zero, so 3.9f is stored as 3 and 0.6f as 0, meaning a
        // sub-second recording gets a length of 0.
        messageInfo.setVoiceTime((int) voiceTime);
        messageInfo.setUserId(sendUserId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        // Fixed label in the text field, as with images.
        messageInfo.setText("语音");
        messageInfo.setGroup_id(groupId);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        return messageInfo;
    }

    /**
     * Share builder without address. The sender is always ChatActivity.userId, never a parameter,
     * so that static must already hold the right id. send_state and uuid come from the caller, who
     * can therefore reuse an existing uuid. The text field is not set.
     */
    public static MessageInfo addShareTravelerMessage(int messageType,
                                                      int conversationType, int noRead,
                                                      String receiver_id, String receiver_name,
                                                      String icoPath, String groupId, String shareTitle,
                                                      String shareRecId, String shareContent,
                                                      String shareImageUrl, String shareSender,
                                                      String shareType, int send_state, String uuid) {
        LogUtils.d(" addShareTravelerMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setGroup_id(groupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(send_state);
        messageInfo.setUuid(uuid);
        messageInfo.setShareTitle(shareTitle);
        messageInfo.setShareRedId(shareRecId);
        messageInfo.setShareContent(shareContent);
        messageInfo.setShareImageUrl(shareImageUrl);
        messageInfo.setShareSender(shareSender);
        messageInfo.setShareType(shareType);
        return messageInfo;
    }

    /**
     * Same as the preceding overload, plus an optional address.
     */
    public static MessageInfo addShareTravelerMessage(int messageType, int conversationType,
                                                      int noRead, String receiver_id, String receiver_name,
                                                      String icoPath, String groupId, String shareTitle,
                                                      String shareRecId, String shareContent, String shareImageUrl,
                                                      String shareSender, String shareType,
                                                      int send_state, String uuid, String address) {
        LogUtils.d(" addShareTravelerMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setGroup_id(groupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(send_state);
        messageInfo.setUuid(uuid);
        messageInfo.setShareTitle(shareTitle);
        messageInfo.setShareRedId(shareRecId);
        messageInfo.setShareContent(shareContent);
        messageInfo.setShareImageUrl(shareImageUrl);
        messageInfo.setShareSender(shareSender);
        messageInfo.setShareType(shareType);
        // Only a non-empty address is written; null or "" leaves the MessageInfo default untouched
        // instead of overwriting it with an empty value.
        if (!TextUtils.isEmpty(address)) {
            messageInfo.setAddress(address);
        }
        return messageInfo;
    }

    /**
     * Wifi share builder, field for field the same as addShareTravelerMessage without address
     * apart from the log tag. Which kind of share it is therefore rests entirely on the
     * messageType and shareType the caller passes.
     */
    public static MessageInfo addShareWifiMessage(int messageType, int conversationType,
                                                  int noRead, String receiver_id, String receiver_name,
                                                  String icoPath, String groupId, String shareTitle,
                                                  String shareRecId, String shareContent, String shareImageUrl,
                                                  String shareSender, String shareType,
                                                  int send_state, String uuid) {
        LogUtils.d(" addShareWifiMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setGroup_id(groupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(send_state);
        messageInfo.setUuid(uuid);
        messageInfo.setShareTitle(shareTitle);
        messageInfo.setShareRedId(shareRecId);
        messageInfo.setShareContent(shareContent);
        messageInfo.setShareImageUrl(shareImageUrl);
        messageInfo.setShareSender(shareSender);
        messageInfo.setShareType(shareType);
        return messageInfo;
    }

    /**
     * Wifi share with an optional address, following the same rule as the traveler overload:
     * address is written only when non-empty.
     */
    public static MessageInfo addShareWifiMessage(int messageType, int conversationType,
                                                  int noRead, String receiver_id, String receiver_name,
                                                  String icoPath, String groupId, String shareTitle,
                                                  String shareRecId, String shareContent, String shareImageUrl,
                                                  String shareSender, String shareType,
                                                  int send_state, String uuid, String address) {
        LogUtils.d(" addShareWifiMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setGroup_id(groupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(send_state);
        messageInfo.setUuid(uuid);
        messageInfo.setShareTitle(shareTitle);
        messageInfo.setShareRedId(shareRecId);
        messageInfo.setShareContent(shareContent);
        messageInfo.setShareImageUrl(shareImageUrl);
        messageInfo.setShareSender(shareSender);
        messageInfo.setShareType(shareType);
        if (!TextUtils.isEmpty(address)) {
            messageInfo.setAddress(address);
        }
        return messageInfo;
    }

    /**
     * Bonus builder: sender id, sendTime, state and uuid all come from the caller rather than
     * ChatActivity.userId and the clock, so the stored time is exactly the value passed in.
     * bonusPacketId and bonusRead are kept as plain ints with no range checks, and no text is set.
     */
    public static MessageInfo addBonusMessage(String userId, String receiveId, String groupId,
                                              String receiveName, String ico, int messageType,
                                              int conversationType, int noRead, long sendTime, int sendState,
                                              String uuid, String bonusMessage, int bonusPacketId, int bonusRead) {
        LogUtils.d("addBonusMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiveId);
        messageInfo.setGroup_id(groupId);
        messageInfo.setReceiver_name(receiveName);
        messageInfo.setIco_path(ico);
        messageInfo.setMessage_type(messageType);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_time(sendTime);
        messageInfo.setSend_state(sendState);
        messageInfo.setUuid(uuid);
        messageInfo.setBonusMessage(bonusMessage);
        messageInfo.setBonusPacketId(bonusPacketId);
        messageInfo.setBonusRead(bonusRead);
        return messageInfo;
    }

    /**
     * Race gift builder with the same caller-supplied id, time, state and uuid as addBonusMessage.
     * content, type, recId and imgId go into the race-star fields; no text or share fields are
     * set.
     */
    public static MessageInfo addRaceGift(String userId, String receiverId, String groupId,
                                          String receiverName, String ico, int messageType, int conversationType,
                                          int noRead, long sendTime, int sendState, String uuid,
                                          String content, String type, String recId, String imgId) {
        LogUtils.d("addBonusMessage");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiverId);
        messageInfo.setGroup_id(groupId);
        messageInfo.setReceiver_name(receiverName);
        messageInfo.setIco_path(ico);
        messageInfo.setMessage_type(messageType);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_time(sendTime);
        messageInfo.setSend_state(sendState);
        messageInfo.setUuid(uuid);
        messageInfo.setRaceStarContent(content);
        messageInfo.setRaceStarType(type);
        messageInfo.setRaceStarRecId(recId);
        messageInfo.setRaceStarImageId(imgId);
        return messageInfo;
    }

    /**
     * Group notice builder: the sender comes from ChatActivity.userId and the time is the build
     * moment, as in the share builders. groupId and notifyGroupId are stored in separate fields
     * and may differ. Handler and target user ids and nicknames each get their own field.
     */
    public static MessageInfo addCreateGroupMessage(int messageType, int conversationType,
                                                    int noRead, String receiver_id, String receiver_name,
                                                    String icoPath, String groupId, String notifyGroupId,
                                                    String notifyContent, String notifyNickName, String notifyHandlerUserId,
                                                    String notifyType, int send_state, String uuid,
                                                    String notifyTargetUserId, String notifyTargetNickName) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(ChatActivity.userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setGroup_id(groupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(send_state);
        messageInfo.setUuid(uuid);
        messageInfo.setNotifyContent(notifyContent);
        messageInfo.setNotifyGroupId(notifyGroupId);
        messageInfo.setNotifyHandlerUserId(notifyHandlerUserId);
        messageInfo.setNotifyNickName(notifyNickName);
        messageInfo.setNotifyTargetUserId(notifyTargetUserId);
        messageInfo.setNotifyTargetNickName(notifyTargetNickName);
        messageInfo.setNotifyType(notifyType);
        return messageInfo;
    }

    /**
     * Writes the conversation row for messageInfo. The owner comes from
     * Utils.getChatActivityId(context), not ChatActivity.userId as in saveConversaDetail. userId
     * is stored as the label, say as the preview text and noRead as the unread count, while time,
     * name, icon and type are copied from the message.
     */
    public static void saveConversa(Context context, int noRead, MessageInfo messageInfo,
                                    String userId, String say) {
        Conversa conversa = new Conversa();
        conversa.setUserId(Utils.getChatActivityId(context));
        conversa.setSay(say);
        conversa.setLabel(userId);
        // The conversation is dated by the message's own send_time, so a bonus or race-gift
        // message built with an earlier sendTime dates it by that value.
        conversa.setLast_time(messageInfo.getSend_time());
        // group conversations are keyed by the group id
        conversa.setReceiver_id(messageInfo.getConversation_type() == 3 ? messageInfo.getGroup_id()
                : messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(context).upDateConversation(conversa);
        // Runs after the row is written, for every conversation type and not only groups, passing
        // the message's group id and receiver id.
        new HttpGetSingleMember().initRaceGroupMemberSingle(context, messageInfo.getGroup_id(), messageInfo.getReceiver_id());

    }

    /**
     * Takes every conversation field directly instead of reading a MessageInfo. The owner is
     * ChatActivity.userId, id becomes the receiver id without the group check saveConversa
     * applies, and no member lookup follows. To key a group the way saveConversa does, the caller
     * must pass the group id as id.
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
