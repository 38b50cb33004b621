/*
 * Shows one user's list, fetched from getMyList five rows per page, with an empty-state panel when
 * nothing loads. onCreate runs initView first, which reads the userId extra and creates the list
 * and adapter, and then initList fetches the first page. Each later page is requested from
 * onLoadingMore. mCurrentPage starts at 0 and is raised before every request, so the first call
 * asks for page 1.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2MyListAdapter;
import com.pelvobex.traveler2.bean.Traveler2MylistInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class Traveler2MyList extends Activity {
    @BindView(R.id.traveler2_mylist_listView)
    RefreshListView vListView;
    @BindView(R.id.traveler2_mylist_nolist)
    PercentLinearLayout vNolist;

    private int mCurrentPage;
    private int mPageSize = 5;//默认5条
    private int mUserId;
    private Traveler2MyListAdapter mAdapter;
    private ArrayList<Traveler2MylistInfo.DataList> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler2_my_list);
        ButterKnife.bind(this);
        initView();
        initList();
    }

    private void initList() {
        mCurrentPage++;
        ToNetTraveler2.getInstance().getMyList(this, mCurrentPage, mPageSize, mUserId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonData = response.get();
                LogUtils.d("getMyList:" + jsonData);
                Traveler2MylistInfo info = GsonUtils.fromJson(jsonData, Traveler2MylistInfo.class);
                // Loading continues only after a page of exactly mPageSize rows: five rows keep it
                // on, four end it.
                if (info != null && info.data != null && info.data.dataList != null && info.data.dataList.size() > 0) {
                    mDataList.addAll(info.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    vListView.completeFootViewNoToast((info.data.dataList.size() == mPageSize));
                } else {
                    vListView.completeFootViewNoToast(false);
                    if (mDataList.isEmpty()) vNolist.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failure stops further loading the same way an empty page does, and
                // mCurrentPage is not stepped back.
                vListView.completeFootViewNoToast(false);
                if (mDataList.isEmpty()) vNolist.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        vNolist.setVisibility(View.GONE);
        // Defaults to 0 when the extra is missing and is passed unchanged to getMyList.
        mUserId = getIntent().getIntExtra("userId", 0);
        mDataList = new ArrayList<>();
        mAdapter = new Traveler2MyListAdapter(this, mDataList);
        vListView.setAdapter(mAdapter);
        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                initList();
            }
        });
    }

    @OnClick(R.id.traveler2_mylist_back)
    public void onViewClickedBack() {
        finish();
    }
}
