/*
 * Builds the theme home screen: a scroll view holding an ad carousel, a horizontal city list, a
 * grid of theme types, horizontal recommended themes and a two-column hot-theme grid that pages in
 * more items. initData fires five requests that share one listener, and onSucceed picks the target
 * section by the request id (1 to 5). Scrolling fades in the title bar through initGradual. A
 * touch release at the bottom of the scroll view asks for the next hot-theme page. The fields
 * mPage, hasMoreData and loadFinish are shared by the touch handler and the listener, so only one
 * page request runs at a time.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.CityRecyclerAdapter;
import com.pelvobex.zhutiyou.adapter.HotThemeRecyclerAdapter;
import com.pelvobex.zhutiyou.adapter.RcmThemeRecyclerAdapter;
import com.pelvobex.zhutiyou.adapter.RollPagerAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeTypeAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.AdVo;
import com.pelvobex.zhutiyou.entity.CityVo;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeTypeVo;
import com.pelvobex.zhutiyou.entity.ZhuTiListModel;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.view.MyGridView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题首页
 */
public class ZhuTiMainActivity extends BaseActivity {
    @BindView(R.id.prl_ad)
    PercentRelativeLayout prlAd;
    @BindView(R.id.prl_title)
    PercentRelativeLayout prlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_line)
    View vTitleLine;
    @BindView(R.id.sv_zhuti_main)
    ScrollView mScrollView;
    @BindView(R.id.pll_zhuti_main)
    PercentLinearLayout mLinearLayout;
    @BindView(R.id.mgv_theme_type)
    MyGridView mGridViewThemeType;
    @BindView(R.id.rv_hot_theme)
    RecyclerView rvHotTheme;
    @BindView(R.id.rpv_zhuti_ad)
    RollPagerView rpvAd;
    @BindView(R.id.rv_cities)
    RecyclerView rvCitites;
    @BindView(R.id.rv_recommond_theme)
    RecyclerView rvRcmTheme;
    @BindView(R.id.iv_theme_default_bg)
    ImageView ivDefaultBg;
    @BindView(R.id.iv_loadding_anim)
    ImageView ivLoadding;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    /**
     * Created once over hotThemeList, so new pages reach the grid by appending to that list and
     * calling notifyDataSetChanged, never by replacing the adapter.
     */
    HotThemeRecyclerAdapter mHotThemeRecyclerAdapter;

    /**
     * Cleared and refilled on every ad response, and read by initAds to choose between the
     * carousel and the default background.
     */
    List<AdVo.Ad> adList = new ArrayList<>();
    /**
     * 1-based page number of hot themes; raised before a next-page request and lowered again if
     * that request fails, so a retry asks for the same page.
     */
    int mPage = 1;
    int mPageSize = 6;
    /**
     * True while the last hot-theme page came back full (6 items); a shorter page ends paging and
     * shows the "no more" text.
     */
    boolean hasMoreData = true;
    /**
     * Starts false, so no next-page request can fire until the first page has arrived; set false
     * while a page is in flight so repeated finger lifts at the bottom do not send overlapping
     * requests.
     */
    boolean loadFinish = false;
    List<ZhuTiVo> hotThemeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuti_main);
        // Binding must come before initViews and initEvent, which use the bound fields; initData
        // runs last so the adapters and listeners exist when responses arrive.
        ButterKnife.bind(this);
        initViews();
        initEvent();
        initData();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCitites.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRcmTheme.setLayoutManager(linearLayoutManager2);

        // Two columns; nested scrolling is turned off so the grid moves with the outer ScrollView,
        // whose scroll position the paging check reads.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mHotThemeRecyclerAdapter = new HotThemeRecyclerAdapter(this, hotThemeList);
        rvHotTheme.setLayoutManager(gridLayoutManager);
        rvHotTheme.setNestedScrollingEnabled(false);
        rvHotTheme.setAdapter(mHotThemeRecyclerAdapter);
    }

    private void initEvent() {
        // Runs on every scroll step, so the title bar colour tracks the ad banner continuously
        // rather than only when scrolling stops.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initGradual();
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bottom test: with content 3000 px tall and a 1200 px viewport, a lift at scrollY
                // 1800 or more counts as the end, but only if more data exists and no page is
                // loading.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    lastY = mScrollView.getScrollY();
                    if(lastY >= (mLinearLayout.getHeight() - mScrollView.getHeight()) && hasMoreData && loadFinish) {
                        showLoadingDialog();
                        mPage++;
                        loadFinish = false;
                        ivLoadding.setVisibility(View.VISIBLE);
                        ToNetZhuTi.getInstance().searchHotTheme(ZhuTiMainActivity.this, 3, mPage, mPageSize, mHttpListener);
                    }
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling and
                // flinging still work.
                return false;
            }
        });
    }

    /**
     * Maps how far the ad banner has scrolled under the status bar to the title bar's opacity: 0
     * while the banner top sits at the status bar, 1 once it has moved up by its full height.
     */
    private void initGradual() {
        String white = "FFFFFF";
        String gray = "CCCCCC";
        int barHight = Utils.getStatusBarHeight(this);
        int[] loca = new int[2];
        prlAd.getLocationOnScreen(loca);
        float mHeight = prlAd.getMeasuredHeight();
        // Example: status bar 60 px, banner 500 px, banner top at -190 px on screen gives (60 +
        // 190) / 500 = 0.5.
        float percent  = (float) (barHight - loca[1]) / mHeight;
        tvTitle.setAlpha(percent);
        // The integer is scaled to 0-255 and put into the colour string as two hex alpha digits:
        // 50 gives "#7FFFFFFF" and 5 gives "#0CFFFFFF".
        int percentInt = (int) (100 * percent);
        String colorWhite, colorGray;
        // At 100 or above the colours are fully opaque six-digit strings; below 0 the alpha is
        // forced to 00, so only 0 to 99 go through the scaling.
        if(percentInt >= 100) {
            colorWhite = "#" + white;
            colorGray = "#" + gray;
        } else if(percentInt < 0) {
            colorWhite = "#00" + white;
            colorGray = "#00" + gray;
        } else{
            // Padded to two digits so parseColor gets a valid #AARRGGBB string.
            String alpha = String.format("%02X", percentInt * 255 / 100);
            colorWhite = "#" + alpha + white;
            colorGray = "#" + alpha + gray;
        }
        prlTitle.setBackgroundColor(Color.parseColor(colorWhite));
        vTitleLine.setBackgroundColor(Color.parseColor(colorGray));
    }

    /**
     * All five requests share mHttpListener and are told apart by the id passed here; the loading
     * dialog shown first is dismissed only by the hot-theme response (id 3) or by any failure.
     */
    private void initData() {
        showLoadingDialog();
        ToNetZhuTi.getInstance().getCitys(this, 1, "destination", 8, mHttpListener);
        ToNetZhuTi.getInstance().getThemeType(this, 2, mHttpListener);
        ToNetZhuTi.getInstance().searchHotTheme(this, 3, mPage, mPageSize, mHttpListener);
        ToNetZhuTi.getInstance().indexThemes(this, 4, mHttpListener);
        ToNetZhuTi.getInstance().findSysAdvertList(this, 5, mHttpListener);
    }

    /**
     * Each branch parses its JSON and fills one section; a parse exception or missing list goes to
     * onError instead of touching the view.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("请求结果:", response.get());
            if(what == 1) { //热门城市
                try {
                    // The result is stored on the shared ThemeDataModel instance rather than in
                    // this activity, and the adapter reads its hotCitys from there.
                    ThemeDataModel.getInstance().destination = GsonUtils.fromJson(response.get(), CityVo.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                if(ThemeDataModel.getInstance().destination == null) {
                    onError(true);
                } else {
                    CityRecyclerAdapter cityAdapter = new CityRecyclerAdapter(ZhuTiMainActivity.this, ThemeDataModel.getInstance().destination.hotCitys);
                    rvCitites.setAdapter(cityAdapter);
                }
            } else if(what == 2) { //主题分类
                try {
                    ThemeDataModel.getInstance().themeType = GsonUtils.fromJson(response.get(), ThemeTypeVo.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                if(ThemeDataModel.getInstance().themeType == null || ThemeDataModel.getInstance().themeType.list == null) {
                    onError(true);
                } else {
                    List<ThemeTypeVo.ThemeTypeItem> mlist = new ArrayList<>();
                    mlist.addAll(ThemeDataModel.getInstance().themeType.list);
                    // The grid holds at most 8 cells: with 10 types the first 7 are kept and a
                    // "more" item from createMoreItem becomes the 8th; with exactly 8 the 8th type
                    // is likewise replaced by "more".
                    if(mlist.size() >= 8) {
                        mlist = mlist.subList(0, 7);
                        mlist.add(ThemeDataModel.getInstance().themeType.createMoreItem());
                    }
                    ThemeTypeAdapter themeTypeAdapter = new ThemeTypeAdapter(ZhuTiMainActivity.this, mlist);
                    mGridViewThemeType.setAdapter(themeTypeAdapter);
                }
            } else if(what == 3) { //热门主题
                // Closes the loading dialog and the inline spinner whether or not the page parses,
                // since both were shown for this request.
                dismissLoadingDialog();
                ivLoadding.setVisibility(View.GONE);
                ZhuTiListModel zhuTiListModel = null;
                try {
                    zhuTiListModel = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                if (zhuTiListModel == null || zhuTiListModel.list == null) {
                    onError(true);
                } else {
                    // A full page of 6 means more may follow; 4 items ends paging. When the total
                    // is an exact multiple of 6, one extra request returns 0 items and only then
                    // ends paging.
                    hasMoreData = (zhuTiListModel.list.size() == mPageSize);
                    if(zhuTiListModel.list.size() > 0) {
                        hotThemeList.addAll(zhuTiListModel.list);
                        mHotThemeRecyclerAdapter.notifyDataSetChanged();
                        // For later pages the view jumps to the bottom so the newly appended rows
                        // are shown; the first page keeps the initial position.
                        if(mPage > 1) {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }
                    tvNoMore.setVisibility(hasMoreData ? View.GONE : View.VISIBLE);
                    // Reopens paging only after a well-formed page; a malformed one leaves
                    // loadFinish false and blocks further page requests.
                    loadFinish = true;
                }
            } else if(what == 4) { //推荐主题
                ZhuTiListModel ztListModel = null;
                try {
                    ztListModel = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                if (ztListModel == null || ztListModel.list == null) {
                    onError(true);
                } else {
                    RcmThemeRecyclerAdapter rcmThemeAdapter = new RcmThemeRecyclerAdapter(ZhuTiMainActivity.this, ztListModel.list);
                    rvRcmTheme.setAdapter(rcmThemeAdapter);
                }
            } else if(what == 5) { //广告
                AdVo adVo = null;
                try {
                    adVo = GsonUtils.fromJson(response.get(), AdVo.class);
                } catch (Exception e) {
                    // Ad errors pass false to onError, while every other section passes true.
                    onError(false);
                    e.printStackTrace();
                }
                if (adVo == null || adVo.sysAdvertList == null) {
                    onError(false);
                } else {
                    adList.clear();
                    adList.addAll(adVo.sysAdvertList);
                    initAds();
                    // The carousel adapter is set only when ads exist; with none, initAds has
                    // already revealed the default background image.
                    if (!adList.isEmpty()) {
                        RollPagerAdapter pagerAdapter = new RollPagerAdapter(ZhuTiMainActivity.this, adList);
                        rpvAd.setAdapter(pagerAdapter);
                    }
                }
            }
        }
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            // A failed next page rolls mPage back and reopens paging; a failed first page leaves
            // loadFinish false, so paging never starts.
            if(what == 3) {
                ivLoadding.setVisibility(View.GONE);
                if(mPage > 1) {
                    mPage--;
                    loadFinish = true;
                }
            }
            onError(true);
        }
    };

    /**
     * Called after each ad response, before the carousel adapter is set, so the default background
     * and the dot indicator match the current adList.
     */
    private void initAds() {
        ivDefaultBg.setVisibility(adList.isEmpty() ? View.VISIBLE : View.GONE);
        rpvAd.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));
    }

    @OnClick(R.id.prl_back)
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Opens the full hot-theme list with no extras in the intent.
     */
    @OnClick(R.id.pll_rcm_all_theme)
    public void onRcmAllThemeClick(View v) {
        startActivity(new Intent(ZhuTiMainActivity.this, HotThemeListActivity.class));
    }

    @OnClick(R.id.prl_search_layout)
    public void onSearchClick(View v) {
        startActivity(new Intent(ZhuTiMainActivity.this, SearchActivity.class));
    }
}
