/*
 * Turns each incoming Rong message into database rows and UI callbacks, and watches the connection
 * for a forced logout. onReceived splits messages three ways: public-account messages are stored
 * and handed to the public listener, contact notifications only raise a dot, and the rest are
 * typed by typeOf, converted by toMessageInfo, saved with their conversation, then given to the
 * open chat or shown as a dot. Storage runs on the thread Rong calls from, while every listener
 * call is posted through one main-looper Handler. The single instance keeps the application
 * context, the listeners set from outside, and a per-user cache of ring settings.
 */
package com.jalredex.chat.rong;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshConversa;
import com.jalredex.chat.bean.EventNotifyDot;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Receives every Rong message for the logged-in user. Each one is stored (the message, and its
 * conversation with one more unread), the sender's name and picture from its extra are kept, the
 * conversation list is told to refresh, and on the main thread the open chat hears it through
 * OnReceiveListener with the message's list type (odd numbers for received messages: 1 text,
 * 3 picture, 5 voice, 7 location, 9 gold egg, 11 card, 15 share, 23 file; 13 trip notice,
 * 16 take-back, 17 grey bar, 18 @mention, 20 red packet, 21 gift). Public-account messages go to
 * OnReceiveListenerPublic. Logging in on another device ends this login.
 */
public class RongMessageReceiveListener implements RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener {

    /**
     * Created once by getInstance; later calls return it whatever context they pass.
     */
    private static RongMessageReceiveListener mInstance;
    /** The open chat's listener. */
    public static OnReceiveListener onReceiveListener;
    /**
     * While null, showDot returns at once, so messages outside the open chat raise no dot.
     */
    public OnReceiveShowDot onReceiveShowDot;
    /**
     * While null, public-account messages are still stored but nobody is told.
     */
    private OnReceiveListenerPublic onReceiveListenerPublic;
    private Context mContext;
    /**
     * Cache for getMessageRingJSON; returned by reference, so edits made by callers stay in memory
     * until the user changes.
     */
    private JSONObject messageRingJSON;
    /**
     * The user the cache was loaded for; a different logged-in user forces a reload.
     */
    private String messageRingUserId;
    /**
     * Bound to the main looper, so listener callbacks and reLogin run on the UI thread whichever
     * thread Rong delivers on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * type is the list type from typeOf; msg is message.getContent().
     */
    public interface OnReceiveListener {
        void onReceive(int type, MessageContent msg, Message message);

        /** The open conversation's messages were deleted. */
        void onDelMessage();
    }

    /**
     * onReceived always passes type 1 here, whatever kind of content the public message holds.
     */
    public interface OnReceiveListenerPublic {
        void onReceive(int type, MessageContent messageContent, Message message);

        /** The open public account's messages were deleted. */
        void onDelMessage();
    }

    /**
     * The dot's type is 1 for a chat message outside the open chat and 2 for a contact
     * notification.
     */
    public interface OnReceiveShowDot {
        void onShowDot(EventNotifyDot eventNotifyDot);
    }

    private RongMessageReceiveListener(Context context) {
        // The application context outlives any activity, so the singleton never keeps a screen
        // alive.
        mContext = context.getApplicationContext();
    }

    public static RongMessageReceiveListener getInstance(Context context) {
        // Checked again inside the lock so two first callers cannot create two instances.
        if (mInstance == null) {
            synchronized (RongMessageReceiveListener.class) {
                if (mInstance == null) {
                    mInstance = new RongMessageReceiveListener(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Only forwards to the Context overload; the first call's context is the one kept.
     */
    public static RongMessageReceiveListener getInstance(Application application) {
        return getInstance((Context) application);
    }

    /**
     * Writes the static field; with null every later message takes the dot path instead.
     */
    public void setReceiveListener(OnReceiveListener listener) {
        onReceiveListener = listener;
    }

    public void setReceiveListenerPublic(OnReceiveListenerPublic listener) {
        this.onReceiveListenerPublic = listener;
    }

    public void setOnReceiveShowDot(OnReceiveShowDot onReceiveShowDot) {
        this.onReceiveShowDot = onReceiveShowDot;
    }

    /**
     * Per conversation id, whether its new messages ring (the info screens' 消息提醒 switch),
     * read once per user from the user's saved settings; the screens change it in place.
     */
    public JSONObject getMessageRingJSON() {
        // The settings key is built from the logged-in user's id, so each user has separate ring
        // settings.
        String userId = String.valueOf(Utils.getChatActivityId(mContext));
        // Example: cache loaded for user 7, now user 9 is logged in, so the key "9MessageRing" is
        // read instead.
        if (messageRingJSON == null || !TextUtils.equals(userId, messageRingUserId)) {
            messageRingUserId = userId;
            String saved = SharedPFUtils.getInstance(mContext).read(userId + "MessageRing");
            try {
                // An empty or unparsable saved value gives an empty object, so lookups just find
                // no entry; this method never writes the object back.
                messageRingJSON = TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
            } catch (JSONException e) {
                messageRingJSON = new JSONObject();
            }
        }
        return messageRingJSON;
    }

    @Override
    public boolean onReceived(final Message message, int left) {
        LogUtils.d("RongMessageReceiveListener:onReceived:" + message.getObjectName() + " from " + message.getSenderUserId());
        final MessageContent content = message.getContent();
        // Public-account messages are stored with type 1 but get no conversation row, no dot and
        // no refresh event.
        if (message.getConversationType() == Conversation.ConversationType.PUBLIC_SERVICE) {
            final MessageInfo info = toMessageInfo(message, content, 1);
            if (info != null) DbMessage.getInstance(mContext).save(info);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onReceiveListenerPublic != null) {
                        onReceiveListenerPublic.onReceive(1, content, message);
                    }
                }
            });
            return false;
        }
        // Contact notifications are not stored; the main thread only raises a type 2 dot with
        // empty text.
        if (TextUtils.equals(message.getObjectName(), "RC:ContactNtf")) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDot(2, message, "");
                }
            });
            return false;
        }
        final int type = typeOf(message, content);
        // Kinds typeOf does not know are dropped: nothing stored, no callback, no refresh.
        if (type < 0) {
            return false;
        }
        final MessageInfo info = toMessageInfo(message, content, type);
        // info is null when reading the content threw; then nothing is saved, but the chat or dot
        // below still runs, the dot with empty text.
        if (info != null) {
            DbMessage.getInstance(mContext).save(info);
            saveConversation(message, info);
        }
        // Posted so the open-chat check and every callback happen on the main thread, after the
        // rows above are written.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // ChatActivity.receiverId, the open chat, read by name.
                Object openId = Utils.getStaticProperty("com.jalredex.chat.activity.ChatActivity", "receiverId");
                // In a group the target id is the group id, so a group message counts as open only
                // while that group's chat is shown.
                boolean open = onReceiveListener != null && openId != null && TextUtils.equals(openId.toString(), message.getTargetId());
                if (open) {
                    onReceiveListener.onReceive(type, content, message);
                } else {
                    showDot(1, message, info == null ? "" : summary(info));
                }
                // Sent whether or not the chat was open, so the conversation list refreshes for
                // this target either way.
                EventBus.getDefault().post(EventBusRefreshConversa.build(message.getTargetId()));
            }
        });
        return false;
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        LogUtils.d("RongMessageReceiveListener:onChanged:" + status);
        // Every other status is only logged.
        if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.reLogin(mContext, "你的账号已在其他设备登录");
                }
            });
        }
    }

    /**
     * The list type of a received message; -1 for a kind the chat does not show.
     */
    static int typeOf(Message message, MessageContent content) {
        // Plain Rong kinds are checked first; a CommandMessage is told apart by its name. Example:
        // a command named "Revoke" gives 16, an unknown name falls through to -1.
        if (content instanceof TextMessage) return 1;
        if (content instanceof RichContentMessage) return 3;
        if (content instanceof VoiceMessage) return 5;
        if (content instanceof LocationMessage) return 7;
        if (content instanceof FileMessage) return 23;
        if (content instanceof CommandMessage) {
            String name = ((CommandMessage) content).getName();
            if ("GoldEgg".equals(name)) return 9;
            if ("introduction".equals(name)) return 11;
            if ("Together".equals(name)) return 13;
            if ("Share".equals(name)) return 15;
            if ("Revoke".equals(name)) return 16;
            if ("GrayBar".equals(name)) return 17;
            if ("Call".equals(name)) return 18;
            if ("RedEnvelope".equals(name)) return 20;
            if ("FreedomOrGift".equals(name)) return 21;
        }
        return -1;
    }

    /**
     * The stored form of a received message: userId is the logged-in user, receiver_id the
     * sender, group_id the conversation.
     */
    private MessageInfo toMessageInfo(Message message, MessageContent content, int type) {
        MessageInfo info = new MessageInfo();
        info.setUserId(Utils.getChatActivityId(mContext));
        info.setReceiver_id(message.getSenderUserId());
        info.setConversation_type(message.getConversationType().getValue());
        info.setGroup_id(message.getTargetId());
        info.setSend_time(message.getSentTime());
        // Each stored received message starts unread and with send state 1.
        info.setNo_read(1);
        info.setSend_state(1);
        info.setMessage_type(type);
        // Stays null for command messages, so their sender's name and picture are not saved and
        // their uuid comes from data instead.
        JSONObject extra = null;
        try {
            if (content instanceof TextMessage) {
                TextMessage text = (TextMessage) content;
                info.setText(text.getContent());
                extra = json(text.getExtra());
            } else if (content instanceof RichContentMessage) {
                RichContentMessage image = (RichContentMessage) content;
                info.setImageUrl(image.getImgUrl());
                info.setImageGif(image.getUrl());
                info.setText("图片");
                extra = json(image.getExtra());
            } else if (content instanceof VoiceMessage) {
                VoiceMessage voice = (VoiceMessage) content;
                // Only the path of the voice Uri is kept; a missing Uri stores null.
                info.setVoiceUrl(voice.getUri() == null ? null : voice.getUri().getPath());
                info.setVoiceTime(voice.getDuration());
                info.setText("语音");
                extra = json(voice.getExtra());
            } else if (content instanceof LocationMessage) {
                LocationMessage location = (LocationMessage) content;
                info.setLatitude(location.getLat());
                info.setLongitude(location.getLng());
                info.setAddress(location.getPoi());
                info.setText("位置");
                extra = json(location.getExtra());
            } else if (content instanceof FileMessage) {
                FileMessage file = (FileMessage) content;
                info.setFileName(file.getName());
                info.setFileSize(file.getSize());
                info.setFilePath(file.getFileUrl() == null ? null : file.getFileUrl().toString());
                info.setText("文件");
                extra = json(file.getExtra());
            } else if (content instanceof CommandMessage) {
                // uuid and shown text come from the command's data; text falls back to "分享" when
                // data has no content.
                JSONObject data = json(((CommandMessage) content).getData());
                info.setUuid(data.optString("uuid"));
                info.setText(data.optString("content", "分享"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // For a private chat groupId is passed as null, so the sender's name is kept globally; in
        // a group it is kept per group.
        if (extra != null) {
            info.setUuid(extra.optString("uuid"));
            saveSenderNameAndIcoToDb(mContext, message.getSenderUserId(),
                    message.getConversationType() == Conversation.ConversationType.PRIVATE ? null : message.getTargetId(), extra);
        }
        return info;
    }

    private static JSONObject json(String text) {
        // Never returns null: empty or invalid text gives an empty object, so callers can call
        // optString on it directly.
        if (TextUtils.isEmpty(text)) return new JSONObject();
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String summary(MessageInfo info) {
        return Utils.setText(info.getText());
    }

    /**
     * The conversation gets the message as its last line and one more unread.
     */
    private void saveConversation(Message message, MessageInfo info) {
        Conversa conversa = new Conversa();
        conversa.setUserId(info.getUserId());
        conversa.setReceiver_id(message.getTargetId());
        // Name and picture are looked up by target id: the other user in a private chat, the group
        // in a group chat.
        String name = DbMessage.getInstance(mContext).getNameForDb(message.getTargetId());
        conversa.setReceiver_name(name);
        conversa.setIco_path(DbMessage.getInstance(mContext).getIcoPahtForDb(message.getTargetId()));
        conversa.setSay(summary(info));
        conversa.setLast_time(message.getSentTime());
        conversa.setNoRead(1);
        conversa.setConversation_type(message.getConversationType().getValue());
        DbMessage.getInstance(mContext).upDateConversation(conversa);
    }

    private void showDot(int type, Message message, String say) {
        if (onReceiveShowDot == null) return;
        EventNotifyDot dot = new EventNotifyDot();
        dot.type = type;
        // A dot raised here is always visible; nothing in this class hides one.
        dot.visible = View.VISIBLE;
        dot.receiverId = message.getTargetId();
        dot.senderId = message.getSenderUserId();
        dot.say = say;
        dot.time = message.getSentTime();
        onReceiveShowDot.onShowDot(dot);
    }

    /**
     * Keeps the sender's nickname and picture from a message's extra ("name", "ico"), per group
     * when groupId is given, so the chat shows who wrote.
     */
    public static void saveSenderNameAndIcoToDb(Context context, String senderUserId, String groupId, JSONObject extra) {
        // Nothing is saved without an extra or a sender id.
        if (extra == null || TextUtils.isEmpty(senderUserId)) return;
        String name = extra.optString("name");
        String ico = extra.optString("ico");
        // An extra with neither name nor picture leaves the stored entry untouched.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(ico)) return;
        IcoPathInfo info = new IcoPathInfo();
        if (TextUtils.isEmpty(groupId)) {
            info.setReceiverId(senderUserId);
        } else {
            // The two-argument form keys the entry by sender and group, so one user can show
            // different names in different groups.
            info.setReceiverId(senderUserId, groupId);
        }
        info.setName(name);
        info.setIcoPath(ico);
        DbMessage.getInstance(context).updateOrSaveIco(info);
    }
}
