/*
 * Backs the history-city grid in HLCityListAdapter's header, with one name cell per city in the
 * given list.
 */
package com.pelvobex.keyun.widget.HLCityPicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.keyun.R;

import java.util.List;

/**
 * 历史城市的网格
 */
public class HotCityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<HLCity> mCities;

    public HotCityGridAdapter(Context context, List<HLCity> cities) {
        mContext = context;
        // The list is kept as given, so changes made to it show after the next refresh.
        mCities = cities;
    }

    public void setData(List<HLCity> cities) {
        // The new list is not announced; the grid shows it only after notifyDataSetChanged.
        mCities = cities;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, and getItem then returns null.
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
        if (convertView == null) {
            // Cells are inflated once and reused; only the name text is reset.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
        name.setText(mCities.get(position).getCityName());
        return convertView;
    }
}
