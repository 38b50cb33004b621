/*
 * Shows a list of HLCity as centred text cells. The cell whose id equals
 * HotelMainActivity.currentCityId gets the highlight color, and the rest get the normal color. A
 * null list shows as empty.
 */
package com.pelvobex.cn.ui.widget.WestwardCityPicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;

import java.util.List;

/**
 * 酒店城市选择里的热门、历史城市格子，当前城市高亮
 */
public class HotelCityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<HLCity> mCities;

    public HotelCityGridAdapter(Context context, List<HLCity> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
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
        // Every cell is a plain TextView built here, so a recycled view is reused as is, and only
        // its text and color are reset.
        TextView name = (TextView) convertView;
        if (name == null) {
            name = new TextView(mContext);
            // 8 dp in pixels, truncated; e.g. 8 * 2.75 = 22 px.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            name.setPadding(padding, padding, padding, padding);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(14);
        }
        HLCity city = mCities.get(position);
        name.setText(city.getCityName());
        // The color is set on every bind, so a recycled cell never keeps another city's highlight.
        name.setTextColor(city.getCityId() == HotelMainActivity.currentCityId
                ? Color.parseColor("#23ba91") : Color.parseColor("#666666"));
        return name;
    }
}
