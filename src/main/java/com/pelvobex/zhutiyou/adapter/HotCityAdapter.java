/*
 * Fills a grid from an array of city names using the item_hot_city_gridview layout, and sends the
 * tapped name to the ItemClickListener supplied at construction; setData swaps the array and
 * refreshes the grid.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;

/**
 * 热门城市的格子，点一个城市把城市名交给 ItemClickListener
 */
public class HotCityAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(String city);
    }

    private Context mContext;
    private String[] mCities;
    private ItemClickListener mListener;

    public HotCityAdapter(Context context, String[] cities, ItemClickListener listener) {
        mContext = context;
        mCities = cities;
        mListener = listener;
    }

    public void setData(String[] cities) {
        mCities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array reports zero items; getItem and getView index the array directly, so they
        // rely on being called only for positions below this count.
        return mCities == null ? 0 : mCities.length;
    }

    @Override
    public Object getItem(int position) {
        return mCities[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused, and both the text and the click listener are set again on
        // every call, so a reused view reports the city at its current position.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview, parent, false);
        }
        final String city = mCities[position];
        ((TextView) view.findViewById(R.id.tv_hot_city_name)).setText(city);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (mListener != null) {
                    mListener.onItemClick(city);
                }
            }
        });
        return view;
    }
}
