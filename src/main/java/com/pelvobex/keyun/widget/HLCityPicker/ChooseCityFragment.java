/*
 * Shows the database's cities, ordered by pinyin in the query, as a list filtered by a city box
 * that lives outside the fragment. The host passes that box in through setSearchListener, and
 * every text change reruns filter over the full list. A tap packs the chosen city into an Intent
 * and hands it to the host activity.
 */
package com.pelvobex.keyun.widget.HLCityPicker;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.keyun.activity.ChooseAddressActivity2;
import com.jalredex.chat.utils.Utils;

import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目的地里的城市列表：跟随城市输入框的文字筛选（城市名、简称或拼音），点选后交给 ChooseAddressActivity2.setCity
 */
public class ChooseCityFragment extends Fragment {
    private List<HLCity> mAllCities = new ArrayList<>();
    private final List<HLCity> mShown = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mSearchEdit;

    /**
     * 城市输入框，输入的文字筛选列表
     */
    public void setSearchListener(EditText searchEdit) {
        // Calling this before onCreateView lets the first filter there start from the box's
        // current text; if it is called later, the list shows all cities until the text next
        // changes.
        mSearchEdit = searchEdit;
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is passed untrimmed, so leading or trailing spaces must also match.
                filter(s.toString());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The cities are reread each time the view is created, and mAllCities is replaced only
            // on a non-null result.
            List<HLCity> cities = x.getDb(Utils.getDaoConfig()).selector(HLCity.class).orderBy("pinyin").findAll();
            if (cities != null) {
                mAllCities = cities;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast below requires the fragment to be hosted by ChooseAddressActivity2;
                // under any other activity a tap throws ClassCastException.
                HLCity city = mShown.get(position);
                Intent data = new Intent();
                data.putExtra("addressCityName", city.getCityName());
                data.putExtra("addressCityNameShort", city.getShortName());
                data.putExtra("addressCityId", city.getCityId());
                ((ChooseAddressActivity2) getActivity()).setCity(data);
            }
        });
        filter(mSearchEdit == null ? "" : mSearchEdit.getText().toString());
        return listView;
    }

    private void filter(String keyword) {
        mShown.clear();
        mNames.clear();
        for (HLCity city : mAllCities) {
            if (TextUtils.isEmpty(keyword) || contains(city.getCityName(), keyword)
                    || contains(city.getShortName(), keyword) || contains(city.getPinyin(), keyword)) {
                mShown.add(city);
                mNames.add(city.getCityName());
            }
        }
        // filter can run from the text watcher before onCreateView has built the adapter, so the
        // null check skips the refresh in that case.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private static boolean contains(String text, String keyword) {
        // Both sides are lowercased, so name, short name and pinyin all match case-insensitively;
        // a null field never matches.
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }
}
