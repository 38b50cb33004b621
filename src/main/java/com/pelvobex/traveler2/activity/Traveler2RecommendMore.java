/*
 * Shows a paged list of travellers for one destination, titled with the destination name. Callers
 * start it with the static startActivity, which puts the three extras that init reads. Paging and
 * destination filters live in mPost, which loadData sends as JSON each time. load-more raises
 * mPost.currentPage first, so the request object itself carries the paging state. Responses are
 * appended to mDataList for the adapter, and an empty first page swaps the list for the empty
 * view.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.traveler2.adapter.Traveler2TouristAdapter;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchInfo;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchPost;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Desc  : 达人圈查看更多界面
 */

public class Traveler2RecommendMore extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_main_list)
    RefreshListView lvMainList;
    @BindView(R.id.prl_search_empty)
    PercentRelativeLayout prlSearchEmpty;

    Traveler2ClassSearchPost mPost;
    private Traveler2TouristAdapter mAdapter;
    /**
     * True until the first successful response; it decides whether the loading dialog is shown and
     * whether a page-1 load shows the refresh toast.
     */
    boolean firstLoad = true;

    private ArrayList<Traveler2ClassSearchInfo.DataList> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.traveler.R.layout.traveler2_recommend_more);
        ButterKnife.bind(this);

        init();
        loadData();
    }

    public static void startActivity(Context context, int destinationCode, String destinationName, int destinationLevel) {
        context.startActivity(new Intent(context, Traveler2RecommendMore.class)
                .putExtra("destinationCode", destinationCode)
                .putExtra("destinationName", destinationName)
                .putExtra("destinationLevel", destinationLevel)
        );
    }

    private void init() {
        tvTitle.setText(getIntent().getStringExtra("destinationName"));
        mPost = new Traveler2ClassSearchPost();
        // pageSize 5 is also the threshold hasMoreData is compared with in loadData.
        mPost.pageSize = 5;
        mPost.currentPage = 1;
        mPost.destinationCode = getIntent().getIntExtra("destinationCode", 0);
        // The level travels as an int extra but is stored as a string in the request.
        mPost.destinationLevel = String.valueOf(getIntent().getIntExtra("destinationLevel", 0));

        mAdapter = new Traveler2TouristAdapter(this, mDataList);
        lvMainList.setAdapter(mAdapter);
        lvMainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // The page is raised before loading and not lowered if the request fails, so the
                // next load-more asks for the page after it.
                mPost.currentPage++;
                loadData();
            }
        });
    }

    private void loadData() {
        // Only the first load shows the dialog; both callbacks call dismissLoadingDialog
        // regardless.
        if (firstLoad) {
            showLoadingDialog();
        }
        ToNetTraveler2.getInstance().getClassSearch(this, GsonUtils.toJson(mPost), new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                dismissLoadingDialog();
                String json = response.get();
                LogUtils.d("请求结果:", response.get());
                Traveler2ClassSearchInfo listItem = GsonUtils.fromJson(json, Traveler2ClassSearchInfo.class);
                if (listItem != null && listItem.data != null && listItem.data.dataList != null) {
                    // Five or more items keep load-more enabled; e.g. 3 items marks the last page.
                    boolean hasMoreData = listItem.data.dataList.size() >= mPost.pageSize;
                    // Page 1 clears the old rows before appending, and an empty page 1 hides the
                    // list behind the empty view.
                    if (mPost.currentPage == 1) {
                        mDataList.clear();
                        if (listItem.data.dataList.isEmpty()) {
                            lvMainList.setVisibility(View.GONE);
                            prlSearchEmpty.setVisibility(View.VISIBLE);
                        }
                        // The refresh toast is skipped on the initial load and only used when page
                        // 1 is loaded again later.
                        if (!firstLoad) {
                            lvMainList.completeRefreshShowToast();
                        }
                    }
                    lvMainList.completeFootViewNoToast(hasMoreData);
                    firstLoad = false;

                    mDataList.addAll(listItem.data.dataList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failure closes the dialog, ends paging in the footer and shows a network error
                // toast.
                dismissLoadingDialog();
                lvMainList.completeFootViewNoToast(false);
                LogUtils.d("请求错误:", exception.toString());
                showToast("网络异常，请稍后再试");
            }
        });
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
