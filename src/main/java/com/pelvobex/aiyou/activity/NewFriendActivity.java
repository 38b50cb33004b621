/*
 * Shows the signed-in user's friend requests and contacts, fetched from the network and mapped
 * into NewFriendTable rows for NewFriendAdapter. onCreate builds the views and requests the list
 * with request code 0, and onSucceed turns the response into rows that replace the adapter's data.
 * An EventButRefreshNewFriend event repeats the request while the activity is alive. Opening the
 * screen also clears the stored red-dot flag.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.NewFriendAdapter;
import com.pelvobex.aiyou.bean.EventButRefreshNewFriend;
import com.pelvobex.aiyou.bean.FriendListBean;
import com.pelvobex.aiyou.http.ToNet;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.ex.DbException;

public class NewFriendActivity extends FragmentActivity implements View.OnClickListener, HttpListener<String> {
    /**
     * Shared with the adapter, so it is refilled in place and never reassigned.
     */
    private List<NewFriendTable> mNewFriendTables;
    private NewFriendAdapter mAdapter;
    private ListView mListView;
    String[] stateLabels = {"接受", "添加", "已添加", "拒绝", "等待认证"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initView();
        // Request code 0 is the only one onSucceed handles, and this activity is also the response
        // listener.
        ToNet.getInstance().getFriendList(this,0,this);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(EventButRefreshNewFriend ss){
        // Reloading uses the same request, so the rows are rebuilt from a fresh server response.
        ToNet.getInstance().getFriendList(this,0,this);
    }

    private void initView() {
        //取消小红点
        SharedPFUtils.getInstance(this).saveBoolean("DotAiyou", false);
        // Posting after the flag is saved lets subscribers read the cleared value when they
        // refresh their dot.
        EventBus.getDefault().post(new EventBusMainDot());

        TextView mAddFriend = findViewById(R.id.new_friend_add);
        ImageView mBack = findViewById(R.id.new_friend_back);
        mListView = findViewById(R.id.new_friend_listview);
        mAddFriend.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mNewFriendTables = new ArrayList<>();
        mAdapter = new NewFriendAdapter(this, mNewFriendTables);
        mListView.setAdapter(mAdapter);
    }

    private void initList() {
        try {
            if (!TextUtils.isEmpty(ChatActivity.userId)) {
                List<NewFriendTable> newFriendTables = DbMessage.getInstance(this).getMananger().selector(NewFriendTable.class)
                        .where("user_id", "=", ChatActivity.userId).findAll();
                if (newFriendTables != null && mNewFriendTables != null) {
                    mNewFriendTables.clear();
                    mNewFriendTables.addAll(newFriendTables);
                    mAdapter.isReadNet=new int[mNewFriendTables.size()];
                    mAdapter.notifyDataSetChanged();
                }
                LogUtils.d("NewFriendTable:" + GsonUtils.getGson().toJson(newFriendTables));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        // Only the add and back views use this listener; other ids are ignored.
        if (id == R.id.new_friend_add) {
            intent = new Intent(this, AddFriendActivity.class);
            startActivity(intent);
        } else if (id == R.id.new_friend_back) {
            finish();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        String respone=response.get();
        // Empty bodies and other request codes are ignored, leaving the current rows as they were.
        if (what == 0  && !TextUtils.isEmpty(respone)) {
            FriendListBean friendListBean=GsonUtils.fromJson(respone,FriendListBean.class);
            // A retcode other than "0" (compared ignoring case) also leaves the rows unchanged.
            if(friendListBean.getRetcode().equalsIgnoreCase("0")){
                List<FriendListBean.DataBean.DataListBean> dataList=friendListBean.getData().getDataList();
                // A missing list is treated as empty, so a successful reply with no data clears
                // the screen.
                if(dataList==null){
                    dataList=new ArrayList<>();
                }
                if(dataList!=null){
                    List<NewFriendTable> newFriendTables = new ArrayList<>();
                    for(int i=0;i<dataList.size();i++){
                        FriendListBean.DataBean.DataListBean dataListBean=dataList.get(i);
                        NewFriendTable newFriendTable = new NewFriendTable();
                        newFriendTable.setCreateTime(dataListBean.getCreateTime());
                        newFriendTable.setIco_path(dataListBean.getContactsHeadUrl());
                        newFriendTable.setLable(dataListBean.getApplyMessage());
                        newFriendTable.setName(dataListBean.getTag());
                        newFriendTable.setUser_id(dataListBean.getUserId());
                        // The receiver is whichever side is not the current user. With current id
                        // u1, an entry with userId u1 and contactsId u2 gets receiver u2, and an
                        // entry with userId u2 also gets u2.
                        newFriendTable.setReceiver_id(Utils.getChatActivityId(this).equalsIgnoreCase(dataListBean.getUserId())
                                ?dataListBean.getContactsId()
                                :dataListBean.getUserId());
                        // Status "SQ" gives "等待认证" when the current user is the entry's userId and
                        // "接受" otherwise; any other status gives "已添加".
                        newFriendTable.setState(dataListBean.getStatus().equalsIgnoreCase("SQ")
                                ?(Utils.getChatActivityId(this).equalsIgnoreCase(dataListBean.getUserId())
                                ? "等待认证"
                                : "接受"
                                )
                                :"已添加");
                        newFriendTables.add(newFriendTable);
                    }
                    if (mNewFriendTables != null) {
                        mNewFriendTables.clear();
                        mNewFriendTables.addAll(newFriendTables);
                        // isReadNet is reset to one zeroed slot per row, so its length always
                        // matches the new list.
                        mAdapter.isReadNet=new int[mNewFriendTables.size()];
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

    }
}
