/*
 * ViewHolder that caches child views by id in a SparseArray on first lookup, with chainable
 * helpers for text, visibility and item clicks.
 */
package com.pelvobex.cn.easyadapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder that finds its views by id once and keeps them.
 */
public class EasyRVHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    public EasyRVHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * Unchecked cast: asking for the wrong view type throws ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A null found by findViewById is also stored, but get returns null again, so the lookup
        // is retried on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getItemView() {
        return mConvertView;
    }

    public EasyRVHolder setOnItemViewClickListener(View.OnClickListener listener) {
        mConvertView.setOnClickListener(listener);
        return this;
    }

    public EasyRVHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public EasyRVHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
