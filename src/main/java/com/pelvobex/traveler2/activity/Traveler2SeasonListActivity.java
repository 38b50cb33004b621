/*
 * Shows a paged list of travel spots for one season, under a header with that season's picture,
 * its label, a spot count and a strip of recent visitors. onCreate reads the season and
 * destination from the Intent, builds the header and the list, then starts the network requests.
 * Each page is added to mData and drawn by mAdapter; the same fields are used again when the
 * header arrow moves to the next season. Paging moves through pageNo: scrolling to the end bumps
 * it, queryList fetches the page, and a failed later page rolls it back. Scrolling also fades the
 * title bar in over the header.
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
 * 按季节浏览的列表页
 *
 */

public class Traveler2SeasonListActivity extends BaseActivity {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.title_line)
	View titleLine;
	@BindView(R.id.lv_list)
	RefreshListView lvList;
	@BindView(R.id.prl_title)
	PercentRelativeLayout prlTitle;

	/**
	 * One-based page number sent to getSeasonList; it is reset to 1 whenever the season changes.
	 */
	int pageNo = 1;
	/**
	 * Page size, which is also the hasMore test: a page that comes back with fewer rows than this
	 * ends paging.
	 */
	final int pageSize = 5;
	/**
	 * Rows from every page loaded so far, in order; mAdapter is built over this list and is
	 * notified after each change.
	 */
	ArrayList<Traveler2ClassSearchInfo.DataList> mData = new ArrayList<>();
	Traveler2ClassifyListAdapter mAdapter;
	String season;
	int destinationCode;
	String destinationLevel;

	//-----------以下为header部分------------
	View header;
	/**
	 * Shown in place of rows when the first page comes back empty.
	 */
	View noDataFooter;
	/**
	 * Shown under the last row once no more pages remain and at least one row exists.
	 */
	TextView noMoreFooter;
	ImageView ivBg;
	TextView tvClassify;
	TextView tvRemark;
	RecyclerView rvVisitor;
	PercentLinearLayout pllVisitor;
	TextView tvCount;
	TextView tvBeforeCount;
	TextView tvAfterCount;
	ArrayList<UserInfo> userList = new ArrayList<>();
	AccessUserAdapter userAdapter;
	/**
	 * Header arrow that moves the page to the next season and reloads the list.
	 */
	View iv_next_season;

	/**
	 * The order matters: season must be read before initHeader draws its text, and the list and
	 * header views must exist before any response handler writes to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveler2_season_list);
		ButterKnife.bind(this);
		getIntentData();
		initViews();
		initData();
	}

	/**
	 * Opens this screen; destinationLevel travels as a String and is parsed to an int on every
	 * list request.
	 */
	public static void startActivity(Context mContext, String season, int destinationCode, String destinationLevel){
		mContext.startActivity(new Intent(mContext, Traveler2SeasonListActivity.class)
				.putExtra("season", season)
				.putExtra("destinationCode", destinationCode)
				.putExtra("destinationLevel", destinationLevel));
	}

	private void getIntentData() {
		season = getIntent().getStringExtra("season");
		destinationCode = getIntent().getIntExtra("destinationCode", 0);
		destinationLevel = getIntent().getStringExtra("destinationLevel");
	}

	/**
	 * initHeader runs first because rvVisitor comes from the inflated header, and it adds the
	 * header before setAdapter, which older ListView versions require.
	 */
	private void initViews() {
		initHeader();

		// The null click listeners keep taps on these footers from reaching the list's item click
		// handling.
		noDataFooter = View.inflate(getContext(), R.layout.view_season_no_data, null);
		noDataFooter.setOnClickListener(null);

		int width = Utils.getScreenWidth(getContext());
		noMoreFooter = new TextView(getContext());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		noMoreFooter.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		noMoreFooter.setLayoutParams(params);
		// The text size is scaled from a 750-pixel-wide design, so a 1080-pixel screen gets 1080 *
		// 26 / 750 = 37 px after integer division.
		noMoreFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 26 / 750);
		noMoreFooter.setText("亲，你触摸到底线啦！");
		noMoreFooter.setTextColor(Color.parseColor("#666666"));
		noMoreFooter.setOnClickListener(null);


		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvVisitor.setLayoutManager(linearLayoutManager);
		userAdapter = new AccessUserAdapter(getContext(), userList);
		rvVisitor.setAdapter(userAdapter);

		mAdapter = new Traveler2ClassifyListAdapter(getActivity(), mData);
		lvList.setAdapter(mAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header row, so row i of mData is at position i + 1; the header
				// and the footers fall outside 1..mData.size() and are ignored.
				if (position < 1 || position > mData.size()) {
					return;
				}
				int id2 = mData.get(position - 1).superId;
				AiyouUtils.openTravelerDetail(getContext(), "" + id2);
			}
		});
		// Every scroll change recomputes the title bar fade from where the header sits.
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
				// pageNo is advanced before the request; onFailed in queryList steps it back if
				// that page fails.
				Traveler2SeasonListActivity.this.pageNo++;
				queryList();
			}
		});
	}

	private void initHeader() {
		header = View.inflate(getContext(), R.layout.view_classify_list_header, null);
		ivBg = (ImageView) header.findViewById(R.id.iv_bg);
		tvClassify = (TextView) header.findViewById(R.id.tv_classify);
		tvRemark = (TextView) header.findViewById(R.id.tv_remark);
		rvVisitor = (RecyclerView) header.findViewById(R.id.rv_visitor);
		pllVisitor = (PercentLinearLayout) header.findViewById(R.id.pll_visitor);
		tvCount = (TextView) header.findViewById(R.id.tv_count);
		tvBeforeCount = (TextView) header.findViewById(R.id.tv_before_count);
		tvAfterCount = (TextView) header.findViewById(R.id.tv_after_count);
		pllVisitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Traveler2VisitListActivity.startActivity(getContext(), "season");
			}
		});

		tvAfterCount.setText("个景点");

		iv_next_season = header.findViewById(R.id.iv_next_season);
		iv_next_season.setVisibility(View.VISIBLE);
		// Moves through spring, summer, autumn, winter and back to spring, then starts over from
		// page 1 with the loading dialog. The visitor strip is left alone because it does not
		// depend on the season.
		iv_next_season.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("spring".equals(season)) {
					season = "summer";
				} else if ("summer".equals(season)) {
					season = "autumn";
				} else if ("autumn".equals(season)) {
					season = "winter";
				} else if ("winter".equals(season)) {
					season = "spring";
				}
				setSeasonText();
				firstLoad = true;
				mData.clear();
				pageNo = 1;
				mAdapter.notifyDataSetChanged();
				queryList();
			}
		});

		setSeasonText();
		lvList.addHeaderView(header);
	}

	/**
	 * mHttpListener handles only what code 1, the visitor list; the access-log save reply is
	 * logged and nothing more. A visit is saved only when a user id is present.
	 */
	private void initData() {
		ToNetTraveler2.getInstance().queryAccessLogs(getContext(), 1, 1, 6, "season", mHttpListener);//----获取浏览用户列表----
		String userId = Utils.getChatActivityId(getContext());
		if(!TextUtils.isEmpty(userId)){
			ToNetTraveler2.getInstance().addAccessLogs(getContext(), 2, "season", userId, mHttpListener);//----保存浏览用户----
		}
		queryList();
	}

	private void setSeasonText() {
		if ("spring".equals(season)) {
			ivBg.setImageResource(R.mipmap.traveler2_bg_1_13_1);
			tvClassify.setText("春天");
			tvRemark.setText("适合3~5月游玩");
		} else if ("summer".equals(season)) {
			ivBg.setImageResource(R.mipmap.traveler2_bg_1_13_2);
			tvClassify.setText("夏天");
			tvRemark.setText("适合6~8月游玩");
		} else if ("autumn".equals(season)) {
			ivBg.setImageResource(R.mipmap.traveler2_bg_1_13_3);
			tvClassify.setText("秋天");
			tvRemark.setText("适合9~11月游玩");
		} else if ("winter".equals(season)) {
			ivBg.setImageResource(R.mipmap.traveler2_bg_1_13_4);
			tvClassify.setText("冬天");
			tvRemark.setText("适合12~2月游玩");
		}
	}

	/**
	 * Each call fetches page pageNo for the current season and destination and appends the result.
	 */
	private void queryList() {
		if (firstLoad) {//首次加载时显示加载框
			firstLoad = false;
			showLoadingDialog();
		}
		ToNetTraveler2.getInstance().getSeasonList(getContext(), pageNo, pageSize, destinationCode, Integer.parseInt(destinationLevel), season, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) throws JSONException {
				LogUtils.d("请求结果:", response.get());
				dismissLoadingDialog();
				Traveler2ClassSearchInfo classSearchInfo = GsonUtils.fromJson(response.get(), Traveler2ClassSearchInfo.class);
				if (classSearchInfo != null && classSearchInfo.data != null && classSearchInfo.data.dataList != null) {
					// The header count is set only from the first page, so it changes with the
					// season but not while paging.
					if (Traveler2SeasonListActivity.this.pageNo == 1) {
						Traveler2SeasonListActivity.this.tvCount.setText("" + classSearchInfo.data.totalCount);
					}
					// For example, a page of 3 rows with pageSize 5 gives hasMore false, so the
					// no-more footer is added if mData holds any rows.
					boolean hasMore = classSearchInfo.data.dataList.size() >= pageSize;
					lvList.completeFootViewNoToast(hasMore);//设定是否还有更多数据
					if (Traveler2SeasonListActivity.this.pageNo == 1 && classSearchInfo.data.dataList.isEmpty()) {//如果第一页数据为空显示no data
						// Removing before adding keeps the footer from being added twice when the
						// same season is loaded again.
						lvList.removeFooterView(noDataFooter);
						lvList.addFooterView(noDataFooter);
					} else if (!classSearchInfo.data.dataList.isEmpty()) {
						lvList.removeFooterView(noDataFooter);
						mData.addAll(classSearchInfo.data.dataList);
						mAdapter.notifyDataSetChanged();
					}
					if (!hasMore && !mData.isEmpty()) {//没有更多且数据不为空时显示没有更多
						lvList.removeFooterView(noMoreFooter);
						lvList.addFooterView(noMoreFooter);
					}else{
						lvList.removeFooterView(noMoreFooter);
					}
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				LogUtils.d("请求错误:", exception.toString());
				dismissLoadingDialog();
				// A failed later page undoes the increment from onLoadingMore and leaves load-more
				// enabled so it can be tried again. A failed first page only closes the dialog.
				if (Traveler2SeasonListActivity.this.pageNo > 1) {
					Traveler2SeasonListActivity.this.pageNo--;
					lvList.completeFootViewNoToast(true);
				}
			}
		});
	}

	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		finish();
	}

	/**
	 * Alpha is how far the header's top has moved above the status bar, divided by the header's
	 * height. For example, with a 60 px status bar, the header top at -240 and a header 600 px
	 * tall, alpha is (60 + 240) / 600 = 0.5. Once the first visible position is past 1, alpha
	 * stays at 1.
	 */
	private void initGradual() {
		String startColor = "FFFFFF";
		String endColor = "CCCCCC";
		int startHeaderPosition = lvList.getFirstVisiblePosition();
		float titleAlpha = 1;
		if (startHeaderPosition <= 1) {
			int headerHeight = header.getMeasuredHeight();
			int[] startHeaderLocation = new int[2];
			header.getLocationOnScreen(startHeaderLocation);
			int statusHeight = Utils.getStatusBarHeight(getContext());
			titleAlpha = (statusHeight - startHeaderLocation[1]) / (float) headerHeight;
		}
		// The title text takes the raw ratio, while the backgrounds below use it clamped through
		// the percentage.
		tvTitle.setAlpha(titleAlpha);
		int alphaPercent = (int) (titleAlpha * 100);
		String startPercentColor;
		String endPercentColor;
		// At 100 or more the plain six-digit color is used; below 0 the "00" prefix is used. In
		// between the percentage is scaled to a hex alpha, e.g. 50 gives 7F.
		if (alphaPercent >= 100){
			startPercentColor = "#" + startColor;
			endPercentColor = "#" + endColor;
		} else if (alphaPercent < 0) {
			startPercentColor = "#00" + startColor;
			endPercentColor = "#00" + endColor;
		} else {
			startPercentColor = String.format("#%02X%s", alphaPercent * 255 / 100, startColor);
			endPercentColor = String.format("#%02X%s", alphaPercent * 255 / 100, endColor);
		}
		prlTitle.setBackgroundColor(Color.parseColor(startPercentColor));
		titleLine.setBackgroundColor(Color.parseColor(endPercentColor));
		// The back arrow turns dark once alphaPercent reaches 80, when the title bar is mostly opaque.
		ivBack.setImageResource(alphaPercent < 80 ?
				R.mipmap.traveler_toleft_white :
				R.mipmap.traveler_toleft_black);
	}

	/**
	 * True until queryList shows the loading dialog; it is set again on each season change so the
	 * reload also shows the dialog.
	 */
	boolean firstLoad = true;
	HttpListener<String> mHttpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) throws JSONException {
			LogUtils.d("请求结果:", response.get());
			switch (what){
				case 1:
					Traveler2AccessLogItem accessLogItem = GsonUtils.fromJson(response.get(), Traveler2AccessLogItem.class);
					if(accessLogItem != null && accessLogItem.data != null && accessLogItem.data.dataList != null){
						if(!accessLogItem.data.dataList.isEmpty()){
							pllVisitor.setVisibility(View.VISIBLE);
							// Visitors are added to the list, not swapped in; the query is made
							// once, from initData.
							userList.addAll(accessLogItem.data.dataList);
							userAdapter.notifyDataSetChanged();
						}else{
							// The visitor row is hidden when the reply is empty or cannot be
							// parsed.
							pllVisitor.setVisibility(View.GONE);
						}
					}else{
						pllVisitor.setVisibility(View.GONE);
					}
					break;
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			LogUtils.d("请求错误:", exception.toString());
		}
	};
}
