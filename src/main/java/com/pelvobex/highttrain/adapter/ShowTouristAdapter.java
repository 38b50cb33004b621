/*
 * Chooses a tourist holder per row from a size captured at construction. In-range rows get an
 * ordinary holder, the one row past the end gets a holder with the last index and a true flag, and
 * later positions get null. Every holder receives the same public list instance.
 */
package com.pelvobex.highttrain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.highttrain.base.BaseHolder;
import com.pelvobex.highttrain.base.ListViewBaseAdapter;
import com.pelvobex.highttrain.bean.TouristBean;
import com.pelvobex.highttrain.holder.ShowTouristHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTouristAdapter extends ListViewBaseAdapter<TouristBean> {

    private int size;

    /**
     * One list object is handed to every holder this adapter creates, so all holders share it.
     */
    public List<TouristBean> list = new ArrayList<TouristBean>();

    public ShowTouristAdapter(Context context, List<TouristBean> listData, ListView listView) {
        super(context, listData, listView);

        size = listData != null ? listData.size() : 0;
    }

    @Override
    public BaseHolder<TouristBean> createViewHolder(Context context, ViewGroup parent, TouristBean t,int position) {
        // With size 2, positions 0 and 1 map directly, position 2 reuses index 1 with the flag,
        // and position 3 returns null.
        if (position < size) {
            return  new ShowTouristHolder(context,parent,this,position,t,list);
        } else if (position == size) {
            return  new ShowTouristHolder(context,parent,this,size-1,t,true,list);
        } else {
            return null;
        }

    }



}
