package com.jalredex.chat.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.ChatEditInfo;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.listener.EditListener;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.VirtualViewPager;
import com.jalredex.race.activity.RaceInformation;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener, VirtualViewPager.OnPageChangeListener {

    /**
     * Static fields are shared by every ChatActivity instance.
     */
    public static String userId = "";
    public static String receiverId = "";
    public static String receiverName = "";
    public static String receiverIco = "";
    public static int conversationType = 0;
    public ListView mListView;
    public ChatListAdapter mAdapter;
    public int mRaceType;
    public int mRaceGroupInfoId;
    public EditText mEdit;
    public String mGroupId;
    public static String mChatType;
    public int mTypeEvent;
    public static HashMap<String, String> remindConetent;
    public static ArrayList<Integer> remindNewMsgConetent;
    private RelativeLayout mEmjoyLayout;
    private String mHuZhuImage;
    private String mJsonHuZhuGroupUserInfo;
    private View mMediaLayout;
    private ArrayList<MessageInfo> mMessageInfos;
    private TextView mPressText;
    private LinearLayout mSendLayout;
    private LinearLayout mSendLayoutAll;
    private ImageView mSwitchSpeak;
    private View vRemindLayout;
    private View vRemindNewLayout;

    public boolean mCreator;            // 是否是群主

    //获取成员列表
    private void getSharedGroupImage(final MessageInfo messageInfo) {
        final String group_id = messageInfo.getLineId();
        // Only ids starting with "group" get a member-portrait image.
        if (group_id != null && group_id.startsWith("group")) {
            GetGroupMemberBinlog.getInstance().getMemberAll(this, group_id, 0, new GetGroupMemberBinlog.CallBackMember() {

                @Override
                public void bean(RaceMemberInfo raceMemberInfo) {
                    if (raceMemberInfo != null && raceMemberInfo.data != null) {
                        ArrayList<RaceMemberInfo.GroupMembers> groupMemberses = raceMemberInfo.data.list;
                        if (groupMemberses != null) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < groupMemberses.size(); i++) {
                                // At most 9 member portraits are kept, joined by commas into
                                // imageUrl.
                                if (i == 9) {
                                    break;
                                }
                                if (i != 0) {
                                    sb.append(",");
                                }
                                sb.append(groupMemberses.get(i).portraitUri);
                            }
                            messageInfo.setImageUrl(sb.toString());
                            // The adapter refresh is posted to the UI thread; the database write
                            // gets its own thread so it stays off it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    save(messageInfo);
                                }
                            }).start();

                        }
                    }
                }
            });
        }
    }

    private void save(MessageInfo messageInfo) {
        DbManager mananger = DbMessage.getInstance(this).getMananger();
        try {
            // The row is matched on user, receiver, content type and uuid. With no match nothing
            // is written; with a match only imageUrl and text are updated.
            MessageInfo findFirst = mananger.selector(MessageInfo.class).where("user_id", "=",
                    messageInfo.getUserId()).and("receiver_id", "=", messageInfo.getReceiver_id()).and("contenType", "=",
                    messageInfo.getContenType()).and("uuid", "=", messageInfo.getUuid()).findFirst();
            if (findFirst != null) {
                findFirst.setImageUrl(messageInfo.getImageUrl());
                mananger.update(findFirst, "imageUrl", "text");
                LogUtils.d("first:", findFirst);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    //获取群信息
    private void getSharedGroupInfo(final MessageInfo messageInfo) {
        final String group_id = messageInfo.getLineId();
        if (group_id != null) {
            RongGroupMessage.getInstance().getGroupInfo2(this, group_id, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String mResult = response.get();
                    String groupName;
                    String mGroupUrlImage;
                    LogUtils.d("getGroupInfo2:" + mResult);
                    GroupInfo2 mGroupInfo2 = GsonUtils.fromJson(mResult, GroupInfo2.class);
                    // Only retcode "0" with a non-empty list is used, and only its first entry.
                    // Failures leave the message unchanged.
                    if (mGroupInfo2 != null && TextUtils.equals(mGroupInfo2.retcode, "0") && mGroupInfo2.data != null &&
                            mGroupInfo2.data.list != null && mGroupInfo2.data.list.size() > 0) {
                        GroupInfo2.Detail data = mGroupInfo2.data.list.get(0);
                        if (data != null) {
                            groupName = data.name;
                            mGroupUrlImage = data.image;
                            // Ids starting with "group" keep the member-portrait image from
                            // getSharedGroupImage; other ids take the group's own image. The name
                            // is always replaced.
                            if (!group_id.startsWith("group")) {
                                messageInfo.setImageUrl(mGroupUrlImage);
                            }
                            messageInfo.setText(groupName);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_switch_speak) {
            /**
             * 发言
             */
            if (mRaceType == 2) {
                showRaceDialog();
            } else {
                // Pending text is sent before switching to voice. The PermissionsDispatcher
                // wrapper checks the runtime permission before calling gotoRecord.
                sendTextToService();
                try {
                    ChatActivityPermissionsDispatcher.gotoRecordWithCheck(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.chat_message_remind) {
            /**
             * 提示
             */
            if (mRaceType == 2) {
                showRaceDialog();
            } else {
                gotoRemind();
            }
        } else if (id == R.id.chat_message_emjoy) {
            /**
             * 表情
             */
            if (mRaceType == 2) {
                showRaceDialog();
            } else {
                sendLayoutAnim(mEmjoyLayout, mMediaLayout);
                // The 300 ms delay matches the 300 ms panel animation in sendLayoutAnim.
                mHandler.sendEmptyMessageDelayed(1, 300);
                mPressText.setVisibility(View.GONE);
                mEdit.setVisibility(View.VISIBLE);
                mSwitchSpeak.setImageResource(R.mipmap.banner_voice);
                mMediaLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.chat_send_text_1) {
            /**
             * 发送
             */
            if (mRaceType == 2) {
                showRaceDialog();
            } else {
                sendTextToService();
            }
        } else if (id == R.id.chat_message_add) {
            /**
             * 加号
             */
            if (mRaceType == 2) {
                showRaceDialog();
            } else {
                sendLayoutAnim(mMediaLayout,mEmjoyLayout);
                mHandler.sendEmptyMessageDelayed(1, 300);
            }
        } else if (id == R.id.chat_message_group_info) {
            /**
             * Info
             */
            gotoGroupInfo();
        } else if (id == R.id.chat_edittext) {
            LogUtils.d("mEmjoyLayout:"+(mEmjoyLayout.getVisibility() == View.VISIBLE));
            // Both panels are closed before the keyboard opens so they don't stack.
            mEmjoyLayout.setVisibility(View.GONE);
            mMediaLayout.setVisibility(View.GONE);
            Utils.showSoftKeyboard(this,v);
            // Same 300 ms delay as the panel buttons.
            mHandler.sendEmptyMessageDelayed(1, 300);
        } else if (id == R.id.chat_send_text_viewpager_del) {
            int index = mEdit.getSelectionStart();
            String str = mEdit.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                // 表情以 "[xx]" 或 "[xxx]" 形式存在时整体删除
                if(index>=3){
                    String substring2 = str.substring(index-1, index);
                    LogUtils.d("substring2:"+substring2);
                    if(substring2.equals("]")){
                        String substring1 = str.substring(index - 3, index-2);
                        if(substring1.equals("[")){
                            mEdit.getText().delete(index - 3, index);
                            return;
                        }else{
                            if(index>3){
                                String substring11 = str.substring(index - 4, index-3);
                                if(substring11.equals("[")){
                                    mEdit.getText().delete(index - 4, index);
                                    return;
                                }
                                LogUtils.d("substring11:"+substring11);
                            }
                        }
                        LogUtils.d("substring1:"+substring1);
                    }
                }
                // One-char delete; a cursor at 0 deletes nothing.
                if (index > 0) {
                    mEdit.getText().delete(index - 1, index);
                }
            }
        } else if (id == R.id.chat_message_huzhu_info) {
            if (mTypeEvent == 2) {
                // Target screens are loaded by class name; if the class isn't present the click
                // only logs the exception.
                String clzssName = "com.pelvobex.huzhu.activity.HuZhuActivity";
                try {
                    Class aClass = Class.forName(clzssName);
                    Intent intent = new Intent(this, aClass);
                    intent.putExtra("url", "https://web.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?appFrom=android&pageFrom=aiyou&groupId=" + mGroupId);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (mTypeEvent == 3) {   // 结伴
                // Types 3 and 4 open the same page; discussType carries which one.
                String webUrl = "https://web.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?appFrom=android&discussId=" + receiverId + "&discussType=" + mTypeEvent+"&pageFrom=aiyou";
                AiyouUtils.openWebUrl(this, webUrl);
            } else if (mTypeEvent == 4) {
                String webUrl = "https://web.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?appFrom=android&discussId=" + receiverId + "&discussType=" + mTypeEvent+"&pageFrom=aiyou";
                AiyouUtils.openWebUrl(this, webUrl);
            } else if (mTypeEvent == 5) {
                gotoNotice();
            } else if (mTypeEvent == 1) {
                if (receiverId == null)
                    return;
                String cls = "com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity";
                try {
                    Class aClass = Class.forName(cls);
                    Intent intent = new Intent(this, aClass);
                    // The activity id is mGroupId without the "zmq_a" prefix, e.g. "zmq_a123"
                    // gives 123.
                    intent.putExtra("activityId", Utils.parseInt(mGroupId.replace("zmq_a", "")));
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.chat_message_remind_new) {
            if (remindNewMsgConetent.size() != 0) {
                // Scrolls to the last recorded new-message position, then empties the list. The
                // banner is hidden either way.
                mListView.smoothScrollToPosition(remindNewMsgConetent.get(remindNewMsgConetent.size() - 1));
                remindNewMsgConetent.clear();
            }
            vRemindNewLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Race type 0 routes by chat type: single, group, or event by mTypeEvent. Any positive type
     * opens the race screen; a negative type does nothing. Type 4 returns with code 1022, the
     * other group screens with 1021.
     */
    private void gotoGroupInfo() {
        if (mRaceType == 0) {
            if (mChatType != null) {
                if (mChatType.equals("单聊")) {
                    Intent intent = new Intent(this, ChatSingleInfoActivity.class);
                    intent.putExtra("receiverId", receiverId);
                    startActivity(intent);
                } else if (mChatType.equals("群聊")) {
                    Intent intent = new Intent(this, ChatGroupInfoActivity.class);
                    intent.putExtra("groupId", receiverId);
                    intent.putExtra("groupName", receiverName);
                    intent.putExtra("Creator", mCreator);
                    startActivityForResult(intent, 1021);
                } else if (mChatType.equals("活动")) {
                    if (mTypeEvent == 3) {
                        Intent intent = new Intent(this, ChatGroupInfoActivity.class);
                        intent.putExtra("groupId", receiverId);
                        intent.putExtra("groupName", receiverName);
                        intent.putExtra("Creator", mCreator);
                        intent.putExtra("typeEvent", mTypeEvent);
                        startActivityForResult(intent, 1021);
                    } else if (mTypeEvent == 1) {   // 周末
                        Intent intent = new Intent(this, WeekendGroupInfoActivity.class);
                        intent.putExtra("groupId", receiverId);
                        intent.putExtra("groupName", receiverName);
                        intent.putExtra("recId", getIntent().getIntExtra("recId", 0));
                        intent.putExtra("Creator", mCreator);
                        intent.putExtra("HuZhuImage", mHuZhuImage);
                        intent.putExtra("typeEvent", mTypeEvent);
                        intent.putExtra("json", mJsonHuZhuGroupUserInfo);
                        startActivityForResult(intent, 1021);
                    } else if (mTypeEvent == 4) {
                        Intent intent = new Intent(this, ChatTogetherInfoActivity.class);
                        intent.putExtra("groupId", receiverId);
                        intent.putExtra("groupName", receiverName);
                        intent.putExtra("Creator", mCreator);
                        intent.putExtra("typeEvent", mTypeEvent);
                        startActivityForResult(intent, 1022);
                    } else {
                        Intent intent = new Intent(this, EventGroupInfoActivity.class);
                        intent.putExtra("groupId", receiverId);
                        intent.putExtra("groupName", receiverName);
                        intent.putExtra("recId", getIntent().getIntExtra("recId", 0));
                        intent.putExtra("Creator", mCreator);
                        intent.putExtra("HuZhuImage", mHuZhuImage);
                        intent.putExtra("typeEvent", mTypeEvent);
                        intent.putExtra("json", mJsonHuZhuGroupUserInfo);
                        startActivityForResult(intent, 1021);
                    }

                }
            }
        } else if (mRaceType > 0) {   // 族群
            Intent intent = new Intent(this, RaceInformation.class);
            intent.putExtra("groupInfoId", mRaceGroupInfoId);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("seeMode", mRaceType);
            startActivity(intent);
        }
    }

    public void showRaceDialog(){
        DialogHint dialogHint = new DialogHint();
        Bundle bundle = new Bundle();
        bundle.putString("content", "亲，你尚未加入该族群，不能发言。赶紧加入族群，畅所欲言吧！");
        bundle.putString("btn1", "取消");
        bundle.putString("btn2", "我要加入");
        dialogHint.setArguments(bundle);
        dialogHint.setCallBack(new DialogHint.CallBack() {
            @Override
            public void confirm(DialogHint dialog, int click) {
                // Any click value other than 1 opens the join screen; the dialog is dismissed in
                // every case.
                if(click != 1){
                    try {
                        String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.EthnicJoinActivity";
                        Class aClass = Class.forName(clzssName);
                        Intent intent = new Intent(ChatActivity.this, aClass);
                        intent.putExtra("groupInfoId", mRaceGroupInfoId);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        dialogHint.show(ChatActivity.this.getFragmentManager(), "DialogHint");
    }

    /**
     * Searches from the newest message back for one with @-names whose text equals the remind
     * stored for this receiver. The first match scrolls there, drops the entry and hides the
     * banner; no match leaves the banner as is.
     */
    private void gotoRemind() {
        int size = mMessageInfos.size();
        if (remindConetent != null) {
            String s = remindConetent.get(receiverId);
            for (int i = 0; i < size; i++) {
                MessageInfo messageInfo = mMessageInfos.get(size - 1 - i);
                if (!TextUtils.isEmpty(messageInfo.getAteiNikeName())) {
                    if (TextUtils.equals(messageInfo.getText(), s)) {
                        mListView.smoothScrollToPosition(size - 1 - i);
                        LogUtils.d("smoothScrollToPosition:" + (size - 1 - i) + "  size:" + size);
                        remindConetent.remove(receiverId);
                        vRemindLayout.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Three states: both panels hidden slides mLayout1 up into view; mLayout1 showing slides it
     * down and hides it; mLayout2 showing swaps the two at once with no animation.
     */
    private void sendLayoutAnim(final View mLayout1, final View mLayout2) {
        Utils.hideSoftKeyboard(this, mEdit);
        // The slide distance is half the send bar's width, e.g. 720 px wide gives a 360 px slide.
        int height = mSendLayout.getWidth() / 2;
        if ((mLayout1.getVisibility() == View.GONE) && (mLayout2.getVisibility() == View.GONE)) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSendLayoutAll, "translationY",
                    height, 0).setDuration(300);
            animator.start();
            mLayout1.setVisibility(View.VISIBLE);
        } else if (mLayout1.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSendLayoutAll, "translationY",
                    0, height).setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reset translationY after hiding so the next slide-in starts from rest, not
                    // from the offset.
                    mLayout1.setVisibility(View.GONE);
                    mSendLayoutAll.setTranslationY(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else if (mLayout1.getVisibility() == View.GONE && mLayout2.getVisibility() == View.VISIBLE) {
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text sends nothing and leaves the field as it is.
     */
    public void sendTextToService() {
        if (mRaceType == 2) {
            showRaceDialog();
        } else {
            String say = mEdit.getText().toString();
            if (TextUtils.isEmpty(say)) {
                return;
            } else {
                // Mentions live in a static list shared with EditListener; the nicknames go out as
                // a JSON array such as ["a","b"].
                ArrayList<ChatEditInfo> arrayList = EditListener.mChatEditInfo;
                if (arrayList != null && arrayList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < arrayList.size(); i++) {
                        jsonArray.put(arrayList.get(i).nikeName);
                    }
                    String jsonString = jsonArray.toString();
                    MessageInfo messageInfo = addTextMessage(say, 0, conversationType, 0,
                            receiverId, receiverName, receiverIco, true, jsonString);
                    /**
                     * 发送消息至服务器(文字消息，带@)
                     */
                    sendAteiMessage(messageInfo);
                    // Cleared after sending so the next message carries no stale mentions.
                    EditListener.mChatEditInfo.clear();
                } else {
                    MessageInfo messageInfo = addTextMessage(say, 0, conversationType, 0,
                            receiverId, receiverName, receiverIco, true, null);
                    /**
                     * 发送消息至服务器(文字消息)
                     */
                    sendSingleMessage(messageInfo);
                }

                // The field is cleared after both the plain and the @ send.
                mEdit.setText("");
            }
        }
    }

    public void sendImageGifToService(String data) {
        // clickableForTime throttles repeated taps so one tap doesn't send the same GIF twice.
        if (Utils.clickableForTime()) {
            // The GIF name is wrapped in brackets, e.g. "smile" becomes "[smile]".
            MessageInfo messageInfo = addImageMessage("[" + data + "]", "", 2, conversationType, 0,
                    receiverId, receiverName, receiverIco, null);
            /**
             * 发送消息至服务器(图片消息)
             */
            sendImageGifMessage(messageInfo);
        }
    }

    public void sendImageGifMessage(final MessageInfo messageInfo) {
        boolean msgType;
        // Only "单聊" counts as a single chat; every other chat type sends as a group.
        if (mChatType.equals("单聊"))
            msgType = true;
        else
            msgType = false;
        RongSendMessage.getInstance(this)
                .sendImageGifMessage(msgType, 1, userId, new JSONArray().put(receiverId), messageInfo.getImageGif(), messageInfo.getUuid(),
                        new HttpListenerInMessage(messageInfo));
    }


    /**
     * 添加文字消息到列表并更新会话
     */
    private MessageInfo addTextMessage(String say, int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath, boolean sendState, String ateiName) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setText(say);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setSend_state(0);
        messageInfo.setAteiNikeName(ateiName);
        messageInfo.setUuid(Utils.getUUID());
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        /**
         * 更新conversation表
         */
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay(say);
        // The conversation label is the sender's own id.
        conversa.setLabel(userId);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(this).upDateConversation(conversa);
        return messageInfo;
    }
}
