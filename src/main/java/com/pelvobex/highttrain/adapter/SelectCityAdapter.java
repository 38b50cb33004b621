/*
 * Chooses a city holder per row from a size captured at construction. In-range rows get an
 * ordinary holder, the one row after the end gets a holder with the last index and a true flag,
 * and any further position gets null.
 */
package com.pelvobex.highttrain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.highttrain.base.BaseHolder;
import com.pelvobex.highttrain.base.ListViewBaseAdapter;
import com.pelvobex.highttrain.bean.CityBean;
import com.pelvobex.highttrain.holder.SelectCityHolder;

import java.util.List;

/**
 * 热门城市适配器
 */
public class SelectCityAdapter extends ListViewBaseAdapter<CityBean> {

    private int size;

    public SelectCityAdapter(Context context, List<CityBean> listData, ListView listView) {
        super(context, listData, listView);

        size = listData != null?listData.size():0;
    }

    @Override
    public BaseHolder<CityBean> createViewHolder (Context context,ViewGroup parent,CityBean t,int position) {
        // With size 2, positions 0 and 1 map directly, position 2 reuses index 1 with the flag,
        // and position 3 returns null.
        if (position < size) {
            return  new SelectCityHolder(context,parent,this,position,t);
        } else if (position == size) {
            return  new SelectCityHolder(context,parent,this,size-1,t,true);
        } else {
            return null;
        }
    }
}
