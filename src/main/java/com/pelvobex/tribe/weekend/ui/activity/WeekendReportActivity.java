/*
 * Shows a two-column grid of entries for one activity, fetched page by page from the weekend
 * service. init reads the activity id, wires the grid, adapter and scroll listener, then requests
 * page 1; reaching the bottom requests the next page only while the last response looked full.
 * mHttpListener appends each successful page to the shared mData list, replacing it when page is
 * 1, and rolls page back on any failure so the same page is asked for again.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.widget.OnRcvScrollListener;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WkTravelerAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WkTravelerItem;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WeekendReportActivity extends BaseActivity {


    @BindView(R.id.rv_report)
    RecyclerView rvReport;
    WkTravelerAdapter mAdapter;
    List<WkTravelerItem.Data.DataList> mData = new ArrayList<>();
    /**
     * One-based page number sent with each request; advanced before a load-more request and
     * decremented again if that request fails.
     */
    int page = 1;
    final int size = 8;
    /**
     * True only when the last page returned at least size items, which is the only case where
     * scrolling to the bottom asks for another page.
     */
    boolean hasMore = false;
    int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_report);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing extra yields 0, and any id of 0 or below skips all setup, so the screen stays
        // empty with no adapter and no request.
        activityId = getIntent().getIntExtra("activityId", 0);
        if (activityId > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Once the adapter reports no more pages, the item at index mData.size(), one
                    // past the last entry, spans both columns; every other position takes one.
                    // This reads mAdapter, which must be assigned before the first layout pass.
                    if (!mAdapter.isHasMore() && position == mData.size()) {
                        return 2;//横跨两列
                    } else {
                        return 1;
                    }
                }
            });
            rvReport.setLayoutManager(layoutManager);
            mAdapter = new WkTravelerAdapter(getContext(), mData);
            rvReport.setAdapter(mAdapter);
            rvReport.addOnScrollListener(new OnRcvScrollListener() {
                @Override
                public void onBottom() {
                    if (hasMore) {
                        page = page + 1;
                        loadData(true);
                    }
                }
            });
            loadData(true);
        }
    }

    private void loadData(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        // Page and size are read from the fields at call time, so page must already point at the
        // wanted page before this is called.
        ToNetWeekend.getInstance().queryWeekSupers(getContext(), 1, activityId, page, size, mHttpListener);
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("\u8bf7\u6c42\u7ed3\u679c:", response.get());
            WkTravelerItem travelerItem = GsonUtils.fromJson(response.get(), WkTravelerItem.class);
            // The page is accepted only when the parsed body, its data, its list are non-null and
            // retcode is the string "0"; anything else is handled like a network failure.
            if(travelerItem != null && travelerItem.data != null && travelerItem.data.dataList != null && "0".equals(travelerItem.retcode)){
                if (page == 1) {
                    mData.clear();
                }
                mData.addAll(travelerItem.data.dataList);
                // With size 8, a page of 8 items keeps hasMore true so the next bottom reaches
                // page 2, while a page of 5 ends paging.
                hasMore = travelerItem.data.dataList.size() >= size;
                mAdapter.setHasMore(hasMore);
                mAdapter.notifyDataSetChanged();
            }else{
                // hasMore is left unchanged here, so after rolling page back the next bottom
                // retries the page that failed.
                if (page > 1) page = page - 1;
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("\u8bf7\u6c42\u9519\u8bef:", exception.getMessage());
            if (page > 1) page = page - 1;
            onError(false);
        }
    };


    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }
}
