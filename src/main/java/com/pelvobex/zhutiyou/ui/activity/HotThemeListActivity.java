/*
 * Shows a paged, pull-to-refresh list of recommended themes under a banner header, with a title
 * bar that fades in as the banner scrolls away. onCreate binds the views, installs the header and
 * listeners, then requests page 1. mHttpListener parses each reply into themeList, which the
 * adapter shares, and advances pageNo. mOnRefreshListener either resets pageNo to 1 or asks for
 * the next page. pageNo and firstLoad are shared by the request, the reply and the refresh
 * callbacks, so page 1 replies clear the list and only the first load shows the loading dialog.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.HotThemeFullAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.ZhuTiListModel;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class HotThemeListActivity extends BaseActivity {

    @BindView(R.id.rlv_theme)
    MyRefreshListView mListView;
    @BindView(R.id.prl_title)
    PercentRelativeLayout prlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_line)
    View vTitleLine;
    HotThemeFullAdapter mAdapter;
    View banner;
    /**
     * Next page to request, counted from 1; it advances only after a successful reply, so a failed
     * load-more asks for the same page again.
     */
    int pageNo = 1;
    /**
     * A reply with exactly this many items is taken as a sign that more pages may follow.
     */
    final int pageSize = 5;
    /**
     * True until the first successful reply; while true, loadData shows the loading dialog and
     * page 1 replies skip the refresh-complete toast, since no pull was under way.
     */
    private boolean firstLoad = true;
    /**
     * The adapter holds this list by reference, so it is changed in place with clear and addAll
     * rather than reassigned.
     */
    List<ZhuTiVo> themeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_theme_list);
        ButterKnife.bind(this);
        initListView();
        loadData();
    }

    private void initListView() {
        // Inflated without a parent so the list can own it; its screen position drives the title
        // bar fade in initGradual.
        banner = View.inflate(this, R.layout.item_single_banner, null);
        mListView.addHeaderView(banner);
        mListView.setOnRefreshListener(mOnRefreshListener);
        // The observer fires on every scroll in the window, so the title bar is recomputed at each
        // scroll step.
        mListView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initGradual();
            }
        });
    }

    private void loadData() {
        if (firstLoad) {
            showLoadingDialog();
        }
        ToNetZhuTi.getInstance().recommendThemes(HotThemeListActivity.this, 1, pageNo, pageSize, mHttpListener);
    }

    /**
     * 网络请求回调
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            if (what == 1) {
                ZhuTiListModel model = null;
                try {
                    model = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(true);
                }
                // A parse exception leaves model null, so that case also ends here.
                if (model == null || model.dataList == null) {
                    onError(true);
                    return;
                }
                // Page 1 replies replace the list contents; later pages are appended and close the
                // footer loading state.
                if (pageNo == 1) {
                    themeList.clear();
                    if (!firstLoad) {
                        mListView.completeRefreshShowToast();
                    }
                } else {
                    mListView.completeFootView();
                }
                // A short page, for example 3 items of 5, passes false to the footer; a full page
                // passes true.
                if (model.dataList.size() != pageSize) {
                    mListView.setFooterTextState(false);
                } else {
                    mListView.setFooterTextState(true);
                }
                pageNo++;
                firstLoad = false;
                themeList.addAll(model.dataList);
                // The adapter is created on the first successful reply and afterwards only
                // notified, since it reads themeList directly.
                if (mAdapter == null) {
                    mAdapter = new HotThemeFullAdapter(HotThemeListActivity.this, themeList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.getMessage());
            dismissLoadingDialog();
            // pageNo is left unchanged, so the next pull or load-more retries the same page.
            if (pageNo == 1) {
                if (!firstLoad) {
                    mListView.completeRefreshShowToast();
                }
            } else {
                mListView.completeFootView();
            }
            onError(true);
        }
    };
    /**
     * 刷新回调
     */
    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            // Resetting to 1 makes the next reply clear themeList before adding results.
            pageNo = 1;
            loadData();
        }

        @Override
        public void onLoadingMore() {
            loadData();
        }
    };

    @OnClick({R.id.prl_back})
    public void onBackClick(View view) {
        finish();
    }

    /**
     * 根据头部横幅滚出的比例，渐变标题栏的透明度和背景色
     */
    private void initGradual() {
        String white = "FFFFFF";
        String gray = "CCCCCC";
        int position = mListView.getFirstVisiblePosition();
        float percent = 1;
        int[] loca = new int[2];
        banner.getLocationOnScreen(loca);
        // The fade is taken from the banner only while the first or second row is the first
        // visible one; further down, percent stays 1 and the bar is opaque.
        if (position <= 1) {
            int barHight = Utils.getStatusBarHeight(HotThemeListActivity.this);
            float mHeight = banner.getMeasuredHeight();
            // Gives the share of the banner that has passed under the status bar: with a status
            // bar 60 tall and a banner 400 tall whose top is at -40, (60 + 40) / 400 = 0.25. The
            // value is negative while the banner sits below the bar.
            percent = (barHight - loca[1]) / mHeight;
        }
        tvTitle.setAlpha(percent);
        // The percentage is scaled to 0-255 and written as the leading two hex digits, for
        // example 0.5 gives "#7FFFFFFF".
        int percentInt = (int) (percent * 100);
        String colorWhite;
        String colorGray;
        // Out-of-range values are clamped: 100 or more gives an opaque colour with no alpha
        // digits, and anything below 0 gives alpha 00.
        if (percentInt >= 100) {
            colorWhite = "#" + white;
            colorGray = "#" + gray;
        } else if (percentInt < 0) {
            colorWhite = "#00" + white;
            colorGray = "#00" + gray;
        } else {
            // Continuing the example, 25 * 255 / 100 = 63 gives alpha 3F, so the line colour
            // becomes #3FCCCCCC.
            String alpha = String.format("%02X", percentInt * 255 / 100);
            colorWhite = "#" + alpha + white;
            colorGray = "#" + alpha + gray;
        }
        prlTitle.setBackgroundColor(Color.parseColor(colorWhite));
        vTitleLine.setBackgroundColor(Color.parseColor(colorGray));
    }
}
