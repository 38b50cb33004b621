/*
 * Generic list adapter that keeps the row data in a list and leaves row building to a subclass
 * through createViewHolder. getView creates and initialises a holder for a new row, or takes the
 * holder from a recycled row's tag, then refreshes it with the item at that position. setDatas and
 * remove change the data and call notifyDataSetChanged so the list redraws.
 */
package com.pelvobex.highttrain.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class ListViewBaseAdapter<T> extends BaseAdapter {
    
    public List<T> listData;
    private Context context;
    private ListView listView;

    public ListViewBaseAdapter(Context context, List<T> dataList, ListView listView) {
        this.context = context;
        this.listData = dataList;
        this.listView = listView;
    }
    
    public void setDatas(List<T> datas) {
        // Stores the given list itself rather than a copy, so the caller and the adapter share one
        // list.
        this.listData = datas;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end gives null instead of throwing.
        return position < listData.size() ? listData.get(position) : null;
    }

    public View getItemView(int position) {
        // Builds a fresh row outside the recycling path, with the list view as its parent.
        return position < listData.size() ? getView(position, null, listView) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = getItem(position);
        BaseHolder<T> holder=null;
        if(convertView==null){
            holder= createViewHolder(context, parent, t, position);
            holder.init();
        }else{
            // Relies on each recycled row's tag holding the holder that built it.
            holder= (BaseHolder<T>) convertView.getTag();
        }
        holder.refreshView(t,position);
        return holder.getItemView();
    }
    
    
    public abstract BaseHolder<T> createViewHolder(Context context, ViewGroup parent, T t, int position);
    
    public void remove(T t) {
        // List.remove(Object) drops only the first element equal to t. If none matches, the list
        // is unchanged but the view is still refreshed.
        listData.remove(t);
        notifyDataSetChanged();
    }
}
