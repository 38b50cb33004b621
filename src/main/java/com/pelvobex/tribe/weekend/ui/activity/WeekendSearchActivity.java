/*
 * Searches weekend listings by keyword and offers theme tags as shortcuts. On start the theme type
 * list comes from the shared WeekendDataModel cache or, when that is empty, from the server, and
 * each type becomes a tag that opens WeekendClassifyActivity and closes this screen. A search,
 * started from the keyboard search action or the search button, resets paging and calls search,
 * which needs a current city and a non-empty keyword. Responses share one listener and are told
 * apart by the what code: 1 carries the type list, 2 a page of results that is appended to
 * weekendList.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.bean.WeekendTypeList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 搜索
 */

public class WeekendSearchActivity extends BaseActivity {

    @BindView(R.id.et_search_key)
    EditText etSearch;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.fv_type)
    FlowLayout fvType;
    @BindView(R.id.pll_type)
    View vType;
    @BindView(R.id.lv_search_list)
    MyRefreshListView lvSearchList;
    @BindView(R.id.prl_weekend_search_empty)
    View vSearchEmpty;
    /**
     * 搜索适配器
     */
    WeekendAdapter mWeekendAdapter;
    /**
     * 主题搜索 主题列表
     */
    List<WeekendTypeList.WeekendTypeVo> typeList = new ArrayList<WeekendTypeList.WeekendTypeVo>();
    /**
     * 主题搜索结果列表
     */
    List<WeekendList.WeekendListVo> weekendList = new ArrayList<WeekendList.WeekendListVo>();
    /**
     * 分页每页条数
     */
    final int pageSize = 5;
    /**
     * 分页页码
     */
    int pageNo = 1;
    /**
     * 首次加载标记
     */
    boolean firstLoad = true;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WeekendSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_search);
        ButterKnife.bind(this);
        initEvents();
        initData();
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        etSearch.addTextChangedListener(new TextWatcher() {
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
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // The key event may be null for IME actions, so it is checked before reading its
                // key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    handle = true;
                    pageNo = 1;
                    firstLoad = true;
                    search(true);
                }
                return handle;
            }
        });
    }

    private void initData() {
        // 加载主题搜索  类型列表数据
        typeList = WeekendDataModel.getInstance().weekendTypeList;
        if (typeList == null || typeList.isEmpty()) {
            showLoadingDialog();
            ToNetWeekend.getInstance().queryAttrValueList(this, 1, mHttpListener);
        } else {
            initFlowLayout();
        }
        // 初始化适配器，加载主题搜索结果列表数据
        mWeekendAdapter = new WeekendAdapter(this, weekendList);
        lvSearchList.setAdapter(mWeekendAdapter);
        lvSearchList.setOnRefreshListener(mOnRefreshListener);
    }

    private void initFlowLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < typeList.size(); i++) {
            // Each tag gets its own inflated view; the type name is captured as a final local so
            // every click listener opens its own type.
            View typeView = inflater.inflate(R.layout.item_type_flow, null);
            TextView tvType = (TextView) typeView.findViewById(R.id.tv_type);
            final String typeName = typeList.get(i).attrName;
            tvType.setText(typeName);
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到主题搜索结果列表页
                    WeekendClassifyActivity.startActivity(WeekendSearchActivity.this, typeName);
                    // Closes the search screen after opening the classify screen for the chosen
                    // type.
                    finish();
                }
            });
            fvType.addView(typeView);
        }
    }

    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {

        @Override
        public void onPullRefresh() {
            // Refresh restarts from the first page but keeps firstLoad false, so the reply reaches
            // completeRefreshShowToast.
            pageNo = 1;
            // 加载主题搜索结果列表
            search(false);
        }

        @Override
        public void onLoadingMore() {
            // 加载主题搜索结果列表
            search(false);
        }
    };

    @OnClick({R.id.tv_cancel, R.id.iv_search_clear, R.id.ib_theme_search})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_search_clear) {
            // 清空搜索关键字
            etSearch.setText("");
        } else if (id == R.id.ib_theme_search) {
            // Resetting both fields makes the reply replace the list and skip the refresh-header
            // call.
            pageNo = 1;
            firstLoad = true;
            // 加载主题搜索结果列表
            search(true);
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * 加载主题搜索结果列表
     */
    private void search(boolean showLoading) {
        // Without a current city or with a blank trimmed keyword nothing is sent and no loading
        // dialog is shown.
        if (WeekendDataModel.getInstance().currentCity != null) {
            int cityId = WeekendDataModel.getInstance().currentCity.cityId;// 当前城城市ID
            String keyWord = etSearch.getText().toString().trim();// 关键字
            if (!TextUtils.isEmpty(keyWord)) {
                vType.setVisibility(View.GONE);
                if (showLoading) {
                    showLoadingDialog();
                }
                String chatActivityId = Utils.getChatActivityId(WeekendSearchActivity.this);
                int userId = 0;
                // The user id stays 0 unless the stored chat id is non-empty and numeric.
                if (!TextUtils.isEmpty(chatActivityId) && FormatUtils.isNumeric(chatActivityId)) {
                    userId = Integer.parseInt(chatActivityId);
                }
                String userCoordinate;
                // 设置用户坐标
                if (userId != 0 && ContentUrl.aMapLocation != null) {
                    userCoordinate = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
                } else {
                    userCoordinate = WeekendDataModel.getInstance().currentCity.coordinate;
                }
                try {
                    // 分页 加载主题搜索结果列表
                    ToNetWeekend.getInstance().queryWeekListByPage(this, WeekendDataModel.getInstance().currentCity.cityId,
                        keyWord, false, userCoordinate, userId, 2, pageNo, pageSize, mHttpListener);
                } catch (Exception e) {
                    LogUtils.d("testlog", e.getMessage());
                    onError(true);
                }
            }
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                // Both branches close the loading dialog first, and any exception while parsing is
                // caught below and reported through onError.
                if (what == 1) {
                    // 加载主题搜索的类型列表结果
                    dismissLoadingDialog();
                    WeekendTypeList item = GsonUtils.fromJson(response.get(), WeekendTypeList.class);
                    if (item != null && item.attrValueList != null) {
                        WeekendDataModel.getInstance().weekendTypeList = item.attrValueList;
                        // The cached list is stored as received while this screen works on its own
                        // copy.
                        typeList = new ArrayList<WeekendTypeList.WeekendTypeVo>(item.attrValueList);
                        initFlowLayout();
                    } else {
                        onError(true);
                    }
                } else if (what == 2) {
                    // 分页 加载主题搜索结果列表
                    dismissLoadingDialog();
                    WeekendList weekendListVo = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (weekendListVo != null && weekendListVo.dataList != null) {
                        // A first page replaces the old results; a later page only closes the
                        // load-more footer before appending.
                        if (pageNo == 1) {
                            weekendList.clear();
                            if (!firstLoad) {
                                // 刷新页面
                                lvSearchList.completeRefreshShowToast();
                            }
                        } else {
                            lvSearchList.completeFootView();
                        }
                        // An empty first page shows the empty view and redraws the now cleared
                        // list; an empty later page falls to the else branch, turns the footer off
                        // and still advances pageNo.
                        if (weekendListVo.dataList.isEmpty() && pageNo == 1) {
                            vSearchEmpty.setVisibility(View.VISIBLE);
                            firstLoad = false;
                            mWeekendAdapter.notifyDataSetChanged();
                        } else {
                            vSearchEmpty.setVisibility(View.GONE);
                            // With pageSize 5, a page of 5 keeps load-more available and a page of
                            // 3 ends it.
                            if (weekendListVo.dataList.size() != pageSize) {
                                // 没有更多分页数据
                                lvSearchList.setFooterTextState(false);
                            } else {
                                // 存在更多分页数据
                                lvSearchList.setFooterTextState(true);
                            }
                            pageNo++;
                            firstLoad = false;
                            weekendList.addAll(weekendListVo.dataList);
                            mWeekendAdapter.notifyDataSetChanged();
                        }
                    } else {
                        onError(true);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

}
