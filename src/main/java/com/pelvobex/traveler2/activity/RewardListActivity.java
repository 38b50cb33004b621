/*
 * Shows a paged, four-column grid of reward entries for the superId passed in the start intent,
 * with the reward count in a header. onCreate, pull-to-refresh and reaching the bottom of the grid
 * all go through loadData, and every response reaches the shared mHttpListener. On page 1 the
 * listener replaces the list and the count; on later pages it appends to the list. When a request
 * fails it rolls pageNo back.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.widget.OnRcvScrollListener;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.RewardListAdapter;
import com.pelvobex.traveler2.bean.Traveler2ProfitItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RewardListActivity extends BaseActivity {

    @BindView(R.id.tv_reward_count)
    TextView tvRewardCount;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_reward)
    RecyclerView rvReward;

    private RewardListAdapter mAdapter;

    String superId;
    /**
     * Page numbers start at 1, and page 1 is the one that resets the list and the header count.
     */
    int pageNo = 1;
    final int pageSize = 20;
    /**
     * Stays true until the first response parses with a detail list. While it is true, loadData
     * shows the loading dialog and a page-1 success leaves the refresh spinner alone.
     */
    boolean firstLoad = true;
    /**
     * Set from the size of the last page. For example, a page of 20 items keeps it true, while a
     * page of 7 makes it false and stops onBottom from asking for more.
     */
    boolean hasNext = true;
    /**
     * Handed to the adapter in initViews, and each change made to it here is followed by
     * notifyDataSetChanged.
     */
    List<Traveler2ProfitItem.Data.DetailList> mList = new ArrayList<>();

    /**
     * The "superId" extra key must match the key read in onCreate.
     */
    public static void StartRewardListActivity(Context context, String superId){
        Intent intent = new Intent(context, RewardListActivity.class);
        intent.putExtra("superId", superId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list);
        ButterKnife.bind(this);
        superId = getIntent().getStringExtra("superId");
        initViews();
        loadData();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    private void initViews(){
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mAdapter = new RewardListAdapter(getActivity(), mList);
        rvReward.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so onSucceed clears the list instead of appending
                // to it.
                pageNo = 1;
                loadData();
            }
        });
        rvReward.setAdapter(mAdapter);

        rvReward.addOnScrollListener(new OnRcvScrollListener(){
            @Override
            public void onBottom() {
                if( hasNext ){
                    // onBottom shows the dialog itself because loadData only does so on the first
                    // load.
                    showLoadingDialog();
                    pageNo++;
                    loadData();
                }
            }
        });
    }

    private void loadData(){
        if( firstLoad ) showLoadingDialog();
        ToNetTraveler2.getInstance().queryRewardDetail(getContext(), 1, superId, "SuperDetail", pageNo, pageSize,mHttpListener);
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            Traveler2ProfitItem traveler2ProfitItem = GsonUtils.fromJson(response.get(), Traveler2ProfitItem.class);
            if( null != traveler2ProfitItem && null != traveler2ProfitItem.data && null != traveler2ProfitItem.data.detailList ){
                hasNext = traveler2ProfitItem.data.detailList.size() >= pageSize;
                if( pageNo == 1 ){
                    tvRewardCount.setText("打赏 (" + traveler2ProfitItem.data.countReward + ")");
                    mList.clear();
                    // On the first load the refresh spinner was never started, so only later
                    // page-1 loads from pull-to-refresh need to stop it.
                    if (!firstLoad) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                firstLoad = false;
                mList.addAll(traveler2ProfitItem.data.detailList);
                mAdapter.notifyDataSetChanged();
            }else{
                // Reached when the body doesn't parse or has no data or detail list. The server's
                // retmsg is shown instead of this text when it is not empty.
                String tips = "网络异常，请稍后再试";
                if( null != traveler2ProfitItem && !TextUtils.isEmpty(traveler2ProfitItem.retmsg) ) {
                    tips = traveler2ProfitItem.retmsg;
                }
                showToast(tips);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.toString());
            dismissLoadingDialog();
            swipeRefreshLayout.setRefreshing(false);
            // Undoes the increment made in onBottom, so the next scroll to the bottom asks for the
            // same page again. For example, a failed page 3 returns pageNo to 2. Page 1 is never
            // decremented.
            if( pageNo > 1 ) pageNo--;
        }
    };
}
