/*
 * Loads every HLCity from the database once, sorts the list, and keeps mShown and mNames as the
 * current filtered view of it. Each change in the search box reruns filter over the full list. A
 * tapped row is looked up by position in mShown and returned to the caller as the result.
 */
package com.pelvobex.keyun.widget.HLCityPicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvobex.keyun.R;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.utils.Utils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市: the cities of the local database in pinyin order, narrowed by the search box (name,
 * short name or pinyin). A tap answers the caller with addressCityName, addressCityNameShort and
 * addressCityId (unlike ChooseCityActivity, which goes on to look up hotels or airports).
 */
public class ChooseCityActivityNew extends Activity implements View.OnClickListener {

    private List<HLCity> mAllCities = new ArrayList<HLCity>();
    /**
     * mShown and mNames grow in step, so row i of the list shows mNames[i] and stands for
     * mShown[i].
     */
    private final List<HLCity> mShown = new ArrayList<HLCity>();
    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_city_new);
        findViewById(R.id.choose_city_new_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.choose_city_new_list);
        // The adapter holds mNames itself, so filter can clear and refill that list and then only
        // needs notifyDataSetChanged.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(mShown.get(position));
            }
        });
        EditText search = (EditText) findViewById(R.id.choose_city_new_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a key made only of spaces shows every city.
                filter(s.toString().trim());
            }
        });
        // Loading must come before filter(""), which copies mAllCities into the shown lists;
        // filter also needs mAdapter, which is made above.
        loadCities();
        filter("");
    }

    private void loadCities() {
        try {
            DbManager dbManager = x.getDb(Utils.getDaoConfig());
            List<HLCity> cities = dbManager.selector(HLCity.class).findAll();
            if (cities != null) {
                // When the query yields null or throws, mAllCities stays the empty list and the
                // screen shows no rows.
                mAllCities = cities;
                Collections.sort(mAllCities, new Comparator<HLCity>() {
                    @Override
                    public int compare(HLCity o1, HLCity o2) {
                        return Utils.setText(o1.getPinyin()).compareTo(Utils.setText(o2.getPinyin()));
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cities whose name, short name or pinyin contains the key (all for an empty key).
     */
    private void filter(String key) {
        mShown.clear();
        mNames.clear();
        // Name and short name are matched against the key as typed, case-sensitive; only pinyin is
        // lowercased on both sides, so "Guang" still finds a pinyin containing "guang".
        String lower = key.toLowerCase();
        for (HLCity city : mAllCities) {
            if (TextUtils.isEmpty(key)
                    || Utils.setText(city.getCityName()).contains(key)
                    || Utils.setText(city.getShortName()).contains(key)
                    || Utils.setText(city.getPinyin()).toLowerCase().contains(lower)) {
                mShown.add(city);
                mNames.add(city.getCityName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void back(HLCity city) {
        Intent intent = new Intent();
        intent.putExtra("addressCityName", city.getCityName());
        intent.putExtra("addressCityNameShort", city.getShortName());
        intent.putExtra("addressCityId", city.getCityId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_city_new_back) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no extras.
            finish();
        }
    }
}
