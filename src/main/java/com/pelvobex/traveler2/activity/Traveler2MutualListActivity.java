/*
 * Shows a paged list of help posts for the city extra, either seeking or offering help depending
 * on the mutualType extra. onCreate reads the extras, builds the list with a header holding the
 * category banner, the total count and a horizontal strip of recent visitors, and then starts the
 * network requests. queryList fetches one page per call and appends it to mData. onLoadingMore
 * advances pageNo before each call, and a failed request undoes that step. Scrolling recomputes
 * the title bar's opacity from how far the header has moved up, and the shared mHttpListener fills
 * the visitor strip from the access-log query.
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
import com.pelvobex.traveler2.adapter.Traveler2MutualListAdapter;
import com.pelvobex.traveler2.bean.Traveler2AccessLogItem;
import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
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

//寻求帮助/提供帮助列表
public class Traveler2MutualListActivity extends BaseActivity {
    @BindView(R.color.abc_primary_text_disable_only_material_light)
    ImageView ivBack;
    @BindView(R.color.abc_search_url_text)
    TextView tvTitle;//标题
    @BindView(R.id.lv_list)
    RefreshListView lvList;//列表
    @BindView(R.id.prl_title)
    PercentRelativeLayout prlTitle;
    @BindView(R.id.titleLine)
    View titleLine;

    /**
     * Inflated in initHeader and added as list position 0; its screen position also drives the
     * title fade in initGradual.
     */
    View header;
    ImageView ivBg;
    TextView tvClassify;//分类
    TextView tvRemark;//说明
    RecyclerView rvVisitor;
    PercentLinearLayout pllVisitor;
    TextView tvCount;//总数
    TextView tvBeforeCount;
    TextView tvAfterCount;

    Traveler2MutualListAdapter mAdapter;//列表适配器
    /**
     * Starts at 1. onLoadingMore raises it before each request, and onFailed in queryList lowers
     * it again so the failed page can be requested again.
     */
    int pageNo = 1;//页数
    /**
     * Also the hasNext threshold: a page with fewer than 5 rows is treated as the last one.
     */
    final int pageSize = 5;//每页条数
    /**
     * Grows by appending each page and is never cleared, so because of the header, list position i
     * maps to mData.get(i - 1).
     */
    ArrayList<Traveler2HomeHelpInfo.DataList> mData = new ArrayList<>();//问题列表
    AccessUserAdapter userAdapter;
    /**
     * Filled from the access-log response; the visitor strip's adapter is built on this same list.
     */
    ArrayList<UserInfo> userList = new ArrayList<>();//浏览人列表
    int mutualType;//0：寻求帮助，1：提供帮助
    String city;//城市
    boolean firstLoad = true;//第一次加载时显示loadingDialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.traveler.R.layout.activity_traveler2_mutual_list);
        ButterKnife.bind(this);

        getIntentData();
        initViews();
        initData();
    }

    /**
     * The extra keys must match those read in getIntentData; if mutualType is missing there, it
     * falls back to 0, the seek-help mode.
     */
    public static void startActivity(Context context, String city, int mutualType) {
        context.startActivity(new Intent(context, Traveler2MutualListActivity.class)
                .putExtra("city", city)
                .putExtra("mutualType", mutualType));
    }

    private void getIntentData() {
        city = getIntent().getStringExtra("city");
        mutualType = getIntent().getIntExtra("mutualType", 0);
    }

    private void initViews() {
        // Must run first, because rvVisitor, tvCount and the other header views are only looked up
        // inside the inflated header and stay null until then.
        initHeader();
        LinearLayoutManager userManager = new LinearLayoutManager(getContext());
        userManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tvTitle.setText(mutualType == 0 ? "寻求帮助" : "提供帮助");
        rvVisitor.setLayoutManager(userManager);
        userAdapter = new AccessUserAdapter(getContext(), userList);
        rvVisitor.setAdapter(userAdapter);
        mAdapter = new Traveler2MutualListAdapter(getActivity(), mData);
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header added in initHeader takes list position 0, so row positions are one
                // ahead of their mData index. A tap on the header itself is ignored.
                if (position - 1 < 0) {
                    return;
                }
                int recId = mData.get(position - 1).recId;
                // Opens the post's detail web page, identifying the post only by recId appended to
                // the query string.
                AiyouUtils.openWebUrl(getActivity(),
                        "https://web.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="
                        + recId);
            }
        });
        // Any scroll of the list triggers initGradual, which reads the header's current screen
        // position each time.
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
                // Advanced before the request; if this page fails, onFailed in queryList steps it
                // back.
                pageNo++;
                queryList();
            }
        });
    }

    private void initData() {
        //获取浏览记录
        ToNetTraveler2.getInstance().queryAccessLogs(getContext(), 1, 1, 6, "mutual", mHttpListener);
        //增加浏览记录
        String userId = Utils.getChatActivityId(getContext());
        // A visit is only logged for a non-empty user id; the visitor query above runs either way.
        if (!TextUtils.isEmpty(userId)) {
            ToNetTraveler2.getInstance().addAccessLogs(getContext(), 2, "mutual", userId, mHttpListener);
        }
        //获取列表数据
        queryList();
    }

    //获取列表数据
    private void queryList() {
        // The loading dialog appears only for the first request; later pages rely on the list's
        // own footer.
        if (firstLoad) {
            firstLoad = false;
            showLoadingDialog();
        }
        ToNetTraveler2.getInstance().getHelpNoLogin(getActivity(), 1, pageNo, pageSize, mutualType, city, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果:", response.get());
                dismissLoadingDialog();
                Traveler2HomeHelpInfo info = GsonUtils.fromJson(response.get(), Traveler2HomeHelpInfo.class);
                // A null body, data or dataList skips every update below, including
                // completeFootViewNoToast.
                if (info != null && info.data != null && info.data.dataList != null) {
                    // Only the first page's totalCount goes into the header count.
                    if (pageNo == 1) {
                        tvCount.setText("" + info.data.totalCount);
                    }
                    // A full page means more may follow: with pageSize 5, five rows keep loading
                    // enabled, while three rows end it.
                    boolean hasNext = info.data.dataList.size() >= pageSize;
                    lvList.completeFootViewNoToast(hasNext);
                    if (!info.data.dataList.isEmpty()) {
                        mData.addAll(info.data.dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // When the last page arrives and at least one row exists, a fixed end-of-list
                    // text is added as a footer; an empty first result gets no footer.
                    if (!hasNext && !mData.isEmpty()) {
                        int screenWidth = Utils.getScreenWidth(getContext());
                        TextView tvFooter = new TextView(getContext());
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                        tvFooter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        tvFooter.setLayoutParams(params);
                        // The text size is 26/750 of the screen width, in pixels: on a 1080-pixel
                        // screen, 1080 * 26 / 750 = 37 with integer division.
                        tvFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 26 / 750);
                        tvFooter.setText("亲，你触摸到底线啦！");
                        tvFooter.setTextColor(Color.parseColor("#666666"));
                        lvList.addFooterView(tvFooter);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("请求错误:", exception.toString());
                dismissLoadingDialog();
                // Only later pages are rolled back and re-enabled for loading; a failed first page
                // just dismisses the dialog and leaves the list empty.
                if (pageNo > 1) {
                    pageNo--;
                    lvList.completeFootViewNoToast(true);
                }
            }
        });
    }

    //初始化header
    private void initHeader() {
        header = View.inflate(getContext(), com.pelvobex.traveler.R.layout.view_classify_list_header, null);
        ivBg = (ImageView) header.findViewById(com.pelvobex.traveler.R.id.iv_bg);
        tvClassify = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_classify);
        tvRemark = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_remark);
        rvVisitor = (RecyclerView) header.findViewById(com.pelvobex.traveler.R.id.rv_visitor);
        pllVisitor = (PercentLinearLayout) header.findViewById(com.pelvobex.traveler.R.id.pll_visitor);
        tvCount = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_count);
        tvBeforeCount = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_before_count);
        tvAfterCount = (TextView) header.findViewById(com.pelvobex.traveler.R.id.tv_after_count);

        tvBeforeCount.setText("");
        tvAfterCount.setText(mutualType == 0 ? "提供帮助" : "请求帮助");
        ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_15);
        tvClassify.setText(mutualType == 0 ? "寻求帮助" : "提供帮助");
        tvRemark.setText(mutualType == 0 ? "在这里，可以找到愿意帮你的人！" : "小伙伴们需要你的帮助，快点伸出援助之手吧！");

        // Tapping the visitor strip opens the full visitor list for the same "mutual" log type
        // that initData uses.
        pllVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Traveler2VisitListActivity.startActivity(getContext(), "mutual");
            }
        });

        // Added here, before initViews calls setAdapter, which is the order older ListView
        // versions require for header views.
        lvList.addHeaderView(header);
    }

    //渐变
    private void initGradual() {
        String colorHex = "FFFFFF";
        String dividerHex = "CCCCCC";
        String colorAlpha;
        String dividerColor;

        // Positions 0 and 1 are the header and the first row. Only while one of them is at the top
        // is the header's offset used; otherwise alpha stays 1 and the bar is fully opaque.
        int firstItemVisible = lvList.getFirstVisiblePosition();
        float alpha = 1;
        int[] viewLocation = new int[2];
        header.getLocationOnScreen(viewLocation);
        if (firstItemVisible <= 1) {
            // Fraction of the header height that has scrolled above the status bar. With a
            // 60-pixel status bar, a header top at -140 and a 400-pixel header, the result is (60
            // + 140) / 400 = 0.5. A header still below the status bar gives a negative value.
            alpha = (float) (Utils.getStatusBarHeight(getContext()) - viewLocation[1]) / (float) header.getMeasuredHeight();
        }
        tvTitle.setAlpha(alpha);
        // Alpha is scaled to 0-255 and written as two hex digits into the alpha position of
        // #AARRGGBB. For example, 0.5 gives "#7FFFFFFF" and 0.05 gives "#0CFFFFFF".
        int alphaNum = (int) (alpha * 100);
        String alphaHex = String.format("%02X", (int) (alpha * 255));
        // At 100 or more, the six-digit form is fully opaque. Below 0 it is clamped to "00". The
        // hex digits are zero-padded so the string keeps eight hex digits for Color.parseColor.
        if (alphaNum >= 100) {
            colorAlpha = "#" + colorHex;
            dividerColor = "#" + dividerHex;
        } else if (alphaNum < 0) {
            colorAlpha = "#00" + colorHex;
            dividerColor = "#00" + dividerHex;
        } else {
            colorAlpha = "#" + alphaHex + colorHex;
            dividerColor = "#" + alphaHex + dividerHex;
        }
        prlTitle.setBackgroundColor(Color.parseColor(colorAlpha));
        titleLine.setBackgroundColor(Color.parseColor(dividerColor));
        // Below 80 percent opacity the white back arrow is used, otherwise the black one: alpha
        // 0.5 shows white and 0.85 shows black.
        ivBack.setImageResource(alphaNum < 80 ? com.pelvobex.traveler.R.mipmap.traveler_toleft_white : com.pelvobex.traveler.R.mipmap.traveler_toleft_black);
    }

    /**
     * Shared by both access-log calls in initData. Only responses with what == 1 are parsed; 1 is
     * the value initData passes to queryAccessLogs, and the add call passes 2, so its result is
     * only logged.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                Traveler2AccessLogItem info = GsonUtils.fromJson(response.get(), Traveler2AccessLogItem.class);
                if (info != null && info.data != null && info.data.dataList != null) {
                    if (!info.data.dataList.isEmpty()) {
                        // The visitor strip is shown only when at least one visitor comes back; an
                        // empty or unparsable response hides it.
                        pllVisitor.setVisibility(View.VISIBLE);
                        userList.addAll(info.data.dataList);
                        userAdapter.notifyDataSetChanged();
                    } else {
                        pllVisitor.setVisibility(View.GONE);
                    }
                } else {
                    pllVisitor.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.toString());
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
