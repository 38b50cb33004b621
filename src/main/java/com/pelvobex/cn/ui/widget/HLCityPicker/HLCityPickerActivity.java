/*
 * Lets the user pick a city from a local database table and returns the choice to the caller.
 * onCreate opens the database, reads an optional province-ID filter, loads and sorts the cities
 * into an indexed list, wires the letter bar and search box, then starts a single location fix
 * whose result is passed to the list adapter. Typing in the search box runs a LIKE query on city
 * name and pinyin, limited to the same provinces, and shows matches in a second list. Tapping a
 * city in either list puts its province name, city name and ID into the result intent and
 * finishes.
 */
package com.pelvobex.cn.ui.widget.HLCityPicker;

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
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.ui.widget.CityPicker.model.LocateState;
import com.pelvobex.cn.ui.widget.CityPicker.utils.StringUtils;
import com.pelvobex.cn.ui.widget.CityPicker.view.SideLetterBar;
import com.pelvobex.cn.ui.widget.HLCityPicker.adapter.HLCityListAdapter;
import com.pelvobex.cn.ui.widget.HLCityPicker.adapter.ResultListAdapter;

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
 * 城市选择
 */
public class HLCityPickerActivity extends Activity implements View.OnClickListener {

    //定位
    private AMapLocationClient mLocationClient;

    private SideLetterBar mLetterBar;

    private ListView mListView;
    //数据库
    private DbManager dbManager;

    private EditText searchBox;

    private ImageView clearBtn;

    private ImageView backBtn;

    private ViewGroup emptyView;

    //适配
    private HLCityListAdapter mCityAdapter;

    //数据
    private List<HLCity> mAllCities = new ArrayList<>();

    private ListView mResultListView;
    private ResultListAdapter mResultAdapter;

    /**
     * Province IDs from the "pIds" extra; null or empty means no filter, so every city is loaded
     * and searched.
     */
    private int[] provinceIds = null;

    /**
     * Extra keys under which back() stores the picked city's name, ID and province name in the
     * result intent.
     */
    public static final String KEY_PICKED_CITY_NAME = "picked_city_name";
    public static final String KEY_PICKED_CITY_ID = "picked_city_id";
    public static final String KEY_PROVINCENAME_NAME = "key_provincename_name";
    public static final int REQUEST_CODE_PICK_CITY = 2333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_list);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        provinceIds = getIntent().getIntArrayExtra("pIds");
        // The order matters: initData builds mCityAdapter, initView binds it to the list, and the
        // location listener created in initLocation updates it.
        initData();
        initView();
        initLocation();
    }


    /**
     * 定位
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // One fix per startLocation call; onLocateClick calls startLocation again to retry.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location leaves the adapter's locate state unchanged.
                if (aMapLocation != null) {
                    // Error code 0 means the fix succeeded; any other code marks the locate entry
                    // as failed.
                    if (aMapLocation.getErrorCode() == 0) {
                        String city = aMapLocation.getCity();
                        String district = aMapLocation.getDistrict();
                        Log.e("onLocationChanged", "city: " + city);
                        Log.e("onLocationChanged", "district: " + district);
                        // The city and district strings are reduced to one display name by
                        // StringUtils.extractLocation before the adapter shows it.
                        city = StringUtils.extractLocation(city, district);
                        mCityAdapter.updateLocateState(LocateState.SUCCESS, city);
                    } else {
                        mCityAdapter.updateLocateState(LocateState.FAILED, null);
                    }
                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //初始化Adapter
        try {
            // Without a province filter, the query result replaces the list. With one, the
            // filtered rows are added to the initial empty list. If the query throws, the
            // exception is printed and the list keeps what it had.
            if(provinceIds == null || provinceIds.length == 0){
                //取所有的数据
                mAllCities = dbManager.selector(HLCity.class).findAll();
            }else{
              mAllCities.addAll(dbManager.selector(HLCity.class).where("provinceId","IN",provinceIds).findAll());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorted by the first letter of pinyin; Collections.sort is stable, so cities sharing a
        // letter keep the database order.
        Collections.sort(mAllCities, new HLCityComparator());
        mCityAdapter = new HLCityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new HLCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(HLCity city) {
                back(city);
            }


            @Override
            public void onLocateClick() {
                Log.e("onLocateClick", "重新定位...");
                // The locating state is shown first, then a fresh fix is requested; the listener
                // in initLocation replaces it with success or failure.
                mCityAdapter.updateLocateState(LocateState.LOCATING, null);
                mLocationClient.startLocation();
            }
        });

        // Starts with no data; afterTextChanged fills it through changeData.
        mResultAdapter = new ResultListAdapter(this, null);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the touched letter to a list position, and setSelection scrolls
                // the list there.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = (EditText) findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Empty text hides the clear button, the empty view and the result list.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    // Spaces are removed before matching, e.g. "bei jing" becomes "beijing" and
                    // the bind argument "%beijing%".
                    keyword = keyword.replaceAll(" ", "");
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    List<HLCity> result = new ArrayList<>();
                    try {

                        String sql = "";
                        List<DbModel> dbModels = null;
                        // 关键字作为绑定参数传入，避免拼接进SQL
                        String likeArg = "%" + keyword + "%";
                        // Both branches bind the same pattern twice, first for cityName and then
                        // for pinyin, in the order of the ? marks.
                        if(provinceIds == null || provinceIds.length == 0){
                              sql = "select * from hlcity where cityName like ? or pinyin like ?";
                            SqlInfo sqlInfo = new SqlInfo(sql);
                            sqlInfo.addBindArg(new KeyValue("cityName", likeArg));
                            sqlInfo.addBindArg(new KeyValue("pinyin", likeArg));
                            dbModels = dbManager.findDbModelAll(sqlInfo);
                        }else{
                            String  idsstr = "";
                            // Builds a quoted, comma-separated list, e.g. IDs {3, 7} give
                            // "'3','7'" once the trailing comma is cut.
                            for(int i = 0; i < provinceIds.length; i++){
                                idsstr += "'"+provinceIds[i]+"',";
                            }
                            if(idsstr.length()>0) {
                                idsstr = idsstr.substring(0, idsstr.length() - 1);
                            }
                            // AND binds tighter than OR in SQL, so this reads as (name match and
                            // province in list) or (pinyin match and province in list).
                            sql = "select * from hlcity where cityName like ? and provinceId in ("+idsstr+") or pinyin like ? and provinceId in ("+idsstr+")";
                            SqlInfo sqlInfo = new SqlInfo(sql);
                            sqlInfo.addBindArg(new KeyValue("cityName", likeArg));
                            sqlInfo.addBindArg(new KeyValue("pinyin", likeArg));
                            dbModels = dbManager.findDbModelAll(sqlInfo);
                        }
                        // Each row is copied column by column into a new HLCity, so these column
                        // names must match the hlcity table.
                        for (DbModel model : dbModels) {
                            HLCity city = new HLCity();
                            city.setCityId(model.getInt("cityId"));
                            city.setCityName(model.getString("cityName"));
                            city.setLongitude(model.getDouble("longitude"));
                            city.setLatitude(model.getDouble("latitude"));
                            city.setPinyin(model.getString("pinyin"));
                            city.setShortName(model.getString("shortName"));
                            city.setProvinceId(model.getInt("provinceId"));
                            city.setProvinceName(model.getString("provinceName"));
                            result.add(city);
                        }
                    } catch (DbException e) {
                        // On a database error the result stays empty and the empty view is shown.
                        e.printStackTrace();
                    }
                    // With no matches the result adapter keeps its previous data while the empty
                    // view is made visible.
                    if (result != null && result.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        // Matches get the same first-letter order as the full list.
                        Collections.sort(result, new HLCityComparator());
                        mResultAdapter.changeData(result);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // These views are looked up after the watcher is added; the watcher reads them only when
        // the text changes, which happens after onCreate.
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped match is returned to the caller through back().
                back(mResultAdapter.getItem(position));
            }
        });
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) findViewById(R.id.back);
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * 按拼音首字母比较
     */
    private class HLCityComparator implements Comparator<HLCity> {
        /**
         * Compares only the first pinyin character. Empty or null pinyin sorts before everything
         * and two empty ones are equal; otherwise, e.g., "anqing" comes before "beijing" because
         * 'a' < 'b'. Cities with the same initial compare equal.
         */
        @Override
        public int compare(HLCity lhs, HLCity rhs) {
            String a = "";
            String b = "";
            if (!TextUtils.isEmpty(lhs.getPinyin())) {
                a = lhs.getPinyin().substring(0, 1);
            }
            if (!TextUtils.isEmpty(rhs.getPinyin())) {
                b = rhs.getPinyin().substring(0, 1);
            }
            return (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) ? 0 : (TextUtils.isEmpty(a)?-1:(TextUtils.isEmpty(b)?1:a.compareTo(b)));
        }
    }

    /**
     * Puts the province name, city name and city ID in the result, reports RESULT_OK and closes;
     * it is called only from the two list click handlers.
     */
    private void back(HLCity city) {
        Intent data = new Intent();
        data.putExtra(KEY_PROVINCENAME_NAME, city.getProvinceName());
        data.putExtra(KEY_PICKED_CITY_NAME, city.getCityName());
        data.putExtra(KEY_PICKED_CITY_ID, city.getCityId());
        setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text also triggers afterTextChanged, which hides the same views
                // that the calls below hide directly.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.back:
                // Back closes without setting a result, so the caller gets the default canceled
                // result.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止定位
       mLocationClient.stopLocation();
       // Releases the client after stopLocation; the client is created in initLocation, so it
       // exists once onCreate has finished.
       mLocationClient.onDestroy();
    }
}
