/*
 * Builds the JSON for each kind of outgoing message and hands it to publish, which wraps it in the
 * request body and queues it on CallServer's shared request queue through addNew. Send methods
 * fill the fields for their kind; custom payloads go through sendCommand, which turns them into a
 * name plus data string; contact operations go through sendContact. The sender's nickname and
 * picture, and the mentioned members, are read from static fields of ChatActivity by name at send
 * time. A JSONException while building is only printed, and the request is still sent with
 * whatever was filled in. The single instance keeps the context from the latest getInstance call,
 * which every request then uses.
 */
package com.jalredex.chat.rong;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends chat messages. Every message goes to the chat server, which publishes it through Rong to
 * the receivers: a 1:1 message to .../sns/rest/message/private/publish, a group message to
 * .../message/group/publish, as the JSON body
 * {"fromUserId", "toUserId": [receivers], "objectName": Rong's type, "content": the message
 * content as a JSON string, "pushContent"}. The content has Rong's fields for its type
 * (RC:TxtMsg content, RC:ImgTextMsg imageUri/url, RC:FileMsg name/size/fileUrl/type, RC:LBSMsg
 * latitude/longitude/poi, RC:VcMsg Base64 content/duration, RC:CmdMsg name/data,
 * RC:ContactNtf operation/sourceUserId/targetUserId/message) and an "extra" naming the sender
 * (uuid, userId, name, ico), which RongMessageReceiveListener reads back. The listener hears the
 * server's whole answer, with the caller's what.
 */
public class RongSendMessage {

    /** The chat screen, whose static fields hold the open chat's state; read by name. */
    private static final String CHAT_ACTIVITY = "com.jalredex.chat.activity.ChatActivity";
    /**
     * Both publish addresses are built from this base; isSingle picks between them.
     */
    private static final String SERVER = "https://api.chatservice.example:28901/sns/rest";
    private static final String URL_PRIVATE = SERVER + "/message/private/publish";
    private static final String URL_GROUP = SERVER + "/message/group/publish";

    /**
     * Created on first use; shared by every screen.
     */
    private static RongSendMessage mInstance;
    /**
     * Replaced on every getInstance call, so a request uses the context of whoever asked for the
     * instance last.
     */
    private Context mContext;

    private RongSendMessage() {
    }

    /**
     * One sender for the app; each call takes the caller's context for its request.
     */
    public static RongSendMessage getInstance(Context context) {
        // Checked again inside the lock so two first callers cannot create two instances.
        if (mInstance == null) {
            synchronized (RongSendMessage.class) {
                if (mInstance == null) {
                    mInstance = new RongSendMessage();
                }
            }
        }
        // Set even when the instance already exists, so the newest caller's context drives the
        // dialog and request.
        mInstance.mContext = context;
        return mInstance;
    }

    // 【消息】

    public void sendTextChat(boolean isSingle, int what, String userId, JSONArray toUserIds, String objectName,
                             String text, String uuid, HttpListener<String> listener) {
        // objectName comes from the caller, so this same builder can send any kind whose content
        // is one text field.
        JSONObject content = new JSONObject();
        try {
            content.put("content", text);
            // The extra is stored as a JSON string, not a nested object; the receiver parses it
            // back from getExtra().
            content.put("extra", extra(userId, uuid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, objectName, content, text, listener);
    }

    /**
     * A text that mentions (@) the members picked in ChatActivity.remindConetent.
     */
    public void sendAteiChat(boolean isSingle, int what, String userId, JSONArray toUserIds, String text,
                             String uuid, HttpListener<String> listener) {
        // The mention goes as a command named "Call", which the receiver maps to list type 18.
        JSONObject data = new JSONObject();
        try {
            data.put("uuid", uuid);
            data.put("content", text);
            JSONArray userIds = new JSONArray();
            JSONArray nicknames = new JSONArray();
            // Anything but a Map leaves both arrays empty, so the message is sent with no one
            // mentioned.
            Object remind = Utils.getStaticProperty(CHAT_ACTIVITY, "remindConetent");
            if (remind instanceof Map) {
                // Keys and values are read in one pass, so the n-th user id and the n-th nickname
                // belong to the same member.
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) remind).entrySet()) {
                    userIds.put(entry.getKey());
                    nicknames.put(entry.getValue());
                }
            }
            data.put("userIds", userIds);
            data.put("nicknames", nicknames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(isSingle, what, userId, toUserIds, "Call", data, text, listener);
    }

    public void sendImageChat(boolean isSingle, int what, String userId, JSONArray toUserIds, MessageInfo messageInfo,
                              HttpListener<String> listener) {
        // Takes the picture address and uuid from the stored message, then sends like the overload
        // below.
        sendImageChat(isSingle, what, userId, toUserIds, messageInfo.getImageUrl(), messageInfo.getUuid(), listener);
    }

    public void sendImageChat(boolean isSingle, int what, String userId, JSONArray toUserIds, String imageUrl,
                              String uuid, HttpListener<String> listener) {
        JSONObject content = new JSONObject();
        try {
            // Only the picture address is sent; the GIF form also fills "url".
            content.put("imageUri", imageUrl);
            content.put("extra", extra(userId, uuid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, "RC:ImgTextMsg", content, "[图片]", listener);
    }

    /**
     * An animated picture: the GIF's address is both the picture and its url.
     */
    public void sendImageGifMessage(boolean isSingle, int what, String userId, JSONArray toUserIds, String gifUrl,
                                    String uuid, HttpListener<String> listener) {
        JSONObject content = new JSONObject();
        try {
            content.put("imageUri", gifUrl);
            // The same address in both fields lets the receiver store it as both picture and GIF.
            content.put("url", gifUrl);
            content.put("extra", extra(userId, uuid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, "RC:ImgTextMsg", content, "[动画表情]", listener);
    }

    public void sendFileChat(boolean isSingle, int what, String userId, JSONArray toUserIds, MessageInfo messageInfo,
                             HttpListener<String> listener) {
        // All file fields and the uuid come from the stored message, so it must already hold the
        // uploaded file's address.
        JSONObject content = new JSONObject();
        try {
            content.put("name", messageInfo.getFileName());
            content.put("size", messageInfo.getFileSize());
            content.put("fileUrl", messageInfo.getFilePath());
            content.put("type", messageInfo.getFileType());
            content.put("extra", extra(userId, messageInfo.getUuid()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, "RC:FileMsg", content, "[文件]", listener);
    }

    /**
     * A recorded voice file, sent as Base64. False when the file cannot be read; nothing is sent
     * then.
     */
    public boolean sendVoiceChat(boolean isSingle, int what, String userId, JSONArray toUserIds, String voicePath,
                                 int duration, String uuid, HttpListener<String> listener) {
        // bytes stays null for an empty path, and when the file cannot be read.
        byte[] bytes = TextUtils.isEmpty(voicePath) ? null : Utils.File2byte(voicePath);
        if (bytes == null) {
            return false;
        }
        // NO_WRAP keeps the Base64 text on one line inside the JSON string.
        sendVoiceChatBase64(isSingle, what, userId, toUserIds, Base64.encodeToString(bytes, Base64.NO_WRAP),
                duration, uuid, listener);
        return true;
    }

    public void sendVoiceChatBase64(boolean isSingle, int what, String userId, JSONArray toUserIds, String base64,
                                    int duration, String uuid, HttpListener<String> listener) {
        JSONObject content = new JSONObject();
        try {
            // Sent as it stands; the caller must supply the encoded audio.
            content.put("content", base64);
            content.put("duration", duration);
            content.put("extra", extra(userId, uuid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, "RC:VcMsg", content, "[语音]", listener);
    }

    public void sendLocationChat(boolean isSingle, int what, String userId, JSONArray toUserIds, double latitude,
                                 double longitude, String address, String uuid, HttpListener<String> listener) {
        JSONObject content = new JSONObject();
        try {
            // Coordinates go as JSON numbers; the address travels as "poi".
            content.put("latitude", latitude);
            content.put("longitude", longitude);
            content.put("poi", address);
            content.put("extra", extra(userId, uuid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, "RC:LBSMsg", content, "[位置]", listener);
    }

    /**
     * 名片: introduces another user (id, name, picture).
     */
    public void sendIntroductionChat(boolean isSingle, int what, String userId, JSONArray toUserIds,
                                     MessageInfo messageInfo, HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            // The introduced user's id, name and picture go in data; the receiver maps this
            // command to type 11.
            data.put("uuid", messageInfo.getUuid());
            data.put("userId", messageInfo.getIntrodurtion_id());
            data.put("name", messageInfo.getIntrodurtion_name());
            data.put("portraitUri", messageInfo.getIntrodurtion_image());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(isSingle, what, userId, toUserIds, "introduction", data, "[名片]", listener);
    }

    // 【分享】

    /**
     * A shared page: shareType says what it is ("DZ" a custom trip, others a product); recId is
     * the shared thing's id (also sent as lineId).
     */
    public void sendShareChat(int what, boolean isSingle, String userId, JSONArray toUserIds, String shareType,
                              String title, String image, String recId, String sender, String url, String content,
                              String uuid, HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("uuid", uuid);
            data.put("type", shareType);
            data.put("title", title);
            data.put("image", image);
            data.put("recId", recId);
            // The same id is sent under both names so readers of either key find it.
            data.put("lineId", recId);
            data.put("sender", sender);
            data.put("url", url);
            data.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The push text is "[分享]" followed by the title as Utils.setText returns it.
        sendCommand(isSingle, what, userId, toUserIds, "Share", data, "[分享]" + Utils.setText(title), listener);
    }

    /**
     * 群名片: invites to a group (its id, the inviting user, its name and picture).
     */
    public void sendShareGroupChat(int what, boolean isSingle, String userId, JSONArray toUserIds, String groupId,
                                   String shareUserId, String uuid, String groupName, String groupImage,
                                   HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("uuid", uuid);
            // Sent as a Share command whose type "GroupCard" marks it as a group invitation.
            data.put("type", "GroupCard");
            data.put("shareGroupId", groupId);
            data.put("shareUserId", shareUserId);
            data.put("shareGroupName", groupName);
            data.put("shareGroupImage", groupImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(isSingle, what, userId, toUserIds, "Share", data, "[群名片]" + Utils.setText(groupName), listener);
    }

    /**
     * A custom trip (DZ): its line id, who shares it, the text, a picture and the page address.
     */
    public void sendShareGroupChat(int what, boolean isSingle, String userId, JSONArray toUserIds, String lineId,
                                   String sender, String uuid, String content, String image, String url,
                                   HttpListener<String> listener) {
        // The text serves as both title and content, and lineId is sent as recId, under type "DZ".
        sendShareChat(what, isSingle, userId, toUserIds, "DZ", content, image, lineId, sender, url, content, uuid,
                listener);
    }

    /**
     * A travel note, tribe, theme, weekend event or medal (type names which), with its picture,
     * id, author, title and text.
     */
    public void sendShareTravelerChat(int what, boolean isSingle, String userId, JSONArray toUserIds, String type,
                                      String image, String recId, String sender, String title, String content,
                                      String uuid, HttpListener<String> listener) {
        // No extra fields: more is null.
        sendShareTravelerChat(what, isSingle, userId, toUserIds, type, image, recId, sender, title, content, uuid,
                null, listener);
    }

    /**
     * As above; the fields of more are added to the shared data.
     */
    public void sendShareTravelerChat(int what, boolean isSingle, String userId, JSONArray toUserIds, String type,
                                      String image, String recId, String sender, String title, String content,
                                      String uuid, JSONObject more, HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            // Keys from more are copied first, so the fixed fields below replace any of the same
            // name. Example: more {"type":"x","id":5} keeps id 5 but type becomes the type
            // argument.
            if (more != null) {
                Iterator<String> keys = more.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    data.put(key, more.get(key));
                }
            }
            data.put("uuid", uuid);
            data.put("type", type);
            data.put("image", image);
            data.put("recId", recId);
            data.put("sender", sender);
            data.put("title", title);
            data.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(isSingle, what, userId, toUserIds, "Share", data, "[分享]" + Utils.setText(title), listener);
    }

    // 【其它命令】

    /**
     * 金蛋: eggNum gold eggs with a message.
     */
    public void sendEggChat(int what, String userId, JSONArray toUserIds, int eggNum, String message,
                            HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            // Each egg message gets a new uuid; the caller cannot choose it.
            data.put("uuid", Utils.getUUID());
            data.put("num", eggNum);
            data.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always sent as a 1:1 message, whatever the conversation.
        sendCommand(true, what, userId, toUserIds, "GoldEgg", data, "[金蛋]", listener);
    }

    /**
     * 撤回 the message with this uuid; the receivers show who took it back.
     */
    public void sendRevokeMessage(boolean isSingle, int what, String userId, JSONArray toUserIds, String uuid,
                                  HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("uuid", uuid);
            // The nickname comes from Utils.getNickName alone, unlike extra, which first tries
            // ContentUrl.nickName.
            data.put("nikeName", Utils.getNickName(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(isSingle, what, userId, toUserIds, "Revoke", data, "[撤回了一条消息]", listener);
    }

    /**
     * Tells a trip-together group that its trip (title) was changed by modifierUserId.
     */
    public void sendTogetherModifier(int what, boolean isSingle, String userId, JSONArray toUserIds,
                                     String modifierUserId, String title, HttpListener<String> listener) {
        JSONObject data = new JSONObject();
        try {
            // A new uuid for every notice; the receiver maps this Together command to type 13.
            data.put("uuid", Utils.getUUID());
            data.put("userId", modifierUserId);
            data.put("title", title);
            // The shown text is built here from the title, so callers pass only the title.
            data.put("content", "行程“" + Utils.setText(title) + "”已修改");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(isSingle, what, userId, toUserIds, "Together", data, Utils.setText(title), listener);
    }

    // 【好友】 operation: SQ 申请, TY 同意, SC 删除

    public void sendAddContact(String operation, int what, String userId, JSONArray toUserIds, String message,
                               String extra, HttpListener<String> listener) {
        // Forwards unchanged to sendContact, as do the next two methods.
        sendContact(operation, what, userId, toUserIds, message, extra, listener);
    }

    public void sendAddContactNew(String operation, int what, String userId, JSONArray toUserIds, String message,
                                  String extra, HttpListener<String> listener) {
        sendContact(operation, what, userId, toUserIds, message, extra, listener);
    }

    public void sendDelContactNew(String operation, int what, String userId, JSONArray toUserIds, String message,
                                  String extra, HttpListener<String> listener) {
        sendContact(operation, what, userId, toUserIds, message, extra, listener);
    }

    public void delContact(int what, String userId, String targetUserId, HttpListener<String> listener) {
        // Removal of one friend: operation "SC", one receiver, empty message and extra.
        sendContact("SC", what, userId, new JSONArray().put(targetUserId), "", "", listener);
    }

    private void sendContact(String operation, int what, String userId, JSONArray toUserIds, String message,
                             String extra, HttpListener<String> listener) {
        JSONObject content = new JSONObject();
        try {
            content.put("operation", operation);
            content.put("sourceUserId", userId);
            // Only the first receiver is named as target; an empty list gives an empty string.
            content.put("targetUserId", toUserIds.length() > 0 ? toUserIds.get(0) : "");
            content.put("message", message);
            // The caller's extra string goes as it stands; contact messages carry no sender extra,
            // and the message text doubles as the push text.
            content.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Contact messages always use the 1:1 address.
        publish(true, what, userId, toUserIds, "RC:ContactNtf", content, message, listener);
    }

    // 【发送】

    private void sendCommand(boolean isSingle, int what, String userId, JSONArray toUserIds, String name,
                             JSONObject data, String pushContent, HttpListener<String> listener) {
        JSONObject content = new JSONObject();
        try {
            content.put("name", name);
            // data travels as a string inside content, so the receiver parses it again from
            // getData().
            content.put("data", data.toString());
            // The extra reuses data's uuid, or an empty string when data has none, so both carry
            // the same id.
            content.put("extra", extra(userId, data.optString("uuid")).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publish(isSingle, what, userId, toUserIds, "RC:CmdMsg", content, pushContent, listener);
    }

    /**
     * Who sends: the message's uuid, the sender's id, nickname and picture.
     */
    private JSONObject extra(String userId, String uuid) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("uuid", uuid);
            extra.put("userId", userId);
            // ContentUrl.nickName wins when set; otherwise the saved nickname is used.
            extra.put("name", TextUtils.isEmpty(ContentUrl.nickName) ? Utils.getNickName(mContext) : ContentUrl.nickName);
            // A null picture removes the "ico" key, as Android's JSONObject.put does with null.
            extra.put("ico", Utils.getStaticProperty(CHAT_ACTIVITY, "userIco"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }

    private void publish(boolean isSingle, int what, String userId, JSONArray toUserIds, String objectName,
                         JSONObject content, String pushContent, HttpListener<String> listener) {
        // isSingle chooses the private or the group address; both take a POST with a JSON body.
        Request<String> request = TokenStringRequest.createStringRequest(mContext, isSingle ? URL_PRIVATE : URL_GROUP,
                RequestMethod.POST);
        JSONObject body = new JSONObject();
        try {
            body.put("fromUserId", userId);
            // toUserId is sent as an array even for a single receiver.
            body.put("toUserId", toUserIds);
            body.put("objectName", objectName);
            // content is sent as a JSON string, so it is encoded twice in the body.
            body.put("content", content.toString());
            body.put("pushContent", pushContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("RongSendMessage:" + objectName + " to " + toUserIds);
        request.setDefineRequestBodyForJson(body.toString());
        // canCancel and isLoading are both true, so every send shows a dialog the user may cancel;
        // addNew gives the listener the server's whole answer.
        CallServer.getRequestInstance().addNew(mContext, what, request, listener, true, true);
    }
}
