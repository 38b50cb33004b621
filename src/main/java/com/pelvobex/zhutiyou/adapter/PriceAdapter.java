/*
 * Lists price items in a ListView using the item_price_set layout, with each item's name in the
 * left text view and its price-and-count string in the right one.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.PriceDetailItem;

import java.util.List;

/**
 * 价格明细：一行一项，左边名称，右边 "¥单价 × 数量"（有单位时接在数量后）
 */
public class PriceAdapter extends BaseAdapter {
    private Context mContext;
    private List<PriceDetailItem> mData;

    public PriceAdapter(Context context, List<PriceDetailItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when none is recycled; both texts are set again on every
        // call, so a reused row never keeps old values.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_price_set, null);
        }
        PriceDetailItem item = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_price_set)).setText(item.name);
        // Example: price 99, count 2 and unit 人 give "¥99 × 2人"; a null unit adds nothing after
        // the count.
        String price = "¥" + item.price + " × " + item.count + (item.unit == null ? "" : item.unit);
        ((TextView) view.findViewById(R.id.tv_price_set2)).setText(price);
        return view;
    }
}
