/*
 * Chooses a holder per row from a size captured at construction. Rows inside the list get an
 * ordinary holder, and the one row just past the end gets a holder built with the last index and
 * an extra true flag. Any later position gets null. Later changes to the list do not update size.
 */
package com.pelvobex.highttrain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.highttrain.base.BaseHolder;
import com.pelvobex.highttrain.base.ListViewBaseAdapter;
import com.pelvobex.highttrain.bean.HightBean;
import com.pelvobex.highttrain.holder.HightStationHomeHolder;

import java.util.List;

/**
 * 高铁首页适配器
 */
public class HightStationHomeAdapter extends ListViewBaseAdapter<HightBean> {

    private int size;

    public HightStationHomeAdapter(Context context, List<HightBean> listData, ListView listView) {
        super(context, listData, listView);
        size = listData != null?listData.size():0;
    }

    @Override
    public BaseHolder<HightBean> createViewHolder (Context context,ViewGroup parent,HightBean t, int position) {
        // With size 3, positions 0–2 map to themselves, position 3 reuses index 2 with the flag,
        // and position 4 gives null. With an empty list, position 0 passes index -1.
        if (position < size) {
            return  new HightStationHomeHolder (context,parent,this,position,t);
        } else if (position == size) {
            return  new HightStationHomeHolder (context,parent,this,size-1,t,true);
        } else {
            return null;
        }

    }
}
