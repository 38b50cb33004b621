/*
 * Searches destinations as the user types and returns the chosen one, or a name the user typed, to
 * the caller through the "location" extra. Each text change calls search, which stores the key in
 * mKey. A key that contains a term already known to have no results is answered locally; other
 * keys are sent to the server. Only the response for the latest key updates the shared
 * destinations list that the adapter shows. When nothing matches, a hint offers tv_sure to return
 * the typed name as a manual entry.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerSightAdapter;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.DestinationListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class TravelerQuerySightActivity extends BaseActivity {
	@BindView(R.id.et_search_key)
	EditText etSearchKey;
	@BindView(R.id.iv_search_clear)
	ImageView ivClear;
	@BindView(R.id.lv_main_list)
	ListView lvMainList;
	public List<DestinationInfo> destinations = new ArrayList<>();
	@BindView(R.id.pll_no_match)
	PercentLinearLayout pllNoMatch;
	@BindView(R.id.tv_hint)
	TextView tvHint;

	TravelerSightAdapter mAdapter;
	String mKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveler_query_sight);

		// Opens the soft keyboard together with the screen, and requestFocus below lets typing
		// start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ButterKnife.bind(this);
		initEvents();
		initViews();

		etSearchKey.requestFocus();
	}

	@OnClick({R.id.ib_theme_search, R.id.tv_finish, R.id.tv_sure, R.id.iv_search_clear})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.ib_theme_search) {
			// nothing to do
		} else if (id == R.id.tv_finish) {
			Intent intent = new Intent();
			// The adapter tracks the selection. With nothing selected the result is
			// RESULT_CANCELED and no extra is sent.
			DestinationInfo destinationInfo = mAdapter.getSelectedItem();
			if(null != destinationInfo) {
				// For level 8 entries the destination code and name are also copied into the sight
				// fields before returning.
				if(destinationInfo.destinationLevel == 8) {
					destinationInfo.sightCode = destinationInfo.destinationCode;
					destinationInfo.sightName = destinationInfo.destinationName;
				}
				intent.putExtra("location", destinationInfo);
				setResult(Activity.RESULT_OK, intent);

			} else {
				setResult(Activity.RESULT_CANCELED);
			}

			finish();
		} else if (id == R.id.tv_sure) {
			// Does nothing until a search has set mKey. It then builds a level 8 entry whose sight
			// and destination names are both the typed key.
			if(!TextUtils.isEmpty(mKey)) {
				Intent intent = new Intent();
				DestinationInfo destinationInfo = new DestinationInfo();
				destinationInfo.sightName = mKey;
				destinationInfo.destinationName = mKey;
				destinationInfo.destinationLevel = 8;
				intent.putExtra("location", destinationInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (id == R.id.iv_search_clear) {
			etSearchKey.setText("");
		}
	}

	public static void startActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, TravelerQuerySightActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}


	private void search() {
		String key = etSearchKey.getText().toString();
		if(!TextUtils.isEmpty(key)) {

		} else {
			showToast("请输入景点");
			return;
		}

		mKey = key;

		boolean enable = true;
		// If "abc" returned nothing earlier, typing "abcd" contains it, so the hint is shown
		// without a request.
		for (String item : noMatchKey){
			if(key.contains(item)) {
				enable = false;
				break;
			}
		}
		if(!enable) {
			showNoResult();
			return;
		}

		pllNoMatch.setVisibility(View.GONE);
		ToNetTraveler2.getInstance().queryDestination(getContext(), 1, 8, mKey, listenerFor(mKey));
	}

	/**
	 * Wraps mHttpListener so a response is used only while its key is still current. Typing "a"
	 * then "ab" drops a late reply for "a".
	 */
	private HttpListener<String> listenerFor(final String key) {
		return new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) throws JSONException {
				if (key.equals(mKey)) mHttpListener.onSucceed(what, response);
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				if (key.equals(mKey)) mHttpListener.onFailed(what, url, tag, exception, responseCode, networkMillis);
			}
		};
	}

	HttpListener<String> mHttpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) throws JSONException {
			LogUtils.d("请求结果:", response.get());
			DestinationListItem listItem = GsonUtils.fromJson(response.get(), DestinationListItem.class);
			if (null != listItem) {
				if (null != listItem.data && null != listItem.data.destinations) {
					// The list is cleared before it is filled, so an empty result also empties the
					// visible list while the hint shows.
					destinations.clear();
					if(listItem.data.destinations.isEmpty()) {
						showNoResult();
					} else {
						pllNoMatch.setVisibility(View.GONE);
						destinations.addAll(listItem.data.destinations);
					}
					mAdapter.notifyDataSetChanged();

				} else {
					// A reply without data shows the server's retmsg, or an empty toast when there
					// is none.
					showToast(TextUtils.isEmpty(listItem.retmsg) ? "" : listItem.retmsg);
				}

			} else {
				showToast("网络异常，请稍后再试");
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			LogUtils.d("请求错误:", exception.toString());
			showToast("网络异常，请稍后再试");
		}
	};

	private void initViews() {
		mAdapter = new TravelerSightAdapter(getContext(), destinations, true);
		lvMainList.setAdapter(mAdapter);
	}

	private void initEvents() {
		etSearchKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())) {
					ivClear.setVisibility(View.VISIBLE);
					search();
				} else {
					ivClear.setVisibility(View.INVISIBLE);
					pllNoMatch.setVisibility(View.GONE);
				}
			}
		});
	}

	Set<String> noMatchKey = new HashSet<>();

	/**
	 * Records the key so later searches that contain it skip the network, and highlights the
	 * quoted key inside the hint text.
	 */
	private void showNoResult() {
		noMatchKey.add(mKey);
		String s = "“" + mKey + "”";
		String hint = "您可以手动将  " + s + "  直接创建为关联地，请点击下方按钮";
		tvHint.setText(Utils.setTextColorInText(hint, s, Color.parseColor("#b87cfd")));
		pllNoMatch.setVisibility(View.VISIBLE);
	}
}
