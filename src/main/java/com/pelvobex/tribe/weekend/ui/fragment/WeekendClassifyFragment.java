/*
 * Loads a paged list of weekend products of one type into a pull-to-refresh list. The type comes
 * from the arguments set by getInstance. The first search runs when the fragment first becomes
 * visible and shows a loading dialog. Pull-to-refresh goes back to page 1, and load-more asks for
 * the current page. The HTTP listener parses the JSON, replaces or appends rows, switches the
 * empty view and end footer, and moves pageNo forward. pageNo and firstLoad are shared by search,
 * the listener and completeListLoading.
 */
package com.pelvobex.tribe.weekend.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendAdapter;
import com.pelvobex.tribe.weekend.base.BaseFragment;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WeekendClassifyFragment extends BaseFragment {
    /**
     * Set in onAttach and used as the context for the adapter, dialog, toasts and the request.
     */
    private Activity mActivity;
    @BindView(R.id.lv_search_list)
    MyRefreshListView lvSearchList;
    @BindView(R.id.prl_weekend_search_empty)
    View vSearchEmpty;
    private LoadingDialogRios mLoadingDialog;
    private List<WeekendList.WeekendListVo> weekendList = new ArrayList<>();
    private WeekendAdapter mWeekendAdapter;
    /**
     * A page whose row count differs from this is treated as the last page.
     */
    private static final int pageSize = 5;
    /**
     * The next page to request. It only moves forward after a successful non-empty response, so a
     * failed load-more asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * While true, page-1 responses skip completeRefreshShowToast. It turns false after the first
     * non-empty page or any pull refresh.
     */
    private boolean firstLoad = true;
    /**
     * End-of-list footer, added after a short page and removed on pull refresh.
     */
    private View noDataFooter;


    /* 选中的类型 */
    private String selectedType;
    private static final String WEEKEND_CLASSIFY_ARGUMENT = "weekend_classify_argument";

    /**
     * Stores the type in the fragment's arguments, which init reads back.
     */
    public static WeekendClassifyFragment getInstance(String type) {
        WeekendClassifyFragment fragment = new WeekendClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEEKEND_CLASSIFY_ARGUMENT, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekend_classify, container, false);
        ButterKnife.bind(this, view);
        noDataFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_week_no_data,null);
        init();
        return view;
    }

    private void init() {
        if (getArguments() != null) {
            selectedType = getArguments().getString(WEEKEND_CLASSIFY_ARGUMENT);
        }
        // onAttach runs before onCreateView, so mActivity is set here.
        mWeekendAdapter = new WeekendAdapter(mActivity, weekendList);
        lvSearchList.setAdapter(mWeekendAdapter);
        lvSearchList.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Without a type, no request is made and the list stays empty.
        if (!TextUtils.isEmpty(selectedType)) {
            search(true, selectedType);
        }
    }

    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        /**
         * 刷新
         */
        @Override
        public void onPullRefresh() {
            // Going back to page 1 makes the response handler clear the list before adding rows.
            pageNo = 1;
            firstLoad = false;
            // Removes the end footer so a refreshed list that may have more pages does not keep
            // it.
            lvSearchList.removeFooterView(noDataFooter);
            search(false, selectedType);
        }

        /**
         * 加载更多
         */
        @Override
        public void onLoadingMore() {
            // pageNo already points past the last loaded page, so this asks for the next one.
            search(false, selectedType);
        }
    };

    private void search(boolean first, String type) {
        // Without a current city it returns before any dialog or request.
        if (WeekendDataModel.getInstance().currentCity == null)
            return;
        if (first) {
            showLoadingDialog();
        }
        int channel = 2;
        String location;
        String cid = Utils.getChatActivityId(mActivity);
        // Stays 0 when the id is empty or not numeric, and 0 sends the search down the
        // city-coordinate branch.
        int customerId = 0;
        if (!TextUtils.isEmpty(cid) && FormatUtils.isNumeric(cid)) {
            customerId = Integer.parseInt(cid);
        }
        // The location string is "latitude,longitude" when built from the device fix.
        if(customerId==0 || ContentUrl.aMapLocation==null) {
            // 用户未登录或者未定位成功，根据选择城市搜索
            location = WeekendDataModel.getInstance().currentCity.coordinate;
        } else {
            // 用户登录后使用定位信息查询
            location = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
        }
        try {
            ToNetWeekend.getInstance().queryWeekListByPage(mActivity,
                    WeekendDataModel.getInstance().currentCity.cityId,//城市ID
                    type,//产品类型
                    false,//是否查询分销商权益(分销商产品)
                    location,//用户经纬度
                    customerId,//用户编号
                    channel,//app名称
                    pageNo,//页数
                    pageSize,//每页数量
                    mHttpListener);
        } catch (Exception e) {
            // A failure to send the request is logged and shown as a toast; pageNo is left
            // unchanged.
            LogUtils.d("testlog", e.getMessage());
            showToast("网络异常，请稍后再试");
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            try {
                // Only request code 2 is handled; any other code leaves the loading dialog open.
                if (what == 2) {
                    dismissLoadingDialog();
                    WeekendList weekendListVo = GsonUtils.fromJson(response.get(), WeekendList.class);
                    // A null body or null list ends the refresh or footer loading state without
                    // touching the rows.
                    if (weekendListVo == null || weekendListVo.dataList == null) {
                        showToast("网络异常，请稍后再试");
                        completeListLoading();
                    } else {
                        // Page 1 replaces the rows, and later pages end the footer loading state
                        // and append.
                        if (pageNo == 1) {
                            weekendList.clear();
                            mWeekendAdapter.notifyDataSetChanged();
                            if(!firstLoad) {
                                lvSearchList.completeRefreshShowToast();
                            }
                        } else {
                            lvSearchList.completeFootView();
                        }
                        // An empty first page shows the empty view. An empty later page goes to
                        // the else branch: 0 != pageSize, so the end footer is added and pageNo
                        // still moves forward.
                        if (weekendListVo.dataList.isEmpty() && pageNo == 1) {// 无查询数据
                            vSearchEmpty.setVisibility(View.VISIBLE);
                        } else {
                            vSearchEmpty.setVisibility(View.GONE);
                            // With pageSize 5, a page of 3 rows sets the footer text off and adds
                            // the end footer; a page of 5 keeps load-more on.
                            if (weekendListVo.dataList.size() != pageSize) {
                                lvSearchList.setFooterTextState(false);
                                lvSearchList.addFooterView(noDataFooter);
                            } else {
                                lvSearchList.setFooterTextState(true);
                            }
                            firstLoad = false;
                            weekendList.addAll(weekendListVo.dataList);
                            mWeekendAdapter.notifyDataSetChanged();
                            if (pageNo == 1) {
                                // After a page-1 load the list scrolls back to the top.
                                lvSearchList.setSelection(0);
                            }
                            pageNo ++;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                showToast("网络异常，请稍后再试");
                completeListLoading();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            // Failure also ends the refresh or footer loading state through completeListLoading.
            LogUtils.d("请求错误:", exception.getMessage());
            showToast("网络异常，请稍后再试");
            completeListLoading();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * 显示LoadingDialog
     */
    public void showLoadingDialog() {
        // Created once and reused on later searches.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialogRios(mActivity);
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();

    }

    /**
     * 隐藏LoadingDialog
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    /**
     * 提示Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        Utils.toast(mActivity, msg);
    }

    /**
     * Ends the same loading indicator the success path would end, chosen by whether page 1 was
     * being loaded.
     */
    private void completeListLoading() {
        if (pageNo == 1) {
            if (!firstLoad) {
                lvSearchList.completeRefreshShowToast();
            }
        } else {
            lvSearchList.completeFootView();
        }
    }
}
