package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvobex.traveler2.bean.Traveler2ProfitItem;

import java.util.List;

/**
 * List rows of the tips a note earned; each row is drawn like a RewardListAdapter row (head, name,
 * sex, amount). The list passed in is kept by reference.
 */
public class ProfitDetailAdapter extends BaseAdapter {
    private final RewardListAdapter mRowAdapter;
    private final List<Traveler2ProfitItem.Data.DetailList> mData;

    public ProfitDetailAdapter(Activity context, List<Traveler2ProfitItem.Data.DetailList> data) {
        mRowAdapter = new RewardListAdapter(context, data);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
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
        RewardListAdapter.RewardViewHolder holder;
        if (convertView == null) {
            holder = mRowAdapter.onCreateViewHolder(parent, 0);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (RewardListAdapter.RewardViewHolder) convertView.getTag();
        }
        mRowAdapter.onBindViewHolder(holder, position);
        return convertView;
    }
}
