/*
 * Shows a pull-to-refresh, paged list of groups under two header views: a grid of group types and
 * a rotating ad banner. On creation it sends three requests (types, banner, first page of groups)
 * through the ToNetEthnic singleton. All replies come back to one shared HttpListener, which
 * branches on the WhatType request code. The pageNo counter is shared by pull refresh, load more
 * and resume: a successful list reply advances it, and resetting it to 1 makes the next reply
 * replace the rows instead of appending. Login and logout broadcasts and the refresh event only
 * set a flag that onResume acts on, while group quit or dismiss events patch the loaded rows in
 * place.
 */
package com.pelvobex.cn.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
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

import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.utils.RouterUtils;
import com.pelvobex.cn.utils.BaseUtils;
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
 * Implementing the list view's refresh listener is what makes MyRefreshListView call onPullRefresh
 * and onLoadingMore here.
 */
public class EthnicFragment extends Fragment implements MyRefreshListView.OnRefreshListener {
    EthnicTypeAdapter mEthnicTypeAdapter;
    EthnicListAdapter mEthnicListAdapter;
    LoginLogoutReceiver mReceiver;
    protected LoadingDialogRios mLoadingDialog;
    @BindView(R.id.lv_group_list)
    MyRefreshListView lvGroupList;

    @BindView(R.id.tv_no_more)
    TextView tv_no_more;

    /**
     * Set by the refresh event and by the login/logout receiver, and consumed and cleared in
     * onResume.
     */
    boolean refresh = false;
    /**
     * Next page to request, starting at 1; it is only advanced after a non-empty list reply.
     */
    int pageNo = 1;
    /**
     * Requested page size; a reply whose row count differs from this is treated as the last page.
     */
    int pageSize = 15;
    /**
     * True from onResume until onStop; the loading dialog is only shown while this is true.
     */
    boolean isActive = true;
    int tagPage = 0;
    /**
     * Suppresses the "refresh succeeded" toast for the first successful page only.
     */
    boolean firstLoad = true;
    /**
     * Backing list of the type grid adapter, which holds this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    List<EthnicTypeList.EthnicTypeVo> attrValueList = new ArrayList<>();
    /**
     * Backing list of mEthnicListAdapter, also edited by the group-operate event handler.
     */
    public List<EthnicVo> dataList = new ArrayList<>();
    /**
     * Request codes passed as "what" with each request and used by the listener to route the
     * reply; RdList replies are ignored.
     */
    interface WhatType {
        int Banner = 0;
        int Type = 1;
        int List = 2;
        int RdList = 3;

    }


    @Override
    public void onPullRefresh() {
        // Resetting to 1 makes the reply take the pageNo == 1 branch, which clears the old rows
        // before adding the new ones.
        pageNo = 1;
        loadListData(false);
    }

    @Override
    public void onLoadingMore() {
        // Uses pageNo as it stands, which already points past the last loaded page: after pages 1
        // and 2 have loaded it is 3.
        loadListData(false);
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (WhatType.Type == what) {
                    EthnicTypeList item = GsonUtils.fromJson(response.get(), EthnicTypeList.class);
                    // A missing level or an empty type list is reported with the error toast, and
                    // the previously shown types are kept.
                    if (item == null || item.getDataBean() == null || item.getDataBean().getAttrValueList() == null || item.getDataBean().getAttrValueList().size() == 0) {
                        onError(false);
                    } else {
                        attrValueList.clear();
                        // Also stored on the EthnicDataModel singleton so the type list is
                        // available outside this fragment.
                        EthnicDataModel.getInstance().ethnicTypeList = item.getDataBean().getAttrValueList();
                        attrValueList.addAll(item.getDataBean().getAttrValueList());
                        mEthnicTypeAdapter.notifyDataSetChanged();
                    }
                } else if (WhatType.List == what) {
                    // Only list loads can show the loading dialog, so only this branch dismisses
                    // it on success.
                    dismissLoadingDialog();
                    EthnicListItem item = GsonUtils.fromJson(response.get(), EthnicListItem.class);
                    // On an empty page, both the pull header and the footer are finished without a
                    // toast, and pageNo is not advanced, so the next load-more asks for the same
                    // page again.
                    if (item == null || item.getDataBean() == null || item.getDataBean().dataList == null || item.getDataBean().dataList.isEmpty()) {
                        onError(true);
                        lvGroupList.completeNoToastRefresh();
                        lvGroupList.completeFootViewNoToast(false);
                    } else {
                        // The first page clears the list before appending; later pages only finish
                        // the footer.
                        if (pageNo == 1) {
                            dataList.clear();
                            mEthnicListAdapter.notifyDataSetChanged();
                            //如果第一次进入的话，不显示“刷新成功”的提示框，如果下拉列表进行的刷新的话那就要显示提示
                            if(!firstLoad){
                                lvGroupList.completeRefreshShowToast();
                            }
                        } else {
                            lvGroupList.completeFootView();
                        }
                        // With pageSize 15, a reply of 15 rows keeps the footer in its "more"
                        // state, while a reply of 9 rows turns it off and shows tv_no_more.
                        if(item.getDataBean().dataList.size()!=pageSize){
                            lvGroupList.setFooterTextState(false);
                            tv_no_more.setVisibility(View.VISIBLE);
                        }else{
                            lvGroupList.setFooterTextState(true);
                            tv_no_more.setVisibility(View.GONE);
                        }
                        pageNo++;
                        firstLoad = false;
                        // Because page 1 cleared the list above, page 1 replaces the rows and
                        // later pages append to them.
                        dataList.addAll(item.getDataBean().dataList);
                        mEthnicListAdapter.notifyDataSetChanged();
                    }
                } else if (WhatType.RdList == what) {
                    //此类请求的结果不做处理
                } else if (what == WhatType.Banner) {
                    String responseString = response.get();
                    if (!TextUtils.isEmpty(responseString)) {
                        GroupBannerResponse groupBannerResponse = GsonUtils.fromJson(responseString, GroupBannerResponse.class);
                        // The banner is only updated when retcode is "0" and data is present;
                        // otherwise the current ads stay.
                        if (groupBannerResponse.getRetcode().equalsIgnoreCase("0")
                                && groupBannerResponse.getData() != null) {
                            initOrNotifyRollPagerAdapter(groupBannerResponse.getData().getSysAdvertList());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while parsing or updating views in the branches above ends
                // here and shows the same generic error toast.
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The dialog is dismissed for every request code, since the listener does not track
            // which request showed it.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
            // Only list requests stop the pull header and the footer spinners; failed type or
            // banner requests just show the toast.
            if (WhatType.List == what && lvGroupList != null) {
                lvGroupList.completeNoToastRefresh();
                lvGroupList.completeFootViewNoToast(false);
            }
        }
    };

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cached activity is used later for inflating headers, registering the receiver,
        // dialogs and posting to the UI thread.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: binding fills lvGroupList before initListView uses it, and the adapters
        // exist before initData's replies call notifyDataSetChanged.
        View view = initView(inflater);
        ButterKnife.bind(this, view);
        initListView();
        initData();
        initReceiver();
        // onCreateView can run again for the same fragment instance, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_ethnic_main_refresh, null);
        view.findViewById(R.color.divider).setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // A deferred reload: the rows are cleared at once, then page 1 is requested with the
        // loading dialog.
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
        // The receiver is created and registered once per fragment, and it is unregistered in
        // onDestroy.
        if (mReceiver == null) {
            mReceiver = new LoginLogoutReceiver();
            BaseUtils.registerAppReceiver(mActivity, mReceiver, offIntentFilter);
        }
    }

    /*
      标记在下次恢复页面时刷新小组列表
     */
    @Subscribe
    public void onEvent(EventBusRefreshEthnicList event) {
        // Only sets the flag; the reload itself happens in the next onResume.
        refresh = true;
    }

    /*
     收到退群或者解散群的消息后，更新小组列表中对应小组的数据并刷新列表。
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusGroupOperate event) {
        LogUtils.d("testlog", event.groupId);
        if (event == null || dataList == null) {
            return;
        }
        // Rows are matched by groupId. "Quit" keeps the row but resets its join and apply flags to
        // 0, while "Dismiss" removes the row.
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).groupId, event.groupId)) {
                if (TextUtils.equals(event.type, "Quit")) {
                    dataList.get(i).isJoin = 0;
                    dataList.get(i).isApply = 0;
                    // Delivered on the main thread, so the list is changed there.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEthnicListAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (TextUtils.equals(event.type, "Dismiss")) {
                    dataList.remove(i);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEthnicListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing this keeps loads started while the fragment is stopped from popping the loading
        // dialog.
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and receiver registrations made in onCreateView.
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    GridView gvGroupType;

    private void initListView() {
        // Both adapters wrap the fragment's own lists, so editing those lists and then calling
        // notifyDataSetChanged is how the content is updated.
        mEthnicTypeAdapter = new EthnicTypeAdapter(getContext(), attrValueList);
        mEthnicListAdapter = new EthnicListAdapter(getActivity(), dataList);
        View gvTypeParent = mActivity.getLayoutInflater().inflate(R.layout.view_ethnic_type_gridview, null);
        gvGroupType = (GridView) gvTypeParent.findViewById(R.id.gv_group_type);
        gvGroupType.setAdapter(mEthnicTypeAdapter);
        // Headers appear in the order they are added: the type grid first, then the banner.
        lvGroupList.addHeaderView(gvTypeParent);
        View banner = mActivity.getLayoutInflater().inflate(R.layout.view_ethnic_banner, null);
        initBanner(banner);
        lvGroupList.addHeaderView(banner);
        lvGroupList.setAdapter(mEthnicListAdapter);
        lvGroupList.setOnRefreshListener(this);
    }

    private void initBanner(View banner) {
        // The selected banner dot is opaque white and the other dots are white at alpha 0x7f,
        // about half transparent.
        int color = Color.argb(0xff, 0xff, 0xff, 0xff);
        int color2 = Color.argb(0x7f, 0xff, 0xff, 0xff);
        rollPagerView = ((RollPagerView) banner.findViewById(R.id.rpv_home_ad));
        rollPagerView.setHintView(new ColorPointHintView(mActivity, color, color2));
        // Installs an adapter with a null list, giving zero pages until the banner reply supplies
        // ads.
        initOrNotifyRollPagerAdapter(null);
    }

    private RollPagerAdapter rollPagerAdapter;
    private RollPagerView rollPagerView;

    /**
     * The first call creates and sets the adapter; later calls swap in the new list and notify the
     * pager.
     */
    private void initOrNotifyRollPagerAdapter(List<AD> ads) {
        if(rollPagerView != null){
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
        // The three requests run independently, and their replies may arrive in any order, each
        // routed by its code.
        ToNetEthnic.getInstance().queryAttrValueList(getContext(), WhatType.Type, mHttpListener);
        ToNetEthnic.getInstance().getBanner(mActivity, "group", WhatType.Banner, mHttpListener);
        loadListData(true);
    }


    private void loadListData(boolean showLoading) {
        // The dialog shows only when the caller asks for it and the fragment is between onResume
        // and onStop.
        if (showLoading && isActive) {
            showLoadingDialog();
        }
        // The user id from Utils.getChatActivityId is sent with the list request, together with
        // the current pageNo and pageSize.
        String chatActivityId = Utils.getChatActivityId(mActivity);
        ToNetEthnic.getInstance().selectEthnicGroupList(getContext(), WhatType.List, 0, chatActivityId, "", 2, pageNo, pageSize, 1, mHttpListener);
    }

    @OnClick({R.id.prl_search, R.id.tv_create_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_search:
                //搜索
                EthnicSearchActivity.startActivity(getContext());
                break;
            case R.id.tv_create_group:
                //发起小组
                if (isLogin()) {
                    EthnicCreateActivity.startActivity(getContext());
                }
                break;
        }
    }

    public void onError(boolean isFinish) {
        // Every failure path shows this same toast, whatever the flag is.
        showToast("网络异常，请稍后再试");
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // The dialog is created lazily once and reused for later loads.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(mActivity);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void showToast(String msg) {
        Utils.toast(getContext(), msg);
    }

    public boolean isLogin() {
        // An empty id from getChatActivityId counts as logged out: the user is toasted, the login
        // screen is opened, and false is returned.
        String userId = Utils.getChatActivityId(mActivity);
        if (TextUtils.isEmpty(userId)) {
            showToast("请先登录");
            AiyouUtils.openLogin((mActivity));
            return false;
        }
        return true;
    }

    class LoginLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions only mark the list for reload on the next onResume, so a broadcast
            // received in the background does not query at once.
            if ("com.pelvobex.LoginSuccess".equals(action) || "com.pelvobex.LoginOut".equals(action)) {
                LogUtils.d("testlog", "onReceive,action:" + action);
                refresh = true;
            }
        }
    }

    private class RollPagerAdapter extends StaticPagerAdapter {


        /**
         * May hold null after the constructor or setAds; getCount and the click handler both allow
         * for that.
         */
        private List<AD> ads = new ArrayList<>();

        private final ImageOptions mImageOptions;

        public RollPagerAdapter(List<AD> ads) {
            this.ads = ads;
            // Images are requested at 500×300 dp converted to pixels and stretched with FIT_XY.
            mImageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(500), DensityUtil.dip2px(300))
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager4, null);
            RoundCropImageView imageView = (RoundCropImageView) view.findViewById(R.id.riv_image_view_pager);
            x.image().bind(imageView, ads.get(position).getPicUrl().trim(), mImageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds are checked again at click time because setAds may have swapped
                    // in a shorter list after this page was built.
                    if (ads == null || position >= ads.size()) {
                        return;
                    }
                    AD ad = ads.get(position);
                    // The ad's target URL and extra data are handed to the router, which handles
                    // the navigation.
                    RouterUtils
                            .getInstance()
                            .jumpRouter(getActivity(), ad.getTargetUrl(),ad.getExtra());
                }
            });
            return view;
        }

        /**
         * Only replaces the reference, so the caller must call notifyDataSetChanged afterwards, as
         * initOrNotifyRollPagerAdapter does.
         */
        public void setAds(List<AD> ads) {
            this.ads = ads;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so the pager shows nothing before the banner reply
            // arrives.
            return ads == null ? 0 : ads.size();
        }
    }
}
