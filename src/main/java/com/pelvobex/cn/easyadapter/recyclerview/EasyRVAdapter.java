/*
 * Generic RecyclerView adapter over a list. onCreateViewHolder inflates a layout chosen by view
 * type and wraps it in an EasyRVHolder, and onBindViewHolder hands the holder, position and list
 * item to the subclass's onBindData.
 */
package com.pelvobex.cn.easyadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: the view type picks the layout among layoutIds (the last one
 * for larger types), and subclasses fill each row in onBindData.
 */
public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected int[] layoutIds;
    protected LayoutInflater mLInflater;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        // The list is kept by reference, so changes made to it show after a notify call.
        this.mList = list;
        this.layoutIds = layoutIds;
        this.mLInflater = LayoutInflater.from(mContext);
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type is clamped into the array: with layouts {a, b}, type -1 gives a, 1 gives b and
        // 5 gives b. At least one layout id is needed.
        int layoutId = layoutIds[Math.min(Math.max(viewType, 0), layoutIds.length - 1)];
        View view = mLInflater.inflate(layoutId, parent, false);
        return new EasyRVHolder(view);
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        onBindData(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    protected abstract void onBindData(EasyRVHolder viewHolder, int position, T item);
}
