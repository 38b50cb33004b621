/*
 * Fills a list of tour-way options, one TextView per EnumItem, reusing recycled row views through
 * a holder stored in the view's tag. The selected option is not kept here but read from the static
 * ZtListActivity.tourWay on every bind, and it is drawn bold and green while the others are plain
 * and dark gray. A tap only passes the item's id to the listener; the adapter neither changes
 * tourWay nor redraws, so the highlight moves only after that shared value changes and the list is
 * bound again.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.EnumItem;
import com.pelvobex.zhutiyou.ui.activity.ZtListActivity;

import java.util.List;

public class TourwayAdapter extends BaseAdapter {
    Context mContext;
    List<EnumItem> mData;
    ItemClickListener mListner;
    public interface ItemClickListener {
        void onItemClick(String tryWayId);
    }

    public TourwayAdapter(Context context, List<EnumItem> data, ItemClickListener listner) {
        mContext = context;
        mData = data;
        mListner = listner;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the TextView is
        // taken from the holder saved in the tag, which avoids another findViewById.
        if (convertView== null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourway, null);
            holder.tvTourway = (TextView) convertView.findViewById(R.id.tv_tourway);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EnumItem item = mData.get(position);
        holder.tvTourway.setText(item.name);

        // TextUtils.equals counts two nulls as equal, so an item with a null id shows as selected
        // while tourWay is also null.
        boolean isSelected = TextUtils.equals(item.id, ZtListActivity.tourWay);
        TextPaint tp = holder.tvTourway.getPaint();
        // Both branches set the flag because the paint belongs to a recycled TextView and would
        // keep the bold style from the item it showed before.
        if (isSelected) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
        holder.tvTourway.setTextColor(isSelected ? Color.parseColor("#23b991") : Color.parseColor("#444444"));


        // The listener is set again on every bind so that a recycled row reports the item it now
        // shows, not the one it held before.
        holder.tvTourway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    mListner.onItemClick(item.id);
                }
            }
        });
        return convertView;
    }
    private class ViewHolder{
        private TextView tvTourway;
    }
}
