/*
 * Supplies a two-page pager where page 0 lists WIFI products and page 1 PHONECARD products, each
 * backed by its own PageItem holding a RefreshListView, a WifiAdapter and the list both share. The
 * hosting WifiActivity pushes first-page results through setData0 and setData1, which replace a
 * page's list. Reaching the list's end calls onLoadingMore, which builds a WifiHomeJson from the
 * activity's current filter fields, requests the next page through the activity's mWifiHttp and
 * appends the results. setData is ignored until instantiateItem has built that page, because the
 * page's list is only created there.
 */
package com.pelvobex.wifi.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvobex.keyun.R;
import com.pelvobex.wifi.activity.WifiActivity;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.wifi.bean.WifiHomeInfo;
import com.pelvobex.wifi.bean.WifiHomeJson;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class WifiHomePageAdapter extends PagerAdapter {
    private WifiActivity mActivity;
    /**
     * Both PageItems are created once in the constructor and live as long as the adapter, while
     * their views are rebuilt on each instantiateItem.
     */
    private WifiHomePageAdapter.PageItem mPageItem0;
    private WifiHomePageAdapter.PageItem mPageItem1;


    public WifiHomePageAdapter(WifiActivity activities) {
        mActivity = activities;
        mPageItem0 = new PageItem();
        mPageItem1 = new PageItem();
    }

    @Override
    public int getCount() {
        // Fixed at two pages; instantiateItem handles only positions 0 and 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position == 0) {
            // getView builds a new list, adapter and list view on every call, so rows shown before
            // the page was destroyed are gone until setData runs again.
            view = mPageItem0.getView(0);
        } else if (position == 1) {
            view = mPageItem1.getView(1);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }


    public void setData0(ArrayList<WifiHomeInfo.DataList> data) {
        mPageItem0.setData(data);
    }

    public void setData1(ArrayList<WifiHomeInfo.DataList> data) {
        mPageItem1.setData(data);
    }

    class PageItem implements RefreshListView.OnRefreshListener {
        private WifiAdapter mAdapter;
        ArrayList<WifiHomeInfo.DataList> mDataList;
        private RefreshListView mListView;
        private int mCurrentPage = 1;
        private int mPosition;

        /**
         * The stored position later decides which productType onLoadingMore requests.
         */
        public View getView(int position) {
            mPosition = position;
            mListView = (RefreshListView) View.inflate(mActivity, R.layout.wifi_listivew, null);
            mDataList = new ArrayList<>();
            mAdapter = new WifiAdapter(mActivity, mDataList);
            mListView.setAdapter(mAdapter);
            mListView.setOnRefreshListener(this);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WifiHomeInfo.DataList dataList = mDataList.get(position);
                    Intent intent = new Intent(mActivity, WifiDetailActivity.class);
                    intent.putExtra("channel", dataList.channel);
                    intent.putExtra("id", dataList.productId);
                    mActivity.startActivity(intent);
                }
            });
            return mListView;
        }

        //改变数据
        public void setData(ArrayList<WifiHomeInfo.DataList> data) {
            // Before getView has run, mDataList is still null, so the data is only logged and
            // dropped.
            if (mDataList == null || data == null) {
                LogUtils.d("PageItem---mDataList == null || data == null");
                return;
            }
            // The list is cleared and refilled in place rather than replaced, because the
            // WifiAdapter holds this same reference.
            mDataList.clear();

            mDataList.addAll(data);
            mAdapter.notifyDataSetChanged();
            // Resets paging so the next load-more asks for page 2.
            mCurrentPage = 1;
            // Passes true only when at least 10 rows are present, matching the page size of 10
            // sent in onLoadingMore; for example 7 rows pass false.
            mListView.completeFootViewNoToast(mDataList.size() < 10 ? false : true);
        }

        /**
         * Pull-to-refresh is left empty, so it reloads nothing.
         */
        @Override
        public void onPullRefresh() {

        }

        @Override
        public void onLoadingMore() {

            // Incremented before the request is built, so the first load-more after setData asks
            // for page 2.
            mCurrentPage++;

            WifiHomeJson home = new WifiHomeJson();
            home.areaIdList = new ArrayList<>();
            for (int i = 0; i < mActivity.mChooseArea.size(); i++) {
                // Each chosen area's attrValue is parsed as an integer; a non-numeric value throws
                // NumberFormatException here.
                home.areaIdList.add(Integer.valueOf(mActivity.mChooseArea.get(i).attrValue));
            }
            home.bookBeforeDay = mActivity.mChooseBeforeDay;
            home.channel = "PERSONAL";
            // A choice of "0" means no filter and is sent as null; any other value is passed
            // through unchanged.
            home.isPickup = TextUtils.equals("0", mActivity.mChooseIsPickup) ? null : mActivity.mChooseIsPickup;
            home.isPost = TextUtils.equals("0", mActivity.mChooseIsPost) ? null : mActivity.mChooseIsPost;
            home.currentPage = mCurrentPage;
            home.pageSize = 10;

            String json;
            // Position 0 requests WIFI products; any other position requests PHONECARD.
            if (mPosition == 0) {
                home.productType = "WIFI";
                json = GsonUtils.toJson(home);
                LogUtils.d("WifiHomeJson:json0:" + json);
            } else {
                home.productType = "PHONECARD";
                json = GsonUtils.toJson(home);
                LogUtils.d("WifiHomeJson:json1:" + json);
            }

            // The request id is 0; the result is handled by HttpResult, which appends to this
            // PageItem's list.
            mActivity.mWifiHttp.getWifiList(mActivity, 0, json, new HttpResult());
        }

        class HttpResult implements HttpListener<String> {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getWifiList:" + json);
                WifiHomeInfo info = GsonUtils.fromJson(json, WifiHomeInfo.class);
                // A missing response, data object or dataList ends loading with false and leaves
                // the list unchanged.
                if (info == null || info.data == null || info.data.dataList == null) {
                    mListView.completeFootViewNoToast(false);
                } else {
                    // Results are appended after the rows already shown, not merged or
                    // deduplicated.
                    mDataList.addAll(info.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    // A full page of 10 or more rows signals that more may follow; fewer pass
                    // false.
                    mListView.completeFootViewNoToast(info.data.dataList.size() >= 10 ? true : false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed request also ends loading with false, and mCurrentPage is left at the
                // page that was requested.
                mListView.completeFootViewNoToast(false);
            }
        }

    }
}
