/*
 * Subclasses build a row in onCreateView and fill it in onRefreshView; the fields keep the last
 * bean and position so subclass code can use them outside those calls.
 */
package com.pelvobex.zhutiyou.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表一行的持有者：init 建出行视图（以自身为 tag），refreshView 填入数据
 */
public abstract class BaseHolder<T> {
    protected Context context;
    protected ViewGroup parent;
    protected ListViewBaseAdapter<T> adapter;
    protected int position;
    protected T bean;
    private View itemView;

    public BaseHolder(Context context, ViewGroup parent, ListViewBaseAdapter<T> adapter, int position, T bean) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    /**
     * Must run before getItemView, which returns null until then; tagging the view with this
     * holder lets a recycled view lead back to it.
     */
    public void init() {
        itemView = onCreateView(context, parent, position, bean);
        itemView.setTag(this);
    }

    public abstract View onCreateView(Context context, ViewGroup parent, int position, T bean);

    public void refreshView(T bean, int position) {
        // The fields are updated first so onRefreshView and any later callbacks see the new row.
        this.bean = bean;
        this.position = position;
        onRefreshView(bean, position);
    }

    protected abstract void onRefreshView(T bean, int position);

    public View getItemView() {
        return itemView;
    }
}
