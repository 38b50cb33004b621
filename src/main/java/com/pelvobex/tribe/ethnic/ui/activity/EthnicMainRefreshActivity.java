/*
 * Shows a pull-to-refresh list of groups, with a grid of group types and a rotating ad banner as
 * header rows. onCreate builds the adapters over the shared lists attrValueList and dataList, then
 * sends three requests (types, banner, first list page) that all answer through mHttpListener,
 * which routes each reply by its WhatType code. Paging is kept in pageNo, which is reset to 1 for
 * a refresh and advanced only after a non-empty page arrives. Login or logout broadcasts and
 * EventBusRefreshEthnicList events only raise the refresh flag, and onResume later consumes it by
 * reloading from page 1. EventBusGroupOperate events edit matching rows in place.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.utils.RouterUtils;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.EthnicListAdapter;
import com.pelvobex.tribe.ethnic.adapter.EthnicTypeAdapter;
import com.pelvobex.tribe.ethnic.bean.AD;
import com.pelvobex.tribe.ethnic.bean.EthnicDataModel;
import com.pelvobex.tribe.ethnic.bean.EthnicListItem;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;
import com.pelvobex.tribe.ethnic.bean.EthnicVo;
import com.pelvobex.tribe.ethnic.bean.GroupBannerResponse;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.view.RoundCropImageView;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * @Description : 部落界面
 */
public class EthnicMainRefreshActivity extends BaseActivity implements MyRefreshListView.OnRefreshListener {

    @BindView(R.id.lv_group_list)
    MyRefreshListView lvGroupList;
    @BindView(R.id.tv_no_more)
    TextView tv_no_more;
    GridView gvGroupType;

    /**
     * Set by the login/logout receiver and by EventBusRefreshEthnicList; onResume clears it and
     * reloads the list from page 1.
     */
    boolean refresh = false;

    private RollPagerAdapter rollPagerAdapter;
    private RollPagerView rollPagerView;


    EthnicTypeAdapter mEthnicTypeAdapter;
    EthnicListAdapter mEthnicListAdapter;
    /**
     * Next page to request, starting at 1; onSucceed increments it after each non-empty page, so a
     * failed or empty page is requested again on the next load.
     */
    int pageNo = 1;
    /**
     * Page length sent with every list request; a reply shorter than this marks the end of the
     * data.
     */
    int pageSize = 15;
    /**
     * True between onResume and onStop; loadListData shows its loading dialog only while this
     * holds.
     */
    boolean isActive = true;

    int tagPage = 0;
    /**
     * Stays true until the first non-empty page arrives, so the refresh toast is skipped on the
     * initial load.
     */
    boolean firstLoad = true;

    /**
     * The adapters keep these exact list objects, so they are changed in place with
     * clear/addAll/remove and never reassigned.
     */
    List<EthnicTypeList.EthnicTypeVo> attrValueList = new ArrayList<>();
    public List<EthnicVo> dataList = new ArrayList<>();

    LoginLogoutReceiver mReceiver;

    @Override
    public void onPullRefresh() {
        // Restarts paging; the listener clears the old rows only once page 1 actually arrives, so
        // the list stays filled if the refresh fails.
        pageNo = 1;
        loadListData(false);
    }

    @Override
    public void onLoadingMore() {
        // pageNo already points past the last loaded page, so no change is needed here.
        loadListData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_main_refresh);
        // Must run before initListView, which uses the bound lvGroupList.
        ButterKnife.bind(this);
        initListView();
        initData();
        initReceiver();
        // Registered last, after the adapters exist, because the group-operate handler notifies
        // mEthnicListAdapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Rows are cleared and the adapter notified before the request, so stale data from before
        // the login change is not shown while page 1 loads.
        if (refresh) {
            refresh = false;
            pageNo = 1;
            dataList.clear();
            mEthnicListAdapter.notifyDataSetChanged();
            loadListData(true);
        }
    }

    private void initReceiver() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.LoginSuccess");
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LoginLogoutReceiver();
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }

    @Subscribe
    public void onEvent(EventBusRefreshEthnicList str) {
        // Only the flag is set; the reload waits for the next onResume.
        refresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusGroupOperate groupOperate) {
        LogUtils.d("testlog", groupOperate.groupId);
        if (groupOperate != null && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Rows are matched by groupId; "Quit" resets the join and apply markers, "Dismiss"
                // removes the row, and other types are ignored.
                if (TextUtils.equals(dataList.get(i).groupId, groupOperate.groupId)) {
                    if (TextUtils.equals(groupOperate.type, "Quit")) {
                        dataList.get(i).isJoin = 0;
                        dataList.get(i).isApply = 0;
                        // This event is delivered on the main thread, so the list is changed there.
                        // The adapter is notified through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEthnicListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (TextUtils.equals(groupOperate.type, "Dismiss")) {
                        dataList.remove(i);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEthnicListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    private void initListView() {
        mEthnicTypeAdapter = new EthnicTypeAdapter(getContext(), attrValueList);
        mEthnicListAdapter = new EthnicListAdapter(getActivity(), dataList);

        View gvTypeParent = getLayoutInflater().inflate(R.layout.view_ethnic_type_gridview, null);
        gvGroupType = (GridView) gvTypeParent.findViewById(R.id.gv_group_type);
        gvGroupType.setAdapter(mEthnicTypeAdapter);
        // The type grid is added first, so it sits above the banner.
        lvGroupList.addHeaderView(gvTypeParent);

        View banner = getLayoutInflater().inflate(R.layout.view_ethnic_banner, null);
        initBanner(banner);
        lvGroupList.addHeaderView(banner);

        // Headers are added before setAdapter, which ListView required on older platform versions.
        lvGroupList.setAdapter(mEthnicListAdapter);
        lvGroupList.setOnRefreshListener(this);
    }


    private void initBanner(View banner) {
        int activeColor = Color.argb(0xff, 0xff, 0xff, 0xff);
        // 255 * 0.5 = 127.5 is truncated to alpha 127, so inactive dots are half-transparent white
        // while the active one is opaque.
        int inactiveColor = Color.argb((int) (255 * 0.5), 0xff, 0xff, 0xff);
        rollPagerView = (RollPagerView) banner.findViewById(R.id.rpv_home_ad);
        rollPagerView.setHintView(new ColorPointHintView(this, activeColor, inactiveColor));
        // Starts the banner with a null list; RollPagerAdapter.getCount treats null as zero pages
        // until the banner reply arrives.
        initOrNotifyRollPagerAdapter(null);
    }

    private void initOrNotifyRollPagerAdapter(List<AD> ads) {
        if (rollPagerView != null) {
            // The first call creates and attaches the adapter; later calls swap its list and
            // notify, keeping the same adapter on the view.
            if (rollPagerView.getmAdapter() == null) {
                rollPagerAdapter = new RollPagerAdapter(ads);
                rollPagerView.setAdapter(rollPagerAdapter);
            } else {
                rollPagerAdapter.setAds(ads);
                rollPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        ToNetEthnic.getInstance().queryAttrValueList(getContext(), WhatType.Type, mHttpListener);
        ToNetEthnic.getInstance().getBanner(this, "group", WhatType.Banner, mHttpListener);
        loadListData(true);
    }

    private void loadListData(boolean showLoading) {
        // Both conditions are needed: pull-to-refresh and load-more pass false, and a stopped
        // activity never shows the dialog.
        if (showLoading && isActive) {
            showLoadingDialog();
        }
        String userId = Utils.getChatActivityId(this);
        // Sends the current pageNo and pageSize; the reply comes back to mHttpListener under
        // WhatType.List.
        ToNetEthnic.getInstance().selectEthnicGroupList(getContext(), WhatType.List, 0, userId, "", 2, pageNo, pageSize, 1, mHttpListener);
    }


    /**
     * Codes passed with each request and returned in onSucceed/onFailed so the single listener can
     * tell the replies apart; Banner is 0.
     */
    interface WhatType {
        int Type = 1;
        int Banner = 0;
        int List = 2;
        int RdList = 3;
    }

    private void initFloatTags() {

    }

    @OnClick({R.id.ib_back, R.id.prl_search, R.id.tv_create_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.prl_search:
                EthnicSearchActivity.startActivity(getContext());
                break;
            case R.id.tv_create_group:
                // Creating a group needs isLogin to return true; otherwise the click does nothing
                // more here.
                if (!isLogin()) {
                    return;
                }
                EthnicCreateActivity.startActivity(getContext());
                break;
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (WhatType.Type == what) {
                    EthnicTypeList tagAttr = GsonUtils.fromJson(response.get(), EthnicTypeList.class);
                    // A missing or empty type list keeps the previous grid contents and reports
                    // through onError(false).
                    if (tagAttr == null || tagAttr.getDataBean() == null || tagAttr.getDataBean().getAttrValueList() == null || tagAttr.getDataBean().getAttrValueList().size() == 0) {
                        onError(false);
                        return;
                    }
                    attrValueList.clear();
                    // The parsed types are also stored on EthnicDataModel.getInstance(), outside
                    // this activity.
                    EthnicDataModel.getInstance().ethnicTypeList = tagAttr.getDataBean().getAttrValueList();
                    attrValueList.addAll(tagAttr.getDataBean().getAttrValueList());
                    mEthnicTypeAdapter.notifyDataSetChanged();
                } else if (WhatType.List == what) {
                    // Closed before parsing, so the dialog goes away even when the page turns out
                    // empty or fails to parse.
                    dismissLoadingDialog();
                    EthnicListItem item = GsonUtils.fromJson(response.get(), EthnicListItem.class);
                    // An empty page leaves dataList and pageNo unchanged and only ends the refresh
                    // header and footer without a toast.
                    if (item == null || item.getDataBean() == null || item.getDataBean().dataList == null || item.getDataBean().dataList.isEmpty()) {
                        onError(true);
                        lvGroupList.completeNoToastRefresh();
                        lvGroupList.completeFootViewNoToast(false);
                        return;
                    }
                    // Page 1 replaces the old rows; any later page is appended, and only the
                    // footer is completed.
                    if (pageNo == 1) {
                        dataList.clear();
                        mEthnicListAdapter.notifyDataSetChanged();
                        if (!firstLoad) {
                            lvGroupList.completeRefreshShowToast();
                        }
                    } else {
                        lvGroupList.completeFootView();
                    }

                    // For example, with pageSize 15 a reply of 7 rows disables the footer and
                    // shows tv_no_more, while exactly 15 rows keep load-more enabled.
                    if (item.getDataBean().dataList.size() != pageSize) {
                        lvGroupList.setFooterTextState(false);
                        tv_no_more.setVisibility(View.VISIBLE);
                    } else {
                        lvGroupList.setFooterTextState(true);
                        tv_no_more.setVisibility(View.GONE);
                    }
                    pageNo++;
                    firstLoad = false;
                    dataList.addAll(item.getDataBean().dataList);
                    mEthnicListAdapter.notifyDataSetChanged();
                } else if (WhatType.RdList == what) {
                    // not handled
                } else if (0 == what) {
                    String result = response.get();
                    if (!TextUtils.isEmpty(result)) {
                        GroupBannerResponse retBean = GsonUtils.fromJson(result, GroupBannerResponse.class);
                        // Only retcode "0", compared ignoring case, updates the banner; other
                        // codes leave it unchanged.
                        if (retBean.getRetcode().equalsIgnoreCase("0")) {//获取到正确的广告
                            if (retBean.getData() != null)
                                initOrNotifyRollPagerAdapter(retBean.getData().getSysAdvertList());
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or processing error in the branches above ends here and is reported
                // with onError(false).
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The dialog is dismissed for every failed request, but the list's refresh and footer
            // states are reset only for the list request.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
            if (WhatType.List == what) {
                lvGroupList.completeNoToastRefresh();
                lvGroupList.completeFootViewNoToast(false);
            }
        }
    };

    class LoginLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions mark the list for a reload on the next onResume, so login-dependent
            // fields such as join state are fetched again.
            if ("com.pelvobex.LoginSuccess".equals(action) || "com.pelvobex.LoginOut".equals(action)) {
                LogUtils.d("testlog", "onReceive,action:" + action);
                refresh = true;
            }
        }
    }

    private class RollPagerAdapter extends StaticPagerAdapter {
        /**
         * Holds the list passed in by reference; setAds replaces it, and it may be null.
         */
        private List<AD> ads = new ArrayList<>();
        private final ImageOptions mImageOptions;

        public RollPagerAdapter(List<AD> ads) {
            this.ads = ads;
            // Every banner image is requested at 500 by 300 dp and stretched with FIT_XY to fill
            // its view.
            mImageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(500), DensityUtil.dip2px(300))
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            // A fresh page view is inflated for each position.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager4, null);
            RoundCropImageView imageView = (RoundCropImageView) view.findViewById(R.id.riv_image_view_pager);
            // The URL is trimmed, so surrounding whitespace in picUrl does not reach the loader.
            x.image().bind(imageView, ads.get(position).getPicUrl().trim(), mImageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read when the click happens, so the bounds check protects
                    // against a shorter list set by setAds after this page was built.
                    if (ads != null && position < ads.size()) {
                        AD ad = ads.get(position);
                        RouterUtils.getInstance().jumpRouter(getActivity(), ad.getTargetUrl(), ad.getExtra());
                    }
                }
            });
            return view;
        }

        public void setAds(List<AD> ads) {
            this.ads = ads;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which covers the adapter built in initBanner
            // before any banner reply.
            return ads == null ? 0 : ads.size();
        }
    }

    /**
     * Keeps a tag's root view together with its icon and label views.
     */
    private class tagItem {
        View tag;
        ImageView ivTag;
        TextView tvTag;

        public tagItem(View tag, ImageView ivTag, TextView tvTag) {
            this.tag = tag;
            this.ivTag = ivTag;
            this.tvTag = tvTag;
        }
    }
}
