/*
 * Shows the details screen of an event group chat. It has a grid of members who booked, a grid of
 * all members, pin and message-ring switches, and notice, card, clear-history and quit or dismiss
 * actions. onCreate binds views, reads the intent and restores the switch state. Every onResume
 * reloads the group through initList, whose success callback stores the creator id and record id
 * and only then starts the member and booking requests that need them. Switch changes go to the
 * local conversation table or to a per-user JSON in shared preferences, and leaving or dismissing
 * posts EventBus events before the screen finishes.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.GridImageAdapter;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusFinishChatActivity;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusRefreshGroup;
import com.jalredex.chat.bean.EventBusUpdateMessageList;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.bean.LoginDialogDismiss;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.bean.WeekendOrderUserInfo;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogDelDb;
import com.jalredex.chat.widget.DialogQutiGroup;
import com.jalredex.race.bean.RaceMemberInfo;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 群聊详情界面 群成员详情 群公告 聊天记录 置顶 清空与删除聊天记录
 */
public class WeekendGroupInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Group id and display name come from the launching intent. The id keys every request, the
     * local conversation row and the ring-setting JSON.
     */
    private String mGroupId, mGroupName;
    /**
     * 群组创建者 判断是组织方 还是成员
     */
    private boolean mCreator, isLoadingShow;
    /**
     * Request code given to GroupAddActivity when members are added from the all-members grid.
     */
    private int requestCode_add = 0;
    private int requestCode_low = 1;

    private TextView mNumber1, mNumber2;

    private TextView mTvExtend1, mTvExtend2;

    private GridView mGridView1, mGridView2;
    /**
     * Backing lists of the booked grid (1) and the all-members grid (2). They are created once in
     * initView and refilled in place by the two loaders.
     */
    private ArrayList<UserInfo> mUserInfos1, mUserInfos2;

    private GridImageAdapter mAdapter1, mAdapter2;

    /**
     * Server record id of the group, 0 until initList succeeds; the notice click is ignored while
     * it is 0, and initOrderList sends it.
     */
    private int mGroupRecId;

    private LoadingDialogRios mLoading;
    private TextView mQuitGroup;
    /**
     * Read from the intent and passed unchanged to DialogQutiGroup.
     */
    private int mTypeEvent;
    /**
     * Creator id reported by the server, compared with ChatActivity.userId to choose between
     * dismissing and leaving; unlike mCreator it does not come from the intent.
     */
    private String mCreatorUserId;

    private TextView mGroupNameText;
    private View mRetracting1, mRetracting2;
    private View mAnimLayout2, mAnimLayoutDown;
    private SwitchButton mSwitchTop, mSwitchMessage;

    /**
     * The order matters: views must exist before initIntent writes the group name, and
     * initSwitchBtn needs mGroupId, which initIntent sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        initView();
        initIntent();
        initSwitchBtn();
        EventBus.getDefault().register(this);
    }


    /**
     * The loading dialog is dismissed before the activity is torn down, and the EventBus
     * registration made in onCreate is released here.
     */
    @Override
    public void onDestroy() {
        mLoading.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * While this screen is registered, a posted LoginDialogDismiss event opens the login screen
     * from here.
     */
    @Subscribe
    public void onEvent(LoginDialogDismiss ss) {
        AiyouUtils.openLogin(this);
    }


    /**
     * Reloads on each resume, so membership changes made in the add, delete or card screens show
     * up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initList();
    }

    /**
     * Restores both switches from stored state. The pin switch's listener is detached first and
     * reattached in finally, so setting its initial value writes no conversation row, even if the
     * database or JSON read throws.
     */
    private void initSwitchBtn() {
        mSwitchTop.setOnCheckedChangeListener(null);
        try {
            // A pinned row stores a wall-clock time as its priority and an unpinned row stores 1
            // (see onCheckedChanged), so any value below 2, or no row at all, shows the switch as
            // off.
            Conversa conversa = DbMessage.getInstance(this).getMananger().selector(Conversa.class).where("receiver_id", "=", mGroupId).findFirst();
            LogUtils.d("initSwitchBtn:", conversa);
            if (conversa == null) {
                mSwitchTop.setChecked(false);
            } else if (conversa.getPriority() < 2) {
                mSwitchTop.setChecked(false);
            } else {
                mSwitchTop.setChecked(true);
            }

            // The ring setting is a JSON object stored under the user id plus "MessageRing",
            // mapping a group id to a boolean. optBoolean gives false when this group has no
            // entry, and a missing stored value also leaves the switch off.
            String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            if (TextUtils.isEmpty(json)) {
                mSwitchMessage.setChecked(false);
            } else {
                JSONObject jsonObject = new JSONObject(json);
                boolean isRing = jsonObject.optBoolean(mGroupId);
                mSwitchMessage.setChecked(isRing);
            }


        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            mSwitchTop.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Moves the creator's entry to the front of the all-members list, so [A, B, C] with creator C
     * becomes [C, A, B]. It does nothing if the creator id is unknown or not in the list, and it
     * reads the id from mAdapter2, so it must run after setCreator.
     */
    private void setData() {
        if (mUserInfos2 == null|| mAdapter2.mCreatorUserId==null)
            return;
        for (int i = 0; i < mUserInfos2.size(); i++) {
            UserInfo info = mUserInfos2.get(i);
            if (TextUtils.equals(info.userId, mAdapter2.mCreatorUserId)) {
                // Removing and reinserting inside the loop is harmless because the method returns
                // right after, so the shifted indexes are never read again.
                mUserInfos2.remove(i);
                mUserInfos2.add(0, info);
                return;
            }
        }
    }

    /**
     * Shows the loading dialog and fetches the group record. The dialog is dismissed on a failed
     * request, on a missing or non-"0" retcode, on an empty list, and after a successful update.
     */
    private void initList() {
        mLoading.show();
        RongGroupMessage.getInstance().getGroupInfo2(this, mGroupId, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getGroupInfo2:" + result);
                GroupInfo2 rootBean = GsonUtils.fromJson(result, GroupInfo2.class);
                if (rootBean == null || !TextUtils.equals(rootBean.retcode, "0") || rootBean.data == null || rootBean.data.list == null || rootBean.data.list.size() <= 0) {
                    mLoading.dismiss();
                    return;
                }
                //从list里拿
                GroupInfo2.Detail data = rootBean.data.list.get(0);
                if (data == null) {
                    mLoading.dismiss();
                    return;
                }
                // Appending "" turns the numeric creator id into a string that can be compared
                // with ChatActivity.userId.
                mCreatorUserId = data.creatorId + "";
                mGroupRecId = data.groupInfoId;

                // Both requests start only after the two fields above are set, because
                // initGroupUser hands mCreatorUserId to the adapter and initOrderList sends
                // mGroupRecId. Their callbacks can arrive in either order since each fills its own
                // list.
                initGroupUser();
                initOrderList();

                long endTime = data.endTime;

                // For the creator, the button becomes a dismiss action only once the event's
                // endTime has passed; before that it is hidden. For example, an endTime one hour
                // ahead gives a positive difference and hides the button.
                if (!TextUtils.isEmpty(mCreatorUserId) && mCreatorUserId.equals(ChatActivity.userId)) {
                    if (endTime - System.currentTimeMillis() > 0) {
                        mQuitGroup.setText("活动未结束不能解散");
                        mQuitGroup.setVisibility(View.INVISIBLE);
                        mQuitGroup.setBackgroundResource(R.color.aiyou_text_color_gray);
                    } else {
                        mQuitGroup.setText("解散活动组");
                        mQuitGroup.setVisibility(View.VISIBLE);
                        mQuitGroup.setEnabled(true);
                        mQuitGroup.setBackgroundResource(R.drawable.shape_new_friend_btn_white);
                    }
                } else {
                    // Non-creators always get the leave action, whatever endTime is.
                    mQuitGroup.setText("退出活动组");
                    mQuitGroup.setEnabled(true);
                    mQuitGroup.setBackgroundResource(R.drawable.shape_new_friend_btn_white);
                }
                // The creator gets true, which hides the report entry. Everyone else, including
                // the case where the creator id is empty, gets a report link.
                setReport(TextUtils.isEmpty(mCreatorUserId) ?
                        false : mCreatorUserId.equals(ChatActivity.userId) ? true : false);
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
            }
        });
    }

    /**
     * Fetches all members, converts each one to a UserInfo and refills mUserInfos2 in place. It
     * then builds a fresh adapter with the creator set, so setData can move the creator first
     * before the grid is bound, and the count label shows the list size. A null response or
     * missing list leaves the previous grid untouched.
     */
    private void initGroupUser() {
        GetGroupMemberBinlog.getInstance().getMemberAll(WeekendGroupInfoActivity.this, mGroupId, 0, new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(RaceMemberInfo beanBinlog) {
                if (beanBinlog == null || beanBinlog.data == null || beanBinlog.data.list == null) {
                    return;
                }

                ArrayList<RaceMemberInfo.GroupMembers> list = beanBinlog.data.list;
                ArrayList<UserInfo> mUserListTemp = new ArrayList<UserInfo>();
                for (int i = 0; i < list.size(); i++) {
                    RaceMemberInfo.GroupMembers bean = list.get(i);
                    UserInfo userInfo = UserInfo.build(bean.userId, bean.tag, bean.groupNickName, bean.portraitUri);
                    mUserListTemp.add(userInfo);
                }
                mUserInfos2.clear();
                mUserInfos2.addAll(mUserListTemp);
                // The adapter mode is 2 when the intent marked this user as creator and 1
                // otherwise; the first adapter built in initView uses 0.
                mAdapter2 = new GridImageAdapter(WeekendGroupInfoActivity.this, mUserInfos2, mCreator ? 2 : 1, false);
                mAdapter2.setCreator(mCreatorUserId);
                setData();
                mGridView2.setAdapter(mAdapter2);
                mNumber2.setText(mUserInfos2.size() + "");

            }
        });
    }

    /**
     * When is is true, the report entry is hidden. Otherwise, a click opens a web report page with
     * the group name and id URI-encoded as query parameters.
     */
    public void setReport(boolean is) {
        View report = findViewById(R.id.aiyou_groud_notify_report);
        if (is) {
            report.setVisibility(View.GONE);
        } else {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openWebUrl(WeekendGroupInfoActivity.this,
                            "https://admin.example:18811/demo_web_app/webApp/view/myIO/messageReport.html?pagePost=GROUPS&reportName="
                                    + Uri.encode(mGroupName) + "&reportId=" + Uri.encode(mGroupId));
                }
            });
        }
    }

    /**
     * Loads the members who booked the event, keyed by mGroupRecId, and refills mUserInfos1,
     * copying nickName into both tag and nickName. An empty or unparsable response, or a failed
     * request, leaves the booked grid and its count as they were.
     */
    private void initOrderList() {

        RongGroupMessage.getInstance().getWeekGroupMemberPurchase(WeekendGroupInfoActivity.this, mGroupRecId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                WeekendOrderUserInfo orderUserInfo = GsonUtils.fromJson(result, WeekendOrderUserInfo.class);
                if (orderUserInfo == null || orderUserInfo.data == null || orderUserInfo.data.list == null || orderUserInfo.data.list.size() <= 0) {
                    return;
                }

                ArrayList<WeekendOrderUserInfo.List> sourceList = orderUserInfo.data.list;
                ArrayList<UserInfo> userInfos = new ArrayList<>();

                for (int i = 0; i < sourceList.size(); i++) {
                    WeekendOrderUserInfo.List temp = sourceList.get(i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.tag = temp.nickName;
                    userInfo.groupNickName = temp.groupNickName;
                    userInfo.remark = temp.remark;
                    userInfo.nickName = temp.nickName;
                    userInfo.portraitUri = temp.portraitUri;
                    userInfo.userId = temp.userId;
                    userInfos.add(userInfo);
                }

                mUserInfos1.clear();
                mUserInfos1.addAll(userInfos);
                mAdapter1.notifyDataSetChanged();
                mNumber1.setText(mUserInfos1.size() + "");

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Three included item layouts share the same child ids, so each lookup goes through its
     * include; the third include is hidden. Both grids start with empty lists and mode-0 adapters,
     * and both counts read "0" until the requests return.
     */
    private void initView() {
        findViewById(R.id.include_item3).setVisibility(View.GONE);
        ImageView mBack = (ImageView) findViewById(R.id.group_info_back);
        mQuitGroup = (TextView) findViewById(R.id.group_info_quit_group);
        mQuitGroup.setText("退出活动组");
        TextView mState1 = (TextView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_state);
        TextView mState2 = (TextView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_state);
        TextView mState3 = (TextView) findViewById(R.id.include_item3).findViewById(R.id.event_group_item_state);
        mNumber1 = (TextView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_number);
        mNumber2 = (TextView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_number);
        mGroupNameText = (TextView) findViewById(R.id.group_name_text);
        TextView mSeePromiseText = (TextView) findViewById(R.id.event_group_item_see);
        mSeePromiseText.setText("查看详情");
        mSeePromiseText.setOnClickListener(this);
        mRetracting1 = findViewById(R.id.include_item1).findViewById(R.id.event_group_item_retracting);
        mRetracting2 = findViewById(R.id.include_item2).findViewById(R.id.event_group_item_retracting);
        mRetracting1.setVisibility(View.GONE);
        mRetracting2.setVisibility(View.GONE);
        mGridView1 = (GridView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_gridview);
        mGridView2 = (GridView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_gridview);
        RelativeLayout mNotice = (RelativeLayout) findViewById(R.id.group_notice);
        RelativeLayout mBusinessCard = (RelativeLayout) findViewById(R.id.group_business_card);
        RelativeLayout mGroupName = (RelativeLayout) findViewById(R.id.group_name);
        RelativeLayout mDelNotice = (RelativeLayout) findViewById(R.id.aiyou_groud_notify_del);
        mSwitchTop = (SwitchButton) findViewById(R.id.event_group_switch_top);
        mSwitchMessage = (SwitchButton) findViewById(R.id.event_group_switch_message);

        mSwitchTop.setOnCheckedChangeListener(this);
        mSwitchMessage.setOnCheckedChangeListener(this);
        mState1.setText("已预订");
        mState2.setText("全员人数");
        mNumber1.setText("0");
        mNumber2.setText("0");
        mBack.setOnClickListener(this);
        mBusinessCard.setOnClickListener(this);
        mGroupName.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        mDelNotice.setOnClickListener(this);
        mQuitGroup.setOnClickListener(this);
        mUserInfos1 = new ArrayList<>();
        mUserInfos2 = new ArrayList<>();
        mAdapter1 = new GridImageAdapter(this, mUserInfos1, 0, false);
        mAdapter2 = new GridImageAdapter(this, mUserInfos2, 0, false);
        mGridView2.setAdapter(mAdapter2);
        mGridView1.setAdapter(mAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a booked member opens that user's profile, indexing mUserInfos1 by the
                // tapped position.
                UserInfo userInfo = mUserInfos1.get(position);
                AiyouUtils.openMeInfo(WeekendGroupInfoActivity.this, userInfo.userId);
            }
        });
        mGridView2.setOnItemClickListener(this);

        mLoading = new LoadingDialogRios(this);
        mAnimLayout2 = findViewById(R.id.event_group_anim_layout_2);
        mAnimLayoutDown = findViewById(R.id.event_group_anim_layout_down);


        mTvExtend2 = (TextView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_retracting_tv);
        mTvExtend1 = (TextView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_retracting_tv);
    }

    /**
     * Reads the launch extras. A missing or empty groupId shows a toast and finishes the screen,
     * Creator defaults to false and typeEvent defaults to 0.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mGroupName = intent.getStringExtra("groupName");
        mCreator = intent.getBooleanExtra("Creator", false);
        mTypeEvent = intent.getIntExtra("typeEvent", 0);
        LogUtils.d("groupId:" + mGroupId);
        mGroupNameText.setText(mGroupName==null?"":mGroupName);
        if (TextUtils.isEmpty(mGroupId)) {
            Utils.toast(this, "获取群组ID错误！");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_info_back) {
            finish();
        } else if (id == R.id.group_business_card) {
            // The group card screen gets the chat user id as both userId and OpenerUserId, with
            // type 2.
            Intent intent = new Intent(this, GroupBusinessCard.class);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("userId", Utils.getChatActivityId(this));
            intent.putExtra("OpenerUserId", Utils.getChatActivityId(this));
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.group_notice) {
            if (mGroupRecId == 0)
                return;
            Intent intent2 = new Intent(this, GroupNoticeActivity.class);
            intent2.putExtra("groupInfoId", mGroupRecId);
            intent2.putExtra("userId", ChatActivity.userId);
            intent2.putExtra("groupId", mGroupId);
            intent2.putExtra("Creator", mCreator);
            startActivity(intent2);
        } else if (id == R.id.aiyou_groud_notify_del) {
            // Clearing history is handed to DialogDelDb with the group id and the value 3.
            DialogDelDb dialogDelDb = new DialogDelDb(3, mGroupId);
            dialogDelDb.show(getFragmentManager(), "DialogDelDb");
        } else if (id == R.id.group_info_quit_group) {
            // The same comparison used in initList decides the path: the creator confirms and
            // dismisses the group, and anyone else leaves through DialogQutiGroup.
            if (TextUtils.equals(mCreatorUserId, ChatActivity.userId)) {
                new AlertDialog.Builder(this).setMessage("确认解散活动组?").setPositiveButton("解散", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RongGroupMessage.getInstance().dismissGroup(WeekendGroupInfoActivity.this, 0, ChatActivity.userId, mGroupId, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                String result = response.get();
                                LogUtils.d("dismissGroup:" + result);
                                JSONObject rootJson = new JSONObject(response.get());
                                String resultcode = rootJson.optString("retcode");
                                // A retcode of "0" sets the result, tells the message list, group
                                // list and chat screen through EventBus, then finishes. "403" only
                                // shows a toast, and any other code or a failed request changes
                                // nothing.
                                if ("0".equals(resultcode)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("RESULT_OK", Activity.RESULT_OK);
                                    setResult(Activity.RESULT_OK, intent);
                                    Utils.toast(WeekendGroupInfoActivity.this, "解散成功");
                                    EventBusUpdateMessageList updateMessageList = new EventBusUpdateMessageList();
                                    updateMessageList.reveicverId = mGroupId;
                                    EventBus.getDefault().post(updateMessageList);
                                    EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                                    EventBus.getDefault().post(new EventBusFinishChatActivity());
                                    finish();
                                } else if ("403".equals(resultcode)) {
                                    Utils.toast(WeekendGroupInfoActivity.this, "已经解散");
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
            } else {
                // Leaving needs the current user id; without it only a toast is shown.
                if (TextUtils.isEmpty(ChatActivity.userId)) {
                    Utils.toast(this, "获取用户错误,请重新登录");
                } else {
                    DialogQutiGroup dialogQutiGroup = new DialogQutiGroup(ChatActivity.userId, mGroupId, mTypeEvent);
                    dialogQutiGroup.setCallback(new DialogQutiGroup.CallBackSetData() {
                        @Override
                        public void completeDel() {
                            // After a successful leave, the chat screen, event list and group list
                            // are notified through EventBus before this screen closes.
                            EventBus.getDefault().post(new EventBusFinishChatActivity());
                            EventBus.getDefault().post(new EventBusReLoadHuzhu());
                            EventBus.getDefault().post(new EventBusRefreshEventList());
                            EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                            finish();
                        }
                    });
                    dialogQutiGroup.show(getFragmentManager(), "qutigroup");
                }
            }
        } else if (id == R.id.event_group_item_see) {
            if (TextUtils.isEmpty(mGroupId))
                return;
            // The detail screen is looked up by class name at runtime. If that class is absent,
            // the exception is printed and nothing opens.
            String clzssName="com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity";
            try {
                Class aClass = Class.forName(clzssName);
                Intent intent4 = new Intent(this, aClass);
                // The event id is the group id with "zmq_a" removed, then parsed, so "zmq_a42"
                // gives 42.
                int activityId=Utils.parseInt(mGroupId.replace("zmq_a",""));
                intent4.putExtra("activityId", activityId);
                startActivity(intent4);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 成员管理点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the members are treated as action tiles. With 5 members, position 5 opens
        // GroupAddActivity, position 6 opens GroupDelActivity, and positions 0 to 4 open that
        // member's profile.
        if (position == mUserInfos2.size()) {
            Intent intent = new Intent(this, GroupAddActivity.class);
            intent.putExtra("groupName", mGroupName);
            intent.putExtra("groupId", mGroupId);
            startActivityForResult(intent, requestCode_add);
        } else if (position == mUserInfos2.size() + 1) {
            Intent intent = new Intent(this, GroupDelActivity.class);
            // The candidates for removal exclude the current user and are sent as Gson JSON in the
            // "json" extra, with typeEvent fixed at 1.
            ArrayList<UserInfo> mDelUserInfos = new ArrayList<>();
            for (int i = 0; i < mUserInfos2.size(); i++) {
                UserInfo userInfo = mUserInfos2.get(i);
                if (!ChatActivity.userId.equals(mUserInfos2.get(i).userId))
                    mDelUserInfos.add(userInfo);
            }
            String json = GsonUtils.getGson().toJson(mDelUserInfos);
            intent.putExtra("userId", ChatActivity.userId);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("Creator", mCreator);
            intent.putExtra("typeEvent", 1);
            intent.putExtra("json", json);
            startActivity(intent);
        } else {
            UserInfo userInfo = mUserInfos2.get(position);
            AiyouUtils.openMeInfo(this, userInfo.userId);
        }
    }

    /**
     * 置顶与消息提醒开关切换事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, so the view id selects the action.
        int id = buttonView.getId();
        if (id == R.id.event_group_switch_message) {
            saveSwitchMessage(isChecked);
        } else if (id == R.id.event_group_switch_top) {
            // A new row for this user and group is written. Pinning stores the current wall-clock
            // time in milliseconds as the priority, so a later pin gets a larger value.
            // Unpinning stores 1, which initSwitchBtn reads as off because it is below 2.
            Conversa conversa = new Conversa();
            conversa.setUserId(ChatActivity.userId);
            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
            conversa.setReceiver_id(mGroupId);
            if (isChecked) {
                conversa.setPriority(System.currentTimeMillis());
            } else {
                conversa.setPriority(1L);
            }
            DbMessage.getInstance(this).upDateConversation(conversa);
            // Posting EventBusRefreshEventList lets subscribers reload after the pin state
            // changes.
            EventBus.getDefault().post(new EventBusRefreshEventList());
        }
    }

    /**
     * Merges this group's flag into the stored JSON, saves it back, and puts the same flag into
     * the in-memory JSON returned by RongMessageReceiveListener. For example, {"g1":true} with g2
     * switched off becomes {"g1":true,"g2":false}. Without a user id, nothing is stored.
     */
    public void saveSwitchMessage(boolean isChecked) {
        try {
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "请重新打开");
                return;
            }
            String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject(json);
                jsonObject.put(mGroupId, isChecked);
            } else {
                jsonObject = new JSONObject();
                jsonObject.put(mGroupId, isChecked);
            }
            SharedPFUtils.getInstance(this).save(ChatActivity.userId + "MessageRing", jsonObject.toString());
            JSONObject messageRingJSON = RongMessageReceiveListener.getInstance(getApplication()).getMessageRingJSON();
            messageRingJSON.put(mGroupId, isChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the grid chosen by position (1 or 2), deciding by the label text: "收起" means the
     * grid is expanded, so it collapses; any other text expands it. The toggle view is disabled
     * until AnimListener re-enables it, which keeps a second tap from starting a conflicting
     * slide.
     */
    class RetractingClick implements View.OnClickListener {
        private int position;

        public RetractingClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int animTime = 300;
            if (position == 1) {
                if (TextUtils.equals(mTvExtend1.getText().toString(), "收起")) {
                    mTvExtend1.setText("展开");
                    mRetracting1.setEnabled(false);
                    int height = mGridView1.getHeight();
                    // Collapsing slides the layout below the grid up by the grid's height over 300
                    // ms, and the grid is hidden only when the slide ends.
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, 0, -height);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(1, View.GONE));
                    // clearAnimation drops any unfinished slide before the new one is attached.
                    mAnimLayout2.clearAnimation();
                    mAnimLayout2.setAnimation(tranAnim);
                    tranAnim.startNow();
                } else {
                    mTvExtend1.setText("收起");
                    mRetracting1.setEnabled(false);
                    // Expanding makes the grid visible first, then slides the layout below from
                    // minus the grid's height back to 0.
                    mGridView1.setVisibility(View.VISIBLE);
                    int height = mGridView1.getHeight();
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, -height, 0);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(1, View.VISIBLE));
                    mAnimLayout2.clearAnimation();
                    mAnimLayout2.setAnimation(tranAnim);
                    tranAnim.startNow();
                }
            } else if (position == 2) {

                if (TextUtils.equals(mTvExtend2.getText().toString(), "收起")) {
                    mTvExtend2.setText("展开");
                    mRetracting2.setEnabled(false);
                    int height = mGridView2.getHeight();
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, 0, -height);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(2, View.GONE));
                    mAnimLayoutDown.clearAnimation();
                    mAnimLayoutDown.setAnimation(tranAnim);
                    tranAnim.startNow();
                } else {
                    mTvExtend2.setText("收起");
                    mRetracting2.setEnabled(false);
                    mGridView2.setVisibility(View.VISIBLE);
                    int height = mGridView2.getHeight();
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, -height, 0);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(2, View.VISIBLE));
                    mAnimLayoutDown.clearAnimation();
                    mAnimLayoutDown.setAnimation(tranAnim);
                    tranAnim.startNow();
                }
            }
        }
    }

    /**
     * When a slide ends, applies the pending visibility to the grid of the given position, clears
     * the animation from the layout that moved, and re-enables that grid's toggle.
     */
    class AnimListener implements Animation.AnimationListener {
        private int position;
        private int visible;


        public AnimListener(int position, int visible) {
            this.position = position;
            this.visible = visible;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (position == 2) {
                mGridView2.setVisibility(visible);
                mAnimLayoutDown.clearAnimation();
                mRetracting2.setEnabled(true);
            } else if (position == 1) {
                mGridView1.setVisibility(visible);
                mAnimLayout2.clearAnimation();
                mRetracting1.setEnabled(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
