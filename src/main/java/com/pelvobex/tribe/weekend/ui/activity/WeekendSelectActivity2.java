/*
 * Search-only picker for weekend activities with no city filter and no initial load, so the list
 * stays empty until the user submits a search. The keyboard opens with the screen. Tapping a row
 * puts its details on the launching intent, returns it as the result and closes the screen. The
 * search text is frozen when page 1 is requested, so load-more pages use the same key even if the
 * field changes.
 */
package com.pelvobex.tribe.weekend.ui.activity;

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

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendSelectAdapter2;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 活动选择
 */

public class WeekendSelectActivity2 extends BaseActivity {

    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.lv_main_list)
    RefreshListView lvMainList;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;

    List<WeekendList.WeekendListVo> weekendList = new ArrayList<>();
    /**
     * Rows per page. A full page of 5 leaves load-more enabled.
     */
    final int pageSize;
    {
        pageSize = 5;
    }
    int pageNo = 1;
    /**
     * The key captured on the last page-1 request. Later pages reuse it instead of the live field
     * text.
     */
    String searchKey = "";
    boolean firstLoad = true;
    WeekendSelectAdapter2 mWeekendAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_select2);
        // Together with requestFocus in initViews, this opens the keyboard on the search field as
        // soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    private void initViews() {
        mWeekendAdapter = new WeekendSelectAdapter2(this, weekendList);
        lvMainList.setAdapter(mWeekendAdapter);
        lvMainList.setOnRefreshListener(mOnRefreshListener);
        lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the size of the data list are ignored, so only real
                // activity rows produce a result.
                if (position < weekendList.size()){
                    WeekendList.WeekendListVo item = weekendList.get(position);
                    // The launching intent is reused as result data, so any extras it already
                    // carried return along with the selected activity's fields.
                    Intent intent = getIntent();
                    intent.putExtra("title", item.title);
                    intent.putExtra("recId", item.activityId);
                    intent.putExtra("pic", item.thumb);
                    intent.putExtra("merchantName", item.merchantName);
                    intent.putExtra("price", item.minPrice);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        etSearchKey.requestFocus();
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
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    // Only pageNo is reset here. That alone makes the reply replace the list and
                    // makes queryWeekendList capture a fresh search key.
                    pageNo = 1;
                    queryWeekendList(true);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.ib_theme_search, R.id.iv_search_clear})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ib_theme_search:
                pageNo = 1;
                queryWeekendList(true);
                break;
            case R.id.iv_search_clear:
                etSearchKey.setText("");
                break;
        }
    }

    /**
     * 上拉/下拉刷新回调
     */
    private RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {
        // Pull-down sends no request, so only load-more and explicit searches fetch data.
        @Override
        public void onPullRefresh() {
        }

        @Override
        public void onLoadingMore() {
            queryWeekendList(false);
        }
    };

    /**
     * 周末异步请求回调
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Dismissed first so the dialog closes even when the reply is rejected below.
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());

            WeekendList weekendListVo = GsonUtils.fromJson(response.get(), WeekendList.class);
            if (weekendListVo == null || weekendListVo.dataList == null) {
                onError(true);
                return;
            }
            if (pageNo == 1) {
                weekendList.clear();
                // Notifying right after clearing removes the old rows at once, even when the new
                // page turns out empty.
                mWeekendAdapter.notifyDataSetChanged();
            } else {
                lvMainList.completeFootViewNoToast(false);
            }
            // Only an empty first page shows the empty view. An empty later page still advances
            // pageNo and leaves the footer in the "no more" state.
            if (weekendListVo.dataList.isEmpty() && pageNo == 1) {//搜索结果为空
                vSearchEmpty.setVisibility(View.VISIBLE);
            } else {
                vSearchEmpty.setVisibility(View.GONE);
                // True only for a full page: 5 rows keep load-more available, while 2 rows end it.
                lvMainList.completeFootViewNoToast(weekendListVo.dataList.size() == pageSize);

                pageNo++;
                firstLoad = false;
                weekendList.addAll(weekendListVo.dataList);
                mWeekendAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            // A failure resets the footer with true, so load-more can be tried again for the same
            // pageNo.
            lvMainList.completeFootViewNoToast(true);
            onError(true);
        }
    };

    /**
     * 主请求
     */
    private void queryWeekendList(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        String chatActivityId = Utils.getChatActivityId(this);
        int userId = 0;
        String userCoordinate = "";
        // userId stays 0 unless the stored chat activity id is a non-empty numeric string.
        if (!TextUtils.isEmpty(chatActivityId) && FormatUtils.isNumeric(chatActivityId))
            userId = Integer.parseInt(chatActivityId);

        // With a positive id and a location fix, the coordinate is "lat,lng", for example
        // "23.1,113.3". Otherwise an empty string is sent.
        if (userId > 0 && ContentUrl.aMapLocation != null) {//已经登录并且有定位系统
            userCoordinate = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
        }
        // The key is read from the field only when starting at page 1. A user who searched "a" and
        // then typed "ab" without submitting still loads more "a" results.
        if (pageNo == 1) {
            searchKey = etSearchKey.getText().toString().trim();
        }
        String key = searchKey;
        //查询全部活动列表
        try {
            // City id 0 and request code 0 are passed. The listener ignores the code, since this
            // screen sends only one kind of request.
            ToNetWeekend.getInstance().queryWeekListByPage(this, 0, key, false, userCoordinate, userId, 0, pageNo,
                    pageSize, mHttpListener);
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here. Network
            // failures arrive through onFailed.
            LogUtils.d("testlog", e.toString());
            onError(true);
        }
    }

}
