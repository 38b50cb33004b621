/*
 * Shows a list of ethnic groups, either those led by one user or the star list, loaded over HTTP
 * into dataList and shown through EthnicListAdapter. Intent extras pick the list type, paging and
 * user. getIntentData then sets the title and empty hint, wires the adapter and starts the first
 * loadData. mHttpListener parses each reply and merges it into dataList according to pageNo and
 * isPaging. Login, logout and refresh events only raise a flag that onResume turns into a reload,
 * while group-operate events edit matching entries in place.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.tribe.ethnic.adapter.EthnicListAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserEthnicListActivity extends BaseActivity implements MyRefreshListView.OnRefreshListener {

    @BindView(R.id.tv_title_text)
    TextView tv_title;
    @BindView(R.id.lv_ethnic)
    MyRefreshListView mListView;
    @BindView(R.id.pll_no_data)
    View pll_no_data;
    @BindView(R.id.tv_noDataHint)
    TextView tv_noDataHint;

    LoginLogoutReceiver mReceiver;
    EthnicListAdapter mAdapter;
    int listType; //列表类型
    boolean isPaging; //是否分页
    boolean isSelf; //是否是自己
    String userId; //userId

    /**
     * Any listType other than LEADDING takes the star path in the title, the request and the
     * parsing.
     */
    public interface ListType{
        int LEADDING = 1;
        int STAR = 2;
    }

    @Override
    public void onPullRefresh() {
        // A pull refresh restarts at page 0, which makes onSucceed clear dataList before adding
        // the reply.
        pageNo = 0;
        loadData();
    }

    @Override
    public void onLoadingMore() {
        // Load-more advances the page first; onFailed steps it back so that a retry asks for the
        // same page.
        pageNo++;
        loadData();
    }

    /**
     * Set by the broadcast receiver and the refresh event, and consumed once by onResume.
     */
    boolean refresh = false;  //是否刷新  用于resume中
    int pageNo = 0; // 页码
    final int pageSize = 10; // 分页数
    private boolean firstLoad = true; //用于判断是否是第一次加载
    public List<EthnicVo> dataList = new ArrayList<>(); //数据集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ethnic_list_activity);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because getIntentData writes to the bound views and
        // hands mListView the adapter.
        getIntentData();
        initReceiver();
        // Registered here and unregistered in onDestroy, so events reach only a live activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before loading means several broadcasts received while paused cause
        // only one reload.
        if(refresh) {
            refresh = false;
            pageNo = 0;
            loadData();
        }
    }

    /**
     * 初始化广播接收器
     */
    private void initReceiver() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.LoginSuccess");
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LoginLogoutReceiver();
        // The receiver only marks the list as stale; the reload happens in the next onResume.
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }

    class LoginLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.LoginSuccess".equals(action) || "com.pelvobex.LoginOut".equals(action)) {
                LogUtils.d("testlog", "onReceive,action:" + action);
                refresh = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }


    /**
     * This subscriber has no thread mode, so it runs on the posting thread; it only sets the flag
     * and touches no views.
     */
    @Subscribe
    public void onEvent(EventBusRefreshEthnicList event) {
        refresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusGroupOperate event) {
        LogUtils.d("testlog", event.groupId);
        if (event == null || dataList == null) {
            return;
        }
        // Entries are matched by groupId. On Quit the entry stays, with isJoin and isApply reset
        // to 0. On Dismiss it is taken out of dataList.
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).groupId, event.groupId)) {
                if (TextUtils.equals(event.type, "Quit")) {
                    dataList.get(i).isJoin = 0;
                    dataList.get(i).isApply = 0;
                    // Delivered on the main thread, so the list is changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (TextUtils.equals(event.type, "Dismiss")) {
                    dataList.remove(i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * The extra keys written here are the ones getIntentData reads back.
     */
    public static void startActivity(Context context, int listType,boolean isPaging,String userId) {
        Intent intent = new Intent(context,UserEthnicListActivity.class);
        intent.putExtra("listType",listType);
        intent.putExtra("isPaging",isPaging);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // Missing extras default to listType 1 (LEADDING) and isPaging false. TextUtils.equals
        // treats two nulls as equal, so a missing userId counts as self when ChatActivity.userId
        // is also null.
        listType = getIntent().getIntExtra("listType", 1);
        isPaging = getIntent().getBooleanExtra("isPaging",false);
        userId = getIntent().getStringExtra("userId");
        isSelf = TextUtils.equals(userId, ChatActivity.userId);

        String title = "";
        if(listType == ListType.LEADDING ) {
            title = isSelf ? "我的族群" : "TA的族群";
        } else {
            title = "IO游友星球";
        }
        tv_title.setText(title);

        String emptyHint = "";
        // Only the leader list gets an empty-state hint; for the star list the hint stays empty.
        if(listType == ListType.LEADDING ) {
           emptyHint = (isSelf ? "你" : "TA") + "还没有创建族群";
        }
        tv_noDataHint.setText(emptyHint);

        // The adapter is given dataList itself, so each later clear, add or remove followed by
        // notifyDataSetChanged updates the rows.
        mAdapter = new EthnicListAdapter(this,dataList,1);
        mListView.setAdapter(mAdapter);
        // Whether the footer shows at first depends on isPaging; a paged reply then updates it.
        mListView.setFooterTextState(isPaging);
        mListView.setOnRefreshListener(this);
        pageNo = 0;
        loadData();
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            List<EthnicVo> list = null;
            try{
                // The reply is read from data.list for the leader list and from data.dataList
                // otherwise. Any parse exception leaves list null, which leads to the toast and
                // the early return below.
                JSONObject jsonObject = new JSONObject(response.get());
                if (listType == ListType.LEADDING) {
                    list = GsonUtils.fromJson(jsonObject.getJSONObject("data").getString("list"), new TypeToken<ArrayList<EthnicVo>>() {}.getType());
                } else {
                    list = GsonUtils.fromJson(jsonObject.getJSONObject("data").getString("dataList"), new TypeToken<ArrayList<EthnicVo>>() {}.getType());
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            if (list == null) {
                showToast("网络异常");
                return;
            }
            // An empty result still clears a refreshed list and closes the refresh or load-more indicator.
            {
                //非分页加载
                if (!isPaging) {
                    // Outside paging mode, a page-0 reply replaces the data. The refresh indicator
                    // is closed only after the first load, since the first load uses the loading
                    // dialog instead.
                    if (pageNo == 0) {
                        dataList.clear();
                        if (!firstLoad) {
                            mListView.completeRefreshShowToast();
                        }
                    }
                    firstLoad = false;
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else { //分页加载
                    // In paging mode a page-0 reply closes the pull-refresh indicator, and any
                    // later page closes the load-more footer.
                    if (pageNo == 0) {
                        dataList.clear();
                        if (!firstLoad) {
                            mListView.completeRefreshShowToast();
                        }
                    } else {
                        mListView.completeFootView();
                    }
                    // The no-data view appears only when the first page comes back empty; an empty
                    // later page keeps the rows already shown.
                    if(list.isEmpty() && pageNo == 0) {
                        mListView.setVisibility(View.GONE);
                        pll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        pll_no_data.setVisibility(View.GONE);
                    }
                    //返回数量不足一页时隐藏footview
                    if (list.size() != pageSize) {
                        // A short page ends paging. With pageSize 10, a reply of 7 hides the
                        // footer, while a reply of exactly 10 keeps it, so one more load-more can
                        // still return an empty page.
                        mListView.setFooterTextState(false);
                    } else {
                        mListView.setFooterTextState(true);
                    }
                    firstLoad = false;
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.getMessage());
            dismissLoadingDialog();
            // If pageNo is 2 and the request fails, pageNo drops back to 1, so the next load-more
            // asks for page 2 again.
            if (pageNo > 0) {
                pageNo--;
                mListView.completeFootView();
            } else if (!firstLoad) {
                mListView.completeRefreshShowToast();
            }
        }
    };

    /**
     * The loading dialog appears only before the first successful reply. The leader request sends
     * userId and a fixed 1 and does not use pageNo, while the star request sends pageNo and
     * pageSize.
     */
    private void loadData() {
        if (firstLoad) {
            showLoadingDialog();
        }
        if(listType == ListType.LEADDING ) {
            //获取指定用户组织的族群
            ToNetEthnic.getInstance().selectLeaderTheEthnicGroup(this,userId,1,mHttpListener);
        } else {
            //游友星球
            ToNetRace.getInstance().getStarList(this,pageNo,pageSize,mHttpListener);
        }
    }


    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        finish();
    }
}
