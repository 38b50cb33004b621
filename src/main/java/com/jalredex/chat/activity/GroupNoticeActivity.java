/*
 * Lists a group's notices and lets a creator publish new ones. onCreate reads the extras, builds
 * the list views and the adapter around mNotifyInfos, registers with EventBus, and only then loads
 * the notices from the server. Publishing opens DialogGroupNotify; its success callback posts
 * EventBusRefreshNotify, which reaches this activity's subscriber and reloads the list.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.adapter.GroupNotifyAdapter;
import com.jalredex.chat.bean.EventBusRefreshNotify;
import com.jalredex.chat.bean.GroupNotifyInfo;
import com.jalredex.chat.bean.GroupNotifyInfosNew;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogGroupNotify;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Group notices, newest first. Extras: "groupInfoId", "userId", "groupId" and "Creator"; only a
 * creator (or manager) sees the publish button and the delete and unread controls of each row.
 */
public class GroupNoticeActivity extends Activity implements View.OnClickListener {

    /**
     * Backing list created here and handed to the adapter; reloads refill it in place instead of
     * replacing it, so the adapter keeps seeing the same list.
     */
    private ArrayList<GroupNotifyInfosNew.List> mNotifyInfos;
    private GroupNotifyAdapter mAdapter;
    private int mGroupInfoId;
    private String mUserId;
    private String mGroupId;
    private boolean mCreator;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_listview);
        mGroupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        mUserId = getIntent().getStringExtra("userId");
        mGroupId = getIntent().getStringExtra("groupId");
        mCreator = getIntent().getBooleanExtra("Creator", false);
        initView();
        // Registered before the first load and unregistered in onDestroy, so a publish made from
        // this screen triggers a reload while the screen exists.
        EventBus.getDefault().register(this);
        initList();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.chat_group_listview);
        ImageView mBack = (ImageView) findViewById(R.id.chat_group_back);
        TextView mSure = (TextView) findViewById(R.id.chat_group_sure);
        ((TextView) findViewById(R.id.chat_group_title)).setText("群公告");
        mSure.setText("发布");
        mSure.setVisibility(mCreator ? View.VISIBLE : View.GONE);
        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);

        mNotifyInfos = new ArrayList<>();
        mAdapter = new GroupNotifyAdapter(this, mNotifyInfos, mUserId, mCreator);
        mAdapter.setGroupid(mGroupId);
        listView.setAdapter(mAdapter);

        mEmpty = new TextView(this);
        mEmpty.setText("暂无公告");
        mEmpty.setVisibility(View.GONE);
        // Added as a footer that cannot be selected, so the empty message sits below the rows and
        // ignores taps.
        listView.addFooterView(mEmpty, null, false);
    }

    /**
     * Loads the first 50 notices of the group. A failed or empty answer leaves the list empty and
     * shows the "暂无公告" line.
     */
    private void initList() {
        ToNetRace.getInstance().getNoticeList(this, mGroupInfoId, 1, 50, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getNoticeList:" + json);
                GroupNotifyInfosNew infos = GsonUtils.fromJson(json, GroupNotifyInfosNew.class);
                // Cleared before filling, so a reload replaces the rows rather than appending to
                // them.
                mNotifyInfos.clear();
                if (infos != null && infos.data != null && infos.data.dataList != null) {
                    mNotifyInfos.addAll(infos.data.dataList);
                } else if (infos != null && !TextUtils.isEmpty(infos.retmsg)) {
                    Utils.toast(GroupNoticeActivity.this, infos.retmsg);
                }
                mEmpty.setVisibility(mNotifyInfos.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure the list is not cleared, so after a failed reload the older notices
                // stay visible above the empty message.
                mEmpty.setVisibility(View.VISIBLE);
                Utils.toast(GroupNoticeActivity.this, "公告获取失败,请稍后再试！");
            }
        });
    }

    /**
     * Reloads the list whenever an EventBusRefreshNotify is posted, including the one from the
     * publish dialog below.
     */
    @Subscribe
    public void onEventMainThread(EventBusRefreshNotify eb) {
        initList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_group_back) {
            finish();
        } else if (id == R.id.chat_group_sure) {
            DialogGroupNotify dialog = new DialogGroupNotify(mUserId, mGroupId, this, "发布", 0, "");
            dialog.setCallBack(new DialogGroupNotify.CallBack() {
                @Override
                public void success(GroupNotifyInfo notifyInfo) {
                    // The reload happens through the subscriber above rather than a direct
                    // initList call.
                    EventBus.getDefault().post(new EventBusRefreshNotify());
                }
            });
            dialog.show(getFragmentManager(), "DialogGroupNotify");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later refresh events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
