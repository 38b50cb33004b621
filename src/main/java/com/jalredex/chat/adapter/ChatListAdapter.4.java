package com.jalredex.chat.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.AteiMessageData;
import com.jalredex.chat.bean.CreateGroupMessageData;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RaceGiftInfo;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the chat rows of mMessageInfo. The row position indexes straight into that list.
 */
public class ChatListAdapter extends BaseAdapter {

    private ChatActivity mActivity;
    private ArrayList<MessageInfo> mMessageInfo;

    /**
     * 与上一条消息间隔不足3分钟时隐藏时间
     */
    private void showTime(int position, TextView time, MessageInfo messageInfo) {
        // The first row always shows its time. Later rows hide it when less than 180000 ms (3
        // minutes) have passed since the previous row. For example, a 179000 ms gap is hidden and
        // a 180000 ms gap is shown. A negative gap, from a previous row that is later, also hides
        // it.
        if (position > 0) {
            MessageInfo msgPre = mMessageInfo.get(position - 1);
            if (messageInfo.getSend_time() - msgPre.getSend_time() < 180000L) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
            }
        } else {
            time.setVisibility(View.VISIBLE);
        }
    }

    private void saveSenderNameAndIcoToDb(String senderUserId, String groupId, JSONObject extra) {
        RongMessageReceiveListener.saveSenderNameAndIcoToDb(mActivity, senderUserId, groupId, extra);
    }

    /**
     * Parses one history record and appends at most one MessageInfo to messageInfos. Revoke
     * commands go to revokeList instead. An unknown type or command name adds nothing. A
     * JSONException anywhere, such as a missing type, senderId, receiverId, sendTime or
     * msgContent, drops the whole record. Any sender info already saved stays saved.
     */
    public void setHistoryList(ArrayList<MessageInfo> messageInfos, JSONObject jsonObject, ArrayList<MessageInfo> revokeList) {
        try {
            LogUtils.d("setHistoryListItem:" + jsonObject.toString());
            String type = jsonObject.getString("type");
            String senderId = jsonObject.getString("senderId");
            // receiverId is used as the group id. Every history record is stored as a GROUP
            // conversation, with the sender in receiver_id.
            String groupId = jsonObject.getString("receiverId");
            long sendTime = jsonObject.getLong("sendTime");
            String msgContentString = jsonObject.getString("msgContent");
            JSONObject msgContent = new JSONObject(msgContentString);
            boolean isSender = TextUtils.equals(senderId, ChatActivity.userId);
            if (TextUtils.equals(type, "RC:TxtMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                // extra must be a JSON object string. optString gives "" when it is absent, and
                // new JSONObject("") throws, so a message without extra is dropped.
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setUuid(uuid);
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                // Message types come in pairs. The first value is for messages sent by the current
                // user, the second for received ones. Commands 13, 16, 17 and 21 use one value
                // regardless of sender.
                messageInfo.setMessage_type(isSender ? 0 : 1);
                messageInfo.setText(msgContent.optString("content"));
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setGroup_id(groupId);
                // Every history record gets send state 1, never 2. So reSendMessage never offers a
                // resend for it.
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:ImgTextMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setUuid(uuid);
                messageInfo.setImageUrl(msgContent.optString("imageUri"));
                messageInfo.setImageGif(msgContent.optString("url"));
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? 2 : 3);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:FileMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setText("文件");
                // File fields are filled best effort. If one fails, the fields after it stay
                // unset, but the message is still added.
                try {
                    messageInfo.setFileName(msgContent.optString("name"));
                    messageInfo.setFileSize(msgContent.optInt("size"));
                    messageInfo.setFileSizeF(showLongFileSize((long) msgContent.optInt("size")));
                    messageInfo.setFilePath(msgContent.optString("fileUrl"));
                    messageInfo.setFileType(msgContent.optString("type"));
                } catch (Exception e) {
                }
                messageInfo.setUuid(uuid);
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? 22 : 23);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:LBSMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setUuid(uuid);
                messageInfo.setLatitude(msgContent.getDouble("latitude"));
                messageInfo.setLongitude(msgContent.getDouble("longitude"));
                messageInfo.setAddress(msgContent.optString("poi"));
                messageInfo.setGroup_id(groupId);
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? 6 : 7);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:VcMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                String uuid = extraObject.optString("uuid");
                messageInfo.setUuid(uuid);
                byte[] contents = Base64.decode(msgContent.optString("content").getBytes(), Base64.DEFAULT);
                // The voice file is named from the user id plus send time. For example, user "u7"
                // and sendTime 1000 give "u71000.amr" in the files dir. Two voice records with the
                // same user and time share one file. A missing duration throws after the file is
                // written, and the record is dropped.
                String path = Utils.byte2File(contents, mActivity.getFilesDir().getAbsolutePath(), ChatActivity.userId + sendTime + ".amr");
                messageInfo.setVoiceUrl(path);
                messageInfo.setVoiceTime(msgContent.getInt("duration"));
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? 4 : 5);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:CmdMsg")) {
                String name = msgContent.optString("name");
                // For commands, data is a JSON string nested inside msgContent, and the uuid comes
                // from data. Sender info comes from the record's top-level extra object instead.
                JSONObject dataObject = new JSONObject(msgContent.optString("data"));
                saveSenderNameAndIcoToDb(senderId, groupId, jsonObject.optJSONObject("extra"));
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfo.setUuid(dataObject.optString("uuid"));
                if (TextUtils.equals(name, "Share")) {
                    messageInfo.setMessage_type(isSender ? 14 : 15);
                    messageInfo.setContenType(dataObject.optString("type"));
                    if (TextUtils.equals("GroupCard", messageInfo.getShareType())) {
                        messageInfo.setGroupCardId(dataObject.optString("shareGroupId"));
                        messageInfo.setGroupCardUserId(dataObject.optString("shareUserId"));
                        messageInfo.setGroupCardName(dataObject.optString("shareGroupName"));
                        messageInfo.setGroupCardImageUrl(dataObject.optString("shareGroupImage"));
                    } else if (TextUtils.equals("DZ", messageInfo.getShareType())) {
                        messageInfo.setImageUrl(dataObject.optString("image"));
                        messageInfo.setText(dataObject.optString("content"));
                        messageInfo.setSender(dataObject.optString("sender"));
                        messageInfo.setWebUrl(dataObject.optString("url"));
                        messageInfo.setLineId(dataObject.optString("lineId"));
                        messageInfo.setShareTitle(dataObject.optString("title"));
                    } else {
                        messageInfo.setShareImageUrl(dataObject.optString("image"));
                        messageInfo.setShareContent(dataObject.optString("content"));
                        messageInfo.setShareSender(dataObject.optString("sender"));
                        messageInfo.setShareTitle(dataObject.optString("title"));
                        messageInfo.setShareRedId(dataObject.optString("recId"));
                    }
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "GoldEgg")) {
                    messageInfo.setMessage_type(isSender ? 8 : 9);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "introduction")) {
                    messageInfo.setMessage_type(isSender ? 10 : 11);
                    String userId = dataObject.optString("userId");
                    String portraitUri = dataObject.optString("portraitUri");
                    String nameI = dataObject.optString("name");
                    messageInfo.setIntrodurtion_name(nameI);
                    messageInfo.setIntrodurtion_id(userId);
                    messageInfo.setIntrodurtion_image(portraitUri);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "Call")) {
                    // Call messages reuse the text types 0 and 1, so they render as text. The
                    // mentioned nicknames are kept as a JSON string.
                    messageInfo.setMessage_type(isSender ? 0 : 1);
                    AteiMessageData atei = GsonUtils.fromJson(dataObject.toString(), AteiMessageData.class);
                    if (atei != null) {
                        messageInfo.setText(atei.content);
                        messageInfo.setAteiNikeName(GsonUtils.toJson(atei.nicknames));
                    }
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "RedEnvelope")) {
                    messageInfo.setMessage_type(isSender ? 19 : 20);
                    messageInfo.setBonusMessage(dataObject.optString("message"));
                    messageInfo.setBonusPacketId(Utils.parseInt(dataObject.optString("packetId")));
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "Together")) {
                    messageInfo.setMessage_type(13);
                    messageInfo.setText(dataObject.optString("content"));
                    String title = dataObject.optString("title");
                    messageInfo.setIntrodurtion_name(title);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "GrayBar")) {
                    messageInfo.setMessage_type(17);
                    CreateGroupMessageData notify = GsonUtils.fromJson(dataObject.toString(), CreateGroupMessageData.class);
                    messageInfo.setNotifyContent(notify.content);
                    messageInfo.setNotifyGroupId(notify.groupId);
                    messageInfo.setNotifyHandlerUserId(notify.handlerUserId);
                    messageInfo.setNotifyNickName(notify.nickName);
                    messageInfo.setNotifyType(notify.type);
                    messageInfo.setNotifyTargetNickName(notify.targetNickName);
                    messageInfo.setNotifyTargetUserId(notify.targetUserId);
                    messageInfo.setUuid(notify.uuid);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "FreedomOrGift")) {
                    messageInfo.setMessage_type(21);
                    RaceGiftInfo gift = GsonUtils.fromJson(dataObject.toString(), RaceGiftInfo.class);
                    if (gift != null) {
                        messageInfo.setRaceStarContent(gift.content);
                        messageInfo.setRaceStarType(gift.type);
                        messageInfo.setRaceStarImageId(gift.image);
                        messageInfo.setRaceStarRecId(gift.recId);
                    }
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "Revoke")) {
                    messageInfo.setMessage_type(16);
                    messageInfo.setRevokeName(dataObject.optString("nikeName"));
                    messageInfo.setMessage_type(16);
                    revokeList.add(messageInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击图片 查看所有图片
     */
    private void seeAllImageViewPager(int position, ImageView imageView) {
        // Opens the viewer only when the tapped image has actually loaded as a bitmap.
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            Utils.toast(mActivity, "没有图片!");
        } else {
            ArrayList<String> strings = new ArrayList<>();
            ArrayList<String> sizes = new ArrayList<>();
            int starPos = 0;
            // Collects every image row (types 2 and 3) in list order, with parallel url and size
            // lists. starPos is the tapped row's index among images only. For example, with rows
            // [text, image, text, image], tapping row 3 gives starPos 1. If the tapped row is not
            // an image row, starPos stays 0.
            for (int i = 0; i < mMessageInfo.size(); i++) {
                MessageInfo msgInfo = mMessageInfo.get(i);
                int message_type = msgInfo.getMessage_type();
                if (message_type == 2 || message_type == 3) {
                    strings.add(msgInfo.getImageUrl());
                    sizes.add(msgInfo.getImageSize());
                    if (i == position) {
                        starPos = strings.size() - 1;
                    }
                }
            }
            Intent intent = new Intent(mActivity, ZoomImageActivity.class);
            intent.putStringArrayListExtra("ImageList", strings);
            intent.putStringArrayListExtra("sizes", sizes);
            intent.putExtra("position", starPos);
            intent.putExtra("showIndex", true);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 点击重发消息
     */
    private void reSendMessage(ImageView iv, final MessageInfo messageInfo, final int typeText) {
        // 只有发送失败才可以点击重发
        if (messageInfo.getSend_state() == 2) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mActivity).setMessage("确定重发?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting the state away from 2 before redrawing means the rebound
                            // row loses its resend listener. That stops a second tap from
                            // resending while the first send is still running. The refresh also
                            // drops the failed look at once.
                            messageInfo.setSend_state(0);
                            ChatListAdapter.this.notifyDataSetChanged();
                            // typeText is the sender-side type code. Only 0, 2, 4, 6, 10 and 22
                            // are sent again.
                            switch (typeText) {
                                case 4:
                                    mActivity.sendVoiceToService(messageInfo);
                                    break;
                                case 2:
                                    // A gif payload is recognised by a leading "[". Empty or other
                                    // values are resent as a plain image.
                                    if (TextUtils.isEmpty(messageInfo.getImageGif()) || !messageInfo.getImageGif().startsWith("[")) {
                                        mActivity.sendImageToService(messageInfo);
                                    } else {
                                        mActivity.sendImageGifMessage(messageInfo);
                                    }

                                    break;
                                case 6:
                                    mActivity.sendLocationToService(messageInfo);
                                    break;
                                case 10:
                                    mActivity.sendIntroductionMessage(messageInfo);
                                    break;
                                case 0:
                                    mActivity.sendSingleMessage(messageInfo);
                                    break;
                                case 22:
                                    mActivity.sendFileMessage(messageInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });
        } else {
            // Rows are recycled by the list, so the listener must be cleared here. Otherwise a
            // reused row showing a sent message would keep a resend handler from an earlier failed
            // message.
            iv.setOnClickListener(null);
        }
    }

    /**
     * 播放语音
     */
    private void palyerVoice(String voiceUrl, View v, int left) {
        RecordUtils.getInstance(mActivity).playerRecord(voiceUrl, (ImageView) v, left);
    }

    private void openAirTicket( String extra){
        if(!TextUtils.isEmpty(extra)){
            try {
                JSONObject extraObj = new JSONObject(extra);
                String goJson = extraObj.optString( "goJson");
                String backJson = extraObj.optString( "backJson");
                // Both legs give the round-trip screen, with json and json2. Only goJson gives the
                // one-way screen. With only backJson, or neither, nothing opens.
                if (!TextUtils.isEmpty(goJson) && !TextUtils.isEmpty(backJson)) {
                    //未安装时不能启动
                    Class aClass = Class.forName("com.pelvobex.airticket.activity.TicketTwoAirActivity");
                    Intent intent = new Intent(mActivity, aClass);
                    intent.putExtra("json",goJson);
                    intent.putExtra("json2", backJson);
                    mActivity.startActivity(intent);
                } else if (!TextUtils.isEmpty(goJson)) {
                    //未安装时不能启动
                    Class aClass = Class.forName("com.pelvobex.airticket.activity.TicketSingleAirActivity");
                    Intent intent = new Intent(mActivity, aClass);
                    intent.putExtra("json",goJson);
                    mActivity.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
