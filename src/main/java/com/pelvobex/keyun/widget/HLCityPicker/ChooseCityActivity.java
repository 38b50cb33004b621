/*
 * Shows a searchable city list loaded from the local database, with a history grid of recent picks
 * and a one-shot location fix. onCreate opens the database, loads data, builds views and then
 * starts location, because initView attaches the adapters that initData creates, and the location
 * callback writes into the city adapter. Each pick goes through back(), which records it in the
 * history saved under "historyCity". It then either returns the city as this screen's result or
 * starts a hotel or airport lookup. A hotel response opens the address screen through static
 * fields, and that screen's OK result is passed straight back to the caller.
 */
package com.pelvobex.keyun.widget.HLCityPicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.activity.ChooseAddressActivity;
import com.pelvobex.keyun.bean.AddressInfo;
import com.pelvobex.keyun.bean.AirInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.keyun.widget.CityPicker.model.LocateState;
import com.pelvobex.keyun.widget.CityPicker.utils.StringUtils;
import com.pelvobex.keyun.widget.CityPicker.view.KeyunLetterBar;
import com.pelvobex.keyun.widget.HLCityPicker.adapter.HLCityListAdapter;
import com.pelvobex.keyun.widget.HLCityPicker.adapter.HotCityGridAdapter;
import com.pelvobex.keyun.widget.HLCityPicker.adapter.ResultListAdapter;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 城市选择界面
 */

public class ChooseCityActivity extends Activity implements View.OnClickListener {
    /**
     * All cities from the local table, sorted by first pinyin letter; if the query gives null, no
     * adapters are created.
     */
    private List<HLCity> mAllCities;
    private HLCityListAdapter mCityAdapter;

    /**
     * One-shot location client, started in initLocation and again on each relocate click, then
     * stopped and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    /**
     * 右侧的字母栏
     */
    private KeyunLetterBar mLetterBar;

    /**
     * 进行搜索的输入框
     */
    private EditText searchBox;

    /**
     * 清空搜索内容
     */
    private ImageView clearBtn;

    /**
     * 展示城市列表的
     */
    private ListView mListView;

    /**
     * Search result list, shown only while the search box has text.
     */
    private ListView mResultListView;
    /**
     * 搜索无结果的时候
     */
    private ViewGroup emptyView;

    /**
     * 搜索结果的list的Adapter
     */
    private ResultListAdapter mResultAdapter;

    /**
     * 返回键
     */
    private ImageView backBtn;
    private LoadingDialogRios mProgressDialog;

    /**
     * Request code for the address screen; onActivityResult relays only a result with this code
     * and RESULT_OK.
     */
    public static final int RequestCode_address = 109;
    /**
     * Static so other screens can read the city last chosen for an airport lookup; it is set just
     * before the airport request.
     */
    public static HLCity airCity = null;
    /**
     * City last chosen for a hotel lookup; it is copied into ChooseAddressActivity when the hotel
     * list arrives.
     */
    public static HLCity addressCity = null;
    private DbManager dbManager;

    /**
     * Recent picks, persisted as JSON; initData puts the '全国' entry first, and back() evicts from
     * index 1 so that entry survives.
     */
    private ArrayList<HLCity> mHistoryCitys;

    /**
     * 酒店和机场查询的监听器
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        // Request code 0 is the hotel query from back() and 1 is the airport query; the dialog
        // shown before either request is dismissed first.
        @Override
        public void onSucceed(int what, Response<String> response) {
            mProgressDialog.dismiss();
            if (what == 0) {
                LogUtils.d("-----------------", "getAddressList: " + response.get());
                LogUtils.d("-----------------", "getIntent().getStringExtra(\"StartOrEnd\"): " + getIntent().getIntExtra("StartOrEnd", 0));
                // Only a parsed response with a non-null dataList moves on; the data reaches the
                // next screen through its static fields, and the caller's Activity and StartOrEnd
                // extras are forwarded in the Intent.
                AddressInfo addressInfo = GsonUtils.fromJson(response.get(), AddressInfo.class);
                if (addressInfo != null && addressInfo.dataList != null) {
                    Intent intent = new Intent(ChooseCityActivity.this, ChooseAddressActivity.class);
                    ChooseAddressActivity.mAddressInfo = addressInfo;
                    ChooseAddressActivity.addressCity = ChooseCityActivity.addressCity;
                    intent.putExtra("Activity", getIntent().getStringExtra("Activity"));
                    intent.putExtra("StartOrEnd", getIntent().getIntExtra("StartOrEnd", 0));
                    // Started for a result, so the chosen address comes back through
                    // onActivityResult with RequestCode_address.
                    startActivityForResult(intent, RequestCode_address);
                }
            } else if (what == 1) {
                LogUtils.d("-----------------", "getAirList: " + response.get());
                // For airports only an empty list gives feedback, as a toast; a non-empty list
                // leaves the screen as it is.
                AirInfo airInfo = GsonUtils.fromJson(response.get(), AirInfo.class);
                if (airInfo != null && airInfo.dataList != null) {
                    if (airInfo.dataList.size() == 0) {
                        Utils.toast(ChooseCityActivity.this, "找不到机场");
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure only logs and closes the dialog, so the user stays on the list and can
            // pick again.
            LogUtils.d("-----------------", "getAddressList-onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_list_keyun);
        // The database must be open before initData queries it.
        dbManager = x.getDb(Utils.getDaoConfig());
        // The order matters: initData builds mCityAdapter and mResultAdapter, initView attaches
        // them, and the callback set in initLocation updates mCityAdapter.
        initData();
        initView();
        initLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 获取一次定位结果：true：获取一次定位结果，false：是后台定位
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        // 设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result is ignored and leaves the adapter's state unchanged; error code 0
                // means the fix succeeded.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        String city = amapLocation.getCity();
                        String district = amapLocation.getDistrict();
                        Log.e("onLocationChanged", "city: " + city);
                        Log.e("onLocationChanged", "district: " + district);
                        // The adapter receives the extracted location name.
                        city = StringUtils.extractLocation(city, district);
                        mCityAdapter.updateLocateState(LocateState.SUCCESS, city);
                    } else {
                        // FAILED is passed with no name.
                        mCityAdapter.updateLocateState(LocateState.FAILED, null);
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    private void initData() {
        try {
            // findAll may give null; then every later step here is skipped, including adapter
            // creation.
            mAllCities = dbManager.selector(HLCity.class).findAll();
            if (mAllCities != null) {
                // Only the first pinyin character is compared, and Collections.sort is stable, so
                // cities under one letter keep the order findAll returned.
                Collections.sort(mAllCities, new HLCityComparator());
                String historyCity = SharedPFUtils.getInstance(this).read("historyCity");
                mHistoryCitys = GsonUtils.fromJson(historyCity, new TypeToken<ArrayList<HLCity>>() {
                }.getType());
                // When the saved value gives null, a fresh history holding only '全国' is started.
                if (mHistoryCitys == null) {
                    mHistoryCitys = new ArrayList<>();
                    mHistoryCitys.add(getAllCity());
                } else {
                    // 判断是否存在全国
                    boolean isHas = false;
                    for (int i = 0; i < mHistoryCitys.size(); i++) {
                        if (TextUtils.equals("全国", mHistoryCitys.get(i).getCityName())) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        // '全国' is forced to the front, then the list is trimmed from the end; for
                        // example, nine saved picks plus '全国' make ten, and the one at index 9
                        // (the last appended) is removed.
                        mHistoryCitys.add(0, getAllCity());
                        while (mHistoryCitys.size() > 9) {
                            mHistoryCitys.remove(9);
                        }
                    }
                }
                // 排除重复的'全国'
                int count = 0;
                // The first '全国' is kept and later ones are removed; i-- makes the loop re-check
                // the element that shifts into the removed slot.
                for (int i = 0; i < mHistoryCitys.size(); i++) {
                    if (TextUtils.equals("全国", mHistoryCitys.get(i).getCityName())) {
                        count++;
                        if (count > 1) {
                            mHistoryCitys.remove(i--);
                        }
                    }
                }
                // mCityAdapter exists only when cities loaded, yet initView and the location
                // callback both use it.
                mCityAdapter = new HLCityListAdapter(this, mAllCities, mHistoryCitys);
                mCityAdapter.setOnCityClickListener(new HLCityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(HLCity city) {
                        // 点击城市
                        back(city);
                    }

                    @Override
                    public void onLocateClick() {
                        // 重新定位
                        Log.e("--------onLocateClick", "重新定位...");
                        // Shows the locating state before starting again; the listener set in
                        // initLocation receives the new fix.
                        mCityAdapter.updateLocateState(LocateState.LOCATING, null);
                        mLocationClient.startLocation();
                    }
                });

                // Created empty; search results arrive later through changeData.
                mResultAdapter = new ResultListAdapter(this, null);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private HLCity getAllCity() {
        // Only the name is set; the history code recognises this entry by the name '全国'.
        HLCity hlCity = new HLCity();
        hlCity.setCityName("全国");
        return hlCity;
    }

    @SuppressWarnings("ResourceType")
    private void initView() {
        mListView = (ListView) this.findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (KeyunLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new KeyunLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (letter != null) {
                    // Jumps the list to the first row for the touched letter; a null letter is
                    // ignored.
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        searchBox = (EditText) findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索框的文本变化时候的动作
                String keyword = s.toString();
                // Empty text hides the clear button, the empty view and the result list.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);

                    // The query matches the keyword anywhere in the city name or pinyin: keyword
                    // "an" becomes the pattern "%an%" for both columns.
                    List<HLCity> result = new ArrayList<>();
                    try {
                        // 关键字通过绑定参数传入
                        SqlInfo sqlInfo = new SqlInfo("select * from hlcity where cityName like ? or pinyin like ?");
                        sqlInfo.addBindArg(new KeyValue("cityName", "%" + keyword + "%"));
                        sqlInfo.addBindArg(new KeyValue("pinyin", "%" + keyword + "%"));
                        List<DbModel> dbModels = dbManager.findDbModelAll(sqlInfo);
                        // findDbModelAll returns raw column values, so each row is copied field by
                        // field into a new HLCity.
                        for (DbModel dbModel : dbModels) {
                            HLCity hlCity = new HLCity();
                            hlCity.setCityId(dbModel.getInt("cityId"));
                            hlCity.setCityName(dbModel.getString("cityName"));
                            hlCity.setLongitude(dbModel.getDouble("longitude"));
                            hlCity.setLatitude(dbModel.getDouble("latitude"));
                            hlCity.setPinyin(dbModel.getString("pinyin"));
                            hlCity.setShortName(dbModel.getString("shortName"));
                            hlCity.setProvinceId(dbModel.getInt("provinceId"));
                            hlCity.setProvinceName(dbModel.getString("provinceName"));
                            result.add(hlCity);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // A database error leaves result empty, so it shows the empty view like a
                    // search with no matches; the result adapter then keeps its previous data.
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                    }

                }
            }
        });

        //搜索无结果时
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a search result goes through the same back() path as a click in the main
                // list.
                back(mResultAdapter.getItem(position));
            }
        });

        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) findViewById(R.id.city_list_title_back);
        TextView mTitle = (TextView) findViewById(R.id.city_list_title);
        // The type extra is both the title and, in back(), the switch between hotel and airport
        // lookups.
        String type = getIntent().getStringExtra("type");
        mTitle.setText(type);
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Shared by both lookups in back(); the listener dismisses it.
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("查询中...");
    }

    /**
     * Records the pick in history, then finishes with the city or starts a lookup, depending on
     * the Intent extras.
     */
    private void back(HLCity city) {
        SharedPFUtils sharedPFUtils = SharedPFUtils.getInstance(this);
        if (mHistoryCitys == null) {
            mHistoryCitys = new ArrayList<>();
        }
        boolean isSame = false;
        for (int i = 0; i < mHistoryCitys.size(); i++) {
            HLCity hlCity = mHistoryCitys.get(i);
            // A pick counts as already present if either its id or its name matches; history is
            // then neither changed nor saved.
            if (city.getCityId() == hlCity.getCityId() || TextUtils.equals(city.getCityName(), hlCity.getCityName())) {
                isSame = true;
                break;
            }
        }
        if (!isSame) {
            // At nine entries, index 1 is dropped rather than index 0 so that '全国' stays first;
            // for example, [全国, A..H] becomes [全国, B..H, new].
            if (mHistoryCitys.size() == 9) {
                mHistoryCitys.remove(1);
                mHistoryCitys.add(city);
            } else {
                mHistoryCitys.add(city);
            }
            upDateGridview(sharedPFUtils);
        }
        // With onlyCity set, the city name and coordinates return at once and no network call is
        // made.
        boolean onlyCity = getIntent().getBooleanExtra("onlyCity",false);
        LogUtils.d("onlyCity:",onlyCity);
        // 如果设定模式是onlyCity模式，那么就常用返回方式
        if(onlyCity){
            Intent intent = new Intent();
            // The city name goes into both addressAddress and addressName.
            intent.putExtra("addressAddress", city.getCityName());
            intent.putExtra("addressLatitude", city.getLatitude());
            intent.putExtra("addressLongtitude", city.getLongitude());
            intent.putExtra("addressName", city.getCityName());
            setResult(RESULT_OK, intent);
            finish();
        }else {
            // Otherwise the type extra chooses the lookup; any other value makes a pick do nothing
            // beyond the history update.
            String type = getIntent().getStringExtra("type");
            if (type.equals("选择城市")){
                addressCity = city;
                mProgressDialog.show();
                // Request code 0 tells the listener this is the hotel query.
                ToNetKeYun.getInstance().getAddressList(this, 0, city.getCityId(), "酒店", mHttpListener);
            } else if (type.equals("选择机场")) {
                airCity = city;
                mProgressDialog.show();
                // Request code 1 tells the listener this is the airport query.
                ToNetKeYun.getInstance().getAirList(this, 1, city.getCityId(), "", 1, 20, mHttpListener);
            }
        }
    }

    private void upDateGridview(SharedPFUtils sharedPFUtils) {
        // Saves history as JSON under "historyCity", the key initData reads, and then refreshes
        // the grid held by mCityAdapter.
        String json = GsonUtils.getGson().toJson(mHistoryCitys);
        sharedPFUtils.save("historyCity", json);
        LogUtils.d("historyCity:" + json);
        HotCityGridAdapter adapter = (HotCityGridAdapter) mCityAdapter.mGridView.getAdapter();
        adapter.setData(mHistoryCitys);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_clear) {
            // 清空搜索栏的文本
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else if (id == R.id.city_list_title_back) {
            finish();
        }

    }

    /**
     * Orders cities by the first pinyin character only, using String.compareTo, so uppercase sorts
     * before lowercase.
     */
    private class HLCityComparator implements Comparator<HLCity> {

        public int compare(HLCity o1, HLCity o2) {
            String py1 = o1.getPinyin().substring(0, 1);
            String py2 = o2.getPinyin().substring(0, 1);
            return py1.compareTo(py2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the client started in initLocation, then drops the reference.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the address screen's OK result is relayed; anything else, including a cancel,
        // leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode_address) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
