/*
 * Lets the user pick a city from the local xUtils database and hands its name and id back to the
 * calling activity as the result. onCreate opens the database, starts a one-shot high-accuracy
 * AMap location request behind a loading dialog, builds the full list sorted by pinyin initial
 * together with hot cities and up to four recently picked ones, then wires the side letter bar,
 * the search box and the search result list. Typing runs a LIKE query over city name and pinyin
 * and shows matches in a separate list, with an empty view when none match. A pick from either
 * list goes through back, which saves it to the history file before finishing.
 */
package com.pelvobex.cn.ui.widget.WestwardCityPicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.pelvobex.cn.entity.HLHotProvince;
import com.pelvobex.cn.entity.HLProvince;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.WestwardCityPicker.adapter.HLCityListAdapter;
import com.pelvobex.cn.ui.widget.WestwardCityPicker.adapter.ResultListAdapter;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 选择城市
 */
public class WestwardCityPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys under which back puts the chosen city's name and id in the result.
     */
    public static final String KEY_PICKED_CITY_NAME = "picked_city_name";
    public static final String KEY_PICKED_CITY_ID = "picked_city_id";

    public static final int REQUEST_CODE_PICK_CITY = 2333;
    private List<HLCity> mAllCities = new ArrayList<HLCity>();
    private HLCityListAdapter mCityAdapter;
    private ResultListAdapter mResultAdapter;
    private ListView mListView;
    private ListView mResultListView;
    private WestwardCitySideLetterBar mLetterBar;
    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;
    private ImageView backBtn;
    /**
     * Last successful fix from the location request; stays null until a callback succeeds.
     */
    public AMapLocation mLocation;
    private AMapLocationClient mLocationClient;

    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wetward_city_list);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());

        // initData must precede initView, because initView hands mResultAdapter to the result list
        // and its letter listener reads mCityAdapter, both created in initData.
        initLocation();
        initData();
        initView();
    }

    /**
     * Returns hot province ids: the built-in array unless the HLHotProvince table yields rows.
     * When findAll gives null, it instead builds entries from HLProvince rows whose name matches
     * the names array, skipping names with no row; these entries are not stored. A null entry
     * leaves 0 in its slot, and a DbException returns whatever provinceIds holds at that point.
     */
    private int[] getProvenceId() {
        int[] provinceIds = {500000, 510000, 520000, 530000, 540000, 610000, 620000,
                630000, 640000, 650000, 450000};
        String[] names = {"四川", "甘肃", "重庆", "贵州", "宁夏", "青海", "陕西", "云南", "西藏",
                "新疆", "广西", "台湾", "吉林", "黑龙江", "上海", "江苏", "安徽", "江西", "山东",
                "河南", "河北", "湖北", "湖南", "香港", "澳门", "钓鱼岛", "天津", "山西", "辽宁",
                "山西", "内蒙古", "辽宁"};
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        try {
            List<HLHotProvince> provinceList = dbManager.findAll(HLHotProvince.class);
            if (provinceList == null) {
                provinceList = new ArrayList<HLHotProvince>();

                HLProvince provinceItem;
                HLHotProvince pItem;
                for (String provinceName : names) {
                    provinceItem = dbManager.selector(HLProvince.class).where("name", "=", provinceName).findFirst();
                    pItem = new HLHotProvince();
                    if (provinceItem != null) {
                        pItem.setName(provinceItem.getName());
                        pItem.setProvinceId(provinceItem.getId());
                        provinceList.add(pItem);
                    }
                }
            }
            if (provinceList != null && 0 < provinceList.size()) { // 从数据库中获取热门省份ID列表
                HLHotProvince hotP;
                provinceIds = new int[provinceList.size()];
                for (int i = 0; i < provinceList.size(); i++) {
                    hotP = provinceList.get(i);
                    if (hotP != null)
                        provinceIds[i] = hotP.getProvinceId();

                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return provinceIds;
    }

    /**
     * 热门城市列表
     *
     * @return
     */
    private List<HLCity> initHotCities() {
        // Each name is matched with LIKE %name%, so the first row whose cityName contains it is
        // taken; names with no match are skipped and the result keeps the array's order.
        String[] localHotCity = {"北京", "上海", "广州", "深圳", "大理", "成都", "重庆", "台北", "杭州",
                "三亚", "丽江", "台中", "厦门", "长沙", "昆明", "花莲"};
        List<HLCity> hotCityList = new ArrayList<HLCity>();
        for (int i = 0; i < localHotCity.length; i++) {
            // Catching per name means one failed query drops only that city, not the whole list.
            try {
                HLCity city = dbManager.selector(HLCity.class).where("cityName", "LIKE", "%" + localHotCity[i] + "%").findFirst();
                if (city != null) {
                    hotCityList.add(city);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hotCityList;
    }

    // 初始化定位
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);//初始化定位
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);//设置定位参数
        showLoadingDialog();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Dismissed before the error check, so a failed fix also closes the dialog.
                dismissLoadingDialog();
                // Only error code 0 counts as success; the fix is also copied to the static
                // ContentUrl.aMapLocation. The adapter may still be null if the reply arrives
                // before initData built it or if the city table was empty.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    mLocation = aMapLocation;
                    ContentUrl.aMapLocation = mLocation;
                    if (mCityAdapter != null)
                        mCityAdapter.notifyDataSetChanged();
                }
            }
        });
        mLocationClient.startLocation();//启动定位
    }

    private void initData() {
        mAllCities.clear();
        try {
            List<HLCity> cities = dbManager.selector(HLCity.class).findAll();
            if (cities != null)
                mAllCities.addAll(cities);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // With no cities this returns early, leaving mCityAdapter, mResultAdapter and mListView
        // null; the null checks in the letter, search and location listeners rely on this.
        if (null == mAllCities || mAllCities.isEmpty())
            return;
        Collections.sort(mAllCities, new HLCityComparator());

        // The adapter receives the sorted cities, the hot cities and the recent history read from
        // the cache file.
        mCityAdapter = new HLCityListAdapter(this, mAllCities, initHotCities(), loadCache());
        mCityAdapter.setOnCityClickListener(new HLCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(HLCity city) {
                back(city);
            }
        });
        mResultAdapter = new ResultListAdapter(this, null);
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
    }

    private void initView() {
        TextView tvOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (WestwardCitySideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvOverlay);
        mLetterBar.setOnLetterChangedListener(new WestwardCitySideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter == null)
                    return;
                // Jumps the main list to the position the adapter reports for the touched letter.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        // 搜索框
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
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    // Spaces are removed before querying, so "xi an" searches for "xian"; input of
                    // only spaces becomes empty, and '%%' then matches every row with a non-null
                    // cityName or pinyin.
                    keyword = keyword.replaceAll(" ","");

                    List<HLCity> result = new ArrayList<HLCity>();
                    try {
                        // escape quotes so the keyword stays inside the SQL string literal
                        String escaped = keyword.replace("'", "''");
                        // The keyword may appear anywhere in either column; e.g. "cheng" builds
                        // like '%cheng%' on both cityName and pinyin.
                        String sql = "select * from hlcity where cityName like '%" + escaped + "%' or pinyin like '%" + escaped + "%'";
                        List<DbModel> all = dbManager.findDbModelAll(new SqlInfo(sql));
                        // Each untyped DbModel row is copied into a new HLCity column by column.
                        for (DbModel dm : all) {
                            HLCity c = new HLCity();
                            c.setCityId(dm.getInt("cityId"));
                            c.setCityName(dm.getString("cityName"));
                            c.setLongitude(dm.getDouble("longitude"));
                            c.setLatitude(dm.getDouble("latitude"));
                            c.setPinyin(dm.getString("pinyin"));
                            c.setShortName(dm.getString("shortName"));
                            c.setProvinceId(dm.getInt("provinceId"));
                            c.setProvinceName(dm.getString("provinceName"));
                            result.add(c);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // A DbException leaves result empty, so a failed query shows the empty view;
                    // the result list stays visible but is cleared.
                    if (null == result || result.size() == 0) {
                        if (mResultAdapter != null)
                            mResultAdapter.changeData(null);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // Matches are sorted by the same first-letter comparator as the full list.
                        Collections.sort(result, new HLCityComparator());
                        if (mResultAdapter != null)
                            mResultAdapter.changeData(result);
                    }
                }
            }
        });
        // These views are looked up after the watcher is registered, which works because the
        // watcher only runs once the text changes.
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap in the search results returns that city directly, like a tap in the main
                // list.
                back(mResultAdapter.getItem(position));
            }
        });

        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) findViewById(R.id.back);

        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }


    /**
     * Records the city in the history first, then returns its name and id with RESULT_OK and
     * closes the screen.
     */
    private void back(HLCity city) {
        saveCache(city);
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY_NAME, city.getCityName());
        data.putExtra(KEY_PICKED_CITY_ID, city.getCityId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text fires afterTextChanged with an empty keyword, which hides
                // these same views as well.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.back:
                // Closes without setting a result, so the caller gets the default cancelled
                // result.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location request and releases the client when the screen goes away.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Orders cities only by the uppercased first letter of pinyin: "beijing" against "Chengdu"
     * compares "B" to "C" and gives a negative value. Cities sharing an initial, or missing pinyin
     * on either side, compare equal, and Collections.sort is stable, so cities with the same
     * initial keep their query order.
     */
    private class HLCityComparator implements Comparator<HLCity> {
        @Override
        public int compare(HLCity lhs, HLCity rhs) {
            int result = 0;
            if (lhs.getPinyin() != null && lhs.getPinyin().length() > 0
                    && rhs.getPinyin() != null && rhs.getPinyin().length() > 0) {
                String a = lhs.getPinyin().substring(0, 1).toUpperCase();
                String b = rhs.getPinyin().substring(0, 1).toUpperCase();
                result = a.compareTo(b);
            }
            return result;
        }
    }

    /**
     * File name appended to the files dir and ContentUrl.Storage_object to form the history path,
     * shared by saveCache and loadCache.
     */
    private static final String HOTEL_HISTORY_CITY_PATH = "HOTEL_HISTORY_CITY_PATH";

    /**
     * 缓存历史搜索城市记录
     *
     * @param hlCity
     */
    private void saveCache(HLCity hlCity) {
        // Keeps a most-recent-first list of at most four cities with no repeated cityId. E.g.
        // history [A,B,C,D] and picking C removes it from index 2, giving [C,A,B,D]; picking new E
        // gives [E,A,B,C,D], trimmed to [E,A,B,C].
        List<HLCity> cityList = loadCache();
        int index = -1;
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCityId() == hlCity.getCityId()) {
                index = i;
                break;
            }
        }
        if (0 <= index)
            cityList.remove(index);
        cityList.add(0, hlCity);

        // The first four are copied into a new ArrayList, so the written list is independent of
        // the longer one.
        if (cityList.size() > 4)
            cityList = new ArrayList<HLCity>(cityList.subList(0, 4));

        String where = this.getFilesDir() + ContentUrl.Storage_object + HOTEL_HISTORY_CITY_PATH;
        String path = ContentUrl.getStorageObjectDir(this);
        Utils.saveObject(this, cityList, where, path);
    }

    /**
     * 获取历史搜索城市记录
     *
     * @return
     */
    private List<HLCity> loadCache() {
        // Returns a new list each time, empty when nothing can be read; the cast assumes the file
        // holds the List of HLCity written by saveCache.
        String where = this.getFilesDir() + ContentUrl.Storage_object + HOTEL_HISTORY_CITY_PATH;
        Object obj = Utils.readObject(where);
        List<HLCity> cityList = new ArrayList<HLCity>();
        if (null != obj)
            cityList.addAll((List<HLCity>) obj);
        return cityList;
    }
}
