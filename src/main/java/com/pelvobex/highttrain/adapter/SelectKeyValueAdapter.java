/*
 * Lists KeyValueItems as centred TextViews built in code, one per item, and passes the item of a
 * tapped row to OnItemClickListener. New rows are styled once. The text and the click handler are
 * reset on each getView so that recycled rows stay correct.
 */
package com.pelvobex.highttrain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.highttrain.bean.KeyValueItem;

import java.util.List;

/**
 * 选择框的列表：每行显示 value，点一行把该项交给监听者
 */
public class SelectKeyValueAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(KeyValueItem item);
    }

    private Context mContext;
    private List<KeyValueItem> mData;
    private OnItemClickListener mListener;

    public SelectKeyValueAdapter(Context context, List<KeyValueItem> data, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public KeyValueItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setGravity(Gravity.CENTER);
            // 16 sp, the unit setTextSize uses when none is given.
            text.setTextSize(16);
            text.setTextColor(Color.parseColor("#333333"));
        }
        final KeyValueItem item = getItem(position);
        // Only value is shown; key travels with the item to the listener.
        text.setText(item.value);
        // Replaced on every bind so that a reused row reports the item it now shows. With no
        // listener, a tap does nothing.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        return text;
    }
}
