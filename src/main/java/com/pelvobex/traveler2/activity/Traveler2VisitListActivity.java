/*
 * Shows a paged list of access-log users for the "type" passed in the launch intent, and fetches
 * the next page when the user reaches the end of the list. onCreate reads the type, binds the
 * adapter to the shared mData list, then requests page 1. Each load-more raises pageNo and repeats
 * the query. mHttpListener appends each returned page to mData and tells RefreshListView whether
 * more pages may follow. A failed later page rolls pageNo back, so the next load-more asks for the
 * same page again.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2VisitListAdapter;
import com.pelvobex.traveler2.bean.Traveler2AccessLogItem;
import com.pelvobex.traveler2.bean.UserInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class Traveler2VisitListActivity extends BaseActivity {

    @BindView(R.id.lv_list)
    RefreshListView lvList;
    Traveler2VisitListAdapter mAdapter;
    String type;
    ArrayList<UserInfo> mData = new ArrayList<>();
    /**
     * Only the first query shows the loading dialog; later pages rely on the list's own footer.
     */
    boolean firstLoad = true;

    /**
     * Page index starting at 1. It is raised before each load-more and lowered again if that
     * request fails.
     */
    int pageNo = 1;
    /**
     * A page of at least this many rows counts as possibly having more. For example, 8 rows keeps
     * paging on, while 5 rows ends it.
     */
    final int pageSize = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler2_visit_list);
        ButterKnife.bind(this);
        getIntentData();
        initAdapter();
        queryList();
    }

    /**
     * type is passed on unchanged as the "type" extra and later as the filter argument of
     * queryAccessLogs.
     */
    public static void startActivity(Context context, String type) {
        context.startActivity(new Intent(context, Traveler2VisitListActivity.class).putExtra("type", type));
    }

    private void initAdapter() {
        mAdapter = new Traveler2VisitListAdapter(getActivity(), mData);
        lvList.setAdapter(mAdapter);
        lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // Raised before queryList so the request carries the new page; onFailed undoes
                // this if the request fails.
                pageNo++;
                queryList();
            }
        });
    }

    private void queryList() {
        if (firstLoad) {
            showLoadingDialog();
            firstLoad = false;
        }
        // The answer arrives later in mHttpListener, which reads pageNo again when deciding
        // whether to roll it back.
        ToNetTraveler2.getInstance().queryAccessLogs(getContext(), 1, pageNo, pageSize, type, mHttpListener);
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            Traveler2AccessLogItem logItem = GsonUtils.fromJson(response.get(), Traveler2AccessLogItem.class);
            // When the parsed item, its data or its dataList is null, nothing below runs, so the
            // list and its footer state stay as they were.
            if (logItem != null && logItem.data != null && logItem.data.dataList != null) {
                boolean hasMore = false;
                // With pageSize 8, a full page of 8 sets hasMore and the next scroll loads page 2;
                // a page of 3 sets it false.
                if (logItem.data.dataList.size() >= pageSize) {
                    hasMore = true;
                }
                lvList.completeFootViewNoToast(hasMore);
                // An empty page leaves mData and the adapter untouched.
                if (!logItem.data.dataList.isEmpty()) {
                    mData.addAll(logItem.data.dataList);
                    mAdapter.notifyDataSetChanged();
                }
                // The end-of-list text is added only when paging has stopped and at least one row
                // exists, so an empty result shows no such footer.
                if (!hasMore && !mData.isEmpty()) {
                    int width = Utils.getScreenWidth(getContext());
                    TextView tv = new TextView(getContext());
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    tv.setLayoutParams(params);
                    // Scales the text against a 750-unit-wide design using integer division. For a
                    // 1080 px screen, 1080*26/750 = 37 px.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 26 / 750);
                    tv.setText("亲，你触摸到底线啦！");
                    tv.setTextColor(Color.parseColor("#666666"));
                    lvList.addFooterView(tv);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.toString());
            dismissLoadingDialog();
            // Only later pages roll back. This lets the retry ask for the same page, and
            // completeFootViewNoToast(true) keeps load-more available. A failed first page leaves
            // pageNo at 1.
            if (pageNo > 1) {
                pageNo--;
                lvList.completeFootViewNoToast(true);
            }
            showToast("网络异常，请稍后再试");
        }
    };

    private void getIntentData() {
        type = getIntent().getStringExtra("type");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
