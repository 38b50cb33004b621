/*
 * Shows the "travel together" listing for one city: a header with a banner, visitor avatars and a
 * team count, above a paged list of entries that open a detail web page when tapped. onCreate
 * reads the city id from the intent, builds the header and list, then sends up to three requests.
 * These are recent visitors (code 1), recording this visit (code 2, only when a user id is known)
 * and the first page of entries. queryList appends pages of pageSize 5 to mData; load more
 * increments pageNo and a failure steps it back. Scrolling fades the title bar in as the header
 * slides under the status bar.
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
import com.pelvobex.traveler2.adapter.Traveler2TogetherListAdapter;
import com.pelvobex.traveler2.bean.Traveler2AccessLogItem;
import com.pelvobex.traveler2.bean.Traveler2HomeTogetherInfo;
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

public class Traveler2TogetherListActivity extends BaseActivity {

    @BindView(R.color.abc_primary_text_disable_only_material_light)
    ImageView ivBack;
    @BindView(R.color.abc_search_url_text)
    TextView tvTitle;
    @BindView(R.id.prl_title)
    PercentRelativeLayout prlTitle;
    @BindView(R.id.lv_list)
    RefreshListView lvList;
    @BindView(R.id.title_line)
    View titleLine;
    /**
     * 1-based page number. The header count is set only from page 1.
     */
    int pageNo = 1;
    final int pageSize = 5;
    Traveler2TogetherListAdapter mAdapter;
    /**
     * Only grows: each page is appended, and pull refresh does nothing, so nothing here clears it.
     */
    ArrayList<Traveler2HomeTogetherInfo.DataList> mData = new ArrayList<>();


    PercentLinearLayout pllVisitor;


    String cityId;

    View header;
    ImageView ivBg;
    TextView tvClassify;
    TextView tvRemark;
    TextView tvCount;
    RecyclerView rvVisitor;
    TextView tvBeforeCount;
    TextView tvAfterCount;

    AccessUserAdapter userAdapter;
    /**
     * Backs the horizontal visitor strip inside the header.
     */
    ArrayList<UserInfo> userList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.traveler.R.layout.activity_traveler2_together_list);
        ButterKnife.bind(this);
        getIntentData();
        initViews();
        initData();
    }

    /**
     * Entry point. The caller passes the city whose entries are listed, which getIntentData reads
     * back.
     */
    public static void startActivity(Context context, String cityId) {
        Intent intent = new Intent(context, Traveler2TogetherListActivity.class);
        intent.putExtra("cityId", cityId);
        context.startActivity(intent);
    }


    private void getIntentData() {
        cityId = getIntent().getStringExtra("cityId");
    }

    private void initViews() {
        // Must run before the RecyclerView setup below, because rvVisitor lives inside the
        // inflated header. It also adds the header to lvList before the adapter is set.
        initHeader();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVisitor.setLayoutManager(linearLayoutManager);
        userAdapter = new AccessUserAdapter(getContext(), userList);
        rvVisitor.setAdapter(userAdapter);

        mAdapter = new Traveler2TogetherListAdapter(getActivity(), mData);
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so data positions start at 1
                int index = position - 1;
                // Ignores taps on the header (index -1) and on footer views, such as the
                // end-of-list text added later, whose positions lie past the last data row.
                if (index < 0 || index >= mData.size()) {
                    return;
                }
                int detailId = mData.get(index).detailId;
                // The tapped entry's detailId is appended as a query parameter to a fixed detail
                // page address.
                AiyouUtils.openWebUrl(getActivity(), "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + detailId);
            }
        });
        // Every scroll change recomputes the title bar fade.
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
                // The page is advanced before the request; queryList's onFailed rolls it back.
                pageNo++;
                queryList();
            }
        });
    }

    private void initData() {
        // Code 1 asks for the first page of up to 6 visitors of the "together" section;
        // mHttpListener parses only code 1 responses.
        ToNetTraveler2.getInstance().queryAccessLogs(getContext(), 1, 1, 6, "together", mHttpListener);
        String userId = Utils.getChatActivityId(getContext());
        if (!TextUtils.isEmpty(userId)) {
            // Code 2 records this visit; its response is only logged.
            ToNetTraveler2.getInstance().addAccessLogs(getContext(), 2, "together", userId, mHttpListener);
        }
        queryList();
    }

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

        // The fetched total goes into tvCount, between these two fixed labels.
        tvBeforeCount.setText("");
        tvAfterCount.setText("支队伍");
        ivBg.setImageResource(com.pelvobex.traveler.R.mipmap.traveler2_bg_1_14);
        tvClassify.setText("一起旅游");
        tvRemark.setText("会有更多意想不到的快乐！");
        pllVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full visitor list for the same "together" section key.
                Traveler2VisitListActivity.startActivity(getContext(), "together");
            }
        });

        lvList.addHeaderView(header);
    }

    /**
     * 设置背景的渐变
     */
    private void initGradual() {
        String color = "FFFFFF";
        String lineColor = "CCCCCC";
        int firstVisiblePosition = lvList.getFirstVisiblePosition();
        float titleAlpha = 1.0F;
        // Applies only while the header or the first data row is at the top; once scrolled
        // further, alpha stays 1.0. The alpha is (status bar height − header top) / header height.
        // With a 50 px bar and a 400 px header, a header top at 50 gives 0, and a top at −150
        // gives 0.5. A header pulled below the bar gives a negative value.
        if (firstVisiblePosition <= 1) {
            int[] location = new int[2];
            header.getLocationOnScreen(location);
            int barHight = Utils.getStatusBarHeight(getContext());
            float mHeight = (float) header.getMeasuredHeight();
            float abs = (float) barHight - (float) location[1];
            titleAlpha = (abs / mHeight);
        }
        tvTitle.setAlpha(titleAlpha);
        // alphaPercent is scaled to 0-255 and written as two hex digits in the alpha position. 5 gives
        // "#0CFFFFFF", a negative value gives fully transparent "#00", and 100 or more drops the
        // alpha, which makes the color opaque.
        int alphaPercent = (int) (titleAlpha * 100);
        if (alphaPercent >= 100) {
            color = "#" + color;
            lineColor = "#" + lineColor;
        } else if (alphaPercent < 0) {
            color = "#00" + color;
            lineColor = "#00" + lineColor;
        } else {
            // With alphaPercent 50 the alpha byte is 50*255/100 = 127, so the bar becomes
            // "#7FFFFFFF" and the line "#7FCCCCCC".
            color = String.format("#%02X", alphaPercent * 255 / 100) + color;
            lineColor = String.format("#%02X", alphaPercent * 255 / 100) + lineColor;

        }
        prlTitle.setBackgroundColor(Color.parseColor(color));
        titleLine.setBackgroundColor(Color.parseColor(lineColor));
        // The back icon turns black from alphaPercent 80 upward, to contrast with the lighter bar.
        ivBack.setImageResource((alphaPercent < 80) ? com.pelvobex.traveler.R.mipmap.traveler_toleft_white : com.pelvobex.traveler.R.mipmap.traveler_toleft_black);
    }

    private void queryList() {
        // The loading dialog appears only for the first request; later pages rely on the list
        // footer.
        if (firstLoad) {
            firstLoad = false;
            showLoadingDialog();
        }
        ToNetTraveler2.getInstance().getTogetherListNoLogin(getContext(), cityId, pageNo, pageSize, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果:", response.get());
                dismissLoadingDialog();
                Traveler2HomeTogetherInfo info = GsonUtils.fromJson(response.get(), Traveler2HomeTogetherInfo.class);
                if (info != null) {
                    if (info.data != null && info.data.dataList != null) {
                        // The total count is shown once, from the first page.
                        if (pageNo == 1) {
                            tvCount.setText("" + info.data.totalCount);
                        }

                        // A page shorter than pageSize ends loading. For example, 3 of 5 rows sets
                        // hasMore false, while exactly 5 keeps load more on. When the total is an
                        // exact multiple of 5, one more empty page is needed to reach the end.
                        boolean hasMore = info.data.dataList.size() < pageSize ? false : true;
                        lvList.completeFootViewNoToast(hasMore);
                        if (!info.data.dataList.isEmpty()) {
                            mData.addAll(info.data.dataList);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (hasMore == false) {
                            // The text size scales with screen width by 26/750; a 1080 px wide
                            // screen gives 1080*26/750 = 37 px.
                            int width = Utils.getScreenWidth(getContext());
                            TextView tvFooter = new TextView(getContext());
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                            tvFooter.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            tvFooter.setLayoutParams(layoutParams);
                            tvFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 26 / 750);
                            tvFooter.setText("亲，你触摸到底线啦！");
                            tvFooter.setTextColor(Color.parseColor("#666666"));
                            lvList.addFooterView(tvFooter);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("请求错误:", exception.toString());
                dismissLoadingDialog();
                // Only later pages roll back. The footer is reopened with true so load more can be
                // retried; a failed first page leaves the list empty.
                if (pageNo > 1) {
                    pageNo--;
                    lvList.completeFootViewNoToast(true);
                }
            }
        });
    }

    @OnClick(2131559598)
    public void onViewClicked() {
        finish();
    }

    /**
     * Stays true until queryList first runs.
     */
    boolean firstLoad = true;
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            // Only the visitor query is handled. The strip is hidden when the list is empty or the
            // body cannot be parsed.
            if (what == 1) {
                Traveler2AccessLogItem info = GsonUtils.fromJson(response.get(), Traveler2AccessLogItem.class);
                if (info != null && info.data != null && info.data.dataList != null) {
                    if (!info.data.dataList.isEmpty()) {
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
}
