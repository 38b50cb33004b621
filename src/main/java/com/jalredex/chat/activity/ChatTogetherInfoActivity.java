/*
 * Shows the settings screen for an activity-group chat: the member grid, pin and ring switches, a
 * report link, group notice entry, clear-history and, for the creator, a dissolve button. onCreate
 * binds views and intent extras, restores both switches from the local conversation table and
 * shared preferences, registers for EventBus events, then asks the server for group info to learn
 * the notice record id and creator flag. Each onResume reloads the member list. That load then
 * calls getTogetherInfo(), which supplies the creator id used to move the creator to the front of
 * the grid and decides whether the dissolve button appears. mCreator is written by the intent,
 * initGroupInfo() and getTogetherInfo(), so whichever of these runs last decides its value.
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.GridImageAdapter;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusFinishChatActivity;
import com.jalredex.chat.bean.EventBusRefreshGroup;
import com.jalredex.chat.bean.EventBusTogetherDel;
import com.jalredex.chat.bean.EventBusUpdateMessageList;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.bean.LoginDialogDismiss;
import com.jalredex.chat.bean.TogetherUserInfo;
import com.jalredex.chat.bean.UserInfo;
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
 * 活动组信息
 */
public class ChatTogetherInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The list the grid adapter holds. It is refilled in place by setData() rather than replaced,
     * so the adapter keeps seeing the same object.
     */
    private ArrayList<UserInfo> mUserInfos;
    private GridImageAdapter mAdapter;
    private SwitchButton mSwitchTop;
    private String mGroupId;
    private TextView mGroupNameEdit;
    private String mGroupName;
    private TextView mQuitGroup;
    /**
     * Request code that onActivityResult() checks before reloading the member list.
     */
    private int RequestCode_Add = 14521;
    private ArrayList<UserInfo> mDelUserInfos;
    /**
     * True when the current user created the group. It controls the report row, the title button
     * branch, the dissolve dialog and access to the delete-member screen.
     */
    private boolean mCreator;
    private TextView mAllNumber;
    /**
     * Comes from the "typeEvent" extra, default 0. Only 3 and 4 give the title button any action.
     */
    private int mTypeEvent;
    private SwitchButton mSwitchMessage;
    /**
     * Latest member list from the server, in server order until setData() moves the creator to
     * index 0.
     */
    private ArrayList<UserInfo> mUserListTemp;
    private LoadingDialogRios mLoading;
    /**
     * groupInfoId from the group-info response. It stays 0 until that response arrives, and taps
     * on the notice row are ignored while it is 0.
     */
    private int mGroupRecId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_info);
        // initView() must run first: it reads mGroupId and the other extras and creates the
        // switches and the loading dialog that the next two calls use.
        initView();
        initSwitchBtn();
        EventBus.getDefault().register(this);
        initGroupInfo();
    }

    private void initGroupInfo() {
        // The request only counts when retcode is "0" and the list is non-empty; only the first
        // entry is read. Any other outcome, including a network failure, leaves mGroupRecId at 0
        // and the report row untouched.
        RongGroupMessage.getInstance().getGroupInfo2(ChatTogetherInfoActivity.this, mGroupId, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getGroupInfo2:" + json);
                GroupInfo2 groupInfo2 = GsonUtils.fromJson(json, GroupInfo2.class);
                if (groupInfo2 == null || !TextUtils.equals(groupInfo2.retcode, "0"))
                    return;
                if (groupInfo2.data == null || groupInfo2.data.list == null || groupInfo2.data.list.size() <= 0)
                    return;
                GroupInfo2.Detail detail = groupInfo2.data.list.get(0);
                if (detail == null) {
                    return;
                }
                mGroupRecId = detail.groupInfoId;
                // The creator id is turned into a string so it can be compared with the string
                // user id held by ChatActivity.
                String userId = detail.creatorId + "";
                mCreator = TextUtils.equals(ChatActivity.userId, userId);
                setReport(mCreator);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }


    /**
     * For the creator the report row is hidden. For anyone else it opens the web report page with
     * the URL-encoded group name and the group id.
     */
    public void setReport(boolean creator) {
        View viewById = findViewById(R.id.aiyou_groud_notify_report);
        if (creator) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openWebUrl(ChatTogetherInfoActivity.this, "https://admin.webapp.example:18811/web_app/webApp/view/myIO/messageReport.html?pagePost=GROUPS&reportName=" + Uri.encode(mGroupName) + "&reportId=" + mGroupId);
                }
            });
        }
    }

    // Moves the creator to the front of the member list
    private void setData() {
        // The member list and the creator id come from two separate requests, so this runs from
        // both callbacks and does nothing until both are present.
        if (mUserListTemp == null || mAdapter.mCreatorUserId == null) {
            return;
        }
        // Example: members [A, B, C] with creator C become [C, A, B]. The grid list is only copied
        // and refreshed when the creator is found; the loop then returns.
        for (int i = 0; i < mUserListTemp.size(); i++) {
            UserInfo ui = mUserListTemp.get(i);
            if (TextUtils.equals(ui.userId, mAdapter.mCreatorUserId)) {
                mUserListTemp.remove(i);
                mUserListTemp.add(0, ui);
                mUserInfos.clear();
                mUserInfos.addAll(mUserListTemp);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity goes away, so its window does not
        // outlive the activity.
        mLoading.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginDialogDismiss ss) {
        // Any posted LoginDialogDismiss event opens the login screen from this activity.
        AiyouUtils.openLogin(this);
    }


    @Subscribe
    public void onEventMainThread(EventBusTogetherDel td) {
        if (mUserInfos == null || mAdapter == null)
            return;
        // Removes by index from the grid list only. mUserListTemp is left as it was, and
        // remove(int) throws if the position is out of range.
        mUserInfos.remove(td.position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first member load also happens here, because onResume follows onCreate. Returning
        // from any other screen refreshes the grid again.
        initList();
    }

    private void initList() {
        // The dialog shown here is dismissed either by the error path in getGroupMember() or by
        // the callbacks of getTogetherInfo(), which the success path calls.
        mLoading.show();
        getGroupMember();
    }

    private void getGroupMember() {
        GetGroupMemberBinlog.getInstance().getMemberAll(this, mGroupId, 0, new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(RaceMemberInfo info) {
                // A missing list is treated as an error with a toast. An empty list is accepted
                // and shows a count of 0.
                if (info == null || info.data == null || info.data.list == null) {
                    Utils.toast(ChatTogetherInfoActivity.this, "获取组用户出错");
                    mLoading.dismiss();
                    return;
                }
                ArrayList<RaceMemberInfo.GroupMembers> list = info.data.list;
                mUserListTemp = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    RaceMemberInfo.GroupMembers member = list.get(i);
                    UserInfo userInfo = UserInfo.build(member.userId, member.tag, member.groupNickName, member.portraitUri);
                    mUserListTemp.add(userInfo);
                }
                // If the creator id is not known yet, this returns without touching the grid.
                // getTogetherInfo() below sets the id and calls setData() again.
                setData();
                // The count comes from the freshly loaded list, so it does not wait for setData().
                mAllNumber.setText("成员(" + mUserListTemp.size() + ")");
                // The loading dialog stays up until this request finishes.
                getTogetherInfo();
            }
        });
    }

    private void initSwitchBtn() {
        Conversa conversa = null;
        try {
            // Looks up the locally stored conversation row for this group and the current user to
            // restore the pin switch.
            conversa = DbMessage.getInstance(this).getMananger().selector(Conversa.class).where("receiver_id", "=", mGroupId).and("user_id", "=", ChatActivity.userId).findFirst();
            // The listener is detached while the stored state is applied, so restoring the switch
            // does not write a new priority back to the database.
            mSwitchTop.setOnCheckedChangeListener(null);
            if (conversa == null) {
                mSwitchTop.setChecked(false);
            } else if (conversa.getPriority() < 2) {
                mSwitchTop.setChecked(false);
            } else {
                mSwitchTop.setChecked(true);
            }
            mSwitchTop.setOnCheckedChangeListener(this);
            // Ring settings are kept per user as one JSON object keyed by group id. optBoolean
            // returns false for a group with no entry.
            String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            LogUtils.d("read(ChatActivity.userId + \"MessageRing\"):" + json);
            if (TextUtils.isEmpty(json)) {
                mSwitchMessage.setChecked(false);
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            boolean b = jsonObject.optBoolean(mGroupId);
            mSwitchMessage.setChecked(b);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void initView() {
        GridView mGridview = (GridView) findViewById(R.id.activity_group_item_image_gridview);
        RelativeLayout mDel = (RelativeLayout) findViewById(R.id.chat_group_info_del);
        RelativeLayout mReName = (RelativeLayout) findViewById(R.id.activity_group_info_repace_name);
        RelativeLayout mNotice = (RelativeLayout) findViewById(R.id.group_notice);
        mReName.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        mQuitGroup = (TextView) findViewById(R.id.activity_group_info_quit);
        mGroupNameEdit = (TextView) findViewById(R.id.activity_group_info_name);
        mAllNumber = (TextView) findViewById(R.id.chat_group_all_number);

        TextView mTitle = (TextView) findViewById(R.id.chat_group_info_title);
        TextView mTitleBtn = (TextView) findViewById(R.id.chat_group_info_title_btn);
        TextView mGroupNameTip = (TextView) findViewById(R.id.activity_group_info_name_label);
        mGroupNameTip.setText("活动组名称");
        mSwitchTop = (SwitchButton) findViewById(R.id.activity_group_info_switch_top);
        mSwitchMessage = (SwitchButton) findViewById(R.id.activity_group_info_switch_message);
        mSwitchTop.setOnCheckedChangeListener(this);
        mSwitchMessage.setOnCheckedChangeListener(this);
        View groupCard = findViewById(R.id.group_business_card);
        View groupCardLine = findViewById(R.id.group_business_card_line);
        // The business-card row and its divider are always hidden on this screen.
        groupCard.setVisibility(View.GONE);
        groupCardLine.setVisibility(View.GONE);

        mUserInfos = new ArrayList<>();
        // The adapter wraps mUserInfos directly, so changes made to that list show up after
        // notifyDataSetChanged().
        mAdapter = new GridImageAdapter(this, mUserInfos, 0, true);
        mGridview.setAdapter(mAdapter);
        mGridview.setOnItemClickListener(this);
        mDel.setOnClickListener(this);
        mQuitGroup.setOnClickListener(this);
        findViewById(R.id.chat_group_info_back).setOnClickListener(this);
        mTitleBtn.setOnClickListener(this);
        mTitleBtn.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mGroupName = intent.getStringExtra("groupName");
        // The "Creator" extra is only a starting value; initGroupInfo() and getTogetherInfo()
        // overwrite it from server data.
        mCreator = intent.getBooleanExtra("Creator", false);
        mTypeEvent = intent.getIntExtra("typeEvent", 0);
        mGroupNameEdit.setText(mGroupName == null ? "" : mGroupName);
        // The dissolve button starts hidden. Only getTogetherInfo() can reveal it, for the creator
        // of a cancelled or finished group.
        mQuitGroup.setVisibility(View.GONE);
        mTitle.setText("聊天管理");
        mLoading = new LoadingDialogRios(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_group_info_del) {
            // Opens the delete-history dialog for this group id with mode 3.
            DialogDelDb dialogDelDb = new DialogDelDb(3, mGroupId);
            dialogDelDb.show(getFragmentManager(), "del_message_group");
        } else if (id == R.id.group_business_card) {
            Intent intent = new Intent(this, GroupBusinessCard.class);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("userId", Utils.getChatActivityId(this));
            intent.putExtra("OpenerUserId", Utils.getChatActivityId(this));
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.group_notice) {
            // While group info has not returned a record id, the tap does nothing.
            if (mGroupRecId != 0) {
                Intent intent2 = new Intent(this, GroupNoticeActivity.class);
                intent2.putExtra("groupInfoId", mGroupRecId);
                intent2.putExtra("userId", ChatActivity.userId);
                intent2.putExtra("groupId", mGroupId);
                intent2.putExtra("Creator", mCreator);
                startActivity(intent2);
            }
        } else if (id == R.id.chat_group_info_back) {
            finish();
        } else if (id == R.id.activity_group_info_quit) {
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "获取用户错误,请重新登录");
                return;
            }
            // Only the creator gets the confirmation dialog; for anyone else the tap has no
            // effect.
            if (mCreator) {
                new AlertDialog.Builder(this).setMessage("确认解散群组?").setPositiveButton("解散", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RongGroupMessage.getInstance().dismissGroup(ChatTogetherInfoActivity.this, 0, ChatActivity.userId, mGroupId, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                String json = response.get();
                                LogUtils.d("dismissGroup:" + json);
                                // A body that is not valid JSON makes this throw JSONException out
                                // of onSucceed, and no toast is shown.
                                String retcode = new JSONObject(response.get()).optString("retcode");
                                if ("0".equals(retcode)) {
                                    Intent okIntent = new Intent();
                                    Utils.toast(ChatTogetherInfoActivity.this, "解散成功");
                                    // On success three events are posted: one to drop the group
                                    // from the message list, one to close the chat screen, and one
                                    // to remove the group from group lists. The screen then
                                    // finishes.
                                    EventBusUpdateMessageList updateMessageList = new EventBusUpdateMessageList();
                                    updateMessageList.reveicverId = mGroupId;
                                    EventBus.getDefault().post(updateMessageList);
                                    EventBus.getDefault().post(new EventBusFinishChatActivity());
                                    EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                                    finish();
                                } else if ("403".equals(retcode)) {
                                    Utils.toast(ChatTogetherInfoActivity.this, "已经解散");
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                Utils.toast(ChatTogetherInfoActivity.this, "网络连接失败");
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
            }
        } else if (id == R.id.chat_group_info_title_btn) {
            // The creator fetches together-info to open a web page. Others open the appointment
            // page, with mTypeEvent passed as discussType.
            if (mTypeEvent == 3) {
                if (mCreator) {
                    getTogetherInfo(2);
                } else {
                    String webUrl = "https://admin.webapp.example:18811/web_app/webApp/view/tripTogether/trip-together-appointment.html?appFrom=android&discussId=" + mGroupId + "&discussType=" + mTypeEvent + "&pageFrom=aiyouAppointmentRefer";
                    AiyouUtils.openWebUrl(ChatTogetherInfoActivity.this, webUrl);
                }
            } else if (mTypeEvent == 4) {
                if (mCreator) {
                    getTogetherInfo(1);
                } else {
                    String webUrl = "https://admin.webapp.example:18811/web_app/webApp/view/tripTogether/trip-together-appointment.html?appFrom=android&discussId=" + mGroupId + "&discussType=" + mTypeEvent + "&pageFrom=aiyouAppointmentRefer";
                    AiyouUtils.openWebUrl(ChatTogetherInfoActivity.this, webUrl);
                }
            }
        }
    }

    /**
     * The argument is sent both as the request tag and to pick the type: 2 maps to 3 and any other
     * value to 4. Example: typeEvent 3 means i = 2 and type 3, while typeEvent 4 means i = 1 and
     * type 4.
     */
    private void getTogetherInfo(final int i) {
        mLoading.show();
        RongGroupMessage.getInstance().getTogetherUser(ChatTogetherInfoActivity.this, i, mGroupId, i == 2 ? 3 : 4, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherUser:" + "what:" + what + "   json:" + json);
                TogetherUserInfo tui = GsonUtils.fromJson(json, TogetherUserInfo.class);
                // The dialog is dismissed before validation, so rejected responses also hide it.
                mLoading.dismiss();
                if (tui == null || tui.data == null || !TextUtils.equals(tui.retcode, "0"))
                    return;
                int detailId = tui.data.detailId;
                String detailStatus = tui.data.detailStatus;
                String webUrl = null;
                // Branches on the returned what value: 0 picks one page, 1 or 2 picks the list
                // page built with the group, status and receiver icon, and any other value leaves
                // webUrl null.
                if (what == 0) {
                    webUrl = "https://admin.webapp.example:18811/web_app/webApp/view/tripTogether/trip-together-goldpool.html?appFrom=android&detailId=" + detailId + "&pageFrom=aiyou";
                } else if (what == 1 || what == 2) {
                    webUrl = "https://admin.webapp.example:18811/web_app/webApp/view/tripTogether/trip-together-apprList.html?appFrom=android&groupName=" + Uri.encode(mGroupName) + "&groupId=" + mGroupId + "&detailStatus=" + detailStatus + "&imageUrl=" + Uri.encode(ChatActivity.receiverIco) + "&detailId=" + detailId + "&pageFrom=aiyou";
                }
                AiyouUtils.openWebUrl(ChatTogetherInfoActivity.this, webUrl);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(ChatTogetherInfoActivity.this, "查询失败,请稍后再试");
                mLoading.dismiss();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position equal to the member count is the cell after the last member. Example: with 5
        // members, positions 0 to 4 open profiles, 5 is the delete cell, and 6 is ignored.
        if (position == mUserInfos.size()) {
            // The delete cell needs a non-empty mDelUserInfos, and only the creator is sent on to
            // the delete screen, with that list passed as JSON.
            if (mDelUserInfos == null || mDelUserInfos.size() == 0) {
                Utils.toast(this, "没有可删除的成员");
                return;
            }
            if (mCreator) {
                Intent intent = new Intent(this, GroupDelActivity.class);
                intent.putExtra("userId", ChatActivity.userId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("Creator", mCreator);
                intent.putExtra("typeEvent", -1);
                intent.putExtra("json", GsonUtils.toJson(mDelUserInfos));
                startActivity(intent);
            }

        } else if (position != mUserInfos.size() + 1) {
            UserInfo userInfo = mUserInfos.get(position);
            AiyouUtils.openMeInfo(this, userInfo.userId);
        }

    }

    private void getTogetherInfo() {
        // Called after each member load with tag 0 and type 4. The response sets the adapter's
        // creator id and the dissolve button.
        RongGroupMessage.getInstance().getTogetherUser(ChatTogetherInfoActivity.this, 0, mGroupId, 4, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherUser:" + json);
                TogetherUserInfo tui = GsonUtils.fromJson(json, TogetherUserInfo.class);
                if (tui != null && tui.data != null && TextUtils.equals(tui.retcode, "0")) {
                    TogetherUserInfo.TogetherUsers data = tui.data;
                    String userId = Utils.getChatActivityId(ChatTogetherInfoActivity.this);
                    // The creator id must reach the adapter before setData(), because setData()
                    // reads it from there to reorder the grid.
                    mAdapter.setCreator(data.creatorUserId + "");
                    setData();
                    // This overwrites mCreator from the response. It compares against
                    // Utils.getChatActivityId() rather than ChatActivity.userId.
                    mCreator = TextUtils.equals(userId, data.creatorUserId + "");
                    String detailStatus = data.detailStatus;
                    LogUtils.d("creatorUserId:" + data.creatorUserId + "  userId:" + userId + "   detailStatus:" + detailStatus);
                    // The dissolve button appears only for the creator and only when the status is
                    // detailCancel or detailOver; otherwise it keeps its current visibility.
                    if (mCreator && (TextUtils.equals(detailStatus, "detailCancel") || TextUtils.equals(detailStatus, "detailOver"))) {
                        mQuitGroup.setText("解散应约组");
                        mQuitGroup.setVisibility(View.VISIBLE);
                    }
                }
                // The dialog is dismissed on every success path, whether or not the response was
                // usable.
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.activity_group_info_switch_top) {
            // A new Conversa built only from user, group type, receiver id and priority is passed
            // to upDateConversation(). Fields not set here are left at their defaults.
            Conversa conversa = new Conversa();
            conversa.setUserId(ChatActivity.userId);
            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
            conversa.setReceiver_id(mGroupId);
            if (isChecked) {
                // Pinning stores the current wall-clock time and unpinning stores 1. This matches the "< 2"
                // check in initSwitchBtn().
                conversa.setPriority(System.currentTimeMillis());
            } else {
                conversa.setPriority(1L);
            }
            // The stored priority is what initSwitchBtn() reads the next time the screen opens.
            DbMessage.getInstance(this).upDateConversation(conversa);
        } else if (id == R.id.activity_group_info_switch_message) {
            saveSwitchMessage(isChecked);
        }
    }

    public void saveSwitchMessage(boolean isChecked) {
        try {
            // Without a user id there is no preference key to write to, so only a toast is shown.
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "请重新打开");
                return;
            }
            JSONObject jsonObject = null;
            String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");

            // An existing object is parsed and updated, so the other groups' flags stored under
            // the same key are kept. An empty value starts a new object.
            if (!TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject(json);
                jsonObject.put(mGroupId, isChecked);
            } else {
                jsonObject = new JSONObject();
                jsonObject.put(mGroupId, isChecked);
            }
            SharedPFUtils.getInstance(this).save(ChatActivity.userId + "MessageRing", jsonObject.toString());
            // The flag is also written into the JSON object returned by the receive listener's
            // getMessageRingJSON().
            JSONObject messageRingJSON = RongMessageReceiveListener.getInstance(getApplication()).getMessageRingJSON();
            messageRingJSON.put(mGroupId, isChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the add-member request reloads the members. That reload then runs
        // getTogetherInfo(), whose callbacks dismiss the loading dialog.
        if (requestCode == RequestCode_Add && resultCode == RESULT_OK) {
            getGroupMember();
        }
    }
}
