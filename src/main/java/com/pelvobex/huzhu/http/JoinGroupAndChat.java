/*
 * Joins a user to a group and, once the server accepts, fetches the group record again and opens
 * its chat with the returned details. The constructor posts to the UI thread, where it shows a
 * loading dialog and sends the join request; the listener dismisses the dialog on success and on
 * failure. A retcode other than "0" ends the flow with the server message shown as a toast. A "0"
 * leads to queryGroupInfo, which starts the chat screen from the first group detail and then
 * writes the local conversation row on a worker thread.
 */
package com.pelvobex.huzhu.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupAndChat {
    private Activity mActivity;
    private String groupId;
    private String groupName;
    private LoadingDialogRios mLoading;
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String result = response.get();
            // The dialog is dismissed before parsing. getString throws JSONException when retcode
            // or retmsg is absent, so a malformed reply still leaves no dialog on screen.
            mLoading.dismiss();
            LogUtils.d("-----------------", "joinGroupNew---: " + result);
            JSONObject jsonObject = new JSONObject(result);
            String retcode = jsonObject.getString("retcode");
            if (!TextUtils.equals("0", retcode)) {
                final String retmsg = jsonObject.getString("retmsg");
                // The toast is pushed to the UI thread, so it does not depend on which thread
                // delivers the callback.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.toast(mActivity, retmsg);
                    }
                });
            } else {
                queryGroupInfo();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mLoading.dismiss();
        }
    };

    public JoinGroupAndChat(Activity activity, String userId, String groupName, String groupId) {
        this.mActivity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        final JSONArray userIds = new JSONArray();
        userIds.put(userId);

        LogUtils.d("JoinGroup加入");
        // mLoading is created and shown in the same runnable, before the join request is sent, so
        // both listener callbacks find it already assigned when they dismiss it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading = new LoadingDialogRios(activity);
                mLoading.show();
                RongGroupMessage.getInstance().joinGroupNew(activity, 10, mHttpListener, userIds, groupId, groupName);
            }
        });

    }

    private void queryGroupInfo() {
        RongGroupMessage.getInstance().getGroupInfo2(mActivity, groupId, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getGroupInfo2:" + result);
                GroupInfo2 mGroupInfo2 = GsonUtils.fromJson(result, GroupInfo2.class);
                // A null parse result or a retcode other than "0" ends the flow silently. A
                // missing or empty list, or a null first entry, likewise opens nothing.
                if (mGroupInfo2 != null && TextUtils.equals(mGroupInfo2.retcode, "0")) {
                    if (mGroupInfo2.data != null) {
                        if (mGroupInfo2.data.list != null) {
                            if (mGroupInfo2.data.list.size() > 0) {
                                final GroupInfo2.Detail mDetail = mGroupInfo2.data.list.get(0);
                                if (mDetail != null) {
                                    String groupId = mDetail.groupId;
                                    String name = mDetail.name;
                                    String image = mDetail.image;
                                    int typeEvent = mDetail.type;
                                    // creatorId is turned into text by concatenation so it can be
                                    // compared with the stored chat id as strings. For example, a
                                    // creatorId of 57 becomes "57"; it matches a stored id of "57"
                                    // and sets the Creator extra to true.
                                    String cteatorUserId = mDetail.creatorId + "";

                                    Intent intent = new Intent(mActivity, ChatActivity.class);
                                    // Unlike JoinGroup, the chat name, receiver and typeEvent come
                                    // from the server's record rather than from the constructor's
                                    // arguments.
                                    intent.putExtra("type", "活动");

                                    intent.putExtra("name", name);
                                    intent.putExtra("receiver", groupId);
                                    boolean isCteate;
                                    if(TextUtils.equals(Utils.getChatActivityId(mActivity),cteatorUserId)){
                                        isCteate = true;
                                    }else{
                                        isCteate = false;
                                    }
                                    intent.putExtra("Creator", isCteate);
                                    intent.putExtra("typeEvent", typeEvent);
                                    mActivity.startActivity(intent);

                                    // The database write runs off the calling thread; the refresh
                                    // event is posted from that thread once the row is written.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The groupId captured here is the local one taken
                                            // from the server's record, while groupName is the
                                            // field passed to the constructor. The stored row's
                                            // name can therefore differ from the name shown in the
                                            // chat screen.
                                            Conversa conversa = new Conversa();
                                            conversa.setUserId(ChatActivity.userId);
                                            conversa.setNoRead(0);
                                            conversa.setReceiver_id(groupId);
                                            conversa.setIco_path(ChatActivity.userIco);
                                            conversa.setLast_time(System.currentTimeMillis());
                                            conversa.setReceiver_name(groupName);
                                            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                                            DbMessage.getInstance(mActivity).upDateConversation(conversa);
                                            EventBus.getDefault().post(new EventBusRefreshEventList());
                                        }
                                    }).start();
                                }
                            }

                            return;
                        }

                    }
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }
}
