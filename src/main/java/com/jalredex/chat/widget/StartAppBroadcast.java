/*
 * Handles a broadcast by bringing the host app's launcher activity to the front and, when the
 * intent asks for it, posting an EventBus event naming the chat to open. It then removes the app's
 * notifications through NotifyUtils.
 */
package com.jalredex.chat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.bean.EventBusOpenChat;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.NotifyUtils;

import org.greenrobot.eventbus.EventBus;

public class StartAppBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        // The default string only keeps the log call from getting null.
        if (type == null) {
            type = "type";
        }
        LogUtils.d("StartAppBroadcast", type);
        Intent in = new Intent();
        in.setAction(Intent.ACTION_MAIN);//"android.intent.action.MAIN"
        in.addCategory(Intent.CATEGORY_LAUNCHER);//"android.intent.category.LAUNCHER"
        // NEW_TASK is needed because a receiver's context is not an activity; with the launcher
        // action and category, an existing task comes to the front as it would from a launcher
        // tap.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        in.setClassName("com.pelvobex.cn","com.pelvobex.cn.ui.activity.WelcomeActivity");
        context.startActivity(in);
        //page为2时通知打开聊天页
        int page = intent.getIntExtra("page", 0);
        LogUtils.d("gotoChat:page:" + page);
        if (page == 2) {
            String receiverId = intent.getStringExtra("receiverId");
            String receiverName = intent.getStringExtra("receiverName");
            // The receiver id and name are posted as read, even when an extra is missing; a
            // subscriber elsewhere opens the chat.
            EventBusOpenChat eventBusOpenChat = new EventBusOpenChat(receiverId, receiverName);
            EventBus.getDefault().post(eventBusOpenChat);
        }

        NotifyUtils.getInstance().delNotify(context.getApplicationContext());
    }

    private void gotoChat(Context context, String receiverId, String receiverName) {
        // Returns without starting anything if any argument is null. The code from
        // AiyouUtils.getType picks the screen: 10001 switches to the public chat activity with a
        // fixed name and icon, and 10000 marks a single chat. Other values split by sign into
        // group chat (zero or less) and activity (positive).
        if (context == null || receiverId == null || receiverName == null) return;
        int type = AiyouUtils.getType(receiverId);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("receiver", receiverId);
        intent.putExtra("name", receiverName);
        intent.putExtra("updateTime", false);
        if (type == 10001) {
            intent = new Intent(context, ChatPublicActivity.class);
            intent.putExtra("receiver", receiverId);
            intent.putExtra("updateTime", false);
            intent.putExtra("type", "iotour");
            intent.putExtra("name", "IO小秘书");
            intent.putExtra("ico", "https://assets.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg");
        } else if (type == 10000) {
            intent.putExtra("type", "单聊");
        } else if (type <= 0) {
            intent.putExtra("type", "群聊");
        } else if (type > 0) {
            intent.putExtra("type", "活动");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
