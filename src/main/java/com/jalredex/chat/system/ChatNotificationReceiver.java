/*
 * Handles Rong push notifications. When one arrives, it maps the conversation type, target id and
 * object name to a numeric chatType, and saves a trade id from the extras for one kind of system
 * message. It then shows its own system notification through NotifyUtils. When one is tapped, it
 * builds a conversation URI and starts an activity for it. Both callbacks return true, so Rong's
 * default handling is always skipped.
 */
package com.jalredex.chat.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.NotifyUtils;
import com.jalredex.chat.utils.SharedPFUtils;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        RongPushClient.ConversationType type = pushNotificationMessage.getConversationType();//获取会话类型
        String sendId = pushNotificationMessage.getTargetId();//获取发送者Id
        String content = pushNotificationMessage.getPushContent();//获取推送内容,如例子:"abcd: 新的好友请求"
        String name = pushNotificationMessage.getObjectName();//获取消息类型名,如例子:"RC:ContactNtf"
        // 10000 is kept for any conversation type other than 1, 3 or 6.
        int chatType = 10000;
        // For private chats, a ProfileNtf gives 4 and a ContactNtf gives 3. Since the type here is
        // always 1, the third test is never true, so any other object name ends with chatType 2.
        if (type.getValue() == 1) {//私聊
            if (name.equals("RC:ProfileNtf")) {
                chatType = 4;
            } else if (name.equals("RC:ContactNtf")) {
                chatType = 3;
            } else if (type.getValue() != 1 && !sendId.startsWith("group")) {
                if (type.getValue() == 3 && !sendId.startsWith("group")) {
                    chatType = 1;
                }
            } else {
                chatType = 2;
            }
        } else if (type.getValue() == 3) {//群组
            // Only a target id exactly equal to "group" counts as a group notice; an id like
            // "group12" falls to 1.
            if (sendId.equals("group")) {//互助群通知
                chatType = 2;
            } else {
                chatType = 1;
            }
        } else if (type.getValue() == 6) {//系统消息
            chatType = 0;
            if (!TextUtils.isEmpty(content)) {
                // Only system messages containing this specific expiry phrase become type 11. The
                // bargainId from their JSON extra is saved to shared preferences; if the extra is
                // missing or unparsable, the type is still 11 but nothing is saved.
                if (content.contains("逾期该行程将作废")) {
                    String extra = pushNotificationMessage.getExtra();
                    try {
                        if (!TextUtils.isEmpty(extra)) {
                            JSONObject jsonObject = new JSONObject(extra);
                            int tradeId = jsonObject.getInt("bargainId");
                            SharedPFUtils.getInstance(context).saveInt("bargainId", tradeId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    chatType = 11;
                }
            }

        }
        LogUtils.d("onNotificationMessage   Arrived:", pushNotificationMessage);
        NotifyUtils.getInstance().systemNotificationRong(context, "IO定制游", content,chatType);
        return true;//返回 true 表示拦截,后续的其他动作都不执行(包括触发点击事件,插入数据库等).
    }
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtils.d("onNotificationMessage   Clicked ");
        RongPushClient.ConversationType conversationType = pushNotificationMessage.getConversationType();
        String targetId = pushNotificationMessage.getTargetId();
        String title = pushNotificationMessage.getTargetUserName();
        Intent intent = new Intent();
        // The flag is needed because the activity is started from a receiver context rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri.Builder uriBuilder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
        uriBuilder.appendPath("conversation").appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title);
        Uri uri = uriBuilder.build();
        intent.setData(uri);
        context.startActivity(intent);
        return true;//返回 true 表示拦截
    }

}
