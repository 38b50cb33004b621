/*
 * Generic ListView adapter: each row is inflated from layoutId through data binding, and the item
 * at its position is set as variableId. One class therefore serves any row layout that declares a
 * matching binding variable.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 用 data binding 显示每一行：行布局 layoutId，数据绑到变量 variableId
 */
public class DataBindBaseAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List items;
    private final int variableId;

    public DataBindBaseAdapter(Context context, int layoutId, List items, int variableId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.variableId = variableId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        } else {
            // A recycled row already carries its binding, so it is reused instead of inflating
            // again.
            binding = DataBindingUtil.getBinding(convertView);
        }
        binding.setVariable(variableId, items.get(position));
        // Binds at once so the returned row shows the new item now rather than on a later frame.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
