/*
 * Searches by a typed key, shows the results eight per page in a RefreshListView, and hands back
 * the item the user taps. The search action, the search button and load-more all call loadData,
 * which sends the current text to ToNetTraveler2. mHttpListener then either replaces the list
 * (first page) or appends to it (later pages). pageNo is shared between these paths and is stepped
 * back when a later page fails. A tap either posts an EventBus event (isCollect) or returns a
 * one-item ProductInfo list as the activity result, and then closes the screen.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerOtherListSelectAdapter;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.EventBusTravelerPublishSuccess;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class Traveler2SearchForRelate extends BaseActivity implements RefreshListView.OnRefreshListener{

	@BindView(R.id.lv_main_list)
	RefreshListView lvMainList;
	@BindView(R.id.et_search_key)
	EditText etSearchKey;
	@BindView(R.id.prl_search_empty)
	PercentRelativeLayout prlSearchEmpty;
	@BindView(R.id.iv_search_clear)
	ImageView ivClear;

	/**
	 * One-based page index: a new search resets it to 1, and load-more raises it before the
	 * request is sent.
	 */
	int pageNo = 1;
	/**
	 * Also decides whether more pages may exist: a page of at least 8 items leaves load-more
	 * enabled.
	 */
	final int pageSize = 8;
	TravelerOtherListSelectAdapter mAdapter;
	/**
	 * Read once in init; it decides both whether results load at once and how a tap returns its
	 * item.
	 */
	boolean isCollect = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveler2_search_for_relate);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		ButterKnife.bind(this);
		
		init();

	}
	/**
	 * The adapter is given this same list instance, so clear/addAll followed by
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	List<Traveler2ListItem.Data.Traveler2ListVo> travelerList = new ArrayList<>();

	private void init() {
		isCollect = getIntent().getBooleanExtra("isCollect",false);
		mAdapter = new TravelerOtherListSelectAdapter(getActivity(), travelerList,false); 
		lvMainList.setAdapter(mAdapter);
		lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap whose position lies beyond the loaded items is ignored, so no element past
				// the end is read.
				if(travelerList.size() > position){
					Traveler2ListItem.Data.Traveler2ListVo traveler = travelerList.get(position);
					if(isCollect){
						// In collect mode no activity result is set; the caller gets superId,
						// title and imgUrl only through the event.
						EventBus.getDefault().post(new EventBusTravelerPublishSuccess().setRecId(traveler.superId,traveler.title,traveler.imgUrl));
					}else{
						ArrayList<ProductInfo> list = new ArrayList<>();
						ProductInfo p = new ProductInfo();
						// Each returned product is tagged with the fixed type "Super" and built
						// from the tapped row's fields.
						p.businessType = "Super";
						p.businessId = traveler.superId;
						p.fileUrl = traveler.imgUrl;
						p.businessTitle = traveler.title;
						p.createTime = traveler.createTime;
						p.remark = traveler.introduce;
						list.add(p);
						Intent intent = new Intent();
						// The caller reads the single-item list from the "list" extra with
						// RESULT_OK.
						intent.putExtra("list",list);
						setResult(RESULT_OK,intent);
					}
					// Both branches close the screen after handing the item over.
					finish();
				}
			}
		});
		lvMainList.setOnRefreshListener(this);

		etSearchKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the clear icon's space, so the layout does not
				// shift while typing.
				if (!TextUtils.isEmpty(s.toString())) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.INVISIBLE);
				}
			}
		});

		etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or a hardware search key; event is null for
				// plain IME actions, hence the check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					pageNo = 1;
					loadData(true);
					return true;
				}
				return false;
			}
		});
		etSearchKey.requestFocus();

		// In collect mode results load at once with whatever text is present; otherwise nothing
		// loads until the user searches.
		if (isCollect) {
			loadData(true);
		}
	}

	private void loadData(boolean showLoading) {
		if(showLoading){
			showLoadingDialog();
		}
		String key = etSearchKey.getText().toString();

		// The highlight is set before the request, so rows added by the reply render with the same
		// key.
		mAdapter.setHighlight(key);
		// 查询参数
		ToNetTraveler2.getInstance().queryUserOrSupersKey(getContext(), 1, pageNo, pageSize,key, mHttpListener);
	}

	/**
	 * Clearing only empties the text; the watcher then hides the clear icon. Cancel finishes
	 * without setting a result.
	 */
	@OnClick({R.id.ib_theme_search, R.id.iv_search_clear, R.id.tv_cancel})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.ib_theme_search) {
			pageNo = 1;
			loadData(true);
		} else if (id == R.id.iv_search_clear) {
			etSearchKey.setText("");
		} else if (id == R.id.tv_cancel) {
			finish();
		}
	}

	@Override
	public void onPullRefresh() {
	}

	@Override
	public void onLoadingMore() {
		// Raised before the request; both failure paths in mHttpListener lower it again so the
		// same page can be retried.
		pageNo++;
		// Load-more relies on the list footer instead of the loading dialog.
		loadData(false);
	}

	HttpListener<String> mHttpListener = new HttpListener<String>() {

		@Override
		public void onSucceed(int what, Response<String> response) throws JSONException {
			dismissLoadingDialog();
			LogUtils.d("请求结果:", response.get());
			// Only request code 1, the one loadData sends, is handled.
			switch (what) {
				case 1:
					List<Traveler2ListItem.Data.Traveler2ListVo> list = null;
					Traveler2ListItem item = GsonUtils.fromJson(response.get(), Traveler2ListItem.class);
					// A missing item, data or dataList are all treated as failure, and the
					// server's retmsg is shown when present.
					if (null == item || null == item.data || null ==  item.data.dataList) {  // 接口或网络异常，请稍后再试
						String txt = "网络异常，请稍后再试";
						if (null != item && !TextUtils.isEmpty(item.retmsg)) {
							txt = item.retmsg;
						}
						showToast(txt);
						// Rolling back the page and keeping the footer enabled lets load-more
						// request the same page again.
						if (pageNo > 1) {
							pageNo--;
							lvMainList.completeFootViewNoToast(true);
						}
					} else {
						list = item.data.dataList;
					}

					if (null != list) {
						// E.g. 8 items gives next = true (another page may follow); 5 items gives
						// false and load-more stops.
						boolean next = list.size() >= pageSize;
						// Only the first page clears old results and switches between the list and
						// the empty view.
						if(pageNo == 1){
							travelerList.clear();
							if(list.isEmpty()){
								lvMainList.setVisibility(View.GONE);
								prlSearchEmpty.setVisibility(View.VISIBLE);

							}else{
								prlSearchEmpty.setVisibility(View.GONE);
								lvMainList.setVisibility(View.VISIBLE);
							}
						}
						lvMainList.completeFootViewNoToast(next);
						travelerList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
					break;
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			dismissLoadingDialog();
			LogUtils.d("请求错误:", exception.toString());
			showToast("网络异常，请稍后再试");
			// Same rollback as the error branch; a failed first page leaves the previous results
			// on screen.
			if (pageNo > 1) {
				pageNo--;
				lvMainList.completeFootViewNoToast(true);
			}
		}
	};
}
