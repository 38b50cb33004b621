/*
 * Shows a paged list of recommended travellers for one destination, with the first traveller of
 * the first page promoted to a header card above the list. onCreate binds the views, builds the
 * adapter over mDataList, reads the destination code and level from the launching Intent, then
 * requests page 1. Each load-more event from RefreshListView calls the same initList for the next
 * page. Every successful page is appended to mDataList and redrawn through the adapter, and the
 * footer is told whether the page came back full. The search button forwards the same code and
 * level to Traveler2RecommendSearch.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2RecommendAdapter;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.xutils.x;

/**
 * Desc :  推荐达人
 */
public class Traveler2Recommend extends Activity {
    @BindView(R.id.v_list_view)
    RefreshListView vListView;
    @BindView(R.id.v_nolist)
    PercentLinearLayout vNolist;


    /**
     * Holds the last page requested; it starts at 0 and is raised before each request, so the
     * first call asks for page 1.
     */
    private int mCurrentPage = 0;
    /**
     * Both the page size sent to the server and the count that decides whether another page may
     * exist.
     */
    private int mPageSize = 8;

    /**
     * Read from the Intent with a default of 0 when absent; sent with every page request and
     * passed on to the search screen together with mDestinationLevel.
     */
    private int mDestinationCode;
    private Traveler2RecommendAdapter mAdapter;
    private ArrayList<Traveler2HomeTouristInfo.DataList> mDataList;
    private int mDestinationLevel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler2_recommend);
        ButterKnife.bind(this);
        initView();
        initIntent();
        initList();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mDestinationCode = intent.getIntExtra("destinationCode", 0);
        mDestinationLevel = intent.getIntExtra("destinationLevel", 0);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // The counter is raised before the request and is not lowered in onFailed, so the next
        // load-more asks for the page after the one that failed.
        mCurrentPage = mCurrentPage + 1;
        ToNetTraveler2.getInstance().getRecommendSuper(this, mCurrentPage, mPageSize, mDestinationCode, mDestinationLevel, null, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getRecommendSuper:" + json);
                Traveler2HomeTouristInfo traveler2Homeinfo = GsonUtils.fromJson(json, Traveler2HomeTouristInfo.class);
                if (traveler2Homeinfo != null) {
                    if (traveler2Homeinfo.data != null) {
                        if (traveler2Homeinfo.data.dataList != null && traveler2Homeinfo.data.dataList.size() > 0) {
                            // Checked before the header item is removed: a full page of 8 keeps
                            // load-more enabled, while e.g. 5 items tells the footer there is
                            // nothing more.
                            vListView.completeFootViewNoToast(traveler2Homeinfo.data.dataList.size() == mPageSize);
                            // On page 1 the first traveller goes into the header and is removed
                            // from this page, so it is not shown twice; a full first page adds 7
                            // rows.
                            if (mCurrentPage == 1) {
                                Traveler2HomeTouristInfo.DataList dataList = traveler2Homeinfo.data.dataList.get(0);
                                setHead(dataList);
                                traveler2Homeinfo.data.dataList.remove(0);
                            }
                            mDataList.addAll(traveler2Homeinfo.data.dataList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing dataList ends paging; if the whole body or its
                            // data is null, the footer is left as it is.
                            vListView.completeFootViewNoToast(false);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure the footer is closed with no further loading, and no message is
                // shown.
                vListView.completeFootViewNoToast(false);
            }
        });
    }

    /**
     * 初始化组件信息
     */
    private void initView() {
        // Created before the adapter and the first request, since the adapter is given this list
        // and every response appends to it.
        mDataList = new ArrayList<>();
        mAdapter = new Traveler2RecommendAdapter(this, mDataList);
        vListView.setAdapter(mAdapter);
        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                initList();
            }
        });
    }

    /**
     * Builds the header card from one traveller and adds it above the list; it is only called
     * while mCurrentPage is 1, and that counter only grows, so one header is added at most.
     */
    private void setHead(final Traveler2HomeTouristInfo.DataList dataList) {
        if (dataList != null) {
            View view = View.inflate(this, R.layout.traveler2_recommend_head, null);
            Holder holder = new Holder(view);
            // Loads the avatar with the circular image options from Utils.
            x.image().bind(holder.vIco, dataList.picImg, Utils.getXimageOptionCircular());
            holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
            // Maps the level string to one of four medal images; any other value, including null,
            // falls back to the first grade image.
            holder.vGrade.setImageResource(TextUtils.equals("COMMON", dataList.level) ? R.mipmap.traveler2_home_grade_1 :
                    TextUtils.equals("SILVER", dataList.level) ? R.mipmap.traveler2_home_grade_2 :
                            TextUtils.equals("GOLD", dataList.level) ? R.mipmap.traveler2_home_grade_3 :
                                    TextUtils.equals("SENIOR", dataList.level) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1);
            // userId is turned into a string by concatenating it with an empty string before the
            // remark-name lookup.
            holder.vName.setText(AiyouUtils.getRemarkName(dataList.userId + "", dataList.nickname));
            holder.vFamous.setText(Utils.setText(dataList.famousTile));
            holder.vActicle.setText(dataList.superCount + "篇");
            // The praise count is formatted through the adapter's getPraise before the suffix is
            // added.
            holder.vPraise.setText(mAdapter.getPraise(dataList.praiseCount) + "赞");
            // The avatar, the article title and the rest of the card each open a different screen;
            // since the avatar and title have their own click listeners, taps on them are consumed
            // there and do not reach the card's listener.
            holder.vIco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(Traveler2Recommend.this, dataList.userId + "");
                }
            });
            holder.vFamous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openNewTravelerDetail(Traveler2Recommend.this, dataList.type, dataList.superId);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openTraveler2List(Traveler2Recommend.this, dataList.userId);
                }
            });
            vListView.addHeaderView(view);
        }
    }

    @OnClick(R.id.v_back)
    public void onViewClickedBack() {
        finish();
    }
    @OnClick(R.id.v_search)
    public void onViewClickedSearch() {
        // Opens the search screen for the same destination; this screen stays in the back stack.
        Intent intent = new Intent(this, Traveler2RecommendSearch.class);
        intent.putExtra("destinationCode", mDestinationCode);
        intent.putExtra("destinationLevel", mDestinationLevel);
        startActivity(intent);
    }

   /**
     * 热门达人
     */
    private class Holder {
        private final ImageView vIco;
        private final ImageView vSex;
        private final ImageView vGrade;
        private final TextView vName;
        private final TextView vActicle;
        private final TextView vPraise;
        private final TextView vFamous;

        /**
         * Looks up the header card's views once; the ids come from traveler2_recommend_head.
         */
        public Holder(View convertView) {
            vIco = (ImageView) convertView.findViewById(R.id.traveler2_recommend_number1_ico);
            vSex = (ImageView) convertView.findViewById(R.id.traveler2_recommend_number1_sex);
            vGrade = (ImageView) convertView.findViewById(R.id.traveler2_recommend_number1_medal);
            vName = (TextView) convertView.findViewById(R.id.traveler2_recommend_number1_name);
            vActicle = (TextView) convertView.findViewById(R.id.traveler2_recommend_number1_piece);
            vPraise = (TextView) convertView.findViewById(R.id.traveler2_recommend_number1_praise);
            vFamous = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_article);
        }
    }
}
