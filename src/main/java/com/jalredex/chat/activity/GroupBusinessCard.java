/*
 * Shows a group or event-group card and lets the user enter, join or share it. initIntent reads
 * the group, user and opener IDs, sets the button label from the type extra and the title from the
 * group ID prefix, then starts two independent requests. getGroupUser counts the members and sets
 * isHasGroup on a worker thread, while getGroupInfo fills in the name, creator and image. Later,
 * the button label decides what makeSure does and the title decides where the group image is
 * drawn, so both are set before either request is sent. Entering needs membership; otherwise the
 * user joins through joinGroup, and for IDs starting with travel a recId lookup and a save come
 * before joinGroup.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.EventBusFinishChatActivity;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMemberInfo;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GroupBusinessCard extends Activity implements View.OnClickListener {

    private String mUserId;
    private String mOpenerUserId;
    /**
     * Written by the worker thread in getGroupUser and read on the UI thread in makeSure, hence
     * volatile. It starts false and is only ever set to true, so a tap before the scan finishes
     * takes the join path.
     */
    private volatile boolean isHasGroup;
    /**
     * Group type from the info response, forwarded to ChatActivity as typeEvent.
     */
    private int mTypeEvent;
    /**
     * Creator ID held as a string, compared with the current chat user ID to fill the Creator
     * extra.
     */
    private String mCreaterUserId;
    private String mGroupUrlImage;
    private String name;
    /**
     * Only TYPE_sharedGroup gives a share label; any other value, including the default 0, gives
     * the enter label.
     */
    private int mType;
    private TextView mSure;
    private TextView mName;
    private TextView mTitle;
    private ImageView mIco;
    private RelativeLayout mImageLayout;
    private ImageView mSex;
    private int mCurrent;
    private int finishNum;
    private TextView mGroupName;
    private TextView mGroupNumber;
    private ImageView vGroupImage;
    private String mGroupId;
    public static final int TYPE_gotoGroup = 1;
    public static final int TYPE_sharedGroup = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_business_card);

        // initView must run first because initIntent writes to mSure, mTitle and vGroupImage.
        initView();
        initIntent();
    }


    private void initView(){
        View back =findViewById(R.id.group_business_card_back);
        mSure= ((TextView) findViewById(R.id.group_business_card_sure));
        mTitle= ((TextView) findViewById(R.id.group_business_card_title));
        mName= ((TextView) findViewById(R.id.group_business_card_name));
        mGroupName= ((TextView) findViewById(R.id.group_business_card_group_name));
        mGroupNumber= ((TextView) findViewById(R.id.group_business_card_group_number));
        vGroupImage= ((ImageView)findViewById(R.id.group_business_card_group_image));
        mIco= ((ImageView) findViewById(R.id.group_business_card_ico));
        mSex= ((ImageView) findViewById(R.id.group_business_card_sex));
        mImageLayout= ((RelativeLayout) findViewById(R.id.group_business_card_group_image_layout));

        back.setOnClickListener(this);
        mSure.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mUserId = intent.getStringExtra("userId");
        mOpenerUserId = intent.getStringExtra("OpenerUserId");
        mType =intent.getIntExtra("type",0);

        if (mType==TYPE_sharedGroup){
            // A shared card whose ID starts with group gets the group wording and any other ID
            // gets the event-group wording. Both are share labels, so makeSure sends either one to
            // shareToAiyou.
            mSure.setText(mGroupId != null && mGroupId.startsWith("group")?"分享群名片":"分享活动组名片");
        }else {
            mSure.setText("进入该群");
        }

        // If any ID is missing the screen ends before any request is made.
        if (mGroupId==null||mUserId==null||mOpenerUserId==null){
            Utils.toast(this,"用户ID不正确!");
            finish();
        }else{

            // The title chosen here is read back in getGroupInfo. A group card draws its image
            // into mImageLayout, while any other card binds it to vGroupImage, which is hidden for
            // groups.
            if (mGroupId.startsWith("group")){
                mTitle.setText("群名片");
                vGroupImage.setVisibility(View.GONE);
            }else{
                mTitle.setText("活动组名片");
            }

            finishNum = 0;
            getGroupUser();
            getGroupInfo();
        }

    }

    private void getGroupUser(){
        GetGroupMemberBinlog.getInstance().getMemberAll(this, mGroupId, 0, new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(RaceMemberInfo bean) {
                if (bean!=null&&bean.data!=null&&bean.data.list!=null){

                    final ArrayList<RaceMemberInfo.GroupMembers> list = bean.data.list;

                    // The count is the size of the returned list; for example, 12 entries show as
                    // 12 people.
                    mGroupNumber.setText("当前群内人数:"+list.size()+"人");

                    // check membership of the current user off the UI thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < list.size(); j++) {
                                RaceMemberInfo.GroupMembers groupMembers = list.get(j);
                                // Compares each member's user ID with the current chat user. Any
                                // match sets the flag, and later entries never clear it.
                                if (TextUtils.equals(groupMembers.userId,Utils.getChatActivityId(GroupBusinessCard.this))){
                                    isHasGroup=true;
                                }
                            }
                        }
                    }).start();
                }
            }
        });
    }

    private void getGroupInfo() {
        RongGroupMessage.getInstance().getGroupInfo2(this,mGroupId,0,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getGroupInfo2:"+json);
                GroupInfo2 groupInfo = GsonUtils.fromJson(json, GroupInfo2.class);
                // Every link from the parsed object down to a non-empty list must be present and
                // retcode must be 0; otherwise the card keeps its initial name and image.
                if (groupInfo != null && TextUtils.equals(groupInfo.retcode, "0") && groupInfo.data != null && groupInfo.data.list != null && groupInfo.data.list.size() > 0) {
                    GroupInfo2.Detail detail = groupInfo.data.list.get(0);
                    if (detail != null) {
                        String name = detail.name;
                        mTypeEvent = detail.type;
                        mGroupName.setText(""+name);
                        // Concatenation turns the creator ID into a string, so it can be compared
                        // with the string user ID in makeSure and joinGroup.
                        mCreaterUserId = detail.creatorId+"";
                        mGroupUrlImage = detail.image;
                        if (!TextUtils.equals("群名片",mTitle.getText().toString())){
                            x.image().bind(vGroupImage, mGroupUrlImage);
                        }else {
                            ChatListAdapter.setImageGroup(GroupBusinessCard.this, mImageLayout, mGroupUrlImage);
                        }
                    }
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_business_card_sure) {
            makeSure();
        } else if (id == R.id.group_business_card_back) {
            finish();
        }
    }

    private void makeSure() {
        // Dispatches on the label set in initIntent: the enter label leads to entering or joining,
        // and every share label leads to shareToAiyou.
        if (TextUtils.equals(mSure.getText().toString(),"进入该群")) {
            if (isHasGroup){
                // The joinGroup success path starts the same ChatActivity with the same extras but
                // does not post this event.
                EventBus.getDefault().post(new EventBusFinishChatActivity());
                Intent intent = new Intent(GroupBusinessCard.this, ChatActivity.class);
                intent.putExtra("receiver",mGroupId);
                intent.putExtra("ico",mGroupUrlImage);
                // mCreaterUserId stays null until getGroupInfo succeeds, so this flag depends on
                // that reply having arrived before the tap.
                intent.putExtra("Creator",TextUtils.equals(mCreaterUserId, Utils.getChatActivityId(GroupBusinessCard.this)));
                intent.putExtra("name",mGroupName.getText().toString());
                // IDs starting with group open as a group chat and all others as an event chat.
                intent.putExtra("type",mGroupId.startsWith("group")?"群聊":"活动");
                intent.putExtra("typeEvent",mTypeEvent);
                startActivity(intent);
            }else {
                // A non-member whose ID starts with travel needs a recId and a save through
                // RongUser before joining; all other IDs join directly.
                if (mGroupId.startsWith("travel")) {
                    getRecIdForHuzhu();
                }else {
                    joinGroup();
                }
            }
        }else {
            shareToAiyou();
        }
    }

    private void getRecIdForHuzhu() {
        // The lookup is made for the current chat user and this group; the 0 is the request's what
        // value.
        RongUser.getInstance().getHuZhuRecId(this, 0,Utils.getChatActivityId(this), mGroupId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                if (json!=null){
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONObject and getInt throw JSONException when data or recId is missing,
                    // which leaves onSucceed through its throws clause without any toast.
                    JSONObject data = jsonObject.getJSONObject("data");
                    int recId = data.getInt("recId");
                    // A recId of 0 ends the chain with no message; any other value goes on to the
                    // save step.
                    if (recId != 0) {
                        joinToHuze(recId);
                    }

                }else {
                    Utils.toast(GroupBusinessCard.this,"获取互助ID失败,请稍后再试!");
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(GroupBusinessCard.this,"获取互助ID失败,请稍后再试!");
            }
        });
    }
    private void joinToHuze(int resID) {
        RongUser.getInstance().saveToHuzhu(this,0,resID,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                if (json!=null){
                    JSONObject jsonObject = new JSONObject(json);
                    String retcode = jsonObject.getString("retcode");
                    // Only retcode 0 continues to joinGroup; any other code ends the chain without
                    // a message.
                    if (TextUtils.equals(retcode,"0")) {
                        joinGroup();
                    }
                }else {
                    Utils.toast(GroupBusinessCard.this,"获取互助ID失败,请稍后再试!");
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(GroupBusinessCard.this,"获取互助ID失败,请稍后再试!");
            }
        });
    }
    private void joinGroup() {
        // Sends a one-element array holding only the opener's user ID, together with the group ID
        // and whatever mGroupName shows at that moment, which getGroupInfo fills in.
        RongGroupMessage.getInstance().joinGroupNew(this, 0, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("joinGroupNew:"+json);
                JSONObject jsonObject = new JSONObject(json);
                final String retcode = jsonObject.getString("retcode");
                if (TextUtils.equals(retcode, "0")) {
                    Intent intent = new Intent(GroupBusinessCard.this, ChatActivity.class);
                    intent.putExtra("receiver",mGroupId);
                    intent.putExtra("ico",mGroupUrlImage);
                    intent.putExtra("Creator",TextUtils.equals(mCreaterUserId, Utils.getChatActivityId(GroupBusinessCard.this)));
                    intent.putExtra("name",mGroupName.getText().toString());
                    intent.putExtra("type",mGroupId.startsWith("group")?"群聊":"活动");
                    intent.putExtra("typeEvent",mTypeEvent);
                    startActivity(intent);
                }else{
                    // For a failure code, retmsg is shown, or a fixed fallback text when retcode
                    // is an empty string. getString throws JSONException when retmsg is absent.
                    final String retmsg = jsonObject.getString("retmsg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.toast(GroupBusinessCard.this,TextUtils.isEmpty(retcode)?"获取数据失败，请稍后再试！":retmsg);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        }, new JSONArray().put(mOpenerUserId), mGroupId, mGroupName.getText().toString());
    }

    private void shareToAiyou() {
        Intent intent = new Intent(this, ShareToAiyouActivity.class);
        // Passes the fixed type GroupCard along with the image, ID and name known at tap time;
        // mGroupUrlImage is null until getGroupInfo succeeds.
        intent.putExtra("type", "GroupCard");
        intent.putExtra("groupImage", mGroupUrlImage);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("groupName", mGroupName.getText().toString());
        startActivity(intent);
    }


}
