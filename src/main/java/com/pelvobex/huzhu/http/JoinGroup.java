/*
 * Joins one user to a group as soon as an instance is constructed, then reacts to the server's
 * reply. The constructor stores the activity, group data and flags, wraps the single user id in a
 * JSON array and sends the join request under request code 10, which is the only code the listener
 * handles. A refused join shows the server message and stops. Any other reply optionally opens the
 * group chat, then upserts a local group conversation and posts a list-refresh event.
 */
package com.pelvobex.huzhu.http;

import android.app.Activity;
import android.content.Intent;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroup {
    private Activity mActivity;
    private String userId;
    private String groupId;
    private String groupName;
    private boolean isChat;
    private boolean mCreator;

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            switch (what) {
                case 10:{
                    String result = response.get();
                    LogUtils.d("-----------------","joinGroup---: " + result );
                    // An empty body skips the refusal check and counts as success. A non-empty
                    // body that is not JSON makes the JSONObject constructor throw JSONException
                    // out of onSucceed.
                    if(!response.get().isEmpty()){
                        JSONObject jsonObject = new JSONObject(response.get());
                        String retcode = jsonObject.optString("retcode");
                        // Only retcode "403" stops here. Any other value falls through to the
                        // success steps, including a missing key, for which optString returns "".
                        if(retcode.equals("403")){
                            String reason = jsonObject.optString("retmsg");
                            Utils.toast(mActivity,reason);
                            return;
                        }
                    }
                    // The chat screen opens only when isChat is set; the conversation row is
                    // written either way.
                    if (isChat) {
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        intent.putExtra("type", "活动");
                        intent.putExtra("name", groupName);
                        intent.putExtra("receiver", groupId);
                        intent.putExtra("Creator",mCreator);
                        intent.putExtra("typeEvent",2);
                        mActivity.startActivity(intent);
                    }
                    // The row carries the group id and the constructor's group name, zero unread
                    // messages and the current time. Its type is the integer value of the group
                    // conversation type.
                    Conversa conversation = new Conversa();
                    conversation.setUserId(ChatActivity.userId);
                    conversation.setNoRead(0);
                    conversation.setReceiver_id(groupId);
                    conversation.setIco_path(ChatActivity.userIco);
                    conversation.setLast_time(System.currentTimeMillis());
                    conversation.setReceiver_name(groupName);
                    conversation.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                    DbMessage.getInstance(mActivity).upDateConversation(conversation);
                    EventBus.getDefault().post(new EventBusRefreshEventList());
                }
                break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------","onFailed: " +exception.getMessage());
        }
    };

    public JoinGroup(Activity activity, String userId, String groupId, String groupName, boolean isChat, boolean Creator) {
        this.mActivity = activity;
        this.userId = userId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.isChat = isChat;
        this.mCreator = Creator;
        JSONArray userIds = new JSONArray();
        userIds.put(userId);

        LogUtils.d("JoinGroup加入");
        RongGroupMessage.getInstance().joinGroup(activity, 10, mHttpListener, userIds, groupId,groupName);
    }
}
