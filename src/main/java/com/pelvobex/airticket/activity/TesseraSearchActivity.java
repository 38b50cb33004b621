/*
 * Searches scenery by name as the user types and lists the matches. Each text change goes through
 * initSearch, which builds a VoSceneryPrm query, records the text in mColorText and sends the
 * query through TicketToNet. The success callback drops any response whose text no longer equals
 * mColorText, then replaces the contents of mDataList, which the adapter shares. Tapping a row
 * registers this activity in TesseraOrderActivity's static list and opens TesseraDetailActivity
 * with that row's sceneryID.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraSearchAdapter;
import com.pelvobex.airticket.bean.tessera.SceneryInfo;
import com.pelvobex.airticket.bean.tessera.VoSceneryList;
import com.pelvobex.airticket.bean.tessera.VoSceneryPrm;
import com.pelvobex.airticket.http.TicketToNet;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TesseraSearchActivity extends Activity implements View.OnClickListener {

	private EditText mSearchEdit;
	private ListView mListView;
	private TesseraSearchAdapter mAdapter;
	private List<VoSceneryList> mDataList;
	/**
	 * Text of the most recent request sent; it is written only in initSearch and is the key each
	 * callback compares against.
	 */
	public String mColorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tessera_activity_search);
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.tessera_search_listview);
		mSearchEdit = (EditText) findViewById(R.id.tessera_search_edit);
		ImageView mBack = (ImageView) findViewById(R.id.tessera_search_back);
		mBack.setOnClickListener(this);

		mDataList = new ArrayList<VoSceneryList>();
		mAdapter = new TesseraSearchAdapter(this, mDataList);

		mListView.setAdapter(mAdapter);

		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so each keystroke sends its own request, and only the
				// response for the latest text sets the list.
				initSearch(s.toString());
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The static list is created lazily by whichever screen touches it first; this
				// activity adds itself on every row tap, so two taps add it twice.
				if (TesseraOrderActivity.mActivitieList == null) {
					TesseraOrderActivity.mActivitieList = new ArrayList<>();
				}
				TesseraOrderActivity.mActivitieList
						.add(TesseraSearchActivity.this);
				Intent intent = new Intent(TesseraSearchActivity.this,
						TesseraDetailActivity.class);
				// position indexes mDataList directly, which holds because the adapter was built
				// on that same list.
				intent.putExtra("id", mDataList.get(position).sceneryID);
				startActivity(intent);
			}
		});
	}

	public void initSearch(final String colorText) {
		// Clearing the field sends nothing and leaves both the shown results and mColorText as
		// they were, so a late response for the old text can still fill the list.
		if (TextUtils.isEmpty(colorText)) {
			return;
		}
		if (colorText.length() < 1) {
			return;
		}
		// Fixed query: first page only, up to 200 results, with "min" as the price sort type and
		// "max" as the star sort type.
		VoSceneryPrm voSceneryPrm = new VoSceneryPrm();
		voSceneryPrm.priceSortType = "min";
		voSceneryPrm.starSortType = "max";
		voSceneryPrm.scenicName = colorText;
		voSceneryPrm.currentPage = 1;
		voSceneryPrm.pageSize = 200;

		// Set before the request goes out, so any earlier request still in flight is recognised as
		// stale when it answers.
		mColorText = colorText;
		
		TicketToNet.getInstance().querySceneryList(this, 0,
				GsonUtils.getGson().toJson(voSceneryPrm),
				new HttpListener<String>() {
					@Override
					public void onSucceed(int what, Response<String> response)
							throws JSONException {
						if (!colorText.equals(mColorText)) {
							return;
						}
						String json = response.get();
						LogUtils.d("querySceneryList:" + json);
						if (!TextUtils.isEmpty(json)) {
							SceneryInfo sceneryInfo = GsonUtils.fromJson(json,
									SceneryInfo.class);
							// A parsed body with an empty retcode is ignored, as is one lacking
							// data or dataList; in those cases the previous results stay on
							// screen.
							if (sceneryInfo != null
									&& !TextUtils.isEmpty(sceneryInfo.retcode)) {
								if (sceneryInfo.data == null
										|| sceneryInfo.data.dataList == null) {
									return;
								}
								// Clear then addAll keeps the same list object the adapter holds;
								// assigning a new list to mDataList would detach it from the
								// adapter.
								mDataList.clear();
								mDataList.addAll(sceneryInfo.data.dataList);
								mAdapter.notifyDataSetChanged();
								// An empty result hides the list entirely rather than showing an
								// empty ListView.
								mListView
										.setVisibility(mDataList.size() == 0 ? View.GONE
												: View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailed(int what, String url, Object tag,
							Exception exception, int responseCode,
							long networkMillis) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tessera_search_back) {
			finish();
		}
	}

}
