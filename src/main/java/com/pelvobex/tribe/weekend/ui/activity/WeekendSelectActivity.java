/*
 * Shows a paged, searchable list of weekend activities for one city so the user can pick one. On
 * start it requests the city list (request code 1), picks the current city from the device
 * location or a fixed fallback name, then requests page 1 of activities (request code 2). Both
 * replies go through the one mHttpListener, which tells them apart by that code. Search,
 * pull-refresh, load-more and the city popup all share pageNo and firstLoad, which the listener
 * advances after each non-empty page. The confirm button either returns the selection to the
 * caller or opens the create screen.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityCreateActivity;
import com.pelvobex.tribe.weekend.adapter.WeekendSelectAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WeekendCity;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 活动选择
 */

public class WeekendSelectActivity extends BaseActivity {

    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.lv_main_list)
    MyRefreshListView lvMainList;
    @BindView(R.id.tv_city)
    TextView tvCityText;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;
    @BindView(R.color.dim_foreground_material_light)
    View vTitleMap;

    /**
     * Backing list owned by mWeekendAdapter. It is cleared on any page-1 reply and appended to on
     * every non-empty reply, so the adapter must be notified after each change.
     */
    List<WeekendList.WeekendListVo> weekendList = new ArrayList<>();
    List<WeekendCity.CityVo> cityList = new ArrayList<>();
    /**
     * Items requested per page. A reply with exactly this many rows is taken to mean more pages
     * may follow.
     */
    final int pageSize;
    {
        pageSize = 5;
    }
    /**
     * Next page to request. Resets to 1 on search, refresh and city change, and goes up by one
     * only after a non-empty page arrives.
     */
    int pageNo = 1;
    /**
     * True until the first non-empty page lands, and set again by search and city change. While
     * true, a page-1 reply skips the refresh-complete toast.
     */
    boolean firstLoad = true;
    WeekendSelectAdapter mWeekendAdapter;


    /**
     * Built lazily on first open and reused afterwards, so its city chips reflect cityList as it
     * was at that moment.
     */
    PopupWindow chooseCityWindow;
    ImageView iv_pop_blur;
    /**
     * City chip TextViews in the popup, each tagged with its CityVo. The chip click handler walks
     * them to move the highlight.
     */
    List<TextView> cites = new ArrayList<>();

    /**
     * Read from the launching intent. It is true only via startActivityForResult and decides what
     * the confirm button does.
     */
    boolean setResult = false;

    int mSelectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_select);
        // Views must be bound before initViews touches lvMainList, and initData runs last because
        // it calls into the adapter created in initViews.
        ButterKnife.bind(this);
        initViews();
        initEvents();
        initData();
    }

    /**
     * 启动设置活动的Activity
     */
    public static void startActivityForResult(Activity activity, int selectedId, int reqCode) {
        Intent intent = new Intent(activity, WeekendSelectActivity.class);
        // The setResult flag makes the confirm button return the selected activity to the caller
        // instead of opening the create screen.
        intent.putExtra("setResult", true);
        intent.putExtra("selectedId", selectedId);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 启动选择活动的Activity
     */
    public static void startActivity(Context context, int groupInfoId) {
        Intent intent = new Intent(context, WeekendSelectActivity.class);
        // No setResult extra is sent, so initData reads false and confirming opens the create
        // screen for this groupInfoId.
        intent.putExtra("groupInfoId", groupInfoId);
        context.startActivity(intent);
    }

    private void initViews() {
        mWeekendAdapter = new WeekendSelectAdapter(this, weekendList);
        lvMainList.setAdapter(mWeekendAdapter);
        // The refresh listener drives both pull-down (page 1) and load-more (the current pageNo).
        lvMainList.setOnRefreshListener(mOnRefreshListener);
    }

    private void initData() {
        setResult = getIntent().getBooleanExtra("setResult", false);
        // A value of 0 means nothing is preselected, matching the confirm button's "no selection"
        // test.
        mSelectedId = getIntent().getIntExtra("selectedId", 0);
        mWeekendAdapter.setSelectedId(mSelectedId);
        // This dialog stays up through both the city request and the first activity request. It is
        // dismissed only when the code-2 reply or a failure arrives.
        showLoadingDialog();
        // Request code 1 routes the reply into the city branch of mHttpListener.
        ToNetWeekend.getInstance().queryCityList(getContext(), 1, mHttpListener);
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
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text appears.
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
                // Reacts to the keyboard's search action or a hardware search key. Returning false
                // for anything else leaves default editor handling in place.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    // Restarting at page 1 makes the reply replace the list. Setting firstLoad
                    // suppresses the refresh toast for this reply.
                    pageNo = 1;
                    firstLoad = true;
                    queryWeekendList(true);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick({R.id.ib_back, R.id.tv_city, R.id.ib_theme_search, R.id.iv_search_clear, R.id.tv_ok})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_city:
                showPopupWindow();
                break;
            case R.id.ib_theme_search:
                pageNo = 1;
                firstLoad = true;
                queryWeekendList(true);
                break;
            case R.id.iv_search_clear:
                etSearchKey.setText("");
                break;
            case R.id.tv_ok:
                // An adapter id of 0 means no row is chosen, so a toast is shown and the screen
                // stays open.
                if (mWeekendAdapter.getSelectedId() == 0) {
                    showToast("请选择一个活动");
                    return;
                }
                if (setResult) {
                    Intent intent = new Intent();
                    // The caller reads these four extras from onActivityResult. The type is always
                    // "WEEK" here.
                    intent.putExtra("relaActivityType", "WEEK");
                    intent.putExtra("relaActivityId", mWeekendAdapter.getSelectedId());
                    intent.putExtra("relaActivityTitle", mWeekendAdapter.geSelectedTitle());
                    intent.putExtra("relaActivityPic", mWeekendAdapter.getSelectedPic());
                    setResult(RESULT_OK, intent);
                } else {
                    // groupInfoId defaults to 0 when the screen was started through
                    // startActivityForResult.
                    EthnicActivityCreateActivity.startActivity(getContext(), getIntent().getIntExtra("groupInfoId", 0),
                            "WEEK",
                            mWeekendAdapter.getSelectedId(),
                            mWeekendAdapter.geSelectedTitle(),
                            mWeekendAdapter.getSelectedPic());
                }
                // Reached in both branches, so the picker closes after confirming either way.
                finish();
                break;
        }
    }

    /**
     * 上拉/下拉刷新回调
     */
    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            // Only pageNo is reset and firstLoad is left alone. After any earlier successful load
            // firstLoad is false, so this reply shows the refresh toast.
            pageNo = 1;
            queryWeekendList(false);
        }

        @Override
        public void onLoadingMore() {
            // pageNo already points at the next page, because the listener advanced it after the
            // last non-empty reply.
            queryWeekendList(false);
        }
    };

    /**
     * 周末异步请求回调
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                // Code 1 is the city list sent by initData, and code 2 is any activity page from
                // queryWeekendList.
                if (1 == what) {
                    WeekendCity weekendCity = GsonUtils.fromJson(response.get(), WeekendCity.class);
                    // A missing or empty city list ends the flow here, so no activity request is
                    // ever sent.
                    if (weekendCity == null || weekendCity.dataList == null || weekendCity.dataList.isEmpty()) {
                        onError(true);
                        return;
                    }
                    cityList.clear();
                    cityList.addAll(weekendCity.dataList);

                    // The located city name is matched as a substring of the server city names. If
                    // there is no location or no match, the fixed fallback name is looked up the
                    // same way.
                    if (ContentUrl.aMapLocation != null) {
                        String aMapCityName = ContentUrl.aMapLocation.getCity();
                        WeekendCity.CityVo tempCity = getCityByName(cityList, aMapCityName);

                        if (tempCity != null) {//如果存在定位城市，则切换到该城市
                            WeekendDataModel.getInstance().currentCity = tempCity;
                        } else {//否则切换到广州
                            WeekendDataModel.getInstance().currentCity = getCityByName(cityList, "广州");
                        }
                    } else {
                        WeekendDataModel.getInstance().currentCity = getCityByName(cityList, "广州");
                    }

                    // An unmatched currentCity makes this throw, and the surrounding catch then
                    // turns it into onError.
                    tvCityText.setText(WeekendDataModel.getInstance().currentCity.cityName);
                    // showLoading is false because the dialog opened in initData is still showing.
                    queryWeekendList(false);
                } else if (2 == what) {
                    // Dismissed before parsing so the dialog closes even when the reply is
                    // rejected below.
                    dismissLoadingDialog();
                    WeekendList weekendListVo = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (weekendListVo == null || weekendListVo.dataList == null) {
                        onError(true);
                        return;
                    }
                    // Page 1 replaces the list. Later pages only close the load-more footer before
                    // rows are appended.
                    if (pageNo == 1) {
                        weekendList.clear();
                        if (!firstLoad) {//只有刷新才弹 Toast
                            lvMainList.completeRefreshShowToast();
                        }
                    } else {
                        lvMainList.completeFootView();
                    }
                    // Only an empty first page shows the empty view. An empty later page falls
                    // through with a zero-row append and still advances pageNo.
                    if (weekendListVo.dataList.isEmpty() && pageNo == 1) {//搜索结果为空
                        vSearchEmpty.setVisibility(View.VISIBLE);
                    } else {
                        vSearchEmpty.setVisibility(View.GONE);
                        // With pageSize 5, a reply of 5 rows sets the footer to the "more" state,
                        // while a reply of 3 (or 0 on a later page) sets it to the "no more"
                        // state.
                        if (weekendListVo.dataList.size() != pageSize) {
                            lvMainList.setFooterTextState(false);
                        } else {
                            lvMainList.setFooterTextState(true);
                        }

                        pageNo++;
                        firstLoad = false;
                        weekendList.addAll(weekendListVo.dataList);
                        mWeekendAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling either reply, parsing included, is logged and
                // turned into onError.
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Closes the loading dialog left open by initData or a search, whichever request
            // failed.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    /**
     * 根据城市名称取城市Beans中的城市
     */
    private WeekendCity.CityVo getCityByName(List<WeekendCity.CityVo> cityList, String cityName) {
        // Returns the first city whose non-empty name contains cityName, so an entry "Foo City"
        // matches a query of "Foo". Entries with empty names are skipped.
        for (int i = 0; i < cityList.size(); i++) {
            if (!TextUtils.isEmpty(cityList.get(i).cityName) && cityList.get(i).cityName.contains(cityName)) {
                return cityList.get(i);
            }
        }
        // A null result means no city matched; callers assign it to currentCity as is.
        return null;
    }

    /**
     * 主请求
     */
    private void queryWeekendList(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        // The user id comes from the stored chat activity id and is used only when the whole
        // string is numeric. Otherwise it stays 0.
        String chatActivityId = Utils.getChatActivityId(this);
        int userId = 0;
        String userCoordinate;
        if (!TextUtils.isEmpty(chatActivityId) && FormatUtils.isNumeric(chatActivityId))
            userId = Integer.parseInt(chatActivityId);

        // With a non-zero id and a location fix, latitude 23.1 and longitude 113.3 give
        // "23.1,113.3". Otherwise the current city's stored coordinate is sent.
        if (userId != 0 && ContentUrl.aMapLocation != null) {//已经登录并且有定位系统
            userCoordinate = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
        } else {
            userCoordinate = WeekendDataModel.getInstance().currentCity.coordinate;
        }

        // The search text is read again on every call, so load-more uses whatever is in the field
        // at that moment.
        String key = etSearchKey.getText().toString().trim();
        //查询全部活动列表
        try {
            // Filters by the current city and uses request code 2 so the reply reaches the
            // activity-page branch of mHttpListener.
            ToNetWeekend.getInstance().queryWeekListByPage(this, WeekendDataModel.getInstance().currentCity.cityId,
                    key, false, userCoordinate, userId, 2, pageNo, pageSize, mHttpListener);
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here. Network
            // failures arrive through onFailed.
            LogUtils.d("testlog", e.getMessage());
            onError(true);
        }
    }

    /**
     * 显示选择城市弹窗
     */
    private void showPopupWindow() {
        if (chooseCityWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_wk_select_choose_city, null);
            // The focusable, full-screen window covers the whole screen, so the translucent area
            // below is the tap target for closing it.
            chooseCityWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            iv_pop_blur = (ImageView) contentView.findViewById(R.id.iv_pop_blur);
            contentView.findViewById(R.id.v_translucent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != chooseCityWindow) {
                        chooseCityWindow.dismiss();
                    }
                }
            });
            // Opens a fixed web page and then closes the popup.
            contentView.findViewById(R.id.tv_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiyouUtils.openWebUrl(getActivity(),
                            "https://service.example:18811/webApp/view/myIO/messageConsultation.html");
                    if (null != chooseCityWindow) {
                        chooseCityWindow.dismiss();
                    }
                }
            });

            FlowLayout flCities = (FlowLayout) contentView.findViewById(R.id.fl_cities);
            LayoutInflater inflater = LayoutInflater.from(this);
            // One chip per city loaded so far. Cities are added only on this first build.
            for (int i = 0; i < cityList.size(); i++) {
                View vCity = inflater.inflate(R.layout.item_weekend_city, null);
                TextView tvCity = (TextView) vCity.findViewById(R.id.tv_city);
                // The chip's tag carries its CityVo so the click handler knows which city was
                // tapped.
                tvCity.setTag(cityList.get(i));
                tvCity.setText(cityList.get(i).cityName);
                // Cities are compared by id. The current city gets the green style and all others
                // the gray style.
                if (WeekendDataModel.getInstance().currentCity.cityId == cityList.get(i).cityId) {
                    tvCity.setBackgroundResource(R.drawable.green_shape_5dp_corners);
                    tvCity.setTextColor(Color.parseColor("#2eb779"));
                } else {
                    tvCity.setBackgroundResource(R.drawable.gray_shape_5dp_corners);
                    tvCity.setTextColor(Color.parseColor("#3F3A39"));
                }

                tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeekendCity.CityVo tagCity = (WeekendCity.CityVo) v.getTag();
                        // Tapping the city that is already selected only closes the popup and
                        // sends no new request.
                        if (WeekendDataModel.getInstance().currentCity.cityId != tagCity.cityId) {
                            WeekendDataModel.getInstance().currentCity = (WeekendCity.CityVo) v.getTag();
                            // Restyles every chip against the new current city, so exactly the
                            // chips whose id matches are shown green.
                            for (int j = 0; j < cites.size(); j++) {
                                TextView tvTemp = cites.get(j);
                                WeekendCity.CityVo tagCity2 = (WeekendCity.CityVo) tvTemp.getTag();
                                if (tagCity2.cityId == WeekendDataModel.getInstance().currentCity.cityId) {
                                    tvTemp.setBackgroundResource(R.drawable.green_shape_5dp_corners);
                                    tvTemp.setTextColor(Color.parseColor("#2eb779"));
                                } else {
                                    tvTemp.setBackgroundResource(R.drawable.gray_shape_5dp_corners);
                                    tvTemp.setTextColor(Color.parseColor("#3F3A39"));
                                }
                            }
                            tvCityText.setText(WeekendDataModel.getInstance().currentCity.cityName);
                            // A new city restarts paging and suppresses the refresh toast, and the
                            // reply replaces the list.
                            pageNo = 1;
                            firstLoad = true;
                            queryWeekendList(true);
                        }
                        chooseCityWindow.dismiss();
                    }
                });
                cites.add(tvCity);
                flCities.addView(vCity);
            }

        }
        // Shown at the top-left corner of the window that holds vTitleMap, filling the screen.
        chooseCityWindow.showAtLocation(vTitleMap, Gravity.NO_GRAVITY, 0, 0);
    }
}
