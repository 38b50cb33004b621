/*
 * Generic list adapter that leaves each row's view to a BaseHolder supplied by the subclass
 * through createViewHolder. getView makes and initialises a holder only when no recycled view is
 * given; otherwise it reads the holder from the recycled view's tag, so the holder must be stored
 * there. It then rebinds the holder with refreshView on every call. setDatas and remove change the
 * data and call notifyDataSetChanged so the list redraws.
 */
package com.pelvobex.zhutiyou.base;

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

    public ListViewBaseAdapter(Context context, List<T> listData, ListView listView) {
        this.context = context;
        this.listData = listData;
        this.listView = listView;
    }

    public void setDatas(List<T> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public abstract BaseHolder<T> createViewHolder(Context context, ViewGroup parent, T bean, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T bean = getItem(position);
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = createViewHolder(context, parent, bean, position);
            holder.init();
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        holder.refreshView(bean, position);
        return holder.getItemView();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return position < listData.size() ? listData.get(position) : null;
    }

    public View getItemView(int position) {
        // This builds a new row view without recycling and uses the ListView from the constructor
        // as the parent.
        return position < listData.size() ? getView(position, null, listView) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(T bean) {
        // Only the first element equal to bean is removed, and then the list redraws.
        listData.remove(bean);
        this.notifyDataSetChanged();
    }
}
