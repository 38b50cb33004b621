/*
 * Shows a paged list of travel articles for one classify value and destination, topped by a header
 * with a themed image and text, a strip of recent visitors and a total count. startActivity packs
 * the classify value, destination code and destination level into the intent. onCreate reads them
 * back, builds the header and both adapters, then initData starts the visitor query and the first
 * page query. Load-more raises pageNo and asks for the next page, and a failed later page rolls it
 * back. Every scroll change recomputes the title bar's opacity from where the header sits on
 * screen.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.traveler2.adapter.AccessUserAdapter;
import com.pelvobex.traveler2.adapter.Traveler2ClassifyListAdapter;
import com.pelvobex.traveler2.bean.Traveler2AccessLogItem;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchInfo;
import com.pelvobex.traveler2.bean.UserInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 游记classify
 */

public class Traveler2ClassifyListActivity extends BaseActivity {

    @BindView(R.color.abc_primary_text_disable_only_material_light)
    ImageView ivBack;
    @BindView(R.color.abc_search_url_text)
    TextView tvTitle;
    @BindView(2131559620)
    RefreshListView lvList;
    @BindView(2131559621)
    View titleLine;
    @BindView(2131559277)
    PercentRelativeLayout prlTitle;

    /**
     * These header views are not bound by Butter Knife because they live in a separately inflated
     * header layout; initHeader fills them in.
     */
    ImageView ivBg;
    TextView tvClassify;
    TextView tvRemark;
    RecyclerView rvVisitor;
    PercentLinearLayout pllVisitor;
    TextView tvCount;
    ImageView ivPlayRecommendHint;


    /**
     * Added as the list's first header row, so list positions are one higher than indexes into
     * mData.
     */
    View header;
    Traveler2ClassifyListAdapter mAdapter;
    /**
     * Pages are 1-based; a page holding fewer than pageSize rows marks the end of the data.
     */
    int pageNo = 1;
    final int pageSize = 5;

    /**
     * Rows from every loaded page are appended here in order, and the list adapter reads from this
     * list.
     */
    ArrayList<Traveler2ClassSearchInfo.DataList> mData = new ArrayList<>();
    ArrayList<UserInfo> userList = new ArrayList<>();
    AccessUserAdapter userAdapter;
    String classify;
    int destinationCode;
    String destinationLevel;
    /**
     * Makes the loading dialog appear only for the first list request, not for later pages.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.traveler.R.layout.activity_traveler2_classify_list);
        // Must follow setContentView; getIntentData runs before initViews because initHeader
        // chooses its theme from classify, and initData runs last because its callbacks use the
        // adapters and header views.
        ButterKnife.bind(this);
        getIntentData();
        initViews();
        initData();

    }

    /**
     * The extra keys must match the ones read in getIntentData.
     */
    public static void startActivity(Context context, String classify, int destinationCode, String destinationLevel) {
        context.startActivity(new Intent(context, Traveler2ClassifyListActivity.class)
                .putExtra("classify", classify)
                .putExtra("destinationCode", destinationCode)
                .putExtra("destinationLevel", destinationLevel));
    }

    private void getIntentData() {
        classify = getIntent().getStringExtra("classify");
        // A missing destination code reads as 0.
        destinationCode = getIntent().getIntExtra("destinationCode", 0);
        destinationLevel = getIntent().getStringExtra("destinationLevel");
    }

    private void initViews() {
        // Must run first, since rvVisitor only exists once the header has been inflated.
        initHeader();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVisitor.setLayoutManager(manager);
        userAdapter = new AccessUserAdapter(getContext(), userList);
        rvVisitor.setAdapter(userAdapter);

        mAdapter = new Traveler2ClassifyListAdapter(getActivity(), mData);
        lvList.setAdapter(mAdapter);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row; tapping the first article gives position 1,
                // which maps to mData index 0.
                int superId = mData.get(position - 1).superId;
                AiyouUtils.openTravelerDetail(getContext(), superId + "");
            }
        });

        // The view tree observer reports scrolling anywhere in the window, and each report
        // refreshes the title bar's opacity.
        lvList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initGradual();
            }
        });
        lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // pageNo is raised before the request; onFailed in queryList lowers it again if
                // that page fails.
                pageNo++;
                queryList();
            }
        });
    }

    private void initHeader() {
        // Inflated with no parent, so it has no layout parameters until addHeaderView attaches it
        // to the list.
        header = View.inflate(getContext(), com.pelvobex.traveler.R.layout.view_classify_list_header, null);
        ivBg = (ImageView) header.findViewById(com.pelvobex.traveler.R.id.iv_bg);
        ivPlayRecommendHint = (ImageView) header.findViewById(com.pelvobex.traveler.R.id.iv_play_recommend_hint);
        tvClassify = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_classify);
        tvRemark = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_remark);
        rvVisitor = (RecyclerView) header.findViewById(com.pelvobex.traveler.R.id.rv_visitor);
        pllVisitor = (PercentLinearLayout) header.findViewById(com.pelvobex.traveler.R.id.pll_visitor);
        tvCount = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_count);
        pllVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Traveler2VisitListActivity.startActivity(getContext(), classify);
            }
        });
        // Only "play" shows the recommendation hint, which opens the recommended-sights screen; a
        // classify value that matches no branch keeps the header layout's default image and text
        // and leaves the title unset.
        if ("play".equals(classify)) {
            ivPlayRecommendHint.setVisibility(View.VISIBLE);
            ivPlayRecommendHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), Traveler2RecommendSightActivity.class));
                }
            });
            ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_7);
            tvTitle.setText("必玩景点");
            tvClassify.setText("必玩景点");
            tvRemark.setText("来到这里，不去这些景点那就白来了！");
        } else if ("eat".equals(classify)) {
            ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_8);
            tvTitle.setText("必吃美食");
            tvClassify.setText("必吃美食");
            tvRemark.setText("想了解当地最好吃的美食，看这就对了！");
        } else if ("local".equals(classify)) {
            ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_9);
            tvTitle.setText("本地人推荐");
            tvClassify.setText("本地人推荐");
            tvRemark.setText("让本地人家告诉你怎么吃喝玩乐！");
        } else if ("newly".equals(classify)) {
            ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_10);
            tvTitle.setText("新晋景点");
            tvClassify.setText("新晋景点");
            tvRemark.setText("探寻旅游处女地，感受最原生的气息!");
        } else if ("cheats".equals(classify)) {
            ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_11);
            tvTitle.setText("当地旅行秘籍");
            tvClassify.setText("当地旅行秘籍");
            tvRemark.setText("在当地旅游不得不看的小知识!");
        } else if ("son".equals(classify)) {
            ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_12);
            tvTitle.setText("亲子优选");
            tvClassify.setText("亲子优选");
            tvRemark.setText("为您的孩子寻找最适合的旅游内容！");
        }
        header.setOnClickListener(null);
        // Added here, before initViews calls setAdapter, because older ListView versions accept
        // header views only before an adapter is set.
        lvList.addHeaderView(header);
    }

    private void initData() {
        // The response handled as what 1 in mHttpListener fills the visitor strip; the switch has
        // no other case, so replies with any other what value are only logged.
        ToNetTraveler2.getInstance().queryAccessLogs(getContext(), 1, 1, 6, classify, mHttpListener);
        String userId = Utils.getChatActivityId(getContext());
        // An access log is recorded only when a user id is available.
        if (!TextUtils.isEmpty(userId)) {
            ToNetTraveler2.getInstance().addAccessLogs(getContext(), 2, classify, userId, mHttpListener);
        }
        queryList();
    }

    /**
     * Shared by the visitor query and the access-log call, so a failure of either one shows the
     * same network error toast.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            switch (what) {
                case 1://访客列表
                    Traveler2AccessLogItem item = GsonUtils.fromJson(response.get(), Traveler2AccessLogItem.class);
                    // A missing or empty visitor list hides the visitor strip; otherwise the
                    // visitors are appended and the horizontal list is refreshed.
                    if (item != null && item.data != null && item.data.dataList != null) {
                        if (item.data.dataList.isEmpty()) {
                            pllVisitor.setVisibility(View.GONE);
                        } else {
                            pllVisitor.setVisibility(View.VISIBLE);
                            userList.addAll(item.data.dataList);
                            userAdapter.notifyDataSetChanged();
                        }
                    } else {
                        pllVisitor.setVisibility(View.GONE);
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.toString());
            showToast("网络异常，请稍后再试");
        }
    };


    private void queryList() {
        if (firstLoad) {
            firstLoad = false;
            showLoadingDialog();
        }
        ToNetTraveler2.getInstance().getThemeList(getContext(), pageNo, pageSize, destinationCode, destinationLevel, classify, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果:", response.get());

                dismissLoadingDialog();
                Traveler2ClassSearchInfo info = GsonUtils.fromJson(response.get(), Traveler2ClassSearchInfo.class);
                if (info != null && info.data != null && info.data.dataList != null) {
                    // Only the first page sets the total count shown in the header.
                    if (pageNo == 1) {
                        tvCount.setText(info.data.totalCount + "");
                    }
                    boolean hasMore = true;
                    // For example, with 12 matching rows the pages hold 5, 5 and 2 rows, so only
                    // the third page sets hasMore to false.
                    if (info.data.dataList.size() < pageSize) {
                        hasMore = false;
                    }
                    lvList.completeFootViewNoToast(hasMore);

                    // An empty page still updates the footer state above but leaves the list
                    // contents unchanged.
                    if (!info.data.dataList.isEmpty()) {
                        mData.addAll(info.data.dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Once the last page has arrived and at least one row exists, an end-of-list
                    // text row is added as a footer.
                    if (!hasMore && !mData.isEmpty()) {
                        int w = Utils.getScreenWidth(getContext());
                        TextView tv = new TextView(getContext());
                        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup
                                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        tv.setLayoutParams(param);
                        // Scales the text size with the screen width; a 1080 px wide screen gives
                        // 1080 * 26 / 750 = 37 px after integer division.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 26 / 750);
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
                // A failed later page restores the previous page number so the next load-more asks
                // for the same page again; a failure on the first page leaves pageNo at 1.
                if (pageNo > 1) {
                    pageNo--;
                    lvList.completeFootViewNoToast(true);
                }
            }
        });
    }

    /**
     * Computes the title bar's opacity from the header's on-screen top relative to the status bar,
     * then applies it to the title text, the bar background, the divider line and the back icon.
     */
    private void initGradual() {
        String white = "FFFFFF";
        String gray = "CCCCCC";
        float titleAlpha = 1;
        int bar = 0;
        int mHeight = 0;
        int position = lvList.getFirstVisiblePosition();
        int[] location = new int[2];
        header.getLocationOnScreen(location);
        // Past the first couple of rows the header is gone, and titleAlpha stays 1, so the bar stays fully
        // opaque.
        if (position <= 1) {
            bar = Utils.getStatusBarHeight(getContext());
            mHeight = header.getMeasuredHeight();
            // With a status bar of 60 px and a 600 px header whose top has scrolled to -240, the
            // result is (60 + 240) / 600 = 0.5; while the header's top is still below the status
            // bar, the value is negative.
            titleAlpha = (float) (bar - location[1]) / mHeight;
        }
        tvTitle.setAlpha(titleAlpha);
        // Truncated to an int percentage, which is scaled to a two-digit hex alpha before RRGGBB.
        // For example, 5 gives "#0CFFFFFF".
        int alphaPercent = (int) (titleAlpha * 100);
        String colorWhite;
        String colorGray;
        // Fully opaque uses plain six-digit colors, and a negative value becomes fully
        // transparent, so the hex alpha is only computed for 0 to 99.
        if (alphaPercent >= 100) {
            colorWhite = "#" + white;
            colorGray = "#" + gray;
        } else if (alphaPercent < 0) {
            colorWhite = "#" + "00" + white;
            colorGray = "#" + "00" + gray;
        } else {
            // For example, 50 gives 50 * 255 / 100 = 127, which formats as "7F" and produces
            // "#7FFFFFFF" for the bar.
            String alpha = String.format("%02X", alphaPercent * 255 / 100);
            colorWhite = "#" + alpha + white;
            colorGray = "#" + alpha + gray;
        }
        prlTitle.setBackgroundColor(Color.parseColor(colorWhite));
        titleLine.setBackgroundColor(Color.parseColor(colorGray));
        // The back icon turns dark once alphaPercent reaches 80, when the bar is mostly filled in.
        ivBack.setImageResource(alphaPercent < 80 ? com.pelvobex.traveler.R.mipmap.traveler_toleft_white : com.pelvobex.traveler.R.mipmap.traveler_toleft_black);
    }

    /**
     * Closes the screen when the bound view is clicked.
     */
    @OnClick(2131559598)
    public void onViewClicked() {
        finish();
    }
}
