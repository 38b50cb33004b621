/*
 * Shows the member list and settings screen for an activity group chat. It reads the group id,
 * name and role from the launching intent, and on every resume it fetches the member list and
 * group details over HTTP to fill three grids: confirmed, pending and all members. One test,
 * typeEvent 2 or a group id starting with "travel", runs through the whole class. It picks the
 * member API, which grids are visible, the adapter mode and what the trailing grid cells open. The
 * pin and message-ring switches are saved to the local conversation table and to shared
 * preferences. Dismiss and quit actions end by posting EventBus events so that chat and list
 * screens refresh or close.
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
import android.widget.LinearLayout;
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
import com.jalredex.chat.bean.EventUserInfo;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.bean.GroupUserInfo;
import com.jalredex.chat.bean.HuZhuGroupUserInfo;
import com.jalredex.chat.bean.HuZhuGroupUserInfoRoot;
import com.jalredex.chat.bean.LoginDialogDismiss;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.bean.WeekedGroupUserInfo;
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
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;


public class EventGroupInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mQuitGroup;
    private GridView mGridView1, mGridView2, mGridView3;
    private GridImageAdapter mAdapter1, mAdapter2, mAdapter3;
    private View mRetracting1, mRetracting2, mRetracting3;
    /**
     * The three display lists are the same instances handed to the adapters, so they are cleared
     * and refilled in place and then notified, never reassigned. mUserListTemp holds the latest
     * fetched full member list before setData reorders it into mUserInfos3.
     */
    private ArrayList<UserInfo> mUserInfos1, mUserInfos2, mUserInfos3, mUserListTemp;
    private String mGroupId, mGroupName;
    private TextView mNumber1, mNumber2, mNumber3;
    private TextView mTvExtend1, mTvExtend2, mTvExtend3, mGroupNameText;
    private View mAnimLayout2, mAnimLayout3, mAnimLayoutDown;
    private String mHuZhuImage;
    /**
     * Set from groupInfoId in the group-info response. It stays 0 until that response arrives, and
     * the notice entry ignores taps while it is 0.
     */
    private int mGroupRecId;
    /**
     * Role flag from the intent extra "Creator". mCreatorUserId is the creator id that the server
     * reports, and the two are checked independently.
     */
    private boolean mCreator;
    /**
     * Intent extra "typeEvent", default 0. Together with a "travel" id prefix it selects the
     * mutual-help branch throughout the class.
     */
    private int mTypeEvent;
    private String mCreatorUserId;
    private LinearLayout mSeePromise;
    /**
     * Filled by pormiseByGroupId from mutualVo.state. Its default of 0 passes the same "state 0 or
     * 2" test in onClick as a loaded 0.
     */
    private int mState;
    private SwitchButton mSwitchTop;
    private SwitchButton mSwitchMessage;
    /**
     * Built on the worker thread in setUserInfos from the confirmed and waiting members. It is
     * used only for the membership check there.
     */
    private ArrayList<EventUserInfo> mAllPromis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initView must run first because it creates mUserInfos3 and the views that
        // initIntent fills and builds mAdapter3 from. initSwitchBtn needs mGroupId, which
        // initIntent sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        initView();
        initIntent();
        initSwitchBtn();
        // The pin listener is attached only after initSwitchBtn has set the restored state. This
        // switch's listener is set here, while the message switch's listener is set in initView.
        mSwitchTop.setOnCheckedChangeListener(this);
        // Needed for the LoginDialogDismiss subscriber. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setReport(mCreator);
    }


    /**
     * Creators never see the report entry. For everyone else it opens a web page whose query
     * carries the group name and id, each URL-encoded.
     */
    public void setReport(boolean creator) {
        View itemTile = findViewById(R.id.aiyou_groud_notify_report);
        if (creator == true) {
            itemTile.setVisibility(View.GONE);
        } else {
            itemTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openWebUrl(EventGroupInfoActivity.this,
                            "https://admin.app.example:18811/web_app/webApp/view/myIO/messageReport.html?pagePost=GROUPS&reportName=" + Uri.encode(mGroupName) + "&reportId=" + Uri.encode(mGroupId));

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog so its window is not left attached to a destroyed activity.
        mLoading.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginDialogDismiss ss) {
        // Any LoginDialogDismiss event posted while this screen is registered opens the login
        // screen.
        AiyouUtils.openLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches members and group info every time the screen comes back. That keeps membership
        // current after returning from the add, delete or notice screens.
        initList();
    }

    /**
     * Moves the creator to the front of the full member list and copies the result into the
     * all-members grid. The member request and the group-info request run in parallel, and each
     * calls this after storing its half. The two guards make whichever response arrives second do
     * the work. Example: members [A, B, C] with creator C become [C, A, B]. If the creator id
     * matches no member, mUserInfos3 is left unchanged.
     */
    private void setData() {
        if (mUserListTemp == null)
            return;
        if (mAdapter3.mCreatorUserId == null)
            return;
        for (int i = 0; i < mUserListTemp.size(); i++) {
            UserInfo ui = mUserListTemp.get(i);
            if (TextUtils.equals(ui.userId, mAdapter3.mCreatorUserId)) {
                // Removing and reinserting at index 0 shifts the indexes, which is harmless
                // because the loop breaks right after.
                mUserListTemp.remove(i);
                mUserListTemp.add(0, ui);
                mUserInfos3.clear();
                mUserInfos3.addAll(mUserListTemp);
                mAdapter3.notifyDataSetChanged();
                break;
            }
        }
    }

    private void initSwitchBtn() {
        try {
            // A group counts as pinned when its conversation row has priority 2 or more. This
            // matches onCheckedChanged, which stores the current time when pinning and 1 when
            // unpinning. A missing row means not pinned.
            Conversa con = DbMessage.getInstance(this).getMananger().selector(Conversa.class)
                    .where("receiver_id", "=", mGroupId).findFirst();
            if (con == null) {
                mSwitchTop.setChecked(false);
            } else if ((con.getPriority()) < 2) {
                mSwitchTop.setChecked(false);
            } else {
                mSwitchTop.setChecked(true);
            }
            // Ring settings are one JSON object per user, stored under userId + "MessageRing" and
            // keyed by group id. optBoolean returns false for a group with no entry yet.
            String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            LogUtils.d("read(ChatActivity.userId + \"MessageRing\"):" + json);
            if (TextUtils.isEmpty(json)) {
                mSwitchMessage.setChecked(false);
            } else {
                JSONObject obj = new JSONObject(json);
                boolean b = obj.optBoolean(mGroupId);
                mSwitchMessage.setChecked(b);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates the single loading dialog between the two parallel requests in the non-travel
     * branch. The first callback to finish clears the flag, and the second one dismisses the
     * dialog. Example: the member list returns first and sets the flag false, then the group info
     * returns and dismisses.
     */
    private boolean isLoadingShow;

    private void initList() {
        mLoading.show();
        // In this branch the member response (what 0) dismisses the dialog by itself, and the
        // group-info callback never touches it.
        if (mTypeEvent == 2 || mGroupId.startsWith("travel")) {
            // Request code 0 routes the shared listener to its mutual-help parsing. The other
            // branch uses 1.
            RongGroupMessage.getInstance().getGroupUserHuZhu(this, 0, mGroupId, mHttpListener);
            RongGroupMessage.getInstance().getGroupInfo2(this, mGroupId, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getGroupInfo2:" + json);
                    GroupInfo2 info = GsonUtils.fromJson(json, GroupInfo2.class);
                    if (info == null)
                        return;
                    // Only retcode "0" counts as success, and only the first entry of data.list is
                    // used.
                    if (TextUtils.equals(info.retcode, "0")) {
                        if (info.data != null) {
                            if (info.data.list != null) {
                                if (info.data.list.size() > 0) {
                                    GroupInfo2.Detail detail = info.data.list.get(0);
                                    if (detail != null) {
                                        mGroupRecId = detail.groupInfoId;
                                        // Concatenating with "" turns the numeric creator id into
                                        // a string so it can be compared with user id strings.
                                        mCreatorUserId = detail.creatorId + "";
                                        mAdapter3.setCreator(mCreatorUserId);
                                        setData();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        } else {
            // Set before either request starts so that whichever callback runs first only clears
            // it.
            isLoadingShow = true;
            RongGroupMessage.getInstance().getWeekedGroupUserInfo(this, 1, mGroupId, mHttpListener);
            RongGroupMessage.getInstance().getGroupInfo2(this, mGroupId, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getGroupInfo2:" + json);
                    GroupInfo2 info = GsonUtils.fromJson(json, GroupInfo2.class);
                    if (info != null && TextUtils.equals(info.retcode, "0")) {
                        if (info.data != null) {
                            if (info.data.list != null) {
                                if (info.data.list.size() > 0) {
                                    GroupInfo2.Detail detail = info.data.list.get(0);
                                    if (detail != null) {
                                        mCreatorUserId = detail.creatorId + "";
                                        mGroupRecId = detail.groupInfoId;
                                        mAdapter3.setCreator(mCreatorUserId);
                                        setData();
                                        // endTime is compared with System.currentTimeMillis(), so
                                        // it is read as epoch milliseconds. Example: an end 10
                                        // seconds away gives a positive difference, so the
                                        // creator's button is disabled and grayed.
                                        long endTime = detail.endTime;
                                        // Creators who match the server-reported creator id get a
                                        // dismiss button that depends on the end time. Everyone
                                        // else gets an enabled quit button.
                                        if (!TextUtils.isEmpty(mCreatorUserId) && mCreatorUserId.equals(ChatActivity.userId)) {
                                            if (endTime - System.currentTimeMillis() > 0) {
                                                mQuitGroup.setText("活动未结束不能解散");
                                                mQuitGroup.setEnabled(false);
                                                mQuitGroup.setBackgroundResource(R.color.aiyou_text_color_gray);
                                            } else {
                                                mQuitGroup.setText("解散活动组");
                                                mQuitGroup.setEnabled(true);
                                                mQuitGroup.setBackgroundResource(R.drawable.shape_new_friend_btn_white);
                                            }
                                        } else {
                                            mQuitGroup.setText("退出活动组");
                                            mQuitGroup.setEnabled(true);
                                            mQuitGroup.setBackgroundResource(R.drawable.shape_new_friend_btn_white);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after both success and parse misses, so the dialog bookkeeping happens
                    // even when the body is unusable.
                    if (isLoadingShow) {
                        isLoadingShow = false;
                    } else {
                        mLoading.dismiss();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // Failure counts as a finished request too. Otherwise the dialog would wait
                    // forever for a second callback.
                    if (isLoadingShow) {
                        isLoadingShow = false;
                    } else {
                        mLoading.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Shared by both member requests, which are told apart by the request code. Code 0 is the
     * mutual-help member call and code 1 is the other group call.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            //获取组用户接口方法
            if (what == 0) {
                mLoading.dismiss();
                LogUtils.d("-----------------", "getGroupUserHuZhu: " + response.get());
                // The branch is chosen by the same type-or-prefix test as initList, not by the
                // request code alone.
                if (mTypeEvent == 2 || mGroupId.startsWith("travel")) {
                    setUserInfos(response.get());
                } else {
                    GroupUserInfo groupUserInfo = GsonUtils.fromJson(response.get(), GroupUserInfo.class);
                    if (groupUserInfo == null) {
                        Utils.toast(EventGroupInfoActivity.this, "获取组用户出错");
                        return;
                    }
                    if (groupUserInfo.list == null) {
                        Utils.toast(EventGroupInfoActivity.this, "服务器数据异常");
                        return;
                    }
                    // setData refreshes mUserInfos3 only once the creator id is known. Until then
                    // the split below works on the previous contents.
                    mUserListTemp = groupUserInfo.list;
                    setData();
                    mUserInfos1.clear();
                    mUserInfos2.clear();
                    for (int i = 0; i < mUserInfos3.size(); i++) {
                        UserInfo userInfo = mUserInfos3.get(i);
                        // Members with status "CG" go to the first grid and every other status
                        // goes to the second. A null status would throw here.
                        if (userInfo.status.equals("CG")) {
                            mUserInfos1.add(userInfo);
                        } else {
                            mUserInfos2.add(userInfo);
                        }
                    }
                    mNumber3.setText("" + mUserInfos3.size());
                    mNumber1.setText("" + mUserInfos1.size());
                    mNumber2.setText("" + mUserInfos2.size());
                    mAdapter1.notifyDataSetChanged();
                    mAdapter2.notifyDataSetChanged();
                }


            } else if (what == 1) {
                if (isLoadingShow) {
                    isLoadingShow = false;
                } else {
                    mLoading.dismiss();
                }
                LogUtils.d("-----------------", "getWeekedGroupUserInfo: " + response.get());
                WeekedGroupUserInfo weekedGroupUserInfo = GsonUtils.fromJson(response.get(), WeekedGroupUserInfo.class);
                // A missing body or either missing list aborts without touching the grids or
                // counts.
                if (weekedGroupUserInfo == null)
                    return;
                if (weekedGroupUserInfo.confirmedList == null)
                    return;
                if (weekedGroupUserInfo.unconfirmList == null)
                    return;
                List<UserInfo> confirmedList = weekedGroupUserInfo.confirmedList;
                List<UserInfo> unconfirmList = weekedGroupUserInfo.unconfirmList;
                ArrayList<UserInfo> userInfosAllMember = new ArrayList<>();
                // Confirmed members come first, then unconfirmed. setData then moves the creator
                // to the front.
                userInfosAllMember.addAll(confirmedList);
                userInfosAllMember.addAll(unconfirmList);
                mUserListTemp = userInfosAllMember;
                setData();
                mNumber3.setText("" + userInfosAllMember.size());
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            if (what == 0) {
                mLoading.dismiss();
            } else if (what == 1) {
                if (isLoadingShow) {
                    isLoadingShow = false;
                } else {
                    mLoading.dismiss();
                }
            }
        }
    };

    /**
     * Converts the mutual-help member lists into UserInfo rows, with the nickname used as both tag
     * and nickName. All members go through setData into grid 3, waiting members fill grid 2 and
     * confirmed members fill grid 1. The counts come straight from the server list sizes.
     */
    private void setUserInfos(String json) {
        HuZhuGroupUserInfoRoot huZhuGroupUserInfoRoot = GsonUtils.fromJson(json, HuZhuGroupUserInfoRoot.class);
        if (huZhuGroupUserInfoRoot == null)
            return;
        final HuZhuGroupUserInfo huZhuGroupUserInfo = huZhuGroupUserInfoRoot.resultMap;
        // Any missing list aborts the whole update, so the grids keep their previous contents.
        if (huZhuGroupUserInfo == null || huZhuGroupUserInfo.allMember == null || huZhuGroupUserInfo.sureMember == null || huZhuGroupUserInfo.waitMember == null)
            return;
        List<EventUserInfo> allMember = huZhuGroupUserInfo.allMember;
        ArrayList<UserInfo> userInfosAllMember = new ArrayList<>();
        int i;
        for (i = 0; i < allMember.size(); i++) {
            EventUserInfo eventUserInfo = allMember.get(i);
            UserInfo userInfo = new UserInfo();
            userInfo.tag = eventUserInfo.nickName;
            userInfo.portraitUri = eventUserInfo.pic;
            userInfo.userId = eventUserInfo.userId;
            userInfo.nickName = eventUserInfo.nickName;
            userInfosAllMember.add(userInfo);
        }
        mUserListTemp = userInfosAllMember;
        setData();
        List<EventUserInfo> waitMember = huZhuGroupUserInfo.waitMember;
        ArrayList<UserInfo> userInfosWaitMember = new ArrayList<>();
        for (i = 0; i < waitMember.size(); i++) {
            EventUserInfo eventUserInfo = waitMember.get(i);
            UserInfo userInfo = new UserInfo();
            userInfo.tag = eventUserInfo.nickName;
            userInfo.portraitUri = eventUserInfo.pic;
            userInfo.userId = eventUserInfo.userId;
            userInfo.nickName = eventUserInfo.nickName;
            userInfosWaitMember.add(userInfo);
        }
        mUserInfos2.clear();
        mUserInfos2.addAll(userInfosWaitMember);


        List<EventUserInfo> sureMember = huZhuGroupUserInfo.sureMember;
        ArrayList<UserInfo> userInfosSureMember = new ArrayList<>();
        for (i = 0; i < sureMember.size(); i++) {
            EventUserInfo eventUserInfo = sureMember.get(i);
            UserInfo userInfo = new UserInfo();
            userInfo.tag = eventUserInfo.nickName;
            userInfo.portraitUri = eventUserInfo.pic;
            userInfo.userId = eventUserInfo.userId;
            userInfo.nickName = eventUserInfo.nickName;
            userInfosSureMember.add(userInfo);
        }
        mUserInfos1.clear();
        mUserInfos1.addAll(userInfosSureMember);

        mNumber1.setText("" + huZhuGroupUserInfo.sureMember.size());
        mNumber2.setText("" + huZhuGroupUserInfo.waitMember.size());
        mNumber3.setText("" + huZhuGroupUserInfo.allMember.size());
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();

        // The quit button is set up only when a current user id is known.
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            if (mCreator) {
                // Creators start with the "cannot dismiss yet" label. pormiseByGroupId may then
                // switch it to an enabled dismiss button, depending on the server state.
                mQuitGroup.setText("互助未结束不能解散");
                pormiseByGroupId();
            } else {
                // Scans the confirmed and waiting members off the UI thread for the current user.
                // The quit button is enabled only when the user is in neither list. Example: user
                // "42", confirmed [7], waiting [42] gives isQuit false, so the button stays as
                // laid out.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mAllPromis = new ArrayList<>();
                        mAllPromis.addAll(huZhuGroupUserInfo.sureMember);
                        mAllPromis.addAll(huZhuGroupUserInfo.waitMember);
                        boolean isQuit = true;
                        LogUtils.d("mAllPromis:" + mAllPromis.toString());
                        for (int i = 0; i < mAllPromis.size(); i++) {
                            if (ChatActivity.userId.equals(mAllPromis.get(i).userId)) {
                                isQuit = false;
                                break;
                            }
                        }

                        final boolean finalIsQuit = isQuit;
                        // View changes are posted back to the UI thread, because the scan runs on
                        // a background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalIsQuit) {
                                    mQuitGroup.setBackgroundResource(R.drawable.shape_new_friend_btn_white);
                                    mQuitGroup.setText("退出活动组");
                                    mQuitGroup.setEnabled(true);
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Fetches the mutual-help record for this group and stores mutualVo.state in mState, which the
     * quit-button click checks later. States 2 and 0 enable the dismiss button. A blank body or a
     * missing data or mutualVo object leaves the button and mState unchanged.
     */
    private void pormiseByGroupId() {
        RongGroupMessage.getInstance().getPormiseByGroupId(this, 0, mGroupId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getPormiseByGroupId_event:" + json);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        JSONObject mutualVo = data.optJSONObject("mutualVo");
                        if (mutualVo == null)
                            return;
                        mState = mutualVo.optInt("state");
                        if (mState == 2 || mState == 0) {
                            mQuitGroup.setBackgroundResource(R.drawable.shape_new_friend_btn_white);
                            mQuitGroup.setText("解散活动组");
                            mQuitGroup.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Looks up all views and wires the click listeners. The three member sections reuse one
     * included layout, so each child view is found under its include_item container. mAdapter3 is
     * not created here, because its mode depends on the intent, which initIntent reads afterwards.
     */
    private void initView() {
        ImageView mBack = (ImageView) findViewById(R.id.group_info_back);
        mQuitGroup = (TextView) findViewById(R.id.group_info_quit_group);
        TextView mState2 = (TextView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_state);
        TextView mState3 = (TextView) findViewById(R.id.include_item3).findViewById(R.id.event_group_item_state);
        mNumber1 = (TextView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_number);
        mNumber2 = (TextView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_number);
        mNumber3 = (TextView) findViewById(R.id.include_item3).findViewById(R.id.event_group_item_number);
        mGroupNameText = (TextView) findViewById(R.id.group_name_text);
        mSeePromise = (LinearLayout) findViewById(R.id.event_group_item_see_promise);
        mRetracting1 = findViewById(R.id.include_item1).findViewById(R.id.event_group_item_retracting);
        mRetracting2 = findViewById(R.id.include_item2).findViewById(R.id.event_group_item_retracting);
        mRetracting3 = findViewById(R.id.include_item3).findViewById(R.id.event_group_item_retracting);
        mGridView1 = (GridView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_gridview);
        mGridView2 = (GridView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_gridview);
        mGridView3 = (GridView) findViewById(R.id.include_item3).findViewById(R.id.event_group_item_gridview);
        RelativeLayout mNotice = (RelativeLayout) findViewById(R.id.group_notice);
        RelativeLayout mBusinessCard = (RelativeLayout) findViewById(R.id.group_business_card);
        RelativeLayout mGroupName = (RelativeLayout) findViewById(R.id.group_name);
        RelativeLayout mDelNotice = (RelativeLayout) findViewById(R.id.aiyou_groud_notify_del);
        mSwitchTop = (SwitchButton) findViewById(R.id.event_group_switch_top);
        mSwitchMessage = (SwitchButton) findViewById(R.id.event_group_switch_message);
        mSwitchMessage.setOnCheckedChangeListener(this);

        // The first section keeps its layout-defined state label. Only the second and third are
        // relabeled here.
        mState2.setText("待约定");
        mState3.setText("成员");
        mNumber1.setText("0");
        mNumber2.setText("0");
        mNumber3.setText("0");
        // 点击事件
        mBack.setOnClickListener(this);
        mBusinessCard.setOnClickListener(this);
        mGroupName.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        mDelNotice.setOnClickListener(this);
        mQuitGroup.setOnClickListener(this);
        mSeePromise.setOnClickListener(this);

        // 数据
        mUserInfos1 = new ArrayList<>();
        mUserInfos2 = new ArrayList<>();
        mUserInfos3 = new ArrayList<>();
        mAdapter1 = new GridImageAdapter(this, mUserInfos1, 0, false);
        mAdapter2 = new GridImageAdapter(this, mUserInfos2, 0, false);
        mGridView1.setAdapter(mAdapter1);
        mGridView2.setAdapter(mAdapter2);
        // The all-members grid uses the activity's own onItemClick, which also handles the
        // trailing add and remove cells.
        mGridView3.setOnItemClickListener(this);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = mUserInfos1.get(position);
                AiyouUtils.openMeInfo(EventGroupInfoActivity.this, userInfo.userId);
            }
        });
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = mUserInfos2.get(position);
                AiyouUtils.openMeInfo(EventGroupInfoActivity.this, userInfo.userId);
            }
        });

        // 展开/收起 监听
        mRetracting1.setOnClickListener(new RetractingClick(1));
        mRetracting2.setOnClickListener(new RetractingClick(2));
        mRetracting3.setOnClickListener(new RetractingClick(3));

        // Created here so it exists before onResume calls initList, which shows it.
        mLoading = new LoadingDialogRios(this);

        mAnimLayout2 = findViewById(R.id.event_group_anim_layout_2);
        mAnimLayout3 = findViewById(R.id.event_group_anim_layout_3);
        mAnimLayoutDown = findViewById(R.id.event_group_anim_layout_down);

        // 展开/收起 文字
        mTvExtend3 = (TextView) findViewById(R.id.include_item3).findViewById(R.id.event_group_item_retracting_tv);
        mTvExtend2 = (TextView) findViewById(R.id.include_item2).findViewById(R.id.event_group_item_retracting_tv);
        mTvExtend1 = (TextView) findViewById(R.id.include_item1).findViewById(R.id.event_group_item_retracting_tv);

    }

    /**
     * Reads the group identity and role from the intent, then configures the visible sections and
     * the all-members adapter. An empty group id shows a toast and finishes the activity.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mGroupName = intent.getStringExtra("groupName");
        mHuZhuImage = intent.getStringExtra("HuZhuImage");
        mCreator = intent.getBooleanExtra("Creator", false);
        mTypeEvent = intent.getIntExtra("typeEvent", 0);
        LogUtils.d("groupId:" + mGroupId);
        mGroupNameText.setText(mGroupName == null ? "" : mGroupName);

        if (TextUtils.isEmpty(mGroupId)) {
            Utils.toast(this, "获取群组ID错误！");
            finish();
        } else {
            // 已确认成员 & 待约定成员
            if (mTypeEvent == 1 || !mGroupId.startsWith("travel")) {
                findViewById(R.id.include_item1).setVisibility(View.GONE);
                findViewById(R.id.include_item2).setVisibility(View.GONE);
            }
            // 全部成员
            if (mTypeEvent == 2 || mGroupId.startsWith("travel")) {
                // The adapter's third argument depends on the branch and the role: 1 or 0 here,
                // and 2 or 1 in the other branch. Only this branch passes true and shows the
                // promise entry.
                mAdapter3 = new GridImageAdapter(this, mUserInfos3, mCreator ? 1 : 0, true);
                mSeePromise.setVisibility(View.VISIBLE);
            } else {
                mAdapter3 = new GridImageAdapter(this, mUserInfos3, mCreator ? 2 : 1, false);
                mSeePromise.setVisibility(View.GONE);
            }
            mGridView3.setAdapter(mAdapter3);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.group_info_back) {//返回
            finish();
        } else if (viewId == R.id.group_name) {// 群名称：无操作
        } else if (viewId == R.id.group_business_card) {// 群名片
            Intent intent = new Intent(this, GroupBusinessCard.class);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("userId", Utils.getChatActivityId(this));
            intent.putExtra("OpenerUserId", Utils.getChatActivityId(this));
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (viewId == R.id.group_notice) {// 公告
            // The notice screen opens only after the group info has supplied a nonzero
            // groupInfoId.
            if (mGroupRecId != 0) {
                Intent intent1 = new Intent(this, GroupNoticeActivity.class);
                intent1.putExtra("groupInfoId", mGroupRecId);
                intent1.putExtra("userId", ChatActivity.userId);
                intent1.putExtra("groupId", mGroupId);
                intent1.putExtra("Creator", mCreator);
                startActivity(intent1);
            }
        } else if (viewId == R.id.aiyou_groud_notify_del) {// 删除群聊天记录
            DialogDelDb dialog = new DialogDelDb(3, mGroupId);
            dialog.show(getFragmentManager(), "DialogDelDb");
        } else if (viewId == R.id.group_info_quit_group) {// 解散&集体退出
            // && binds tighter than ||. Dismiss is offered either to an intent-flagged creator
            // with state 0 or 2 and typeEvent 2, or to anyone whose id equals the server-reported
            // creator id. Example: the intent says not creator, but the server creator id matches
            // the user, so the dismiss dialog appears.
            if (mCreator && (mState == 2 || mState == 0) && mTypeEvent == 2 || (!TextUtils.isEmpty(mCreatorUserId) && mCreatorUserId.equals(ChatActivity.userId))) {
                new AlertDialog.Builder(this)
                        .setMessage("确认解散活动组?")
                        .setPositiveButton("解散", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RongGroupMessage.getInstance().dismissGroup(EventGroupInfoActivity.this, 0, ChatActivity.userId,
                                        mGroupId, new HttpListener<String>() {
                                            @Override
                                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                                LogUtils.d("dismissGroup:" + response.get());
                                                String retcode = new JSONObject(response.get()).optString("retcode");
                                                // Success sets RESULT_OK for the caller, tells the
                                                // message list, chat screen and group list to update
                                                // or close, then finishes. Code 403 only shows a
                                                // toast, and other codes do nothing.
                                                if ("0".equals(retcode)) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("RESULT_OK", RESULT_OK);
                                                    setResult(RESULT_OK, intent);
                                                    Utils.toast(EventGroupInfoActivity.this, "解散成功");
                                                    EventBusUpdateMessageList eventBusUpdateMessageList = new EventBusUpdateMessageList();
                                                    eventBusUpdateMessageList.reveicverId = mGroupId;
                                                    EventBus.getDefault().post(eventBusUpdateMessageList);
                                                    EventBus.getDefault().post(new EventBusFinishChatActivity());
                                                    EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                                                    finish();
                                                } else if ("403".equals(retcode)) {
                                                    Utils.toast(EventGroupInfoActivity.this, "已经解散");
                                                }
                                            }

                                            @Override
                                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                                            }
                                        });
                            }
                        }).setNegativeButton("取消", null).show();
            } else {
                if (TextUtils.isEmpty(ChatActivity.userId)) {
                    Utils.toast(this, "获取用户错误,请重新登录");
                } else {
                    // Non-dismiss users get the quit dialog. After it completes, the callback
                    // posts the close and refresh events and finishes this screen.
                    DialogQutiGroup dialogQutiGroup = new DialogQutiGroup(ChatActivity.userId, mGroupId, mTypeEvent);
                    dialogQutiGroup.setCallback(new DialogQutiGroup.CallBackSetData() {
                        @Override
                        public void completeDel() {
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
        } else if (viewId == R.id.event_group_item_see_promise) {
            try {
                // The target activity is looked up by class name at runtime, so if it is absent
                // the exception is only logged and nothing opens.
                Class<?> aClass = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
                Intent intent4 = new Intent(this, aClass);
                int recId = getIntent().getIntExtra("recId", 0);
                // Creators are sent to the list page and others to the appointment page. Both
                // pages receive the group id as the recId parameter.
                if (mCreator) {
                    intent4.putExtra("url", "https://admin.app.example:18811/web_app/webApp/view/travelHelp/travel-help-list.html?appFrom=android&recId=" + mGroupId + "&pageFrom=aiyou");
                    LogUtils.d("WebActivity:url:1:" + "https://admin.app.example:18811/web_app/webApp/view/travelHelp/travel-help-list.html?appFrom=android&recId=" + mGroupId + "&pageFrom=aiyou");
                } else {
                    intent4.putExtra("url", "https://admin.app.example:18811/web_app/webApp/view/travelHelp/travel-help-appointment.html?appFrom=android&recId=" + mGroupId + "&pageFrom=aiyou");
                    LogUtils.d("WebActivity:url:2:" + "https://admin.app.example:18811/web_app/webApp/view/travelHelp/travel-help-list.html?appFrom=android&recId=" + mGroupId + "&pageFrom=aiyou");
                }
                startActivity(intent4);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Positions inside mUserInfos3 open that member's profile. The position equal to its size and
     * the one after it are trailing action cells.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == mUserInfos3.size()) {
            // In the mutual-help branch, the first trailing cell opens removal for members who
            // appear in grid 3 but in neither grid 1 nor grid 2. Example: all [A, B, C], confirmed
            // [A], waiting [B] leaves [C]. Otherwise it opens the add-member screen.
            if (mTypeEvent == 2 || mGroupId.startsWith("travel")) {
                Intent intent = new Intent(this, GroupDelActivity.class);
                ArrayList<UserInfo> mDelUserInfos = new ArrayList<>();
                ArrayList<UserInfo> mTemps = new ArrayList<>();
                mTemps.addAll(mUserInfos1);
                mTemps.addAll(mUserInfos2);
                int i;
                for (i = 0; i < mUserInfos3.size(); i++) {
                    UserInfo userInfo = mUserInfos3.get(i);
                    boolean b = false;
                    for (int j = 0; j < mTemps.size(); j++) {
                        if (userInfo.userId.equals(mTemps.get(j).userId)) {
                            b = true;
                            break;
                        }
                    }
                    if (!b) {
                        mDelUserInfos.add(userInfo);
                    }
                }
                String json = GsonUtils.getGson().toJson(mDelUserInfos);
                intent.putExtra("userId", ChatActivity.userId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("Creator", mCreator);
                intent.putExtra("typeEvent", 2);
                intent.putExtra("json", json);
                startActivityForResult(intent, requestCode_low);
            } else {
                Intent intent = new Intent(this, GroupAddActivity.class);
                intent.putExtra("groupName", mGroupName);
                intent.putExtra("groupId", mGroupId);
                startActivityForResult(intent, requestCode_add);
            }
        } else if (position == mUserInfos3.size() + 1) {
            // The second trailing cell opens removal for every member except the current user,
            // with typeEvent 1. This assumes ChatActivity.userId is not null.
            Intent intent = new Intent(this, GroupDelActivity.class);
            ArrayList<UserInfo> mDelUserInfos = new ArrayList<>();
            for (int i = 0; i < mUserInfos3.size(); i++) {
                UserInfo userInfo = mUserInfos3.get(i);
                if (ChatActivity.userId.equals(mUserInfos3.get(i).userId))
                    continue;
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
            UserInfo userInfo = mUserInfos3.get(position);
            AiyouUtils.openMeInfo(this, userInfo.userId);
        }
    }

    /**
     * Request codes for the add and delete screens. Membership is refreshed by onResume on return
     * in either case.
     */
    private int requestCode_add = 0;
    private int requestCode_low = 1;


    /**
     * Collapses or expands one member section. The position, 1 to 3, picks the grid, its toggle
     * label and the view below it that slides. The label decides the direction: "收起" showing means
     * the section is currently open.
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
                    // The toggle stays disabled until AnimListener re-enables it at animation end,
                    // so taps cannot start overlapping animations.
                    mRetracting1.setEnabled(false);
                    int height = mGridView1.getHeight();
                    // Collapsing slides the following layout up by the grid's height. Example: a
                    // 300 px grid moves from 0 to -300 over 300 ms, then the grid is set GONE.
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, 0, -height);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(1, View.GONE));
                    mAnimLayout2.clearAnimation();
                    mAnimLayout2.setAnimation(tranAnim);
                    tranAnim.startNow();
                } else {
                    mTvExtend1.setText("收起");
                    mRetracting1.setEnabled(false);
                    // Expanding makes the grid visible first, then slides the following layout
                    // from minus its height back to 0.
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
                    mAnimLayout3.clearAnimation();
                    mAnimLayout3.setAnimation(tranAnim);
                    tranAnim.startNow();
                } else {
                    mTvExtend2.setText("收起");
                    mRetracting2.setEnabled(false);
                    mGridView2.setVisibility(View.VISIBLE);
                    int height = mGridView2.getHeight();
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, -height, 0);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(2, View.VISIBLE));
                    mAnimLayout3.clearAnimation();
                    mAnimLayout3.setAnimation(tranAnim);
                    tranAnim.startNow();
                }
            } else if (position == 3) {
                if (TextUtils.equals(mTvExtend3.getText().toString(), "收起")) {
                    mTvExtend3.setText("展开");
                    mRetracting3.setEnabled(false);
                    int height = mGridView3.getHeight();
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, 0, -height);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(3, View.GONE));
                    mAnimLayoutDown.clearAnimation();
                    mAnimLayoutDown.setAnimation(tranAnim);
                    tranAnim.startNow();
                } else {
                    mTvExtend3.setText("收起");
                    mRetracting3.setEnabled(false);
                    mGridView3.setVisibility(View.VISIBLE);
                    int height = mGridView3.getHeight();
                    TranslateAnimation tranAnim = new TranslateAnimation(0, 0, -height, 0);
                    tranAnim.setDuration(animTime);
                    tranAnim.setAnimationListener(new AnimListener(3, View.VISIBLE));
                    mAnimLayoutDown.clearAnimation();
                    mAnimLayoutDown.setAnimation(tranAnim);
                    tranAnim.startNow();
                }
            }
        }
    }

    /**
     * At animation end it applies the final grid visibility, clears the animation so the slid
     * layout returns to its normal position, and re-enables that section's toggle. The position
     * numbering matches RetractingClick.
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
            if (position == 3) {
                mGridView3.setVisibility(visible);
                mAnimLayoutDown.clearAnimation();
                mRetracting3.setEnabled(true);
            } else if (position == 2) {
                mGridView2.setVisibility(visible);
                mAnimLayout3.clearAnimation();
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

    private LoadingDialogRios mLoading;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int buttonId = buttonView.getId();
        // The message switch only saves the ring flag. The pin switch rewrites this group's
        // conversation row and posts EventBusRefreshEventList so lists can re-sort.
        if (buttonId == R.id.event_group_switch_message) {
            // 消息提醒开关
            saveSwitchMessage(isChecked);
        } else if (buttonId == R.id.event_group_switch_top) {
            // 置顶
            Conversa conversa = new Conversa();
            conversa.setUserId(ChatActivity.userId);
            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
            conversa.setReceiver_id(mGroupId);
            // Pinning stores the current wall-clock time as the priority. Unpinning stores 1, which
            // initSwitchBtn reads as unpinned because it is below 2.
            if (isChecked) {
                conversa.setPriority(System.currentTimeMillis());
            } else {
                conversa.setPriority(1);
            }
            DbMessage.getInstance(this).upDateConversation(conversa);
            EventBus.getDefault().post(new EventBusRefreshEventList());
        }
    }

    /**
     * Read-modify-write of the user's ring map, which keeps the flags of other groups. Example:
     * stored {"g1":true}, turning g2 off saves {"g1":true,"g2":false}. With no user id it only
     * shows a toast and saves nothing.
     */
    public void saveSwitchMessage(boolean isChecked) {
        try {

            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "请重新打开");
            } else {
                String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
                JSONObject obj;
                if (!TextUtils.isEmpty(json)) {
                    obj = new JSONObject(json);
                    obj.put(mGroupId, isChecked);
                } else {
                    obj = new JSONObject();
                    obj.put(mGroupId, isChecked);
                }
                SharedPFUtils.getInstance(this).save(ChatActivity.userId + "MessageRing", obj.toString());
                // The object returned by getMessageRingJSON gets the same key, so it agrees with
                // the saved value.
                JSONObject json1 = RongMessageReceiveListener.getInstance(getApplication()).getMessageRingJSON();
                json1.put(mGroupId, isChecked);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
