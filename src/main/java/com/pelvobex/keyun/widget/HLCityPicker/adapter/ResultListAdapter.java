/*
 * Lists search-result cities as single text rows giving the city name and its province. changeData
 * swaps in a new result list and refreshes the view at once.
 */
package com.pelvobex.keyun.widget.HLCityPicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.entity.HLCity;

import java.util.List;

/**
 * 城市搜索结果列表
 */
public class ResultListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HLCity> mCities;

    public ResultListAdapter(Context context, List<HLCity> cities) {
        mContext = context;
        mCities = cities;
    }

    public void changeData(List<HLCity> list) {
        mCities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public HLCity getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always a TextView made here, so the cast holds for views this adapter
        // returned.
        TextView name = (TextView) convertView;
        if (name == null) {
            name = new TextView(mContext);
            // 12 dp becomes pixels by screen density: at density 2 the padding is 24 px on each
            // side.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            name.setPadding(padding, padding, padding, padding);
            // Plain setTextSize takes scaled pixels, so the text follows the user's font size.
            name.setTextSize(15);
            name.setTextColor(Color.parseColor("#5c5c5c"));
        }
        HLCity city = mCities.get(position);
        name.setText(city.getCityName() + "，" + city.getProvinceName());
        return name;
    }
}
