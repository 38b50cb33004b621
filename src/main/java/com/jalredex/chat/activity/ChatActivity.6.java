package com.jalredex.chat.activity;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.AteiMessageData;
import com.jalredex.chat.bean.CreateGroupMessageData;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RaceBonusReceiverInfo;
import com.jalredex.chat.bean.RaceGiftInfo;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.emjoy.OnAddEmjoy;
import com.jalredex.chat.listener.HttpGetSingleMember;
import com.jalredex.chat.listener.MyRunnable;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.chat.widget.DialogShare;
import com.jalredex.chat.widget.DialogShareGroup;
import com.jalredex.chat.widget.VirtualViewPager;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

/**
 * A single-conversation chat screen. It converts incoming messages into MessageInfo rows according
 * to their numeric type and also hosts the voice, emoji and media input panels.
 */
@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener,
        VirtualViewPager.OnPageChangeListener {

    /**
     * Static, so the map is shared by every ChatActivity instance and outlives finish(). It stays
     * null until the first @-mention of the current user.
     */
    public static HashMap<String, String> remindConetent = null;// 提醒层的水印文字
    /**
     * Static and created lazily on the first unseen message. It holds adapter positions, not
     * message ids.
     */
    public static ArrayList<Integer> remindNewMsgConetent = null;// 提醒层的新消息位置

    /**
     * The conversation identity is kept in static fields. receiverId decides which incoming
     * messages this screen shows.
     */
    public static String userId = "";
    public static String receiverId = "";
    public static String receiverName = "";
    public static String userIco = "";
    public static int conversationType = 0;
    public ListView mListView;
    public EditText mEdit;
    private TextView mPressText;
    private ImageView mBack;
    public ChatListAdapter mAdapter;

    private RelativeLayout mEmjoyLayout;
    private View mMediaLayout;
    private ViewPager mViewPager;
    private EmjoyPagerAdapter mEmjoyPagerAdapter;

    private LinearLayout mPointLayout;
    private TextView mSendText1;
    private ArrayList<MessageInfo> mMessageInfos;
    private View mRaceStarList;

    private View vRemindLayout;// 提醒层的容器
    private View vRemindNewLayout;// 提醒层的新消息容器
    private TextView tvRemindNewMsg;

    public String mGroupId;

    /**
     * This wires the message receiver, press-to-talk recording, list touch, emoji pager dots,
     * emoji insertion, back and send. Every view field and mEmjoyPagerAdapter must already be set,
     * because they are dereferenced here. mMessageInfos and mAdapter must be ready before the
     * first message or recording arrives.
     */
    private void initListener() {
        RongMessageReceiveListener.getInstance(getApplication()).setReceiveListener(new RongMessageReceiveListener.OnReceiveListener() {

            @Override
            public void onReceive(int type, MessageContent msg, io.rong.imlib.model.Message mesagee) {
                LogUtils.d("type:" + type + "   setReceiveListener:" + GsonUtils.toJson(mesagee));
                String targetId = mesagee.getTargetId();
                // Only messages whose target id equals the open conversation's receiverId are
                // turned into list items; messages for any other conversation are dropped by this
                // listener.
                if (TextUtils.equals(targetId, receiverId)) {
                    MessageInfo messageInfo = new MessageInfo();
                    String uuid = null;
                    // A type that matches no case leaves messageInfo as a blank MessageInfo, and
                    // it is still appended to the list below. The same holds for cases whose
                    // parsing fails before any setter runs.
                    switch (type) {
                        case 1:
                            TextMessage msgText = (TextMessage) msg;
                            try {
                                String extraJson = msgText.getExtra();
                                JSONObject jsonObject = new JSONObject(extraJson);
                                uuid = jsonObject.optString("uuid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            messageInfo.setUuid(uuid);
                            // For incoming messages, userId is the local user and receiver_id
                            // holds the sender's id. Every case sets no_read to 0 and send_state
                            // to 1.
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(1);
                            messageInfo.setText(msgText.getContent());
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setSend_state(1);
                            break;
                        case 3:
                            // Type 3 is cast to RichContentMessage. getUrl is stored as imageGif
                            // and getImgUrl as imageUrl.
                            RichContentMessage msgIamge = (RichContentMessage) msg;
                            long imageSize = 0;
                            try {
                                String extraJson = msgIamge.getExtra();
                                JSONObject jsonObject = new JSONObject(extraJson);
                                uuid = jsonObject.optString("uuid");
                                // getLong throws when "fileSize" is missing or not numeric. uuid
                                // is already set by then, so it is kept, and imageSize stays 0,
                                // which is stored as "0".
                                imageSize = jsonObject.getLong("fileSize");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            messageInfo.setImageSize(imageSize + "");
                            messageInfo.setUuid(uuid);
                            messageInfo.setImageGif(msgIamge.getUrl());
                            messageInfo.setImageUrl(msgIamge.getImgUrl());
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(3);
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setSend_state(1);
                            break;
                        case 5:
                            VoiceMessage msgVoice = (VoiceMessage) msg;
                            try {
                                String extraJson = msgVoice.getExtra();
                                JSONObject jsonObject = new JSONObject(extraJson);
                                uuid = jsonObject.optString("uuid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            messageInfo.setUuid(uuid);
                            // Only the path part of the voice Uri is stored.
                            messageInfo.setVoiceUrl(msgVoice.getUri().getPath());
                            messageInfo.setVoiceTime(msgVoice.getDuration());
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(5);
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setSend_state(1);
                            break;
                        case 7:
                            LocationMessage msgLocation = (LocationMessage) msg;
                            try {
                                String extraJson = msgLocation.getExtra();
                                JSONObject jsonObject = new JSONObject(extraJson);
                                uuid = jsonObject.optString("uuid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            messageInfo.setUuid(uuid);
                            messageInfo.setLatitude(msgLocation.getLat());
                            messageInfo.setLongitude(msgLocation.getLng());
                            messageInfo.setAddress(msgLocation.getPoi());
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(7);
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setSend_state(1);
                            break;
                        // All setters sit inside the try here. A missing or malformed data string
                        // therefore leaves messageInfo empty, and it is still appended to the
                        // list.
                        case 9:
                            try {
                                CommandMessage commandMessage = (CommandMessage) msg;
                                String data = commandMessage.getData();
                                JSONObject jsonObject = new JSONObject(data);
                                int count = jsonObject.optInt("count");
                                String eggMessage = jsonObject.optString("message");
                                uuid = jsonObject.optString("uuid");
                                messageInfo.setUuid(uuid);
                                messageInfo.setUserId(userId);
                                messageInfo.setReceiver_id(mesagee.getSenderUserId());
                                messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                                messageInfo.setMessage_type(9);
                                messageInfo.setGroup_id(mesagee.getTargetId());
                                messageInfo.setSend_time(mesagee.getSentTime());
                                messageInfo.setNo_read(0);
                                messageInfo.setSend_state(1);
                                messageInfo.setEgg(count);
                                messageInfo.setEggMessage(eggMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 11:
                            try {
                                CommandMessage commandMessage = (CommandMessage) msg;
                                JSONObject jsonObject = new JSONObject(commandMessage.getData());
                                String userIdIntrodurtion_id = jsonObject.optString("userId");
                                String portraitUriIntrodurtion_id = jsonObject.optString("portraitUri");
                                String nameIntrodurtion_id = jsonObject.optString("name");
                                // getString makes uuid mandatory here. If it is missing, none of
                                // the introduction fields are set.
                                uuid = jsonObject.getString("uuid");
                                messageInfo.setUuid(uuid);
                                messageInfo.setUserId(userId);
                                messageInfo.setReceiver_id(mesagee.getSenderUserId());
                                messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                                messageInfo.setMessage_type(11);
                                messageInfo.setIntrodurtion_id(userIdIntrodurtion_id);
                                messageInfo.setIntrodurtion_image(portraitUriIntrodurtion_id);
                                messageInfo.setIntrodurtion_name(nameIntrodurtion_id);
                                // The time is taken from this device's clock at receipt, not from
                                // the message's sent time as in most other cases.
                                messageInfo.setSend_time(System.currentTimeMillis());
                                messageInfo.setNo_read(0);
                                messageInfo.setGroup_id(mesagee.getTargetId());
                                messageInfo.setSend_state(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 13:
                            CommandMessage hintMessage = (CommandMessage) msg;
                            try {
                                JSONObject jsonObject = new JSONObject(hintMessage.getData());
                                String webUrl = jsonObject.optString("webUrl");
                                jsonObject.optString("modifierUserId");
                                messageInfo.setUserId(userId);
                                messageInfo.setReceiver_id(mesagee.getSenderUserId());
                                messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                                messageInfo.setMessage_type(13);
                                messageInfo.setWebUrl(webUrl);
                                messageInfo.setText("一起游");
                                messageInfo.setSend_time(System.currentTimeMillis());
                                messageInfo.setNo_read(0);
                                messageInfo.setGroup_id(mesagee.getTargetId());
                                messageInfo.setSend_state(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 14:
                            try {
                                CommandMessage shareMessage = (CommandMessage) msg;
                                JSONObject dateObject = new JSONObject(shareMessage.getData());
                                // getString throws when "type" is absent. The whole share is then
                                // skipped and an empty MessageInfo is appended. Within a branch,
                                // getString marks required fields and optString marks optional
                                // ones, which become "" when missing.
                                String shareType = dateObject.getString("type");
                                if (TextUtils.equals("DZ", shareType)) {
                                    String image = dateObject.optString("image");
                                    String lineId = dateObject.optString("lineId");
                                    String sender = dateObject.optString("sender");
                                    String url = dateObject.optString("url");
                                    String title = dateObject.optString("title");
                                    String content = dateObject.optString("content");
                                    uuid = dateObject.optString("uuid");
                                    // The factory result replaces the MessageInfo created at the
                                    // top of the listener. Fields set on the old object before
                                    // this line are not kept.
                                    messageInfo = DialogShare.addShareMessage(14, mesagee.getConversationType().getValue(), 1,
                                            mesagee.getSenderUserId(), "", "", mesagee.getTargetId(), url, lineId, content, image, sender, shareType, 1, uuid,
                                            title);
                                } else if (TextUtils.equals("GroupCard", shareType)) {
                                    String shareGroupId = dateObject.getString("shareGroupId");
                                    String shareUserId = dateObject.getString("shareUserId");
                                    String shareGroupName = dateObject.getString("shareGroupName");
                                    String shareGroupImage = dateObject.optString("shareGroupImage");
                                    uuid = dateObject.getString("uuid");
                                    String extra = dateObject.optString("extra");
                                    messageInfo = DialogShareGroup.addShareGroupMessage(14, mesagee
                                            .getConversationType().getValue(), mesagee.getSenderUserId(), "", "", mesagee.getTargetId(), 1, uuid, shareGroupId,
                                            shareGroupName, shareGroupImage, shareUserId, extra);
                                    getSharedGroupImage(messageInfo);
                                } else if (TextUtils.equals("WifiAndPhoneCard", shareType) || TextUtils.equals("Help0", shareType) || TextUtils.equals("Help1", shareType)
                                        || TextUtils.equals("Together", shareType) || TextUtils.equals("Hotel", shareType) || TextUtils.equals("AirTicket", shareType)
                                        || TextUtils.equals("Visa", shareType) || TextUtils.equals("THEME", shareType) || TextUtils.equals("StarInvitationCode", shareType)
                                        || TextUtils.equals("ClanGroupActivity", shareType) || TextUtils.equals("FreedomOrGift", shareType)
                                        || TextUtils.equals("HelpAppoint", shareType)) {
                                    String image = dateObject.optString("image");
                                    String recId = dateObject.optString("recId");
                                    String sender = dateObject.optString("sender");
                                    String title = dateObject.optString("title");
                                    String content = dateObject.optString("content");
                                    uuid = dateObject.getString("uuid");
                                    String extra = dateObject.optString("extra");
                                    if (title == null) {
                                        title = "";
                                    }
                                    // In case 14 this card and the fallback card pass 0 as the
                                    // third argument, while case 15 passes 1. That is the only
                                    // difference between the two cases besides the type code.
                                    messageInfo = ChatMsgItem.addShareWifiMessage(14, mesagee.getConversationType().getValue(), 0, mesagee.getSenderUserId(), "", "",
                                            mesagee.getTargetId(), title, recId, content, image, sender, shareType, 1, uuid, extra);
                                } else if (TextUtils.equals("Traveler", shareType)) {// 分享的是旅伴
                                    // For Traveler shares, image, recId, sender and content are
                                    // required. If any is missing, the JSONException discards the
                                    // whole share.
                                    String image = dateObject.getString("image");
                                    String recId = dateObject.getString("recId");
                                    String sender = dateObject.getString("sender");
                                    String title = dateObject.optString("title");
                                    if (title == null) {
                                        title = "";
                                    }

                                    String content = dateObject.getString("content");
                                    uuid = dateObject.getString("uuid");
                                    messageInfo = ChatMsgItem.addShareTravelerMessage(14, mesagee.getConversationType().getValue(),
                                            1, mesagee.getSenderUserId(), "", "", mesagee.getTargetId(), title, recId, content, image, sender, shareType, 1, uuid);
                                } else {
                                    String image = dateObject.optString("image");
                                    String recId = dateObject.optString("recId");
                                    String sender = dateObject.optString("sender");
                                    String title = dateObject.optString("title");
                                    String content = dateObject.optString("content");
                                    uuid = dateObject.getString("uuid");
                                    if (title == null) {
                                        title = "";
                                    }
                                    messageInfo = ChatMsgItem.addShareWifiMessage(14, mesagee
                                            .getConversationType().getValue(), 0, mesagee.getSenderUserId(), "",
                                            "", mesagee.getTargetId(), title, recId, content, image, sender, shareType, 1, uuid);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 15:
                            try {
                                CommandMessage shareMessage = (CommandMessage) msg;
                                JSONObject dateObject = new JSONObject(shareMessage.getData());
                                String shareType = dateObject.getString("type");
                                if (TextUtils.equals("DZ", shareType)) {
                                    String image = dateObject.optString("image");
                                    String lineId = dateObject.optString("lineId");
                                    String sender = dateObject.optString("sender");
                                    String url = dateObject.optString("url");
                                    String title = dateObject.optString("title");
                                    String content = dateObject.optString("content");
                                    uuid = dateObject.optString("uuid");
                                    messageInfo = DialogShare.addShareMessage(15, mesagee.getConversationType().getValue(), 1,
                                            mesagee.getSenderUserId(), "", "", mesagee.getTargetId(), url, lineId, content, image, sender, shareType, 1, uuid,
                                            title);
                                } else if (TextUtils.equals("GroupCard", shareType)) {
                                    String shareGroupId = dateObject.getString("shareGroupId");
                                    String shareUserId = dateObject.getString("shareUserId");
                                    String shareGroupName = dateObject.getString("shareGroupName");
                                    String shareGroupImage = dateObject.optString("shareGroupImage");
                                    uuid = dateObject.getString("uuid");
                                    String extra = dateObject.optString("extra");
                                    messageInfo = DialogShareGroup.addShareGroupMessage(15, mesagee
                                            .getConversationType().getValue(), mesagee.getSenderUserId(), "", "", mesagee.getTargetId(), 1, uuid, shareGroupId,
                                            shareGroupName, shareGroupImage, shareUserId, extra);
                                    getSharedGroupImage(messageInfo);
                                } else if (TextUtils.equals("WifiAndPhoneCard", shareType) || TextUtils.equals("Help0", shareType) || TextUtils.equals("Help1", shareType)
                                        || TextUtils.equals("Together", shareType) || TextUtils.equals("Hotel", shareType) || TextUtils.equals("AirTicket", shareType)
                                        || TextUtils.equals("Visa", shareType) || TextUtils.equals("THEME", shareType) || TextUtils.equals("StarInvitationCode", shareType)
                                        || TextUtils.equals("ClanGroupActivity", shareType) || TextUtils.equals("FreedomOrGift", shareType)
                                        || TextUtils.equals("HelpAppoint", shareType)) {
                                    String image = dateObject.optString("image");
                                    String recId = dateObject.optString("recId");
                                    String sender = dateObject.optString("sender");
                                    String title = dateObject.optString("title");
                                    String content = dateObject.optString("content");
                                    String extra = dateObject.optString("extra");
                                    uuid = dateObject.getString("uuid");
                                    if (title == null) {
                                        title = "";
                                    }
                                    messageInfo = ChatMsgItem.addShareWifiMessage(15, mesagee.getConversationType().getValue(), 1, mesagee.getSenderUserId(), "", "",
                                            mesagee.getTargetId(), title, recId, content, image, sender, shareType, 1, uuid, extra);
                                } else if (TextUtils.equals("Traveler", shareType)) {// 分享的是旅伴
                                    String image = dateObject.getString("image");
                                    String recId = dateObject.getString("recId");
                                    String sender = dateObject.getString("sender");
                                    String title = dateObject.optString("title");
                                    if (title == null) {
                                        title = "";
                                    }

                                    String content = dateObject.getString("content");
                                    uuid = dateObject.getString("uuid");
                                    messageInfo = ChatMsgItem.addShareTravelerMessage(15, mesagee.getConversationType().getValue(),
                                            1, mesagee.getSenderUserId(), "", "", mesagee.getTargetId(), title, recId, content, image, sender, shareType, 1, uuid);
                                } else {
                                    String image = dateObject.optString("image");
                                    String recId = dateObject.optString("recId");
                                    String sender = dateObject.optString("sender");
                                    String title = dateObject.optString("title");
                                    String content = dateObject.optString("content");
                                    uuid = dateObject.getString("uuid");
                                    if (title == null) {
                                        title = "";
                                    }
                                    messageInfo = ChatMsgItem.addShareWifiMessage(15, mesagee
                                            .getConversationType().getValue(), 1, mesagee.getSenderUserId(), "",
                                            "", mesagee.getTargetId(), title, recId, content, image, sender, shareType, 1, uuid);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 17:
                            String grayBar = ((CommandMessage) msg).getData();
                            // If parsing yields null, no group-notice fields are set and a blank
                            // MessageInfo is appended.
                            final CreateGroupMessageData notify = GsonUtils.fromJson(grayBar, CreateGroupMessageData.class);
                            if (notify != null) {
                                messageInfo = ChatMsgItem.addCreateGroupMessage(17, mesagee.getConversationType()
                                        .getValue(), 1, mesagee.getSenderUserId(), "", "",
                                        mesagee.getTargetId(), notify.groupId, notify.content, notify.nickName, notify.handlerUserId, notify.type, 1, notify.uuid, notify.targetUserId,
                                        notify.targetNickName);
                                // A "join" notice fetches just the new member, identified by
                                // mGroupId and targetUserId. A "promotion" notice reloads the
                                // whole group info. Both calls are posted to the UI thread.
                                if (TextUtils.equals(notify.type, "join")) {// 新人入群
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            new HttpGetSingleMember().initRaceGroupMemberSingle(ChatActivity.this, mGroupId, notify.targetUserId);
                                        }
                                    });
                                } else if (TextUtils.equals(notify.type, "promotion")) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            initGroupInfo();
                                        }
                                    });
                                }
                            }
                            break;
                        case 18:// 提醒
                            String ateiData = ((CommandMessage) msg).getData();
                            final AteiMessageData atei = GsonUtils.fromJson(ateiData, AteiMessageData.class);
                            // 判断是否@我
                            boolean isMe = false;
                            // When userIds is null the message is treated as not mentioning the
                            // current user. The loop stops at the first match.
                            if (atei.userIds != null) {
                                for (int i = 0; i < atei.userIds.size(); i++) {
                                    if (TextUtils.equals(atei.userIds.get(i), Utils.getChatActivityId(ChatActivity.this))) {
                                        isMe = true;
                                        break;
                                    }
                                }
                            }
                            if (isMe) {
                                // 存储提醒文案
                                if (remindConetent == null) {
                                    remindConetent = new HashMap<>();
                                }
                                // Mention text is keyed by conversation target id, so a later
                                // mention in the same conversation overwrites the earlier text.
                                remindConetent.put(targetId, atei.content);
                                // 有新的提醒@我的消息时，就直接显示提醒文案
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        vRemindLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            // The nicknames list is stored as a JSON string, and the mention is
                            // kept as message type 1 so it renders like an ordinary text message.
                            messageInfo.setAteiNikeName(GsonUtils.toJson(atei.nicknames));
                            messageInfo.setUuid(atei.uuid);
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(1);
                            messageInfo.setText(atei.content);
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setSend_state(1);
                            break;
                        case 19:
                            String data = ((CommandMessage) msg).getData();
                            RaceBonusReceiverInfo redData = GsonUtils.fromJson(data, RaceBonusReceiverInfo.class);
                            // When redData is null, only the common fields below are set; the
                            // packet id, message and uuid stay unset.
                            if (redData != null) {
                                uuid = redData.uuid;
                                messageInfo.setBonusPacketId(Utils.parseInt(redData.packetId));
                                messageInfo.setBonusMessage(redData.message);
                                messageInfo.setBonusRead(0);
                                messageInfo.setUuid(uuid);
                            }
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(19);
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setSend_state(1);
                            break;
                        case 20:
                            try {
                                CommandMessage commandMessage = (CommandMessage) msg;
                                String bonusData = commandMessage.getData();
                                JSONObject jsonObject = new JSONObject(bonusData);
                                String bonusMessage = jsonObject.optString("message");
                                String packetId = jsonObject.optString("packetId");
                                uuid = jsonObject.optString("uuid");
                                messageInfo.setBonusPacketId(Utils.parseInt(packetId));
                                messageInfo.setBonusMessage(bonusMessage);
                                messageInfo.setUuid(uuid);
                                messageInfo.setUserId(userId);
                                messageInfo.setReceiver_id(mesagee.getSenderUserId());
                                messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                                messageInfo.setMessage_type(20);
                                messageInfo.setGroup_id(mesagee.getTargetId());
                                messageInfo.setSend_time(mesagee.getSentTime());
                                messageInfo.setNo_read(0);
                                messageInfo.setSend_state(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 21:
                            String giftData = ((CommandMessage) msg).getData();
                            RaceGiftInfo raceGiftInfo = GsonUtils.fromJson(giftData, RaceGiftInfo.class);
                            messageInfo = ChatMsgItem.addRaceGift(null, mesagee.getSenderUserId(), mesagee.getTargetId(), null, null, 21,
                                    mesagee.getConversationType().getValue(), 1, mesagee.getSentTime(), 1, raceGiftInfo.uuid, raceGiftInfo.content, raceGiftInfo.type,
                                    raceGiftInfo.recId, raceGiftInfo.image);
                            break;
                        case 23:
                            FileMessage fileMessage = (FileMessage) msg;
                            try {
                                String extraJson = fileMessage.getExtra();
                                JSONObject jsonObject = new JSONObject(extraJson);
                                uuid = jsonObject.optString("uuid");
                                jsonObject.getLong("fileSize");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Size, name and path come from the FileMessage itself; the "fileSize"
                            // value in the extra is read but not stored.
                            messageInfo.setFileSize(fileMessage.getSize());
                            messageInfo.setFileName(fileMessage.getName());
                            messageInfo.setFilePath(fileMessage.getFileUrl().toString());
                            messageInfo.setUuid(uuid);
                            messageInfo.setUserId(userId);
                            messageInfo.setReceiver_id(mesagee.getSenderUserId());
                            messageInfo.setConversation_type(mesagee.getConversationType().getValue());
                            messageInfo.setMessage_type(23);
                            messageInfo.setGroup_id(mesagee.getTargetId());
                            messageInfo.setSend_time(mesagee.getSentTime());
                            messageInfo.setNo_read(0);
                            messageInfo.setSend_state(1);
                            break;
                    }
                    LogUtils.d("runOnUiThread:111:", messageInfo);
                    // The receive callback may arrive off the main thread, so the list is only
                    // touched inside runOnUiThread. messageInfo is reassigned in several cases, so
                    // an anonymous class cannot capture it; MyRunnable takes it as a constructor
                    // argument and the body reads it as this.messageInfo.
                    runOnUiThread(new MyRunnable(messageInfo) {
                        public void run() {
                            // Both values are read before the add, so the test below compares
                            // against the old last index. With 10 items and row 9 visible, the
                            // user was at the bottom: the list jumps to the new last row, index
                            // 10. Otherwise the new row's position is queued for the new-message
                            // bar.
                            int lastVisiblePosition = mListView.getLastVisiblePosition();
                            int size = mMessageInfos.size();
                            LogUtils.d("runOnUiThread:", this.messageInfo);
                            mMessageInfos.add(this.messageInfo);
                            mAdapter.notifyDataSetChanged();
                            LogUtils.d("runOnUiThread:mListView.getLastVisiblePosition:" + lastVisiblePosition);
                            LogUtils.d("runOnUiThread:mListView.mMessageInfos.size:" + size);
                            if (lastVisiblePosition == size - 1) {// 需要滚动到最后面
                                mListView.setSelection(mAdapter.getCount() - 1);
                            } else {// 不需要滚动
                                if (remindNewMsgConetent == null) {
                                    remindNewMsgConetent = new ArrayList<Integer>();
                                }
                                // This stores the adapter position of each unseen message, and the
                                // bar shows how many there are. Three queued positions give
                                // "你有3条新消息". The list is static, so entries outlive this activity
                                // instance.
                                remindNewMsgConetent.add(mAdapter.getCount() - 1);
                                if (remindNewMsgConetent.size() != 0) {
                                    // The @-mention layer takes priority: while it is visible, the
                                    // new-message bar is hidden even though positions keep being
                                    // queued.
                                    if (vRemindLayout.getVisibility() != View.VISIBLE) {
                                        vRemindNewLayout.setVisibility(View.VISIBLE);
                                        tvRemindNewMsg.setText("你有" + remindNewMsgConetent.size() + "条新消息");
                                    } else {
                                        vRemindNewLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    vRemindNewLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onDelMessage() {
                // This clears every displayed message, without checking which conversation the
                // deletion came from.
                mMessageInfos.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        mPressText.setOnTouchListener(RecordUtils.getInstance(this));
        RecordUtils.getInstance(this).onCreate(this, new RecordUtils.OnRecordListener() {
            @Override
            public void onRecordComplete(float time, String path) {
                LogUtils.d("---------------------", "-onRecordComplete  path:" + path + "   time:" + time);
                // A recorded voice clip is stored with type 4, while received voice uses 5. The
                // list is refreshed and scrolled to the end before the upload, so the clip shows
                // before sending finishes.
                MessageInfo messageInfo = addVoiceMessage(4,
                        conversationType, 0, receiverId, receiverName, userIco, path, time);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mAdapter.getCount() - 1);
                sendVoiceToService(messageInfo);
            }
        });
        // 把弹开的页面都收起
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. Returning false lets the ListView keep its own
                // scrolling and item clicks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.d("setOnTouchListener");
                        if (Utils.clickableForTime()) {
                            Utils.hideSoftKeyboard(ChatActivity.this, mEdit);
                            // At most one panel is open, so only the visible one is animated shut,
                            // and the emoji panel is checked first.
                            if (mEmjoyLayout.getVisibility() == View.VISIBLE) {
                                sendLayoutAnim(mEmjoyLayout, mMediaLayout);
                            } else if (mMediaLayout.getVisibility() == View.VISIBLE) {
                                sendLayoutAnim(mMediaLayout, mEmjoyLayout);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mPointLayout must hold at least one TextView child per pager page, in page
                // order. A missing child makes getChildAt return null.
                for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                    TextView textView = ((TextView) mPointLayout.getChildAt(i));
                    textView.setBackgroundResource(i == position ? R.drawable.shape_viewpager_point_pink
                            : R.drawable.shape_viewpager_point);
                }
            }
        });
        mEmjoyPagerAdapter.setOnAddEmjoy(new OnAddEmjoy() {
            @Override
            public void addEmjoy(SpannableString emjoy) {
                int index = mEdit.getSelectionStart();
                Editable edit = mEdit.getEditableText();// 获取EditText的文字
                // getSelectionStart is -1 when the field has no cursor. A cursor at the very end
                // equals the length, and appending gives the same result as inserting there.
                if (index < 0 || index >= edit.length()) {
                    edit.append(emjoy);
                } else {
                    edit.insert(index, emjoy);// 光标所在位置插入文字
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back first closes the mRaceStarList overlay if it is showing. Only the next
                // press leaves the chat, and initMessageListForMain runs before finish.
                if (mRaceStarList.getVisibility() == View.VISIBLE) {
                    mRaceStarList.setVisibility(View.GONE);
                } else {
                    ChatActivity.this.initMessageListForMain();
                    ChatActivity.this.finish();
                }
            }
        });
        // Taps on the send label are routed to this activity's onClick.
        mSendText1.setOnClickListener(this);
    }

}
