package com.jalredex.chat.activity;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.EventBusSecurityHint;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.GroupAllInfo;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.bean.GroupNotifyInfo;
import com.jalredex.chat.bean.GroupNotifyInfos;
import com.jalredex.chat.bean.IsFriendInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.VirtualViewPager;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.ex.DbException;
import permissions.dispatcher.RuntimePermissions;

/**
 * Chat screen for three conversation kinds, chosen by the "type" extra ("单聊", "群聊" or "活动"). The
 * public static fields hold the current conversation, so a second instance overwrites them for
 * every reader.
 */
@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener, VirtualViewPager.OnPageChangeListener{

    private TextView vWeekendBtnApply;
    private TextView vWeekendBtnNotice;

    public static String mChatType; //单聊  群聊   活动
    private TextView mName;
    public static String userId = "";
    public static String receiverId = "";
    public static String receiverName = "";
    /**
     * 用户头像
     */
    public static String userIco = "";
    /**
     * 聊天对象的头像
     */
    public static String receiverIco = "";
    /**
     * 会话类型
     */
    public static int conversationType = 0;

    /**
     * 群ID
     */
    public String mGroupId;

    private boolean mConversaUpdateTime;//更新会话的修改时间  --- 防止日期刷到最上面

    private TextView mEventNotify;

    private ImageView mShowDetail;
    private ImageView mGroupInfoBtn;

    /**
     * 精活动类型
     */
    public int mTypeEvent;
    /**
     * 是不是创建者
     */
    public boolean mCreator;
    /**
     * 是否是好友
     */
    private boolean isFriend = true;
    /**
     * 活动详情ID
     */
    public int mRaceGroupInfoId;
    public int mRaceType;
    /**
     * 活动专属头像
     */
    private String mHuZhuImage;
    /**
     * 权限
     */
    public int vRaceManager;
    private View vRaceNotifyDot;

    public ListView mListView;
    public ChatListAdapter mAdapter;
    private List<MessageInfo> mSingleMessageList;
    private ArrayList<MessageInfo> mMessageInfos;

    /**
     * Reads the conversation from the intent and fills the list. mName, mGroupInfoBtn,
     * mShowDetail, mAdapter, mListView and mMessageInfos must already exist.
     */
    private void initIntent(){
        Intent intent = getIntent();
        mChatType = intent.getStringExtra("type");
        receiverName = intent.getStringExtra("name");
        receiverIco = intent.getStringExtra("ico");
        receiverId = intent.getStringExtra("receiver");
        mTypeEvent=getIntent().getIntExtra("typeEvent",0);
        mCreator=getIntent().getBooleanExtra("Creator",false);
        mConversaUpdateTime = intent.getBooleanExtra("updateTime", false);
        mRaceType = intent.getIntExtra("race", 0);
        // Falls back to a fixed icon URL when no user info or head picture is loaded.
        userIco = ContentUrl.userAllInfo != null && !TextUtils.isEmpty(ContentUrl.userAllInfo.headPic) ?  ContentUrl.userAllInfo.headPic : "https://assets.app.example/appImg/share-icon.jpg";
        LogUtils.d("ChatActivity:receiverName:" + receiverName);
        LogUtils.d("ChatActivity:receiverId:" + receiverId);
        LogUtils.d("mChatType:" + mChatType);
        LogUtils.d("mTypeEvent:" + mTypeEvent);
        // finish() does not return, so the else-if chain is what keeps a missing type or receiver
        // from reaching the setup below.
        if(TextUtils.isEmpty(mChatType)){
            Utils.toast(this,"Chat--消息类型错误");
            finish();
        }else if (TextUtils.isEmpty(receiverId)){
            Utils.toast(this, "获取数据失败,请稍后再试");
            finish();
        }else{
        if (mChatType.equals("单聊")) {
            conversationType = Conversation.ConversationType.PRIVATE.getValue();
            mGroupId = "";
            mName.setText(AiyouUtils.getRemarkName(receiverId,receiverName));
            // For private chats the icon stored in the local database replaces the "ico" extra.
            receiverIco = DbMessage.getInstance(this).getIcoPahtForDb(receiverId);
            mSingleMessageList = getSingleMessageList(receiverId);
            mGroupInfoBtn.setVisibility(View.VISIBLE);
            setMediaBtnName("送金蛋", "介绍游友", "推荐群聊","文件","","");
            setMediaBtnImage(R.mipmap.media_egg, R.mipmap.media_friend, R.mipmap.media_group, R.drawable.btn_file_selected,R.mipmap.race_chat_btn_qmoney,R.drawable
                    .btn_file_selected);
            checkIsFriend();
        }else if (mChatType.equals("群聊")) {
            mName.setText(receiverName);
            mGroupId = receiverId;
            conversationType = Conversation.ConversationType.GROUP.getValue();
            mSingleMessageList = getGroupMessageList(receiverId);
            setMediaBtnName( "介绍游友", "推荐群聊", "派红包","文件","","");
            setMediaBtnImage( R.mipmap.media_friend, R.mipmap.media_group, R.mipmap.race_bonus_package_gray, R.drawable.btn_file_selected,R.mipmap.race_chat_btn_qmoney,R.mipmap.race_chat_btn_qmoney);
            initGroupInfo();
            initRaceGroupMember(true);
            initGroupNotify();
        }else if(mChatType.equals("活动")){
            mName.setText(receiverName);
            mGroupId = receiverId;
            initGroupInfo();
            initRaceGroupMember(true);
            conversationType = Conversation.ConversationType.GROUP.getValue();
            mShowDetail.setVisibility(View.VISIBLE);
            // These branches use mTypeEvent from the intent (default 0). initGroupInfo later
            // replaces it with the server's type but does not rebuild these media buttons.
            if(mTypeEvent==2){
                setMediaBtnName("约定","介绍游友","推荐群聊","派红包","文件","");
                setMediaBtnImage(R.mipmap.media_huzhu,R.mipmap.media_friend, R.mipmap.media_group, R.mipmap.race_bonus_package_gray, R.drawable.btn_file_selected,R.drawable
                        .btn_file_selected);
            }else if(mTypeEvent==4){
                setMediaBtnName("查看应约","活动经费","介绍游友","推荐群聊","派红包","文件");
                setMediaBtnImage(R.mipmap.media_huzhu, R.mipmap.race_chat_btn_money,R.mipmap.media_friend,  R.mipmap.media_group, R.mipmap.race_bonus_package_gray, R
                        .drawable.btn_file_selected);
            }else if (mTypeEvent == 5) {
                // A 2 dp padding converted to pixels, e.g. density 3 gives 6 px.
                int normalPadding = (int) (Utils.getDensity(this) * 2);
                mShowDetail.setImageResource(R.mipmap.race_group_notify);
                mShowDetail.setPadding(normalPadding,normalPadding,normalPadding,normalPadding);
            }else if(mTypeEvent==3){
                setMediaBtnName("应约","介绍游友","推荐群聊","派红包","文件","");
                setMediaBtnImage(R.mipmap.media_huzhu, R.mipmap.media_friend, R.mipmap.media_group, R.mipmap.race_bonus_package_gray, R.drawable.btn_file_selected,R.mipmap.race_chat_btn_qmoney);
            }else {
                setMediaBtnName( "介绍游友", "推荐群聊", "派红包","文件","","");
                setMediaBtnImage( R.mipmap.media_friend, R.mipmap.media_group, R.mipmap.race_bonus_package_gray, R.drawable.btn_file_selected,R.mipmap.race_chat_btn_money,R.mipmap
                        .race_chat_btn_qmoney);
            }
            mSingleMessageList = getEventMessageList(receiverId);
            if(mSingleMessageList==null){
                mSingleMessageList=new ArrayList<MessageInfo>();
            }
            // Event chats with fewer than 20 stored messages get a type-13 entry at the top. For
            // example, 5 messages become 6 entries with that entry at index 0.
            if(mSingleMessageList.size()<20){
                MessageInfo eventTeach=new MessageInfo();
                eventTeach.setMessage_type(13);
                mSingleMessageList.add(0,eventTeach);
            }

        }
        mMessageInfos.clear();
        // The three loaders return null when userId is empty or the database throws.
        if(mSingleMessageList==null){
            mSingleMessageList=new ArrayList<MessageInfo>();
        }
        mMessageInfos.addAll(mSingleMessageList);
        mAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last entry.
        mListView.setSelection(mMessageInfos.size() - 1);
        // isFriend starts true and checkIsFriend answers through its callback, so the notice is
        // mainly added there, when the reported flag differs.
        if(mChatType.equals("单聊")&&!isFriend){//非好友
            addErrorMessage(isFriend);
        }

        LogUtils.d("mSingleMessageList:" + GsonUtils.getGson().toJson(mSingleMessageList));
        //更新首页的交友Dot
        SharedPFUtils.getInstance(this).saveBoolean("DotAiyou", false);
        EventBus.getDefault().post(new EventBusMainDot());
        //获取分享消息名片
        for(int position=0;position!=mMessageInfos.size();position++){
            MessageInfo messageInfo = mMessageInfos.get(position);
            setSharedGroupImage(messageInfo);
        }
            //活动安全提示
            showHint();
        }

    }

    /**
     * 从数据库获取 单聊的数据
     */
    public List<MessageInfo> getSingleMessageList(String receiverId){
        // Returns null when userId is empty or the query throws. initIntent replaces null with an
        // empty list.
        List<MessageInfo> messageInfos = null;
        try {
            if (!TextUtils.isEmpty(userId)) {
                messageInfos = DbMessage.getInstance(this).getMananger().selector(MessageInfo.class)
                        .where("user_id", "=", userId)
                        .and("receiver_id", "=", receiverId)
                        .and("conversation_type", "=",Conversation.ConversationType.PRIVATE.getValue())
                        .findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageInfos;
    }

    /**
     * 从数据库获取 群聊的数据
     * 群id开头是 ”group“为群聊  "event"为活动
     */
    public List<MessageInfo> getGroupMessageList(String receiverId){
        List<MessageInfo> messageInfos = null;
        try {
            if (!TextUtils.isEmpty(userId)) {
                List<MessageInfo> messages = DbMessage.getInstance(this).getMananger().selector(MessageInfo.class)
                        .where("group_id", "=", receiverId)
                        .and("user_id", "=", userId)
                        .findAll();
                messageInfos = new ArrayList<>();
                if(messages != null) {
                    for (int i = 0; i < messages.size(); i++) {
                        MessageInfo messageInfo = messages.get(i);
                        // Only ids starting with "group" are kept, so event messages stored under
                        // the same id stay out of the group chat.
                        if (messageInfo.getGroup_id() != null && messageInfo.getGroup_id().startsWith("group")) {
                            messageInfos.add(messageInfo);
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageInfos;
    }

    /**
     * 分享群，个人名片（消息类型 14、15）
     * @param messageInfo
     */
    private void setSharedGroupImage(MessageInfo messageInfo){
        LogUtils.d("TYPE_Share:", messageInfo);
        // Only shared cards, types 14 and 15 with content type "GroupCard", need the extra group
        // lookups.
        if ((messageInfo.getMessage_type() == 14 || messageInfo.getMessage_type() == 15)
                && TextUtils.equals("GroupCard", messageInfo.getContenType())) {
            getSharedGroupInfo(messageInfo);
            getSharedGroupImage(messageInfo);
        }
    }

    /**
     * 从数据库获取活动数据  去除群列表的活动
     */
    public List<MessageInfo> getEventMessageList(String group_id){
        List<MessageInfo> messageInfos = null;
        try {
            if (!TextUtils.isEmpty(userId)) {
                List<MessageInfo> messages = DbMessage.getInstance(this).getMananger().selector(MessageInfo.class)
                        .where("group_id", "=", group_id)
                        .and("user_id", "=", userId)
                        .findAll();
                messageInfos = new ArrayList<>();
                if(messages != null) {
                    for (int i = 0; i < messages.size(); i++) {
                        MessageInfo messageInfo = messages.get(i);
                        // This is the reverse of getGroupMessageList: everything not starting with
                        // "group" counts as an event message.
                        if (!messageInfo.getGroup_id().startsWith("group")) {
                            messageInfos.add(messageInfo);
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageInfos;
    }

    /**
     * 检查与对话方的关系是否是好友
     */
    private void checkIsFriend(){
        RongUser.getInstance().queryUserInfoExtra(this, 0, receiverId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("checkIsFriend:" + result);
                IsFriendInfo isFriendInfo = GsonUtils.fromJson(result, IsFriendInfo.class);
                // This acts only when the server's flag differs from the current one, so a
                // confirmed friend never gets a notice.
                if(isFriendInfo != null && isFriendInfo.data != null && isFriendInfo.data.memberExtra != null && isFriendInfo.data.memberExtra.friend != isFriend){
                    isFriend = isFriendInfo.data.memberExtra.friend;
                    addErrorMessage(isFriend);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long
                    networkMillis) {

            }
        });
    }

    private void initGroupNotify(){
        // For "群聊" this runs twice: once with the intent's mTypeEvent and again from initGroupInfo
        // with the server's type. Either run can fill or hide the notice views.
        if(!TextUtils.isEmpty(mGroupId) &&mTypeEvent!=5){
            RongGroupMessage.getInstance().getGroupNotify(this, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String body = response.get();
                    LogUtils.d("getGroupNotify:" + body);
                    GroupNotifyInfos groupNotifyInfos = GsonUtils.fromJson(response.get(),GroupNotifyInfos .class);
                    if (groupNotifyInfos != null && groupNotifyInfos.data != null && groupNotifyInfos.data.list.size() != 0) {
                        // mTypeEvent is checked again because initGroupInfo may set it to 5
                        // between the request and this response.
                        if(mTypeEvent!=5) {//活动群不显示 公告
                            if(mTypeEvent==1){
                                // Shows the notice count on a second line, e.g. 3 notices give
                                // "公告\n3".
                                vWeekendBtnNotice.setText("公告\n"+groupNotifyInfos.data.list.size());
                            }else{//其他
                                ArrayList<GroupNotifyInfo> notifyInfos = groupNotifyInfos.data.list;
                                // Only the first notice is shown in the banner.
                                GroupNotifyInfo eventNotify = notifyInfos.get(0);
                                mEventNotify.setVisibility(View.VISIBLE);
                                mEventNotify.setText(eventNotify.content);
                                mEventNotify.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoNotice();
                                    }
                                });
                            }
                        }
                    } else {
                        mEventNotify.setVisibility(View.GONE);
                        if(mTypeEvent==1) {
                            vWeekendBtnNotice.setVisibility(View.INVISIBLE);
                            // Zero-size params collapse the notice button so it takes no room.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
                            layoutParams.width = 0;
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            vWeekendBtnNotice.setLayoutParams(layoutParams);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long
                        networkMillis) {

                }
            }, userId, mGroupId);
        }
    }

    /**
     * 跳转公告界面
     */
    public void gotoNotice(){
        LogUtils.d("mRaceGroupInfoId:"+mRaceGroupInfoId+"  vRaceManager:"+vRaceManager);
        // mRaceGroupInfoId stays 0 until initGroupInfo succeeds, so tapping earlier does nothing.
        if (mRaceGroupInfoId != 0) {
            vRaceNotifyDot.setVisibility(View.GONE);
            Intent intent = new Intent(ChatActivity.this, GroupNoticeActivity.class);
            intent.putExtra("groupInfoId", mRaceGroupInfoId);
            intent.putExtra("userId", userId);
            intent.putExtra("groupId", mGroupId);
            // The notice screen gets creator rights for both manager levels, 1 and 2.
            intent.putExtra("Creator", vRaceManager > 0);
            startActivity(intent);
        }
    }
    /**
     * 获取活动的 详细信息
     */
    private void initGroupInfo() {
        if (TextUtils.isEmpty(mGroupId)) {
            Utils.toast(this, "不能获取组ID");
        } else {
            RongGroupMessage.getInstance().getGroupInfo2(this,mGroupId, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String body = response.get();
                    LogUtils.d("getGroupInfo2:" + body);
                    GroupInfo2 groupInfo = GsonUtils.fromJson(body,GroupInfo2.class);
                    if (groupInfo != null&&TextUtils.equals(groupInfo.retcode,"0")) {
                        if (groupInfo.data != null) {
                            if(groupInfo.data.list!=null&&groupInfo.data.list.size()>0){
                            // Only the first entry of the returned list is used.
                            GroupInfo2.Detail boutique = groupInfo.data.list.get(0);
                            if(boutique!=null){
                            // 群未被屏蔽
                                String status=boutique.status;
                                // Both "屏蔽" and "SHIELD" mean the group is blocked. A blocked
                                // group posts a security hint and closes the screen instead of
                                // loading.
                                if(!TextUtils.equals("屏蔽",status)&&!TextUtils.equals(status,"SHIELD")){
                            //活动
                                mRaceGroupInfoId = boutique.groupInfoId;
                                mTypeEvent = boutique.type;
                                // creatorId is turned into a string so it can be compared with the
                                // string userId.
                                String teamId=""+boutique.creatorId;
                                mHuZhuImage = boutique.image;
                            //是否是创建者
                                if(TextUtils.equals(userId,teamId)){
                                     // mCreator is only ever raised here, so a true "Creator"
                                     // extra stays true even when the ids differ.
                                     mCreator=true;
                                }
                                //礼物ICO 跟换
                                receiverIco = mHuZhuImage;
                                if(mTypeEvent==1&&mCreator){
                                    vWeekendBtnApply.setVisibility(View.GONE);
                                    TextView tv1 = (TextView) findViewById(R.id.chat_weekend_price_label3);
                                    tv1.setText("细心沟通可以提高购买率");
                                }else if(mTypeEvent==5){//活动公告通知类
                                    // "族长" maps to 1, "长老" to 2 and anything else to 0. Any value
                                    // above 0 shows the manager media buttons.
                                    vRaceManager = TextUtils.equals(boutique.roles, "族长") ? 1 : (TextUtils.equals(boutique.roles, "长老") ? 2 : 0);
                                    setRaceMediaBtn( vRaceManager > 0);
                                }else{
                                    vRaceManager = mCreator ? 1 : 0;
                                }
                                //组名更改同步
                                if(!TextUtils.equals(receiverName,boutique.name)){
                                    receiverName = boutique.name;
                                    mName.setText(""+receiverName);
                                    reSetBinlog();
                                }
                                // Reloads notices now that mTypeEvent holds the server's type.
                                initGroupNotify();
                                addFeedomOrGiftMessage();
                                initRace();
                                initRaceAlert(mRaceGroupInfoId);
                            }else{//群被屏蔽
                                EventBus.getDefault().post(new EventBusSecurityHint().set(ChatActivity.this));
                                finish();
                            }
                      }
                    }
                  }
                }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long
                        networkMillis) {

                }
            });
        }
    }

    /**
     * 活动名称改变后同步到本地保存的群列表
     */
    private void reSetBinlog(){
        GetGroupMemberBinlog instance = GetGroupMemberBinlog.getInstance();
        // Renames the first cached entry whose id matches receiverId, then writes the whole cached
        // list back.
        GroupAllInfo groupAllInfo = Utils.readObject(this, "GroupListAll", GroupAllInfo.class);
        if(groupAllInfo!=null&&groupAllInfo.data!=null&&groupAllInfo.data.list!=null) {
            for (int i = 0; i < groupAllInfo.data.list.size(); i++) {
                EventListInfo eventInfo = groupAllInfo.data.list.get(i);
                if (TextUtils.equals(eventInfo.getGroupId(), receiverId)) {
                    eventInfo.setName(receiverName);
                    instance.saveToDisk(this, groupAllInfo);
                    // A memberGradeOpen of 1 turns on level badges in the adapter.
                    if (eventInfo.getMemberGradeOpen() == 1) {//显示段位
                        mAdapter.setShowGroupLevel(true);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

}
