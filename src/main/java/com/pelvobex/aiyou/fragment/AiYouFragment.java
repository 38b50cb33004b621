/*
 * Shows the signed-in user's conversation list and keeps it current. Rows come from local
 * conversation records. They are checked against and replaced by the group list fetched from the
 * server, filled with last-message data, deduplicated, sorted with pinned rows first, and cached
 * to a file. EventBus events and the IM client's dot callback trigger rebuilds, removals or screen
 * openings. App-local broadcasts drive login and logout. A background thread polls the IM
 * connection status every few seconds to reconnect, log out and toggle a loading animation. The
 * list, adapter, activity and several flags are static, so they are shared with the other classes
 * that read them. Two fixed header rows sit above the list, so list position 2 is row 0 of
 * mEventList.
 */
package com.pelvobex.aiyou.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.AddFriendActivity;
import com.pelvobex.aiyou.activity.ContactsActivity;
import com.pelvobex.aiyou.activity.SearchActivity;
import com.pelvobex.aiyou.activity.ShowActivity;
import com.pelvobex.aiyou.activity.StartGroupChatActivity;
import com.pelvobex.aiyou.adapter.Aiyou2Adapter;
import com.pelvobex.aiyou.bean.EventBusOpenAiyouShow;
import com.pelvobex.aiyou.bean.EventButRefreshContact;
import com.pelvobex.aiyou.bean.EventButRefreshNewFriend;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.traveler.activity.TravelerPublish;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.activity.LoginActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusContactDot;
import com.jalredex.chat.bean.EventBusContastTransaction;
import com.jalredex.chat.bean.EventBusDelContact;
import com.jalredex.chat.bean.EventBusFinishChatActivity;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.EventBusOpenChat;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusRefreshConversa;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusRefreshMessage;
import com.jalredex.chat.bean.EventBusRefreshMsgList;
import com.jalredex.chat.bean.EventBusRefreshNoReadShow;
import com.jalredex.chat.bean.EventBusSecurityHint;
import com.jalredex.chat.bean.EventBusShowNotifyDot;
import com.jalredex.chat.bean.EventBusUpdateGroupIco;
import com.jalredex.chat.bean.EventBusUpdateMessageList;
import com.jalredex.chat.bean.EventBusUpdateRole;
import com.jalredex.chat.bean.EventButRefreshAddFriend;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.EventNotifyDot;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.bean.FriendListInfo;
import com.jalredex.chat.bean.GroupAllInfo;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.bean.NativeSaveData;
import com.jalredex.chat.bean.RemarkNameInfo;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.bean.UserDetailInfo;
import com.jalredex.chat.listener.ChatDestroyCallBack;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongApiManager;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DataCleanUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.ShareUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMemberInfo;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 爱游界面
 */
public class AiYouFragment extends Fragment implements View.OnClickListener {
    /**
     * Anchor view for the add popup; showPopup positions the menu relative to this button's width.
     */
    private View mAddBtn;

    private static ListView mListView;
    private static Aiyou2Adapter mAdapter;
    /**
     * Rows the adapter draws. initView assigns a fresh list, and the adapter is built on that same
     * instance. All later updates therefore mutate this list in place (clear/addAll/remove) and
     * then call notifyDataSetChanged rather than reassigning it.
     */
    public static ArrayList<EventListInfo> mEventList;
    /**
     * Set by a title click and consumed once in setGroupData, which clears it and scrolls the list
     * back to the first row.
     */
    private boolean isGotoTop = false;
    private static SharedPFUtils mSharedPFUtils;
    private static View mNotifyDotContact;

    private static Activity mActivity;
    private PopupWindow mPopupWindow;
    private static Application mApplication;
    private TextView mRedDot;
    private ImageView mShowIco;
    private String mUserUriShowIco;
    private int mCountShow;
    private View mShowIcoLayout;
    /**
     * File path and directory for the cached row list; both are set in initView and used by
     * saveList and readList.
     */
    private String path;
    private String dir;
    private LoginRecevier mLoginRecevier;
    /**
     * Timestamp of the last accepted login(String) call; used to ignore repeat calls within 5000
     * ms.
     */
    private long loginTime;
    /**
     * Base wait in milliseconds between connection checks in MyThread; each loop adds at least one
     * of these waits.
     */
    private static final int sleep = 4000;
    private MyThread myThread;
    /**
     * Snapshot of the server group list handed to the worker that runs setGroupImage. It is
     * written on the main thread just before that worker starts, and each rebuild replaces the
     * reference rather than changing the old list.
     */
    private volatile ArrayList<EventListInfo> mGroupImageList;
    /**
     * Copied from the group list response in initList; stays at its last value when a response has
     * no data.
     */
    public static Integer isPacketMessage;
    /**
     * Remembers the latest initContactsList argument. Because it is static and read inside the
     * async callback, a later call with false made before an earlier callback fires also stops
     * that earlier callback from rebuilding the list.
     */
    private static boolean isRefreshList;
    /**
     * Read from the app manifest's meta-data by MyThread; mBuildType becomes 1 once that lookup
     * succeeds, so it is not repeated.
     */
    private String mRONG_CLOUD_APP_KEY;
    private int mBuildType;

    /**
     * Caches the host activity and application in statics before onCreate runs. Every later
     * method, background thread and callback reaches the UI and the database through mActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mApplication = mActivity.getApplication();

    }

    /**
     * Registers the login broadcast receiver and starts the polling thread once per fragment
     * instance, separate from view creation; onDestroy undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regRecevier();
        LogUtils.d("已创建广播");
        myThread = new MyThread();
        myThread.start();
    }

    /**
     * Order matters here. initView must run first because it creates mListView, mAdapter,
     * mEventList and the cache path the later steps use. mSharedPFUtils must be set before initDot
     * reads it. readList shows the cached rows at once, while the network callback started by
     * initContactsList rebuilds them later. EventBus registration here is paired with unregister
     * in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater);
        ShareUtils.show(mActivity);
        mSharedPFUtils = SharedPFUtils.getInstance(mActivity);
        EventBus.getDefault().register(this);
        initHeader();
        initListener(view);
        initContactsList(true);
        readList();
        initDot();
        initDotListener();
        clearCacheForWebView();
        return view;
    }


    /**
     * After a 100 ms delay, fetches the user's remark names and stores them in
     * AiyouUtils.sRemarkVos, which readSayAndTop uses through getRemarkName when prefixing sender
     * names. A failed request or an empty body leaves the previous value in place.
     */
    private void initRemarkName() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RongGroupMessage.getInstance().getRemarkName(mActivity, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("getRemarkName:" + json);
                        RemarkNameInfo info = GsonUtils.fromJson(json, RemarkNameInfo.class);
                        if (info != null && info.data != null && info.data.remarkVos != null) {
                            AiyouUtils.sRemarkVos = info.data.remarkVos;
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
            }
        }, 100);
    }

    /**
     * Runs 3 seconds after the view is created. It compares the app version code saved in the
     * "aiyou" preferences with the current one. When they differ, including the first run where
     * the stored default is 0, it clears the web view cache and commits the new version
     * synchronously. As a result the cache is cleared once per version change.
     */
    private void clearCacheForWebView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int versionCode = Utils.getVersionCode(mActivity);
                SharedPreferences sp = mActivity.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
                int vcsp = sp.getInt("versionCode", 0);

                if (vcsp != versionCode) {
                    int num = DataCleanUtils.clearWebViewCacheNew(getActivity());
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putInt("versionCode", versionCode);
                    boolean commit = edit.commit();
                    LogUtils.d("clearWebViewCacheNew:num:" + num + "   commit:" + commit + "  versionCode:" + versionCode + "  vcsp:" + vcsp);
                } else {
                    LogUtils.d("clearWebViewCacheNew:不删除");
                }
            }
        }, 3000);


    }

    /**
     * 保存到本地
     */
    private void saveList() {
        // Writes the whole current row list to the cache file; readList loads it back at the next
        // view creation or login.
        Utils.saveObject(getActivity(), mEventList, path, dir);
    }

    /**
     * 从本地读取
     */
    private void readList() {
        // Skipped when no chat user id is stored. A missing file or content that is not an
        // ArrayList leaves the list untouched. Otherwise the rows are copied into the existing
        // mEventList so the adapter keeps its reference.
        if (!TextUtils.isEmpty(Utils.getChatActivityId(mActivity))) {
            Object read = Utils.readObject(path);
            LogUtils.d("readList:path:", path + "  read:" + read);
            if (read != null && read instanceof ArrayList) {
                ArrayList<EventListInfo> eventListInfo = (ArrayList<EventListInfo>) read;
                if (eventListInfo != null && mEventList != null) {
                    mEventList.clear();
                    mEventList.addAll(eventListInfo);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 接收到EventBus刷新消息
     */
    @Subscribe
    public void onEventMainThread(EventBusRefreshEventList eventBusInvert) {
        // Delegates to initList, which ignores the request while another group-list fetch is still
        // in flight.
        LogUtils.d("onEventMainThread:EventBusRefreshEventList");
        initList();
    }

    /**
     * 接收到EventBus刷新消息
     */
    @Subscribe
    public void onEventMainThread(EventBusRefreshMsgList ss) {
        LogUtils.d("onEventMainThread:EventBusRefreshMsgList");
        initList();
    }

    /**
     * 接收到EventBus隐藏通讯录的通知小点
     */
    @Subscribe
    public void onEventMainThread(EventBusContactDot ss) {
        // Hides the contacts dot and saves that state, so initDot keeps it hidden after a restart.
        mNotifyDotContact.setVisibility(View.GONE);
        saveDot();
    }

    /**
     * 接收到EventBus打开聊天界面
     */
    @Subscribe
    public void onEventMainThread(EventBusOpenChat ss) {
        // Opens a chat by receiver id; gotoChat(Context, ...) picks the screen from the type
        // derived from that id.
        gotoChat(mActivity, ss.receiverId, ss.receiverName);
    }

    /**
     * 接收到EventBus更新群成员角色
     */
    @Subscribe
    public void onEvent(EventBusUpdateRole ur) {
        // This handler has no thread mode, so it runs on the posting thread. It first updates the
        // stored member role, then sets the role on the first matching group in the shared group
        // list and returns; later duplicates are not touched.
        if (ur != null && !TextUtils.isEmpty(ur.groupId) && !TextUtils.isEmpty(ur.role)) {
            GetGroupMemberBinlog.getInstance().updateRole(mActivity, ur.groupId, ur.role);
            if (ContentUrl.mEventList_all != null) {
                for (int i = 0; i < ContentUrl.mEventList_all.size(); i++) {
                    EventListInfo info = ContentUrl.mEventList_all.get(i);
                    if (TextUtils.equals(info.getGroupId(), ur.groupId)) {
                        info.setRoles(ur.role);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 群操作
     * Quit 你已经被剔除出群组
     *
     * @param ss
     */
    @Subscribe
    public void onEventMainThread(EventBusGroupOperate ss) {
        // "Quit" and "Dismiss" build a toast text and rebuild the list, since the group is gone on
        // the server. "FirstTribe" opens a screen loaded by class name at runtime; a missing class
        // is caught and logged, and nothing opens. That branch always returns, so it never reaches
        // the chat-closing step below. Any other type carries an empty toast text.
        LogUtils.d("EventBusGroupOperate:", ss);
        if (ss != null) {
            String toast = "";
            if (TextUtils.equals(ss.type, "Quit")) {
                toast = "你已经被剔除出群组(" + ss.groupName + ")";
                initList();
            } else if (TextUtils.equals(ss.type, "FirstTribe")) {
                try {
                    JSONObject extraObject = ss.extraObject;
                    if (extraObject != null) {
                        String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.StarDialogActivity";
                        Class<?> aClass = Class.forName(clzssName);
                        Intent intent = new Intent(mActivity, aClass);
                        intent.putExtra("groupId", extraObject.optString("groupId"));
                        intent.putExtra("groupName", extraObject.optString("groupName"));
                        intent.putExtra("approverName", extraObject.optString("auditNickName"));
                        intent.putExtra("identity", extraObject.optString("auditGroupRoles"));
                        mActivity.startActivity(intent);
                    }
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            } else if (TextUtils.equals(ss.type, "Dismiss")) {
                toast = "群组(" + ss.groupName + ")已经被解散";
                initList();
            }

            // Only when the chat screen is running and showing this very group is it asked to
            // finish. The toast is queued on the destroy callback so it appears after that screen
            // has closed. finalToast is an effectively-final copy so the anonymous class can
            // capture it.
            if (ChatActivity.sChatRun == 1 && TextUtils.equals(ChatActivity.receiverId, ss.groupId)) {
                EventBus.getDefault().post(new EventBusFinishChatActivity());
                String finalToast = toast;
                ChatDestroyCallBack.getInstance().setCallback(new ChatDestroyCallBack.CallBack() {
                    @Override
                    public void finish() {
                        Utils.toast(mActivity, finalToast);
                    }
                });
            }
        }
    }

    /**
     * 接收到EventBus删除联系人
     */
    @Subscribe
    public void onEventMainThread(EventBusDelContact dc) {
        // Database rows are deleted on a worker thread: the current user's conversation with that
        // id, then the first contact row with that receiver id. The visible row is removed at once
        // on the calling thread. The remark name is cleared even when mEventList is null.
        LogUtils.d("EventBusDelContact:aiyou:", dc);
        if (dc != null && !TextUtils.isEmpty(dc.userId) && mEventList != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Conversa del = DbMessage.getInstance(mActivity)
                                .getMananger()
                                .selector(Conversa.class)
                                .where("receiver_id", "=", dc.userId)
                                .and("user_id", "=", Utils.getChatActivityId(mActivity))
                                .findFirst();
                        LogUtils.d("----del:", del);
                        if (del != null) {
                            DbMessage.getInstance(mActivity).getMananger().delete(del);
                        }
                        ContactsTable receiver_id = DbMessage.getInstance(mActivity)
                                .getMananger()
                                .selector(ContactsTable.class)
                                .where("receiver_id", "=", dc.userId)
                                .findFirst();
                        if (receiver_id != null) {
                            DbMessage.getInstance(mActivity).getMananger().delete(receiver_id);
                        }
                        LogUtils.d("----del:receiver_id:", receiver_id);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Only the first row with the matching id is removed; breaking right after remove
            // avoids reading indices that just shifted.
            for (int i = 0; i < mEventList.size(); i++) {
                EventListInfo info = mEventList.get(i);
                if (TextUtils.equals(info.getGroupId(), dc.userId)) {
                    mEventList.remove(i);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (dc != null && !TextUtils.isEmpty(dc.userId)) {
            AiyouUtils.modifyRemarkName(dc.userId, null);
        }
    }

    /**
     * Removes the first row with this id from both the visible list and the shared server group
     * list. It does nothing if either list or the id is null. Only the visible list triggers an
     * adapter refresh.
     */
    private void romoveGroupForList(String groupId) {
        if (mEventList == null || ContentUrl.mEventList_all == null || groupId == null) {
            return;
        }

        for (int i = 0; i < mEventList.size(); i++) {
            if (TextUtils.equals(groupId, mEventList.get(i).getGroupId())) {
                mEventList.remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
        for (int i = 0; i < ContentUrl.mEventList_all.size(); i++) {
            if (TextUtils.equals(groupId, ContentUrl.mEventList_all.get(i).getGroupId())) {
                ContentUrl.mEventList_all.remove(i);
                break;
            }
        }
    }

    /**
     * 点击顶部头像 打开晒晒展示
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventBusOpenAiyouShow event) {
        // Passes the icon and count last loaded by initNoReadShow to the show screen.
        // publishShowHideDot then hides the header icon, but only when the count is already 0.
        Utils.mobclickAgent(mActivity, "IO_show");
        Intent intent = new Intent(mActivity, ShowActivity.class);
        intent.putExtra("ico", mUserUriShowIco);
        intent.putExtra("count", mCountShow);
        mActivity.startActivity(intent);
        publishShowHideDot();
    }

    /**
     * 接收到EventBus 重新拉取活动群聊头像
     */
    @Subscribe
    public void onEventMainThread(EventBusUpdateGroupIco event) {
        // Forwards the group id to initRaceGroupMember with no callback; empty ids are ignored
        // here.
        if (event != null && !TextUtils.isEmpty(event.groupId)) {
            initRaceGroupMember(event.groupId, null);
        }
    }

    /**
     * 接收到EventBus更新消息列表
     */
    @Subscribe
    public void onEventMainThread(EventBusUpdateMessageList event) {
        // Drops the conversation for event.reveicverId from the visible list and from the shared
        // group list, then deletes the current user's stored conversation record with that
        // receiver. The database work runs synchronously on the posting thread.
        LogUtils.d("EventBusUpdateMessageList:" + event.reveicverId);
        if (mEventList == null) {
            return;
        }

        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eli = mEventList.get(i);
            if (TextUtils.equals(eli.getGroupId(), event.reveicverId)) {
                mEventList.remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

        if (ContentUrl.mEventList_all == null) {
            return;
        }
        for (int i = 0; i < ContentUrl.mEventList_all.size(); i++) {
            EventListInfo eli = ContentUrl.mEventList_all.get(i);
            if (TextUtils.equals(eli.getGroupId(), event.reveicverId)) {
                ContentUrl.mEventList_all.remove(i);
                break;
            }
        }
        try {
            Conversa remove = DbMessage.getInstance(getActivity())
                    .getMananger()
                    .selector(Conversa.class)
                    .where("user_id", "=", Utils.getChatActivityId(mActivity))
                    .and("receiver_id", "=", event.reveicverId)
                    .findFirst();
            if (remove != null) {
                DbMessage.getInstance(getActivity()).del(remove);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initRaceGroupMember(String groupId, CanvasUtils.CallBack callBack) {
        if (!TextUtils.isEmpty(groupId) && !groupId.startsWith("group")) {
        }
    }

    /**
     * 初始化通讯录通知点的显示
     */
    private void initDot() {

        // A stored value of null means hidden; saveDot writes null for GONE and "show" otherwise,
        // so the dot's visibility survives restarts.
        String contactNotify = mSharedPFUtils.read("contactNotify");

        mNotifyDotContact.setVisibility(contactNotify == null ? View.GONE : View.VISIBLE);
    }

    public void saveDot() {
        mSharedPFUtils.save("contactNotify", mNotifyDotContact.getVisibility() == View.GONE ? null : "show");
    }

    /**
     * 初始化接收消息监听器
     */
    public void initDotListener() {
        // Dot callbacks from the IM listener may arrive off the main thread, so all view and event
        // work hops to the UI thread. Type 2 is a contact change, type 3 a new show post, and type
        // 4 asks for the unread show count. saveDot runs after every type, even those that leave
        // the contacts dot unchanged.
        RongMessageReceiveListener.getInstance(mActivity.getApplication())
                .setOnReceiveShowDot(new RongMessageReceiveListener.OnReceiveShowDot() {
                    @Override
                    public void onShowDot(final EventNotifyDot eventNotifyDo) {
                        LogUtils.d("setOnReceiveShowDoteventNotifyDo:", eventNotifyDo);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For type 2, the contacts dot takes the visibility the event
                                // carries, and contact, mutual-help and new-friend screens are
                                // told to reload. When operationType is "TY", the friend request
                                // screen is also told, and addContact stores the new contact.
                                switch (eventNotifyDo.type) {
                                    case 2:
                                        if (mNotifyDotContact != null) {
                                            mNotifyDotContact.setVisibility(eventNotifyDo.visible);
                                        }
                                        EventButRefreshContact eventBut = new EventButRefreshContact();
                                        eventBut.isShow = true;
                                        EventBus.getDefault().post(eventBut);
                                        EventBus.getDefault().post(new EventBusReLoadHuzhu());
                                        EventBus.getDefault().post(new EventButRefreshNewFriend());

                                        if (TextUtils.equals("TY", eventNotifyDo.operationType)) {
                                            EventButRefreshAddFriend eventButRefreshAddFriend = new EventButRefreshAddFriend();
                                            eventButRefreshAddFriend.receiverId = eventNotifyDo.receiverId;
                                            EventBus.getDefault().post(eventButRefreshAddFriend);
                                            addContact(eventNotifyDo.receiverId);
                                        }
                                        break;
                                    case 3:
                                        publishShow(eventNotifyDo.receiverId);
                                        break;
                                    case 4:
                                        initNoReadShow();
                                        break;
                                }
                                saveDot();
                            }
                        });
                    }
                });
    }

    private void refreshConvert() {
    }

    /**
     * 通知添加好友
     */
    private void addContact(String receiverId) {
        // Fetches the user's details. It then posts EventBusContastTransaction with addOrDel 1 so
        // open contact lists add the user. The icon cache and contact row are written on a worker
        // thread to keep database work off the response callback. A failure or a null parse result
        // adds nothing.
        RongGroupMessage.getInstance().getUeserDetail(mActivity, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                final UserDetailInfo udi = GsonUtils.fromJson(json, UserDetailInfo.class);
                LogUtils.d("addContact:getUeserDetail:", udi);
                if (udi != null) {
                    // 更新通讯录
                    EventBusContastTransaction tr = new EventBusContastTransaction();
                    tr.addOrDel = 1;
                    tr.ico = udi.portraitUri;
                    tr.userId = udi.userId;
                    tr.nikeName = udi.nickName;

                    EventBus.getDefault().post(tr);
                    // 保存到数据库
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContactsTable contactsTable = new ContactsTable();
                            contactsTable.setIco_path(udi.portraitUri);
                            contactsTable.setName(udi.nickName);
                            contactsTable.setReceiver_id(udi.userId);
                            contactsTable.setUser_id(Utils.getChatActivityId(mActivity));
                            saveIcoPathInfo(contactsTable.getName(), contactsTable.getReceiver_id(), contactsTable.getIco_path());
                            DbMessage.getInstance(mActivity).updateContactsTable(contactsTable);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        }, receiverId);
    }

    /**
     * 接收到showDot 显示头像，点亮红点
     *
     * @param receiverId
     */
    private void publishShow(String receiverId) {
        // Looks up the sender's icon in the local icon table before showing it in the header; the
        // result may be empty if the sender was never cached.
        mUserUriShowIco = DbMessage.getInstance(mActivity).getIcoPahtForDb(receiverId);

        publishShowDot();
    }

    /**
     * Shows the header icon and saves its URL under a key scoped to the current user, so
     * readPublishShowDot can restore it after the next unread-count check.
     */
    private void publishShowDot() {
        mShowIcoLayout.setVisibility(View.VISIBLE);
        SharedPFUtils.getInstance(mActivity).saveWithUserId("publishShowDot", mUserUriShowIco);
        x.image().bind(mShowIco, mUserUriShowIco, Utils.getXimageOptionCircular());
    }

    /**
     * An empty or missing stored value leaves the header as initNoReadShow set it; a stored icon
     * re-shows the layout even if the unread count just hid it.
     */
    private void readPublishShowDot() {
        String publishShowDot = SharedPFUtils.getInstance(mActivity).readWithUserId("publishShowDot");
        if (!TextUtils.isEmpty(publishShowDot)) {
            mShowIcoLayout.setVisibility(View.VISIBLE);
            x.image().bind(mShowIco, publishShowDot, Utils.getXimageOptionCircular());
        }
    }

    /**
     * Clears the stored publish icon and hides the header only when no unread shows remain; with a
     * count above 0 the icon stays.
     */
    private void publishShowHideDot() {
        if (mCountShow == 0) {
            mShowIcoLayout.setVisibility(View.INVISIBLE);
            SharedPFUtils.getInstance(mActivity).saveWithUserId("publishShowDot", "");
        }
    }

    /**
     * 初始化控件
     *
     * @param inflater
     * @return
     */
    private View initView(LayoutInflater inflater) {
        // Inflated with a null parent because the fragment container adds the view itself. The
        // adapter receives the same list object the static field holds, which is what lets
        // in-place changes plus notifyDataSetChanged update the screen. path and dir depend on
        // mActivity, so onAttach must have run already.
        View inflate = inflater.inflate(R.layout.fragment_aiyou_2, null);
        mListView = (ListView) inflate.findViewById(R.id.fragment_aiyou2_listview);
        mEventList = new ArrayList<>();
        mAdapter = new Aiyou2Adapter(getActivity(), mEventList, this);
        mConnectStateAnim = (ImageView) inflate.findViewById(R.id.fragment_aiyou2_connect_state_anim);
        mNotifyDotContact = inflate.findViewById(R.id.fragment_aiyou2_contacts_dot);
        path = ContentUrl.getStorageObject(mActivity, "mEventList");
        dir = ContentUrl.getStorageObjectDir(mActivity);
        return inflate;
    }

    private ImageView mConnectStateAnim;
    private boolean isAnimLoading;

    /**
     * Does nothing unless the image's drawable is an AnimationDrawable; when it is, the frames
     * start and the image becomes visible.
     */
    private void startLoadingAnim() {
        if (mConnectStateAnim != null) {
            Drawable drawable = mConnectStateAnim.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) mConnectStateAnim.getDrawable();
                animationDrawable.start();
                mConnectStateAnim.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the frame animation only if it is running, then hides the image with GONE so it takes
     * no layout space.
     */
    private void stopLoadingAnim() {
        if (mConnectStateAnim != null) {
            Drawable drawable = mConnectStateAnim.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                mConnectStateAnim.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Guards initList against overlapping fetches. It is cleared in the fetch callback, and the
     * title and contacts clicks reset it to force a new fetch.
     */
    private boolean isInitList;//是否在拉取消息列表

    /**
     * 初始化消息列表
     */
    public synchronized void initList() {
        // Skipped when no chat user id is stored or a fetch is already running. A null or empty
        // response still rebuilds with an empty server list, which removes every group row in
        // removeDismissGroup. The loading animation started by a title click is stopped only after
        // the rebuild.
        if (!TextUtils.isEmpty(Utils.getChatActivityId(mActivity)) && !isInitList) {
            LogUtils.d("initListRunning");
            isInitList = true;
            GetGroupMemberBinlog.getInstance().getGroupList(mActivity, new GetGroupMemberBinlog.CallBackGroup() {
                @Override
                public void bean(GroupAllInfo info) {
                    if (info != null && info.data != null && info.data.list != null) {
                        isPacketMessage = info.data.isPacketMessage;
                        setGroupData(info.data.list);
                    } else {
                        setGroupData(new ArrayList<EventListInfo>());
                    }
                    if (isAnimLoading) {
                        isAnimLoading = false;
                        stopLoadingAnim();
                    }
                    isInitList = false;
                }
            });
        }
    }

    /**
     * Rebuild pipeline. The shared server list is refilled in place and copied into
     * TravelerPublish.mEventList. A snapshot goes to a worker that fills missing group icons.
     * Visible rows are then rebuilt from local conversation records only, so a server group with
     * no local conversation gets no row. The steps after that must keep their order, as the next
     * comment explains.
     */
    private void setGroupData(ArrayList<EventListInfo> list) {
        if (ContentUrl.mEventList_all == null) {
            ContentUrl.mEventList_all = new ArrayList<>();
        }
        ContentUrl.mEventList_all.clear();
        ContentUrl.mEventList_all.addAll(list);

        if (TravelerPublish.mEventList == null) {
            TravelerPublish.mEventList = new ArrayList<>();
        }
        TravelerPublish.mEventList.clear();
        TravelerPublish.mEventList.addAll(ContentUrl.mEventList_all);
        mGroupImageList = new ArrayList<>(ContentUrl.mEventList_all);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setGroupImage();
            }
        }).start();
        ArrayList<EventListInfo> singleMsg = getSingleMsg();
        if (singleMsg != null) {

            // Rows for groups the server no longer lists are dropped before setGroupInfo swaps in
            // server objects. readSayAndTop then writes message data onto those swapped objects
            // and sorts them. removeDouble runs after the sort, so the higher-ranked copy of a
            // duplicate is the one kept.
            mEventList.clear();
            mEventList.addAll(singleMsg);

            removeDismissGroup();
            setGroupInfo();
            readSayAndTop();
            removeDouble();
            mAdapter.notifyDataSetChanged();
            saveList();
            if (isGotoTop) {
                isGotoTop = false;
                mListView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Runs on a worker thread over the snapshot. Activity groups (type above 0) and rows that
     * already have an image are skipped. For ids starting with "group", a cached icon from the
     * local table is used if present; otherwise the member list is fetched and the image is built
     * from member portraits. The objects changed here are the same ones setGroupInfo places in the
     * visible list.
     */
    private void setGroupImage() {
        ArrayList<EventListInfo> groupList = mGroupImageList;
        if (groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                final EventListInfo info = groupList.get(i);
                if (info.getType() > 0) {// 活动群跳过
                    continue;
                }

                if (!TextUtils.isEmpty(info.getImage())) {
                    continue;
                }
                if (info.getGroupId() != null && info.getGroupId().startsWith("group")) {
                    String image = DbMessage.getInstance(mActivity).getIcoPahtForDb(info.getGroupId());
                    if (!TextUtils.isEmpty(image)) {
                        info.setImage(image);
                    } else {
                        GetGroupMemberBinlog.getInstance()
                                .getMemberAll(mActivity, info.getGroupId(), 0, new GetGroupMemberBinlog.CallBackMember() {
                                    @Override
                                    public void bean(RaceMemberInfo bean) {
                                        if (bean != null && bean.data != null && bean.data.list != null) {
                                            ArrayList<RaceMemberInfo.GroupMembers> list = bean.data.list;
                                            StringBuilder sb = new StringBuilder();
                                            for (int i = 0; i < list.size(); i++) {
                                                // Caps the composite icon at nine portraits. With 12
                                                // members, entries 0 to 8 are joined by eight commas
                                                // and the last three are ignored.
                                                if (i == 9) {
                                                    break;
                                                }
                                                if (i != 0) {
                                                    sb.append(",");
                                                }
                                                sb.append(list.get(i).portraitUri);
                                            }

                                            info.setImage(sb.toString());
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The joined portrait string is stored per group id
                                                    // on another thread, so the next rebuild finds it in
                                                    // the local table and skips the member request.
                                                    DbMessage.getInstance(mActivity).updateOrSaveIco(new IcoPathInfo().build(info.getGroupId(), sb.toString(), info.getName()));
                                                }
                                            }).start();
                                        }
                                    }
                                });
                    }

                }
            }
        }
    }

    /**
     * 本地有群组显示而服务端没有该群则移除
     */
    private void removeDismissGroup() {
        // Rows of type 10000 (one-to-one and system chats) are never checked. Any other row whose
        // id is missing from the server group list has its stored conversations deleted and is
        // removed from the list. The index steps back so the element that shifted into place is
        // still checked.
        if (mEventList == null || ContentUrl.mEventList_all == null) {
            return;
        }

        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo e1 = mEventList.get(i);
            if (e1.getType() == 10000) {
                continue;
            }
            boolean has = false;

            for (int j = 0; j < ContentUrl.mEventList_all.size(); j++) {
                EventListInfo e2 = ContentUrl.mEventList_all.get(j);
                if (TextUtils.equals(e1.getGroupId(), e2.getGroupId())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                try {
                    int receiver_id = DbMessage.getInstance(getActivity()).getMananger()
                            .delete(Conversa.class, WhereBuilder.b("receiver_id", "=", e1.getGroupId()));
                    LogUtils.d("WhereBuilder:receiver_id:" + receiver_id);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                mEventList.remove(i);
                i--;
            }
        }
    }

    /**
     * Each row is replaced by the server object with the same id, so name, type, status, creator
     * and image come from the server. Rows with no match keep the object getSingleMsg built. The
     * inner scan makes this rows times groups comparisons.
     */
    private void setGroupInfo() {
        if (mEventList == null || ContentUrl.mEventList_all == null) {
            return;
        }

        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo e1 = mEventList.get(i);
            for (int j = 0; j < ContentUrl.mEventList_all.size(); j++) {
                EventListInfo e2 = ContentUrl.mEventList_all.get(j);
                if (TextUtils.equals(e1.getGroupId(), e2.getGroupId())) {
                    mEventList.set(i, e2);
                    break;
                }
            }
        }
    }

    /**
     * First pass: for each row, the first matching stored conversation supplies the last text,
     * priority, last time, unread count and last speaker id. A non-empty stored icon overrides the
     * image only for ids starting with "group". Second pass: prefixes the text with the speaker's
     * name. Then the list is sorted.
     */
    private void readSayAndTop() {
        // 读消息和是否置顶
        List<Conversa> conversaList = DbMessage.getInstance(getActivity()).getMessageListForEvent();
        if (conversaList != null) {
            for (int i = 0; i < mEventList.size(); i++) {
                EventListInfo eventListInfo = mEventList.get(i);
                String groupId = eventListInfo.getGroupId();
                for (int j = 0; j < conversaList.size(); j++) {
                    Conversa conversa = conversaList.get(j);
                    if (TextUtils.equals(groupId, conversa.getReceiver_id())) {
                        eventListInfo.setDiscription(conversa.getSay());
                        eventListInfo.setPriority(conversa.getPriority());
                        eventListInfo.setLast_time(conversa.getLast_time());
                        eventListInfo.setNoRead(conversa.getNoRead());
                        eventListInfo.setLastSayUserId(conversa.getLabel());
                        if (groupId != null && groupId.startsWith("group")) {
                            if (!TextUtils.isEmpty(conversa.getIco_path())) {
                                eventListInfo.setImage(conversa.getIco_path());
                            }
                        }
                        break;
                    }
                }
            }
        }

        // 读名字
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eli = mEventList.get(i);
            String discription = eli.getDiscription();
            if (!TextUtils.isEmpty(discription)) {
                String userId = eli.getLastSayUserId();
                LogUtils.d("getLastSayUserId:userId:" + userId);
                // Rows are left unprefixed when the speaker id is empty, equals the system-message
                // label or starts with "1000".
                if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "系统消息") || userId.startsWith("1000")) {
                    continue;
                }
                String nameForDb;
                // Messages sent by the current user are prefixed with "我". For anyone else, a
                // remark name wins over the name stored for that group member.
                if (TextUtils.equals(userId, Utils.getChatActivityId(mActivity))) {
                    nameForDb = "我";
                } else {
                    nameForDb = AiyouUtils.getRemarkName(userId, DbMessage.getInstance(getActivity()).getNameForDb(userId, eli.getGroupId()));
                }

                LogUtils.d("getLastSayUserId:userId:" + userId + "  nameForDb:" + nameForDb + "  groupName:" + eli.getName() + "   type:" + eli.getType());
                if (!TextUtils.isEmpty(nameForDb)) {

                    // Join notices keep their text. A row with stored mention content gets the
                    // "[有人@我]" marker before name and text. One-to-one rows (type 10000) keep the
                    // bare text. Every other row becomes name, colon, text: for example, a group
                    // message "hi" from a member whose remark is Ann becomes "Ann:hi". An empty
                    // name leaves the text as it is.
                    if (!TextUtils.isEmpty(discription) && discription.endsWith("加入了聊天")) {
                        eli.setDiscription(discription);
                    } else if (ChatActivity.remindConetent != null && !TextUtils.isEmpty(ChatActivity.remindConetent.get(eli.getGroupId()))) {
                        eli.setDiscription("[有人@我]" + nameForDb + ":" + discription);
                    } else if (eli.getType() != 10000) {
                        eli.setDiscription(nameForDb + ":" + discription);
                    } else {
                        eli.setDiscription(discription);
                    }
                }
            }
        }
        sortList();
    }

    /**
     * 按置顶优先级排序
     */
    public void sortList() {
        // Rows with priority above 1 form the pinned block and all others the normal block; each
        // block is ordered by last_time, newest first. For example, pinned p3 at time 5, pinned p2
        // at time 7 and normal p0 at time 9 end up as p2/7, p3/5, p0/9: any priority above 1 only
        // pins, it does not rank within the block.
        ArrayList<EventListInfo> topList = new ArrayList<>();
        ArrayList<EventListInfo> downList = new ArrayList<>();
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eventListInfo = mEventList.get(i);
            if (eventListInfo.getPriority() > 1) {
                topList.add(eventListInfo);
            } else {
                downList.add(eventListInfo);
            }
        }

        Collections.sort(topList, new Comparator<EventListInfo>() {
            @Override
            public int compare(EventListInfo lhs, EventListInfo rhs) {
                int flag = 0;
                // Returns -1 when lhs is newer, so larger times sort first. Equal times return 0,
                // and since Collections.sort is stable those rows keep their previous relative
                // order.
                if (lhs.getLast_time() - rhs.getLast_time() > 0) {
                    flag = -1;
                } else if ((lhs.getLast_time() - rhs.getLast_time()) == 0) {
                } else if (lhs.getLast_time() - rhs.getLast_time() < 0) {
                    flag = 1;
                }
                return flag;
            }
        });
        Collections.sort(downList, new Comparator<EventListInfo>() {
            @Override
            public int compare(EventListInfo lhs, EventListInfo rhs) {
                int flag = 0;
                if (lhs.getLast_time() - rhs.getLast_time() > 0) {
                    flag = -1;
                } else if ((lhs.getLast_time() - rhs.getLast_time()) == 0) {
                } else if (lhs.getLast_time() - rhs.getLast_time() < 0) {
                    flag = 1;
                }
                return flag;
            }
        });

        // Writes the sorted blocks back into the same list object so the adapter's reference stays
        // valid.
        mEventList.clear();
        mEventList.addAll(topList);
        mEventList.addAll(downList);
    }

    /**
     * Builds one new row per stored conversation returned by the database helper and always
     * returns a list, empty when there are none. The "iotour" id and conversation types 1 and 8
     * are marked type 10000. Other rows keep the type a new EventListInfo starts with, until
     * setGroupInfo replaces them. A row without an icon is completed from the local icon and name
     * tables.
     */
    private ArrayList<EventListInfo> getSingleMsg() {
        List<Conversa> clist = null;
        clist = DbMessage.getInstance(getActivity()).getMessageListForSingleOne();
        ArrayList<EventListInfo> elis = new ArrayList<>();
        if (clist != null) {
            for (int i = 0; i < clist.size(); i++) {
                Conversa conversa = clist.get(i);
                EventListInfo eli = new EventListInfo();
                eli.setImage(conversa.getIco_path());
                eli.setPriority(conversa.getPriority());
                eli.setLast_time(conversa.getLast_time());
                eli.setDiscription(conversa.getSay());
                eli.setGroupId(conversa.getReceiver_id());
                eli.setLastSayUserId(conversa.getLabel());
                eli.setName(conversa.getReceiver_name());
                eli.setNoRead(conversa.getNoRead());
                if (TextUtils.equals(conversa.getReceiver_id(), "iotour")
                        || conversa.getConversation_type() == 1 || conversa.getConversation_type() == 8) {
                    eli.setType(10000);
                }
                if (TextUtils.isEmpty(eli.getImage())) {
                    DbMessage.getInstance(mActivity).setIcoAndNameForDb(eli);
                }
                elis.add(eli);
            }
        }

        return elis;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the contacts dot state whenever the fragment leaves the foreground, so a crash or
        // kill later does not lose it.
        saveDot();
    }

    /**
     * 去除相同
     */
    private void removeDouble() {
        // Keeps the first row for each id and removes every later row with the same id. Each
        // removal also deletes a stored conversation through removeDB. The inner index steps back
        // after a removal so the next element is not skipped.
        if (mEventList == null) {
            return;
        }
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eli = mEventList.get(i);
            for (int d = i + 1; d < mEventList.size(); d++) {
                EventListInfo eli2 = mEventList.get(d);
                if (eli != null && eli2 != null && TextUtils.equals(eli.getGroupId(), eli2.getGroupId())) {
                    removeDB(eli2);
                    mEventList.remove(d);
                    d--;
                }
            }
        }
    }

    /**
     * Deletes the first stored conversation with this receiver id, whichever user it belongs to.
     * Null rows or empty ids are ignored, and database errors are only logged.
     */
    private void removeDB(EventListInfo eli) {
        try {
            if (eli == null || TextUtils.isEmpty(eli.getGroupId())) {
                return;
            }
            DbManager mananger = DbMessage.getInstance(getActivity()).getMananger();
            Conversa conversa = mananger.selector(Conversa.class)
                    .where("receiver_id", "=", eli.getGroupId()).findFirst();
            if (conversa != null) {
                mananger.delete(conversa);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新会话记录的名字
     */
    private void updateName() {
        // Writes each visible row's name into its conversation record for the current user through
        // upDateConversation, one call per row.
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eli = mEventList.get(i);
            String receiver_id = eli.getGroupId();
            Conversa conversation = new Conversa();
            conversation.setUserId(Utils.getChatActivityId(mActivity));
            conversation.setNoRead(-1000);
            conversation.setReceiver_id(receiver_id);
            conversation.setReceiver_name(eli.getName());
            DbMessage.getInstance(mActivity).upDateConversation(conversation);
        }
    }

    /**
     * Stores one name-and-icon entry per receiver id. These are the entries getIcoPahtForDb and
     * setIcoAndNameForDb later read back.
     */
    private void saveIcoPathInfo(String name, String receiver_id, String portraitUri) {
        IcoPathInfo icoPathInfo = new IcoPathInfo();
        icoPathInfo.setName(name); // 设置名字
        icoPathInfo.setReceiverId(receiver_id);
        icoPathInfo.setIcoPath(portraitUri);
        DbMessage.getInstance(mActivity).updateOrSaveIco(icoPathInfo);
    }

    /**
     * Looks up an existing record by current user, conversation type and receiver id. If one
     * exists, its auto_id is copied so the update targets that row and changes only the two named
     * columns; otherwise the whole conversation is inserted.
     */
    private void updateConversa(Conversa conversa, String receiver_name, String ico_path) {
        try {
            DbManager mananger = DbMessage.getInstance(getActivity()).getMananger();
            Conversa first = mananger.selector(Conversa.class)
                    .where("user_id", "=", Utils.getChatActivityId(getActivity()))
                    .and("conversation_type", "=", conversa.getConversation_type())
                    .and("receiver_id", "=", conversa.getReceiver_id())
                    .findFirst();
            if (first != null) {
                conversa.setAuto_id(first.getAuto_id());
                mananger.update(conversa, receiver_name, ico_path);
            } else {
                mananger.save(conversa);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as the overload above, but updates a single named column on a match, or inserts
     * the conversation when no record exists.
     */
    private void updateConversa(Conversa conversa, String columnName) {
        try {
            DbManager mananger = DbMessage.getInstance(getActivity()).getMananger();
            Conversa first = mananger.selector(Conversa.class)
                    .where("user_id", "=", Utils.getChatActivityId(getActivity()))
                    .and("conversation_type", "=", conversa.getConversation_type())
                    .and("receiver_id", "=", conversa.getReceiver_id())
                    .findFirst();
            if (first != null) {
                conversa.setAuto_id(first.getAuto_id());
                mananger.update(conversa, columnName);
            } else {
                mananger.save(conversa);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化点击事件
     *
     * @param inflate
     */
    private void initListener(View inflate) {
        // 初始化 点击item事件；
        mAddBtn = inflate.findViewById(R.id.fragment_aiyou2_add);
        // The contacts icon and its surrounding layout share one handler in onClick, so either tap
        // opens the contact list.
        View search = inflate.findViewById(R.id.fragment_aiyou2_search);
        View contacts = inflate.findViewById(R.id.fragment_aiyou2_contacts);
        View contactsLayout = inflate.findViewById(R.id.fragment_aiyou2_contacts_layout);
        View title = inflate.findViewById(R.id.fragment_aiyou2_title);
        title.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        search.setOnClickListener(this);
        contacts.setOnClickListener(this);
        // The position passed on includes the two header views; gotoChat(int) subtracts them.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoChat(position);
            }
        });
    }

    /**
     * AiyouUtils.getType decides the screen. 10001 replaces the intent with the public-account
     * screen and sets fixed name and icon extras. 10000 opens a one-to-one chat with the given
     * name. Zero or below opens a group chat. Any positive value opens an activity chat and passes
     * the type as typeEvent. A null context or id opens nothing.
     */
    private void gotoChat(Context context, String receiverId, String receiverName) {
        LogUtils.d("gotoChat:context:" + context + "  receiverId:" + receiverId + "  receiverName:" + receiverName);
        if (context == null || receiverId == null) {
            return;
        }
        int type = AiyouUtils.getType(receiverId);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("receiver", receiverId);
        intent.putExtra("updateTime", false);
        if (type == 10001) {// 公众号对话
            intent = new Intent(context, ChatPublicActivity.class);
            intent.putExtra("receiver", receiverId);
            intent.putExtra("updateTime", false);
            intent.putExtra("type", "iotour");
            intent.putExtra("name", "IO小秘书");
            intent.putExtra("ico", "https://admin.app.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg");
        } else if (type == 10000) {// 单聊
            intent.putExtra("type", "单聊");
            intent.putExtra("name", receiverName);
        } else if (type <= 0) {// 群聊
            intent.putExtra("type", "群聊");
        } else if (type > 0) {// 活动
            intent.putExtra("type", "活动");
            intent.putExtra("typeEvent", type);
        }
        context.startActivity(intent);
    }

    /**
     * 打开聊天页面
     */
    public void gotoChat(int position) {
        // Every tap clears the main "DotAiyou" flag and tells the main screen to refresh its dot.
        // Position 0 is the show header, position 1 is the news header, and later positions are
        // list rows.
        SharedPFUtils.getInstance(mActivity).saveBoolean("DotAiyou", false);
        EventBus.getDefault().post(new EventBusMainDot());
        LogUtils.d("gotoChatgotoChat:position:" + position);
        if (position == 0) {
            onEventMainThread(new EventBusOpenAiyouShow());
        } else if (position == 1) {
            AiyouUtils.openSmallOHome(mActivity);
            // Records the time the news header was opened. setRecommend compares this time with
            // 6:00 today, so the highlighted hint stays off until the next morning's refresh.
            NativeSaveData recommend = new NativeSaveData(Utils.getChatActivityId(mActivity), "Recommend", System.currentTimeMillis() + "");
            recommend.saveOrUpdate(mActivity, recommend);
            setRecommendText(false);
        } else if (position > 1) {
            // Subtracts the two header rows: tapping position 2 opens mEventList index 0.
            position -= 2;
            EventListInfo eli = mEventList.get(position);
            // The unread count is cleared in memory only, so the badge disappears at once; stored
            // counts are not changed here.
            eli.setNoRead(0);
            mAdapter.notifyDataSetChanged();
            LogUtils.d("onItemClick:eli:", eli);
            int type = eli.getType();
            // Rows whose status is "屏蔽" or "SHIELD" do not open a chat; a security hint event is
            // posted instead.
            if (!TextUtils.equals(eli.getStatus(), "屏蔽") && !TextUtils.equals(eli.getStatus(), "SHIELD")) {
                if (type == 10000) {//单聊
                    if (TextUtils.equals(eli.getGroupId(), "iotour")) {// 公众号对话
                        Intent intent = new Intent(mActivity, ChatPublicActivity.class);
                        intent.putExtra("receiver", eli.getGroupId());
                        intent.putExtra("type", "iotour");
                        intent.putExtra("name", "IO小秘书");
                        intent.putExtra("ico", eli.getImage());
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        intent.putExtra("receiver", eli.getGroupId());
                        intent.putExtra("name", eli.getName());
                        intent.putExtra("type", "单聊");
                        intent.putExtra("updateTime", false);
                        mActivity.startActivity(intent);
                    }
                } else if (type <= 0) {//群聊
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("receiver", eli.getGroupId());
                    intent.putExtra("name", eli.getName());
                    intent.putExtra("type", "群聊");
                    intent.putExtra("updateTime", false);
                    mActivity.startActivity(intent);
                } else if (type > 0) {//活动
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("receiver", eli.getGroupId());
                    intent.putExtra("name", eli.getName());
                    intent.putExtra("ico", eli.getImage());
                    intent.putExtra("type", "活动");
                    intent.putExtra("updateTime", false);
                    // The creator id is compared as text with the current user's id; only the
                    // creator's own taps add the Creator extra.
                    String userId = eli.getCreatorId() + "";
                    LogUtils.d("创建者:" + userId);
                    if (TextUtils.equals(userId, Utils.getChatActivityId(mActivity))) {
                        intent.putExtra("Creator", true);
                    }
                    intent.putExtra("typeEvent", type);
                    intent.putExtra("recId", mEventList.get(position).getGroupInfoId());
                    startActivity(intent);
                }
            } else {
                EventBus.getDefault().post(new EventBusSecurityHint().set(mActivity));
            }
        }
    }

    public void gotoContacts(int pager) {
    }

    /**
     * 初始化 联系人列表
     */
    public void initContactsList(boolean refresh) {
        // Skipped when no chat user id is stored. The friend list callback rebuilds the
        // conversation list only if the latest call asked for a refresh. A non-empty friend list
        // is saved to the icon and contact tables on a worker thread; an empty or failed list
        // writes nothing.
        if (!TextUtils.isEmpty(Utils.getChatActivityId(mActivity))) {
            isRefreshList = refresh;
            GetGroupMemberBinlog.getInstance().getFriendList(getActivity(), new GetGroupMemberBinlog.CallBackFriend() {
                @Override
                public void bean(final FriendListInfo info) {
                    if (isRefreshList) {
                        initList();
                    }
                    if (info != null && info.data != null && info.data.list != null && info.data.list.size() != 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveIco(info.data.list);// 保存到头像头像到本地
                                saveContactAndIcoToDb(info.data.list);
                            }
                        }).start();
                    }
                }
            });
        }

    }

    /**
     * 保存 通讯录列表到本地
     *
     * @param List
     */
    private void saveContactAndIcoToDb(ArrayList<FriendInfo> List) {

        // 保存联系人列表
        DbMessage.getInstance(getActivity()).delTable(ContactsTable.class);
        // The whole contact table is emptied first, then one row is written per friend. Friends
        // removed on the server therefore also vanish locally, and the friend's tag is stored as
        // the contact name.
        for (FriendInfo friendInfo : List) {
            ContactsTable contactsTable = new ContactsTable();
            contactsTable.setUser_id(Utils.getChatActivityId(mActivity)); // 设置用户id
            contactsTable.setName(friendInfo.tag);
            contactsTable.setReceiver_id(friendInfo.userId);
            contactsTable.setIco_path(friendInfo.portraitUri);
            DbMessage.getInstance(getActivity()).updateContactsTable(contactsTable);
        }
    }

    /**
     * 保存头像
     *
     * @param list
     */
    private void saveIco(ArrayList<FriendInfo> list) {
        // Stores one icon entry per friend, keyed by user id, so chat rows without their own icon
        // can find one.
        for (FriendInfo friendInfo : list) {
            saveIcoPathInfo(friendInfo.tag, friendInfo.userId, friendInfo.portraitUri);
        }
    }

    /**
     * 初始化头 通知列
     */
    private void initHeader() {
        // Both headers are added before setAdapter, which Android requires on older versions.
        // Their order fixes positions 0 and 1 that gotoChat(int) relies on. The red dot and show
        // icon views live in the first header.
        View header = View.inflate(getActivity(), R.layout.fragment_aiyou2_listview_header, null);
        mListView.addHeaderView(header);

        View headerSmallO = View.inflate(getActivity(), R.layout.fragment_aiyou2_listview_header_smallo, null);
        vRecommend = (TextView) headerSmallO.findViewById(R.id.fragment_aiyou2_smallo_decs);
        setRecommend();
        mListView.addHeaderView(headerSmallO);
        mListView.setAdapter(mAdapter);

        mRedDot = (TextView) header.findViewById(R.id.fragment_aiyou2_notify_redDot);
        mShowIcoLayout = header.findViewById(R.id.fragment_aiyou2_show_ico_layout);
        mShowIco = (ImageView) header.findViewById(R.id.fragment_aiyou2_show_ico);
    }

    private TextView vRecommend;

    /**
     * Compares the stored open time with 6:00 today in local time. An earlier record, or no record
     * at all, shows the highlighted hint. For example, opened yesterday at 22:00 and checked today
     * at 8:00: the record is before today's 6:00, so the hint shows. Nothing happens if the header
     * view is not set yet.
     */
    public void setRecommend() {
        if (vRecommend == null) {
            return;
        }
        NativeSaveData nativeSaveData = new NativeSaveData();
        NativeSaveData read = nativeSaveData.read(mActivity, "Recommend");
        if (read != null) {
            String value = read.getValue();
            long record = Utils.parseLong(value);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            if (record < calendar.getTimeInMillis()) {
                setRecommendText(true);
            } else {
                setRecommendText(false);
            }
            LogUtils.d("record:" + Utils.getSimpleTime(record) + "  calendar:" + Utils.getSimpleTime(calendar.getTimeInMillis()));

        } else {
            setRecommendText(true);
        }
    }

    /**
     * true shows the highlighted "news is ready" text in red; false shows the gray text about the
     * daily 6:00 refresh.
     */
    private void setRecommendText(boolean hint) {
        if (hint) {
            vRecommend.setText("小主，您今天的最新专属资讯已准备好啦！❤");
            vRecommend.setTextColor(ContextCompat.getColor(mActivity, R.color.race_red));
        } else {
            vRecommend.setText("每天早上6点，小O准时为您准备新鲜资讯！");
            vRecommend.setTextColor(ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_6666));
        }
    }

    /**
     * 获取未读新鲜事
     */
    private void initNoReadShow() {
        // Succeeds only when retcode is "0". A count above 0 together with a non-empty userUri
        // shows the badge and icon; anything else resets both to hidden. readPublishShowDot then
        // runs and may re-show the icon from the stored publish value. Failures leave the header
        // unchanged.
        ToNet.getInstance().noReadShow(getActivity(), 0, Utils.getChatActivityId(getActivity()), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("noReadShow:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.optString("retcode");
                if (!TextUtils.isEmpty(retcode) && retcode.equals("0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        mCountShow = data.optInt("count");
                        mUserUriShowIco = data.optString("userUri");
                        if (mRedDot != null && mShowIcoLayout != null) {
                            if (mCountShow > 0 && !TextUtils.isEmpty(mUserUriShowIco)) {
                                displayShowDot();
                            } else {
                                hideShowDot();
                            }
                            readPublishShowDot();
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
     * Shows the unread count as text on the red dot and loads the sender icon in circular form.
     */
    private void displayShowDot() {
        mRedDot.setText(mCountShow + "");
        mRedDot.setVisibility(View.VISIBLE);
        mShowIcoLayout.setVisibility(View.VISIBLE);
        x.image().bind(mShowIco, mUserUriShowIco, Utils.getXimageOptionCircular());
    }

    /**
     * Resets the count and icon URL as well as hiding the views, so opening the show screen
     * afterwards passes a zero count.
     */
    private void hideShowDot() {
        mCountShow = 0;
        mUserUriShowIco = "";
        mRedDot.setVisibility(View.INVISIBLE);
        mShowIcoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示添加的popUpwindow 菜单
     */
    private void showPopup() {
        // Builds a new focusable popup on every tap. The transparent background together with
        // outside-touchable lets a tap outside dismiss it. The x offset is density times 160 minus
        // the button width: at density 3.0 and a 144 px button, the menu is shifted 336 px right
        // of the button's left edge.
        View inflate = View.inflate(mActivity, R.layout.fragment_aiyou2_popup, null);
        View startChat = inflate.findViewById(R.id.aiyou_start_chat_laytout);
        View addFriend = inflate.findViewById(R.id.aiyou_add_layout_friend);
        View openDZ = inflate.findViewById(R.id.aiyou_add_layout_path);
        startChat.setOnClickListener(this);
        addFriend.setOnClickListener(this);
        openDZ.setOnClickListener(this);

        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(mAddBtn, (int) (Utils.getDensity(mActivity) * 160 - mAddBtn.getWidth()), 0);
    }

    private void dismissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * All header buttons and popup items share this handler, which dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_aiyou2_add) {
            showPopup();
        } else if (id == R.id.fragment_aiyou2_search) {//点击搜索
            Intent intent = new Intent(mActivity, SearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.fragment_aiyou2_contacts_layout || id == R.id.fragment_aiyou2_contacts) {//打开通讯录
            // Contacts open only after the shared group list has loaded at least once. Otherwise
            // the in-flight guard is reset and a new fetch forced, so a stuck earlier fetch cannot
            // block it.
            if (ContentUrl.mEventList_all == null) {
                Utils.toast(mActivity, "请稍后,正在拉取群组列表!");
                isInitList = false;
                initList();
            } else {
                Utils.mobclickAgent(mActivity, "IO_contacts");
                Intent intent3 = new Intent(mActivity, ContactsActivity.class);
                startActivity(intent3);
                mNotifyDotContact.setVisibility(View.GONE);
                SharedPFUtils.getInstance(mActivity).saveBoolean("DotAiyou", false);
                EventBus.getDefault().post(new EventBusMainDot());
            }
        } else if (id == R.id.aiyou_start_chat_laytout) {//发起聊天
            dismissPop();
            Intent intent1 = new Intent(mActivity, StartGroupChatActivity.class);
            startActivity(intent1);
        } else if (id == R.id.aiyou_add_layout_friend) {//添加好友
            dismissPop();
            Intent intent2 = new Intent(mActivity, AddFriendActivity.class);
            startActivity(intent2);
        } else if (id == R.id.aiyou_add_layout_path) {//添加动纸
            dismissPop();
            if (onStartCustomWay != null) {
                onStartCustomWay.onStartActivity();
            }
        } else if (id == R.id.fragment_aiyou2_title) {
            // A title tap forces a full rebuild: it starts the loading animation, which initList's
            // callback stops, asks for a scroll to the top, and resets the in-flight guard.
            isAnimLoading = true;
            startLoadingAnim();
            isGotoTop = true;
            isInitList = false;
            initList();
        }
    }

    /**
     * 添加动动的接口
     */
    public interface OnStartCustomWay {
        void onStartActivity();
    }

    private OnStartCustomWay onStartCustomWay;

    public void setOnStartCustomWay(OnStartCustomWay onStartCustomWay) {
        this.onStartCustomWay = onStartCustomWay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground checks the polling thread through checkService.
        checkService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myThread != null) {
            myThread.interrupt();
        }
        try {
            if (mLoginRecevier != null && mLoginRecevier.isRuning) {
                mActivity.getApplicationContext().unregisterReceiver(mLoginRecevier);
                LogUtils.d("已销毁广播");
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view does not register the
        // fragment twice.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收到EventBus消息
     *
     * @param eventBusRefreshMessage
     */
    @Subscribe
    public void onEventMainThread(EventBusRefreshMessage eventBusRefreshMessage) {
        // A new or changed message triggers a full rebuild, subject to initList's in-flight guard.
        initList();
    }

    /**
     * 接收到EventBus消息
     *
     * @param rc
     */
    @Subscribe
    public void onEventMainThread(EventBusRefreshConversa rc) {
        // If a row for the target already exists, readSayAndTop re-reads message data for every
        // row and re-sorts in place, then the adapter is refreshed on the UI thread because this
        // handler may run on the posting thread. An unknown target means a new conversation, so a
        // full rebuild runs instead.
        if (rc == null) {
            return;
        }
        LogUtils.d("EventBusRefreshConversa:" + rc.targetId);
        if (mEventList != null) {
            boolean isExist = false;
            for (int i = 0; i < mEventList.size(); i++) {
                EventListInfo info = mEventList.get(i);
                if (TextUtils.equals(rc.targetId, info.getGroupId())) {
                    readSayAndTop();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                initList();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusRefreshNoReadShow eb) {
        // Clears the unread show badge and icon. Because the count is set to 0 first,
        // publishShowHideDot also erases the stored publish icon.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRedDot != null && mShowIcoLayout != null) {
                    mRedDot.setVisibility(View.INVISIBLE);
                    mShowIcoLayout.setVisibility(View.INVISIBLE);
                    mCountShow = 0;
                    mUserUriShowIco = "";
                    publishShowHideDot();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventBusShowNotifyDot eventBusShowNotifyDot) {
        if (eventBusShowNotifyDot.type == 0) {
        } else if (eventBusShowNotifyDot.type == 1) {

        }
    }

    /**
     * Each loop loads the app key from manifest meta-data if it is still missing, reads the IM
     * connection status, and shows the loading animation only for network-unavailable (-1) or
     * disconnected (2). It then reacts to the status and waits. Counting the final wait, a round
     * takes about 8 s when connected, connecting or without network, 8 or 12 s when disconnected,
     * 64 s when kicked, and 34 s with a bad token.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {

                // mBuildType becomes 1 only after a successful read; if the package lookup fails,
                // the read is retried on the next loop.
                if (TextUtils.isEmpty(mRONG_CLOUD_APP_KEY) || mBuildType == 0) {
                    try {
                        ApplicationInfo appInfo = getActivity().getPackageManager()
                                .getApplicationInfo(getActivity().getApplication().getPackageName(), PackageManager.GET_META_DATA);
                        String value = appInfo.metaData.getString("RONG_CLOUD_APP_KEY");
                        mRONG_CLOUD_APP_KEY = value;
                        mBuildType = 1;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                RongApiManager rongApiManager = RongApiManager.getInstance();
                final RongIMClient.ConnectionStatusListener.ConnectionStatus state = rongApiManager.getTokenState();
                final int value = state.getValue();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (value == -1 || value == 2) {
                            startLoadingAnim();
                        } else {
                            stopLoadingAnim();
                        }
                    }
                });
                if (value == -1) {//NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
                    LogUtils.d("NETWORK_UNAVAILABLE(-1, \"Network is unavailable.\")," );
                    if (Utils.checkNewwork(mActivity)) {
                        rongApiManager.getTokenAndConnect(mActivity.getApplication());
                    }
                    SystemClock.sleep(sleep);
                    LogUtils.d("10秒后检查");
                } else if (value == 0 || value == 1) {//CONNECTED(0, "Connected"),
                    // CONNECTING(1, "Connecting"),
                    SystemClock.sleep(sleep);
                    String s = RongIMClient.getInstance().getCurrentUserId();
                    LogUtils.d("currentUserId:" + s);
                    LogUtils.d("RONG_CLOUD_APP_KEY :" + mRONG_CLOUD_APP_KEY);
                    LogUtils.d("ContentUrl.BuildType:" + mBuildType);
                    LogUtils.d("10秒后检查");
                } else if (value == 2) {//DISCONNECTED(2, "Disconnected"),
                    LogUtils.d("  DISCONNECTED(2, \"Disconnected\")," );
                    // When the cached user id, icon or name is missing, the stored login id is
                    // broadcast to this fragment's own receiver, which runs login(String) to
                    // restore the session. Otherwise it reconnects directly and waits one extra
                    // interval.
                    if (TextUtils.isEmpty(ChatActivity.userId)
                            || TextUtils.isEmpty(ChatActivity.userIco)
                            || TextUtils.isEmpty(ChatActivity.userName)) {
                        String login = SharedPFUtils.getInstance(getContext()).read("login");
                        if (!TextUtils.isEmpty(login)) {
                            Intent offIntent = new Intent("com.pelvobex.getUserId");
                            offIntent.putExtra("userId", login);
                            offIntent.setPackage(mActivity.getPackageName());
                            mActivity.sendBroadcast(offIntent);
                        } else {
                            LogUtils.d("login == null");
                        }
                        LogUtils.d("未连接聊天服务器");
                        LogUtils.d("20秒后检查");
                    } else {
                        LogUtils.d("重新连接");
                        rongApiManager.getTokenAndConnect(mActivity.getApplication());
                        SystemClock.sleep(sleep);
                    }
                    SystemClock.sleep(sleep);
                } else if (value == 3) {//KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
                    LogUtils.d("KICKED_OFFLINE_BY_OTHER_CLIENT(3, \"Login on the other device, and be kicked offline.\"),");
                    LogUtils.d("此账号在其他设备登录");
                    SystemClock.sleep(60000);// 被踢
                } else if (value == 4) {//TOKEN_INCORRECT(4, "Token incorrect."),
                    // A rejected token clears the whole session through logout on the UI thread,
                    // then the loop waits 30 seconds before checking again.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logout();
                        }
                    });
                    LogUtils.d("aiyou--;TOKEN_INCORRECT(4, \"Token incorrect.\"),");
                    SystemClock.sleep(30000);
                }
                SystemClock.sleep(sleep);
            }
        }
    }

    /**
     * Listens for three app-package actions, registered on the application context through
     * BaseUtils so the registration is not tied to the activity; onDestroy removes it.
     */
    private void regRecevier() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.getUserId");
        offIntentFilter.addAction("com.pelvobex.LoginSuccess");
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mLoginRecevier = new LoginRecevier();
        BaseUtils.registerAppReceiver(mActivity.getApplicationContext(), mLoginRecevier, offIntentFilter);
    }

    // 【用户登录】

    public void login(User user) {

        // Acts only when the incoming user id differs from the stored chat id or none is stored,
        // so a repeat login of the same user is ignored. User fields are copied into the
        // ChatActivity and ContentUrl statics and saved to preferences before login(String)
        // connects. A user with no id only shows a toast.
        LogUtils.d("aiyou login");
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            String currentUserId = Utils.getChatActivityId(mActivity);
            if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(user.getUserId())) {
                // 保存登录信息到本地
                if (TextUtils.isEmpty(user.getImageUrl())) {
                    // An empty image URL is replaced by a fixed default before being cached and
                    // saved.
                    user.setImageUrl("http://www.rongcloud.cn/docs/assets/img/logo_s.png");
                }

                ChatActivity.userIco = user.getImageUrl();
                ChatActivity.userId = user.getUserId();
                ChatActivity.userName = user.getUserName();

                ContentUrl.name = user.getUserName();
                ContentUrl.token = user.getToken();
                ContentUrl.nickName = user.getNickName();
                ContentUrl.mobile = user.getMobile();
                ContentUrl.gender = user.getGender();
                ContentUrl.email = user.getEmail();
                ContentUrl.nationalCode = user.getNationalCode();

                SharedPFUtils.getInstance(mActivity).save("login", ChatActivity.userId);
                SharedPFUtils.getInstance(mActivity).save("ico", ChatActivity.userIco);
                SharedPFUtils.getInstance(mActivity).save("name", ChatActivity.userName);
                SharedPFUtils.getInstance(mActivity).save("realName", ContentUrl.name);
                SharedPFUtils.getInstance(mActivity).save("token", ContentUrl.token);
                SharedPFUtils.getInstance(mActivity).save("mobile", ContentUrl.mobile);
                SharedPFUtils.getInstance(mActivity).save("gender", ContentUrl.gender);
                SharedPFUtils.getInstance(mActivity).save("nickName", ContentUrl.nickName);
                SharedPFUtils.getInstance(mActivity).save("email", ContentUrl.email);
                SharedPFUtils.getInstance(mActivity).save("nationalCode", ContentUrl.nationalCode);

                login(ChatActivity.userId);
                LogUtils.d("USER:", user);
            }
        } else {
            Utils.toast(getContext(), "请先登录..");
        }
    }


    /**
     * Calls within 5000 ms of the last accepted one return silently. Because loginTime starts at
     * 0, the first call always passes, and the time is stored before validation, so a failed
     * attempt also blocks retries for 5 s. An empty id falls back to the stored "login" value. If
     * the id is present but the icon is missing, the stored "ico" value is used. When the fallback
     * is still empty, a toast shows and the method stops.
     */
    private void login(String userId) {
        if (System.currentTimeMillis() - loginTime >= 5000) {
            loginTime = System.currentTimeMillis();
            LogUtils.d("login-login-login");
            ChatActivity.userId = userId;
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                String login = SharedPFUtils.getInstance(mActivity).read("login");
                ChatActivity.userId = login;
                if (TextUtils.isEmpty(ChatActivity.userId)) {
                    Utils.toast(mActivity, "请先登录...");
                    return;
                }
            } else if (TextUtils.isEmpty(ChatActivity.userIco)) {
                String ico = SharedPFUtils.getInstance(mActivity).read("ico");
                ChatActivity.userIco = ico;
                if (TextUtils.isEmpty(ChatActivity.userIco)) {
                    Utils.toast(mActivity, "请先登录...");
                    return;
                }
            }
            // With a valid user, it rebuilds contacts (and, through them, the conversation list),
            // reloads cached rows, dots and remark names, and connects to the IM server. It also
            // closes a still-open login screen and asks the mutual-help list to reload.
            ContentUrl.nickName = Utils.getNickName(mActivity);
            if (ChatActivity.userName == null) ChatActivity.userName = "";
            initContactsList(true);
            readList();
            initDot();
            initAllGroupInfo();
            initRemarkName();
            RongApiManager.getInstance().getTokenAndConnect(mApplication);
            if (LoginActivity.mLoginActivity != null) {
                LoginActivity.mLoginActivity.finish();
            }
            EventBus.getDefault().post(new EventBusReLoadHuzhu());
        }
    }

    private void initAllGroupInfo() {
    }

    /**
     * Clears the user statics, saved preferences (individual keys, then the whole store) and the
     * IM session, and cancels all queued downloads and requests. Remark names, mention content,
     * the shared group list and the visible rows are dropped too. With the shared group list set
     * to null, the next contacts tap forces a new fetch.
     */
    public void logout() {
        ChatActivity.userId = "";
        ChatActivity.userName = "";
        ChatActivity.userIco = "";

        ContentUrl.token = "";
        ContentUrl.nickName = "";
        ContentUrl.gender = "";
        RongApiManager.mTokenRong = null;


        SharedPFUtils.getInstance(mActivity).save("login", "");
        SharedPFUtils.getInstance(mActivity).save("ico", "");
        SharedPFUtils.getInstance(mActivity).save("name", "");
        SharedPFUtils.getInstance(mActivity).save("token", "");
        SharedPFUtils.getInstance(mActivity).save("mobile", "");
        SharedPFUtils.getInstance(mActivity).save("nickName", "");
        SharedPFUtils.getInstance(mActivity).save("gender", "");
        SharedPFUtils.getInstance(mActivity).save("nationalCode", "");
        SharedPFUtils.getInstance(mActivity).clear();
        // 退出融云服务器。
        RongIMClient.getInstance().logout();

        CallServer.getDownloadInstance().cancelAll();
        CallServer.getRequestInstance().cancelAll();
        AiyouUtils.sRemarkVos = null;
        ChatActivity.remindConetent = null;
        ContentUrl.mEventList_all = null;
        if (mEventList != null && mAdapter != null) {
            mEventList.clear();
            mAdapter.notifyDataSetChanged();
        }
        LogUtils.d("logout:logout了");
    }

    /**
     * Creates the polling thread when none exists. It calls start only when isInterrupted reports
     * true; a thread that is running and not interrupted is left as it is.
     */
    private void checkService() {
        if (this.myThread == null) {
            myThread = new MyThread();
        }
        if (this.myThread.isInterrupted()) {
            myThread.start();
        }
    }

    /**
     * isRuning is true from construction; onDestroy checks it before unregistering.
     */
    class LoginRecevier extends BroadcastReceiver {
        public boolean isRuning = false;

        public LoginRecevier() {
            isRuning = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d("已接收广播:" + action);
            // "getUserId" comes from MyThread when cached user data is missing and runs the
            // throttled login(String). "LoginSuccess" first cancels downloads and logs out the
            // previous session, then builds a User from the extras and runs login(User).
            // "LoginOut" only logs out.
            if ("com.pelvobex.getUserId".equals(action)) {
                // 【融云IM】
                LogUtils.d("LoginRecevier:" + intent.getStringExtra("userId"));
                login(intent.getStringExtra("userId"));
            } else if ("com.pelvobex.LoginSuccess".equals(action)) {
                LogUtils.d("LoginRecevier:LoginSuccess");

                // 【融云IM】 第一部分 IO游服务器的登录，获取用户信息，Token
                CallServer.getDownloadInstance().cancelAll();
                logout();
                String userId = intent.getStringExtra("userId");
                String imageUrl = intent.getStringExtra("imageUrl");
                String userName = intent.getStringExtra("userName");
                String token = intent.getStringExtra("token");
                String mobile = intent.getStringExtra("mobile");
                String gender = intent.getStringExtra("gender");
                String nickName = intent.getStringExtra("nickName");
                String email = intent.getStringExtra("email");
                String nationalCode = intent.getStringExtra("nationalCode");
                User user = new User();
                user.setUserId(userId);
                user.setImageUrl(imageUrl);
                user.setUserName(userName);
                user.setNickName(nickName);
                user.setToken(token);
                user.setMobile(mobile);
                user.setEmail(email);
                user.setGender(gender);
                user.setNationalCode(nationalCode);
                login(user);
                LogUtils.d("tokentokentoken:" + !TextUtils.isEmpty(token));
            } else if ("com.pelvobex.LoginOut".equals(action)) {
                LogUtils.d("LoginRecevier:LoginOut");
                logout();

            } else if ("com.pelvobex.cn.kanjia".equals(action)) {// 哥哥 我要砍价
                LogUtils.d("LoginRecevier:Broadcast_kanjia");
                // The bargain id defaults to 0 when the extra is absent and is appended to the
                // bargain detail page address before it opens.
                int bargainId = intent.getIntExtra("bargainId", 0);
                AiyouUtils.openWebUrl(mActivity, "https://admin.app.example:18811/web_app/webApp/view/bargain/bargainDetail.html?appFrom=android&bargainId=" + bargainId);
            }


        }
    }
}
