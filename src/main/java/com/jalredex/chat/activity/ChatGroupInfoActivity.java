/*
 * Shows and edits the settings of one chat group: its members in a grid, its name, notice and
 * business card, the pin and message-ring switches, and the quit or dismiss action. The group id,
 * name, creator flag and typeEvent arrive as intent extras in initView. On each resume, initList
 * fetches the members and the group details in parallel and, for typeEvent 3, the
 * companion-activity record. The member and group-info responses meet in setData, which shows the
 * members, creator first, only once both the member list and the creator id are known.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusRefreshGroup;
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
 * Desc: 会话信息
 */
public class ChatGroupInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private String mGroupId;
    private String mGroupName;
    /**
     * Server record id of the group, taken from groupInfoId in initList; it stays 0 until that
     * response arrives, and the notice entry does nothing while it is 0.
     */
    private int mGroupRecId;
    /**
     * List shown by the grid adapter; setData refills it in place with clear and addAll, and
     * onItemClick maps grid positions against its size.
     */
    private ArrayList<UserInfo> mUserInfos;
    /**
     * Members from the latest getGroupMember response, in server order; it is null until the first
     * response, which makes setData return early.
     */
    private ArrayList<UserInfo> mUserListTemp;
    private GridImageAdapter mAdapter;
    /**
     * Starts from the Creator extra and is overwritten by whichever of the group-info or companion
     * responses sets it last; onClick uses it to choose between dismissing and quitting.
     */
    private boolean mCreator;// 标记是否是创建者
    /**
     * Request codes for startActivityForResult: 14521 for adding members and 14522 for renaming,
     * matched again in onActivityResult.
     */
    private int RequestCode_Add = 14 * 1000 + 521;
    private int RequestCode_Rename = 14 * 1000 + 522;
    private TextView mGroupNameEdit;
    /**
     * Read from the typeEvent extra with default 0; renaming only works for 0, while 3 relabels
     * the page, hides the quit button until the companion response arrives and adds the companion
     * request.
     */
    private int mTypeEvent;// 3为结伴活动组
    private TextView mQuitGroup;
    private SwitchButton mSwitchTop, mSwitchMessage;
    private TextView mAllNumber;
    private LoadingDialogRios mLoading;
    /**
     * Shared by the member and group-info callbacks: the first of the two to finish only clears
     * this flag and the second dismisses mLoading, so the dialog stays up until both have
     * answered.
     */
    private boolean isLoadingShow;
    /**
     * Original quit-button background saved in initView, put back when a creator is allowed to
     * dismiss after the button was grayed out.
     */
    private Drawable mQuitBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_info);
        // initView must run first, because it reads the intent extras and finds the switches that
        // initSwitchBtn uses.
        initView();
        initSwitchBtn();

        // Registers the @Subscribe handler below; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        mLoading.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginDialogDismiss loginDialogDismiss) {
        // Opens the login screen when a LoginDialogDismiss event is posted while this activity is
        // registered.
        AiyouUtils.openLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the rename, notice or member screens reloads the
        // members and group details.
        initList();
    }

    private void initList() {
        // Set before both requests start, so the first callback to arrive only clears it and the
        // second closes the dialog.
        isLoadingShow = true;
        mLoading.show();
        getGroupMember();
        // Companion groups also load their activity record, which decides the quit button's text
        // and state.
        if (mTypeEvent == 3)
            getTogetherInfo();
        // Fetches the group details: creator id, record id and current name.
        RongGroupMessage.getInstance().getGroupInfo2(this, mGroupId, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                if (isLoadingShow)
                    isLoadingShow = false;
                else
                    mLoading.dismiss();
                String json = response.get();
                LogUtils.d("getGroupInfo2:" + json);
                GroupInfo2 groupInfo = GsonUtils.fromJson(json, GroupInfo2.class);
                // Only a parsed response with retcode "0" and at least one detail is applied;
                // anything else leaves the page as it was.
                if (groupInfo != null && TextUtils.equals(groupInfo.retcode, "0") && groupInfo.data != null && groupInfo.data.list != null && groupInfo.data.list.size() > 0) {
                    GroupInfo2.Detail detail = groupInfo.data.list.get(0);
                    if (detail == null) {
                        return;
                    }
                    String userId = detail.creatorId + "";
                    mGroupRecId = detail.groupInfoId;
                    // The creator id must be on the adapter before setData runs, since setData
                    // reads it back as mCreatorUserId to put the creator first.
                    mAdapter.setCreator(userId);
                    setData();
                    // Compares against the static ChatActivity.userId and overrides the Creator
                    // extra.
                    mCreator = TextUtils.equals(ChatActivity.userId, userId);
                    if (mCreator) {
                        // Companion groups keep their quit text so that getTogetherInfo can decide
                        // it.
                        if (mTypeEvent != 3)
                            mQuitGroup.setText("解散群组");
                        mAdapter.setAddBtn(2);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only non-creators get the report entry.
                    setReport(mCreator);
                    mGroupNameEdit.setText(detail.name);
                    // The fetched name replaces the groupName extra and is what the rename and
                    // report pages receive.
                    mGroupName = detail.name;
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (isLoadingShow)
                    isLoadingShow = false;
                else
                    mLoading.dismiss();
            }
        });
    }

    private void getGroupMember() {
        // Loads all members of the group; this callback may arrive before or after the group-info
        // response, and setData handles either order.
        GetGroupMemberBinlog.getInstance().getMemberAll(this, mGroupId, 0, new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(RaceMemberInfo raceMemberInfo) {
                if (isLoadingShow)
                    isLoadingShow = false;
                else
                    mLoading.dismiss();
                // A missing list shows an error toast and leaves the previous members and count on
                // screen.
                if (raceMemberInfo == null || raceMemberInfo.data == null || raceMemberInfo.data.list == null) {
                    Utils.toast(ChatGroupInfoActivity.this, "获取组用户出错");
                    return;
                }
                ArrayList<RaceMemberInfo.GroupMembers> data = raceMemberInfo.data.list;
                // A fresh list is built each time, so a reload after adding members replaces the
                // old list rather than appending to it.
                mUserListTemp = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    RaceMemberInfo.GroupMembers info = data.get(i);
                    UserInfo userInfo = UserInfo.build(info.userId, info.tag, info.groupNickName, info.portraitUri);
                    userInfo.createTime = info.createTime;
                    mUserListTemp.add(userInfo);
                }
                setData();
                // The count uses the full fetched list, even when setData shows nothing because
                // the creator is not in it.
                mAllNumber.setText("成员(" + mUserListTemp.size() + ")");
            }
        });
    }

    private void initSwitchBtn() {
        // The listener is detached while the stored state is applied, so setting this switch does
        // not write a conversation row back; mSwitchMessage keeps its listener, so restoring it
        // saves the same value again.
        mSwitchTop.setOnCheckedChangeListener(null);
        try {
            // Looks up this user's stored conversation row for the group; no row means not pinned.
            Conversa conversa = DbMessage.getInstance(this).getMananger().selector(Conversa.class).where("receiver_id", "=", mGroupId).and("user_id", "=", ChatActivity.userId).findFirst();
            if (conversa == null) {
                mSwitchTop.setChecked(false);
            } else {
                // A priority of 2 or more means pinned; unpinning writes 1 and pinning writes a
                // wall-clock time in milliseconds.
                if (conversa.getPriority() < 2) {
                    mSwitchTop.setChecked(false);
                } else {
                    mSwitchTop.setChecked(true);
                }
            }
            // Ring settings are stored per user under userId + "MessageRing" as one JSON object
            // keyed by group id; optBoolean returns false for a group that is not in it.
            String read = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            LogUtils.d("read(ChatActivity.userId + \"MessageRing\"):" + read);
            if (TextUtils.isEmpty(read)) {
                mSwitchMessage.setChecked(false);
            } else {
                JSONObject o = new JSONObject(read);
                boolean b = o.optBoolean(mGroupId);
                mSwitchMessage.setChecked(b);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSwitchTop.setOnCheckedChangeListener(this);
    }

    private void initView() {
        GridView mGridview = (GridView) findViewById(R.id.activity_group_item_image_gridview);
        RelativeLayout mDel = (RelativeLayout) findViewById(R.id.chat_group_info_del);
        RelativeLayout mReName = (RelativeLayout) findViewById(R.id.activity_group_info_repace_name);
        RelativeLayout mNotice = (RelativeLayout) findViewById(R.id.group_notice);
        mQuitGroup = (TextView) findViewById(R.id.activity_group_info_quit);
        mQuitBackground = mQuitGroup.getBackground();
        mGroupNameEdit = (TextView) findViewById(R.id.activity_group_info_name);
        mAllNumber = (TextView) findViewById(R.id.chat_group_all_number);
        mSwitchTop = (SwitchButton) findViewById(R.id.activity_group_info_switch_top);
        mSwitchMessage = (SwitchButton) findViewById(R.id.activity_group_info_switch_message);
        mSwitchTop.setOnCheckedChangeListener(this);
        mSwitchMessage.setOnCheckedChangeListener(this);

        mUserInfos = new ArrayList<>();
        mAdapter = new GridImageAdapter(this, mUserInfos, 1, false);
        mGridview.setAdapter(mAdapter);
        mGridview.setOnItemClickListener(this);

        mReName.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        mDel.setOnClickListener(this);
        View groupCard = findViewById(R.id.group_business_card);
        groupCard.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.chat_group_info_title_btn);
        title.setOnClickListener(this);
        mQuitGroup.setOnClickListener(this);
        findViewById(R.id.chat_group_info_back).setOnClickListener(this);
        Intent intent = getIntent();
        // groupId keys every request, database row and preference entry on this page.
        mGroupId = intent.getStringExtra("groupId");
        mGroupName = intent.getStringExtra("groupName");
        mCreator = intent.getBooleanExtra("Creator", false);
        mTypeEvent = intent.getIntExtra("typeEvent", 0);
        mLoading = new LoadingDialogRios(this);

        TextView groupCardLabel = (TextView) findViewById(R.id.group_business_card_label);
        TextView groupNotify = (TextView) findViewById(R.id.group_business_notify_label);
        TextView nameText = (TextView) findViewById(R.id.activity_group_info_name_label);
        if (mTypeEvent == 3) {// 结伴
            mQuitGroup.setVisibility(View.GONE);
            mReName.setOnClickListener(null);// 结伴组不能修改名称
            // The title button is made visible here only for companion groups, and its click does
            // nothing for other types.
            title.setVisibility(View.VISIBLE);
            nameText.setText("活动组名称");
            groupCardLabel.setText("活动组名片");
            groupNotify.setText("活动组公告");
        } else {
            nameText.setText("群名称");
            groupCardLabel.setText("群名片");
            groupNotify.setText("群公告");
        }
    }

    /**
     * Called from the group-info response with the creator flag. The creator's report entry is
     * hidden; other users get a click that opens a web report page carrying the URL-encoded group
     * name and the group id.
     */
    public void setReport(boolean admin) {
        final View adminReport = findViewById(R.id.aiyou_groud_notify_report);
        if (admin)
            adminReport.setVisibility(View.GONE);
        else {
            adminReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mGroupName is read at click time, so a later rename is reflected.
                    String url = "https://app.example:18811/web_app/webApp/view/myIO/messageReport.html?pagePost=GROUPS"
                            + "&reportName=" + Uri.encode(mGroupName) + "&reportId=" + mGroupId;
                    AiyouUtils.openWebUrl(ChatGroupInfoActivity.this, url);
                }
            });
        }
    }

    private void setData() {
        // The members and the creator id come from separate requests, and there is nothing to
        // order until both have arrived.
        if (mUserListTemp == null || mAdapter.mCreatorUserId == null) return;
        // 将创建者放到集合第一个
        String creatorUserId = mAdapter.mCreatorUserId;
        // Moves the creator to index 0 and then publishes the list; for example, members [A, B, C]
        // with creator C become [C, A, B]. If the creator is not found, the loop ends without
        // touching mUserInfos, so the grid keeps its old contents.
        for (int i = 0; i < mUserListTemp.size(); i++) {
            UserInfo userInfo = mUserListTemp.get(i);
            if (TextUtils.equals(userInfo.userId, creatorUserId)) {
                mUserListTemp.remove(i);
                mUserListTemp.add(0, userInfo);
                mUserInfos.clear();
                mUserInfos.addAll(mUserListTemp);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch matches one view registered in initView; for companion groups the quit
        // button may be hidden and the rename row has no listener.
        if (id == R.id.chat_group_info_del) {
            // 清除聊天记录
            DialogDelDb dialogDelDb = new DialogDelDb(3, mGroupId);
            // DialogDelDb receives 3 and the group id; the clearing is done inside that dialog.
            dialogDelDb.show(getFragmentManager(), "del_message_group");
        } else if (id == R.id.group_business_card) {
            Intent intent = new Intent(this, GroupBusinessCard.class);
            intent.putExtra("groupId", mGroupId);
            // The current chat user id is passed both as the viewed user and as the opener.
            intent.putExtra("userId", Utils.getChatActivityId(this));
            intent.putExtra("OpenerUserId", Utils.getChatActivityId(this));
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.chat_group_info_back) {
            finish();
        } else if (id == R.id.activity_group_info_quit) {
            // The quit branch needs the static user id from ChatActivity and stops with a toast
            // when it is empty.
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "获取用户错误,请重新登录");
                return;
            }
            if (mCreator) {// 是解散群组
                new AlertDialog.Builder(this).setMessage("确认解散群组?").setPositiveButton("解散", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing runs only after the user confirms in the dialog.
                        RongGroupMessage.getInstance().dismissGroup(ChatGroupInfoActivity.this,
                                0, ChatActivity.userId, mGroupId, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) throws JSONException {
                                        LogUtils.d("dismissGroup:" + response.get());
                                        JSONObject object = new JSONObject(response.get());
                                        String retCode = object.optString("retcode");
                                        // On success the page sets RESULT_OK for the caller, posts
                                        // events that drop the group from the message list, close
                                        // the chat screen and remove the group from group lists,
                                        // and then finishes.
                                        if ("0".equals(retCode)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("RESULT_OK", RESULT_OK);
                                            setResult(RESULT_OK, intent);
                                            Utils.toast(ChatGroupInfoActivity.this, "解散成功");
                                            EventBusUpdateMessageList eventBusUpdateMessageList = new EventBusUpdateMessageList();
                                            eventBusUpdateMessageList.reveicverId = mGroupId;
                                            EventBus.getDefault().post(eventBusUpdateMessageList);
                                            EventBus.getDefault().post(new EventBusFinishChatActivity());
                                            EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                                            finish();
                                        } else if ("403".equals(retCode)) {
                                            Utils.toast(ChatGroupInfoActivity.this, "已经解散");
                                        } else {
                                            String retmsg = object.optString("retmsg");
                                            // The server message is shown unless it is empty or
                                            // the literal text "null", in which case a fixed
                                            // failure text is used.
                                            retmsg = TextUtils.isEmpty(retmsg) || TextUtils.equals(retmsg, "null")
                                                    ? "解散失败" : retmsg;
                                            Utils.toast(ChatGroupInfoActivity.this, retmsg);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                        Utils.toast(ChatGroupInfoActivity.this, "网络连接失败");
                                    }
                                });
                    }
                }).setNegativeButton("取消", null).show();
            } else {
                // 退出群组
                DialogQutiGroup dialogQutiGroup = new DialogQutiGroup(ChatActivity.userId, mGroupId, 0);
                // DialogQutiGroup gets the user and group ids; when it calls completeDel, this
                // page posts the same finish and group-removal events as dismissal, plus an
                // event-list refresh, and closes.
                dialogQutiGroup.setCallback(new DialogQutiGroup.CallBackSetData() {
                    @Override
                    public void completeDel() {
                        EventBus.getDefault().post(new EventBusFinishChatActivity());
                        EventBus.getDefault().post(new EventBusRefreshEventList());
                        EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                        finish();
                    }
                });
                dialogQutiGroup.show(getFragmentManager(), "qutigroup");
            }

        } else if (id == R.id.activity_group_info_repace_name) {// 重命名群组
            // Only ordinary groups (typeEvent 0) can be renamed; the new name comes back in
            // onActivityResult.
            if (mTypeEvent == 0) {
                Intent intent = new Intent(this, GroupRename.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("groupName", mGroupName);
                startActivityForResult(intent, RequestCode_Rename);
            }
        } else if (id == R.id.group_notice) {// 群公告
            // Waits for groupInfoId to arrive from initList.
            if (mGroupRecId != 0) {
                Intent intent = new Intent(this, GroupNoticeActivity.class);
                intent.putExtra("groupInfoId", mGroupRecId);
                intent.putExtra("userId", ChatActivity.userId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("Creator", mCreator);
                startActivity(intent);
            }
        } else if (id == R.id.chat_group_info_title_btn) { // 结伴点击活动报名信息
            // The creator goes to the management page through getTogetherInfo(2); other members
            // open the appointment page for this group directly.
            if (mTypeEvent == 3) {
                if (mCreator) {
                    // 活动管理
                    getTogetherInfo(2);
                } else {
                    String webUrl = "https://app.example:18811/web_app/webApp/view/tripTogether/trip-together-appointment.html?appFrom=android"
                            + "&discussId=" + mGroupId + "&discussType=" + mTypeEvent + "&pageFrom=aiyouAppointmentRefer";
                    AiyouUtils.openWebUrl(this, webUrl);
                }
            }
        }
    }

    /**
     * Fetches the companion-activity record and opens the matching web page. status goes to the
     * request as given, and the mode argument is 3 when status is 2 and 4 otherwise. The callback
     * chooses the page by the what value it receives: 0 opens the sign-up detail page, and 1 or 2
     * opens the management page with the encoded group name, status, icon and detail id.
     */
    private void getTogetherInfo(int status) {
        mLoading.show();
        RongGroupMessage.getInstance().getTogetherUser(this, status, mGroupId, status == 2 ? 3 : 4, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherUser:what:" + what + "   json:" + json);
                TogetherUserInfo togetherUserInfo = GsonUtils.fromJson(json, TogetherUserInfo.class);
                mLoading.dismiss();
                // A failed parse or a non-zero retcode shows the server message or a fixed retry
                // text and opens nothing.
                if (togetherUserInfo == null || !TextUtils.equals("0", togetherUserInfo.retcode)) {
                    Utils.toast(ChatGroupInfoActivity.this, togetherUserInfo == null || TextUtils.isEmpty(togetherUserInfo.retmsg) ? "查询失败,请稍后再试!" : togetherUserInfo.retmsg);
                    return;
                }
                // A success response without data also opens nothing.
                if (togetherUserInfo == null || togetherUserInfo.data == null || !TextUtils.equals(togetherUserInfo.retcode, "0")) return;
                int detailId = togetherUserInfo.data.detailId;
                String detailStatus = togetherUserInfo.data.detailStatus;
                String webUrl = null;
                if (what == 0) {// 报名详情
                    webUrl = "https://app.example:18811/web_app/webApp/view/tripTogether/trip-together-goldpool.html?appFrom=android"
                            + "&detailId=" + detailId + "&pageFrom=aiyou";
                } else if (what == 1 || what == 2) {// 管理
                    webUrl = "https://app.example:18811/web_app/webApp/view/tripTogether/trip-together-apprList.html?appFrom=android"
                            + "&groupName=" + Uri.encode(mGroupName) + "&groupId=" + mGroupId
                            + "&detailStatus=" + detailStatus + "&imageUrl=" + Uri.encode(ChatActivity.receiverIco)
                            + "&detailId=" + detailId + "&pageFrom=aiyou";
                }
                AiyouUtils.openWebUrl(ChatGroupInfoActivity.this, webUrl);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(ChatGroupInfoActivity.this, "查询失败,请稍后再试");
                mLoading.dismiss();
            }
        });
    }

    /**
     * item点击时
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has two action cells after the members: position size is add and position size
        // + 1 is delete. With 5 members, positions 0 to 4 open profiles, 5 adds and 6 deletes.
        if (position == mUserInfos.size()) {
            // 添加成员
            try {
                // The add-member screen is loaded by class name at run time; if the class is not
                // found, the click only logs the exception.
                Class aClass = Class.forName("com.pelvobex.aiyou.activity.StartGroupChatActivity");
                Intent intent = new Intent(this, aClass);
                intent.putExtra("groupName", mGroupName);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("type", 0);
                // The current members are sent along as JSON, and a RESULT_OK return reloads the
                // member list.
                intent.putExtra("json", GsonUtils.toJson(mUserInfos));
                startActivityForResult(intent, RequestCode_Add);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (position == (mUserInfos.size() + 1)) {
            // 删除成员
            ArrayList<UserInfo> mDelUserInfos = new ArrayList<>();
            for (int i = 0; i < mUserInfos.size(); i++) {
                UserInfo userInfo = mUserInfos.get(i);
                // The current user is left out of the candidates, so a group where no one else
                // remains shows the nothing-to-delete toast.
                if (!ChatActivity.userId.equals(mUserInfos.get(i).userId))
                    mDelUserInfos.add(userInfo);
            }
            LogUtils.d("mDelUserInfos:" + GsonUtils.toJson(mDelUserInfos));
            if (mDelUserInfos.size() == 0) {
                Utils.toast(this, "没有可删除的成员");
            } else {
                Intent intent = new Intent(this, GroupDelActivity.class);
                String json = GsonUtils.getGson().toJson(mDelUserInfos);
                intent.putExtra("userId", ChatActivity.userId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("Creator", mCreator);
                intent.putExtra("typeEvent", -1);
                intent.putExtra("json", json);
                startActivity(intent);
            }
        } else {
            UserInfo userInfo = mUserInfos.get(position);
            AiyouUtils.openMeInfo(this, userInfo.userId);
        }
    }

    /**
     * Companion-group setup run from initList: it decides from the activity record whether the
     * current user is the creator and sets the quit button. A creator may dismiss only when
     * detailStatus is detailCancel or detailOver; otherwise the button is shown gray and disabled
     * with a not-finished text. Other members get a visible quit button.
     */
    private void getTogetherInfo() {
        mLoading.show();
        RongGroupMessage.getInstance().getTogetherUser(this, 0, mGroupId, 3, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                TogetherUserInfo togetherUserInfo = GsonUtils.fromJson(json, TogetherUserInfo.class);
                // On a bad response the dialog closes and the quit button stays hidden, as
                // initView left it.
                if (togetherUserInfo == null || togetherUserInfo.data == null || !TextUtils.equals(togetherUserInfo.retcode, "0")) {
                    mLoading.dismiss();
                    return;
                }
                // 创建者id,是否是结伴结束的
                TogetherUserInfo.TogetherUsers users = togetherUserInfo.data;
                String userId = Utils.getChatActivityId(ChatGroupInfoActivity.this);
                // Uses the id from Utils.getChatActivityId and overrides the mCreator set by the
                // group-info response; whichever response lands later decides the value.
                mCreator = TextUtils.equals(userId, users.creatorUserId + "");

                String detailStatus = users.detailStatus;
                LogUtils.d("creatorUserId:" + users.creatorUserId + "  userId:"
                        + userId + "   detailStatus:" + detailStatus);
                if (mCreator) {
                    if (TextUtils.equals(detailStatus, "detailCancel") || TextUtils.equals(detailStatus, "detailOver")) {
                        mQuitGroup.setText("解散群组");
                        // The enabled state and the saved background are set again explicitly,
                        // since an earlier pass may have grayed the button out.
                        mQuitGroup.setEnabled(true);
                        mQuitGroup.setClickable(true);
                        mQuitGroup.setBackgroundDrawable(mQuitBackground);
                        mQuitGroup.setVisibility(View.VISIBLE);
                    } else {
                        mQuitGroup.setText("约定未结束,不能解散群组");
                        mQuitGroup.setEnabled(false);
                        mQuitGroup.setClickable(false);
                        mQuitGroup.setBackgroundResource(R.color.aiyou_text_color_gray);
                        mQuitGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    mQuitGroup.setVisibility(View.VISIBLE);
                    mQuitGroup.setText("退出群组");
                }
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
        // Both switches share this listener; initSwitchBtn detaches only the top switch while it
        // restores state.
        int id = buttonView.getId();
        if (id == R.id.activity_group_info_switch_message) {
            saveSwitchMessage(isChecked);
        } else if (id == R.id.activity_group_info_switch_top) {
            // Builds a group conversation row for this user and group with the current time and
            // hands it to DbMessage.upDateConversation.
            Conversa conversa = new Conversa();
            conversa.setUserId(ChatActivity.userId);
            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
            conversa.setReceiver_id(mGroupId);
            conversa.setLast_time(System.currentTimeMillis());
            // Pinning stores the wall-clock time in milliseconds as the priority, so a later pin sorts
            // above an earlier one. Unpinning stores 1, which initSwitchBtn reads back as not
            // pinned.
            if (isChecked)
                conversa.setPriority(System.currentTimeMillis());
            else
                conversa.setPriority(1);
            DbMessage.getInstance(this).upDateConversation(conversa);
        }
    }

    /**
     * Reads the per-user JSON map, sets this group's flag and writes the map back under the same
     * key.
     */
    public void saveSwitchMessage(boolean isChecked) {
        try {
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "请重新打开");
                return;
            }
            JSONObject object;
            String json = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            // Flags for other groups are kept; a missing or empty entry starts a new object.
            if (!TextUtils.isEmpty(json)) {
                object = new JSONObject(json);
                object.put(mGroupId, isChecked);
            } else {
                object = new JSONObject();
                object.put(mGroupId, isChecked);
            }
            SharedPFUtils.getInstance(this).save(ChatActivity.userId + "MessageRing", object.toString());

            // Also updates the map held by RongMessageReceiveListener, so that copy matches what
            // was just saved.
            JSONObject messageRingJSON = RongMessageReceiveListener.getInstance(getApplication()).getMessageRingJSON();
            messageRingJSON.put(mGroupId, isChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理添加成员与重命名群组的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled. Added members are reloaded here, and onResume, which
        // follows, reloads everything again.
        if (requestCode == RequestCode_Add && resultCode == RESULT_OK) {
            // 群成员添加
            getGroupMember();
        } else if (requestCode == RequestCode_Rename && resultCode == RESULT_OK) {
            // 群重命名
            String name = data.getStringExtra("name");
            // An empty returned name keeps the current one.
            if (!TextUtils.isEmpty(name)) {
                mGroupNameEdit.setText(name);
                mGroupName = name;
                LogUtils.d("mGroupNameEdit:" + name);
            }
        }
    }
}
