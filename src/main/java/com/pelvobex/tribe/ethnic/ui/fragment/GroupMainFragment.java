/*
 * Shows a paged, pull-to-refresh list of groups beneath two header views: a grid of group types
 * and a banner carousel of ads. When the view is created, three requests go out through one shared
 * HTTP listener, which tells them apart by the WhatType request codes: the type list, the banner
 * ads and the first page of groups. pageNo moves forward only after a non-empty list page arrives,
 * and it goes back to 1 on pull-to-refresh or on a pending refresh. Login and logout broadcasts
 * and the refresh event only set the refresh flag, and the reload itself runs on the next
 * onResume. Group quit and dismiss events edit the loaded rows in place.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.pelvobex.cn.common.widget.LoadingDialogRios;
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
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicSearchActivity;
import com.pelvobex.tribe.ethnic.ui.view.RoundCropImageView;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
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
 * Implements the list's refresh listener, so the pull-down and load-more gestures of lvGroupList
 * call onPullRefresh and onLoadingMore here.
 */
public class GroupMainFragment extends Fragment implements MyRefreshListView.OnRefreshListener {

    @BindView(R.id.lv_group_list) MyRefreshListView lvGroupList;
    @BindView(R.id.tv_no_more) TextView tv_no_more;
    GridView gvGroupType;
    EthnicTypeAdapter mEthnicTypeAdapter;
    EthnicListAdapter mEthnicListAdapter;
    private RollPagerAdapter rollPagerAdapter;
    private RollPagerView rollPagerView;
    LoginLogoutReceiver mReceiver;

    /**
     * Set by the login and logout receiver and by the refresh event, then consumed in onResume, so
     * a reload waits until the fragment is resumed.
     */
    boolean refresh = false;
    /**
     * One-based number of the next page to request; it is incremented only in the non-empty branch
     * of the list response, so an empty or failed page is asked for again with the same number.
     */
    int pageNo = 1;
    int pageSize = 15;
    /**
     * True from onResume until onStop; loadListData shows the loading dialog only while this is
     * set.
     */
    boolean isActive = true;
    int tagPage = 0;
    /**
     * Keeps the refresh toast from showing for the very first page; cleared after the first
     * non-empty page.
     */
    boolean firstLoad = true;
    /**
     * The same list instance is handed to mEthnicTypeAdapter, so it is cleared and refilled in
     * place rather than reassigned.
     */
    List<EthnicTypeList.EthnicTypeVo> attrValueList = new ArrayList<>();

    /**
     * Shared by reference with mEthnicListAdapter; every change here is followed by
     * notifyDataSetChanged.
     */
    public List<EthnicVo> dataList = new ArrayList<>();
    protected LoadingDialogRios mLoadingDialog;

    /**
     * Old rows stay visible until page 1 arrives, because the page-1 branch of the list response
     * clears them.
     */
    @Override public void onPullRefresh() {
        pageNo = 1;
        loadListData(false);
    }

    /**
     * Requests whatever pageNo the last successful page left behind, without the loading dialog.
     */
    @Override public void onLoadingMore() {
        loadListData(false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ethnic_main_refresh, null);
        // Binding must come before initListView, which uses the bound lvGroupList.
        ButterKnife.bind(this, view);
        initListView();
        initData();
        initReceiver();
        // Guarded because onCreateView can run again on the same fragment while an earlier
        // registration is still in place, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        isActive = true;
        // Example: after a LoginSuccess broadcast sets refresh, the next resume empties the list,
        // resets pageNo to 1 and reloads with the dialog shown.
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
        // The receiver is created and registered only once, so repeated calls do not register it
        // twice.
        if (mReceiver == null) {
            mReceiver = new LoginLogoutReceiver();
            BaseUtils.registerAppReceiver(getActivity(), mReceiver, offIntentFilter);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread; it only sets the flag for
     * onResume.
     */
    @Subscribe
    public void onEvent(EventBusRefreshEthnicList event) {
        refresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusGroupOperate event) {
        LogUtils.d("testlog", event.groupId);
        // Delivered on the main thread, so the list is changed there. Quit keeps the row but
        // clears its joined and applied flags, while Dismiss drops the row.
        if (event != null && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Rows are matched by groupId against the event's id.
                if (TextUtils.equals(dataList.get(i).groupId, event.groupId)) {
                    if (TextUtils.equals(event.type, "Quit")) {
                        dataList.get(i).isJoin = 0;
                        dataList.get(i).isApply = 0;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                mEthnicListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (TextUtils.equals(event.type, "Dismiss")) {
                        dataList.remove(i);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                mEthnicListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override public void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Undoes the EventBus and receiver registrations made from onCreateView.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Both headers are added before setAdapter, the type grid first and then the banner.
     */
    private void initListView() {
        mEthnicTypeAdapter = new EthnicTypeAdapter(getActivity(), attrValueList);
        mEthnicListAdapter = new EthnicListAdapter(getActivity(), dataList);

        View gvTypeParent = getActivity().getLayoutInflater()
                .inflate(R.layout.view_ethnic_type_gridview, null);
        gvGroupType = (GridView) gvTypeParent.findViewById(R.id.gv_group_type);
        gvGroupType.setAdapter(mEthnicTypeAdapter);
        lvGroupList.addHeaderView(gvTypeParent);

        View banner = getActivity().getLayoutInflater().inflate(R.layout.view_ethnic_banner, null);
        initBanner(banner);
        lvGroupList.addHeaderView(banner);

        lvGroupList.setAdapter(mEthnicListAdapter);
        lvGroupList.setOnRefreshListener(this);
    }

    /**
     * Passed as the what code with each request and handed back to mHttpListener, which branches
     * on it.
     */
    interface WhatType {
        int Type = 1;
        int List = 2;
        int Banner = 0;
        int RdList = 3;
    }

    /**
     * One listener serves every request from this fragment, so each branch must check what before
     * touching its own views.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (WhatType.Type == what) {
                    EthnicTypeList item =
                            GsonUtils.fromJson(response.get(), EthnicTypeList.class);
                    // A missing or empty type list shows the error toast and leaves the previous
                    // types in place.
                    if (item == null
                            || item.getDataBean() == null
                            || item.getDataBean().getAttrValueList() == null
                            || item.getDataBean().getAttrValueList().size() == 0) {
                        GroupMainFragment.this.onError(false);
                    } else {
                        attrValueList.clear();
                        // The list is also stored in the EthnicDataModel singleton, besides
                        // filling the adapter's list.
                        EthnicDataModel.getInstance().ethnicTypeList =
                                item.getDataBean().getAttrValueList();
                        attrValueList.addAll(item.getDataBean().getAttrValueList());
                        mEthnicTypeAdapter.notifyDataSetChanged();
                    }
                } else if (WhatType.List == what) {
                    // Only list responses dismiss the dialog here, since only list loads show it.
                    dismissLoadingDialog();
                    EthnicListItem item =
                            GsonUtils.fromJson(response.get(), EthnicListItem.class);
                    // An empty page, including an empty later page, shows the error toast and
                    // closes both the refresh header and the footer; pageNo stays as it was.
                    if (item == null
                            || item.getDataBean() == null
                            || item.getDataBean().dataList == null
                            || item.getDataBean().dataList.isEmpty()) {
                        GroupMainFragment.this.onError(true);
                        lvGroupList.completeNoToastRefresh();
                        lvGroupList.completeFootViewNoToast(false);
                    } else {

                        // Page 1 means a first load or a refresh, so old rows are cleared before
                        // the new ones are appended.
                        if (pageNo == 1) {
                            dataList.clear();
                            mEthnicListAdapter.notifyDataSetChanged();
                            if (!firstLoad) {
                                lvGroupList.completeRefreshShowToast();
                            }
                        } else {
                            lvGroupList.completeFootView();
                        }

                        // A short page means there is nothing more to load
                        if (item.getDataBean().dataList.size() != pageSize) {
                            lvGroupList.setFooterTextState(false);
                            tv_no_more.setVisibility(View.VISIBLE);
                        } else {
                            lvGroupList.setFooterTextState(true);
                            tv_no_more.setVisibility(View.GONE);
                        }

                        // Example with pageSize 15: a full 15-row page moves pageNo from 1 to 2
                        // and keeps loading more; a 7-row page still increments pageNo but shows
                        // tv_no_more.
                        ++pageNo;
                        firstLoad = false;

                        dataList.addAll(item.getDataBean().dataList);
                        mEthnicListAdapter.notifyDataSetChanged();
                    }
                } else if (WhatType.RdList == what) {

                } else if (WhatType.Banner == what) {
                    String responseString = response.get();
                    if (!TextUtils.isEmpty(responseString)) {
                        GroupBannerResponse groupBannerResponse =
                                GsonUtils.fromJson(responseString, GroupBannerResponse.class);
                        // The banner changes only when retcode is "0" and data is present;
                        // otherwise it keeps its current ads.
                        if (groupBannerResponse.getRetcode()
                                .equalsIgnoreCase("0")) {
                            if (groupBannerResponse.getData() != null) {
                                initOrNotifyRollPagerAdapter(
                                        groupBannerResponse.getData().getSysAdvertList());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown in any branch ends here and shows the generic toast; the
                // list's refresh and footer states are not closed on this path.
                LogUtils.d("testlog", e.getMessage());
                GroupMainFragment.this.onError(false);
            }
        }

        // Every failed request shows the toast and dismisses the dialog, but only a list request
        // also resets the refresh header and footer.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception,
                             int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            GroupMainFragment.this.onError(true);
            if (WhatType.List == what && lvGroupList != null) {
                lvGroupList.completeNoToastRefresh();
                lvGroupList.completeFootViewNoToast(false);
            }
        }
    };

    /**
     * The two hint colours are opaque white and half-transparent white; passing null ads makes the
     * count 0, so the banner stays empty until the banner response arrives.
     */
    private void initBanner(View banner) {
        int normal = Color.argb(255, 255, 255, 255);
        int selector = Color.argb(127, 255, 255, 255);
        rollPagerView = (RollPagerView) banner.findViewById(R.id.rpv_home_ad);
        rollPagerView.setHintView(new ColorPointHintView(getActivity(), normal, selector));
        initOrNotifyRollPagerAdapter(null);
    }

    /**
     * The adapter is built only on the first call; later calls swap in the new list and notify, so
     * the banner response normally takes the second path.
     */
    private void initOrNotifyRollPagerAdapter(List<AD> ads) {
        if (rollPagerView != null) {
            if (rollPagerView.getmAdapter() == null) {
                rollPagerAdapter = new RollPagerAdapter(ads);
                rollPagerView.setAdapter(rollPagerAdapter);
            } else {
                rollPagerAdapter.setAds(ads);
                rollPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private class RollPagerAdapter extends StaticPagerAdapter {

        private List<AD> ads = new ArrayList<>();
        private final ImageOptions mImageOptions;

        public RollPagerAdapter(List<AD> ads) {
            // The constructor argument replaces the empty list from the field initializer and may
            // be null, which getCount reports as 0.
            this.ads = ads;
            // Images are requested at 500 by 300 dp converted to pixels and stretched with FIT_XY.
            mImageOptions = new ImageOptions.Builder().setSize(
                    DensityUtil.dip2px(500.0F), DensityUtil.dip2px(300.0F))
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
        }

        @Override public View getView(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_image_view_pager4, null);
            RoundCropImageView imageView =
                    (RoundCropImageView) view.findViewById(R.id.riv_image_view_pager);
            // The picture URL is trimmed before loading.
            x.image().bind(imageView, ads.get(position).getPicUrl().trim(), mImageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The bounds check runs at click time, because setAds may replace the list
                    // after this page was built.
                    if (ads != null && position < ads.size()) {
                        AD ad = ads.get(position);
                        RouterUtils.getInstance().jumpRouter(getActivity(), ad.getTargetUrl(),
                                ad.getExtra());
                    }
                }
            });
            return view;
        }

        public void setAds(List<AD> ads) {
            this.ads = ads;
        }

        @Override public int getCount() {
            return ads == null ? 0 : ads.size();
        }
    }

    private void initData() {
        // The three requests are sent independently, so their responses can arrive in any order.
        ToNetEthnic.getInstance().queryAttrValueList(getActivity(), WhatType.Type, mHttpListener);
        ToNetEthnic.getInstance()
                .getBanner(getActivity(), "group", WhatType.Banner, mHttpListener);
        // The first page is loaded with the loading dialog.
        loadListData(true);
    }

    private void loadListData(boolean showLoading) {
        if (showLoading && isActive) {
            showLoadingDialog();
        }
        // The current user's id is sent with the request; isLogin treats an empty value as not
        // logged in.
        String chatActivityId = Utils.getChatActivityId(getActivity());
        ToNetEthnic.getInstance()
                .selectEthnicGroupList(getActivity(), WhatType.List, 0,
                        chatActivityId, "", 2, pageNo, pageSize, 1, mHttpListener);
    }

    private void initFloatTags() {

    }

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

    @OnClick({ R.id.ib_back, R.id.prl_search, R.id.tv_create_group }) public void onViewClicked(
            View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                break;
            case R.id.prl_search:
                EthnicSearchActivity.startActivity(getActivity());
                break;
            case R.id.tv_create_group:
                // Opening the create screen needs a login; isLogin prompts on its own when there
                // is none.
                if (isLogin()) {
                    EthnicCreateActivity.startActivity(getActivity());
                }
                break;
        }
    }

    public void onError(boolean isFinish) {
        showToast("网络异常，请稍后再试");
    }

    /**
     * Uses tips when it is not empty and falls back to the generic network message otherwise.
     */
    public void onError(boolean isFinish, String tips) {
        showToast(TextUtils.isEmpty(tips) ? "网络异常，请稍后再试" : tips);
    }

    public void showToast(String msg) {
        Utils.toast(getActivity(), msg);
    }

    /**
     * Login is judged only by a non-empty chat activity id; when it is empty, this shows a toast,
     * opens the login screen and returns false.
     */
    public boolean isLogin() {
        String userId = Utils.getChatActivityId(getActivity());
        if (TextUtils.isEmpty(userId)) {
            showToast("请先登录");
            AiyouUtils.openLogin(getActivity());
            return false;
        }
        return true;
    }

    class LoginLogoutReceiver extends BroadcastReceiver {
        /**
         * Both actions only set refresh, so the reload waits for the next onResume.
         */
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.LoginSuccess".equals(action) || "com.pelvobex.LoginOut".equals(
                    action)) {
                LogUtils.d("testlog", "onReceive,action:" + action);
                refresh = true;
            }
        }
    }

    /**
     * The dialog is created on first use and then reused, and its title is set again on each show.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(getActivity());
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
