/*
 * Shows each HotelOrderCustomer as one plain TextView holding the customer's name; a null list
 * gives no rows.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.model.entity.hotel.HotelOrderCustomer;

import java.util.List;

/**
 * 酒店订单确认页的入住人列表（只读）
 */
public class HotelCustomerShowListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HotelOrderCustomer> customerList;

    public HotelCustomerShowListAdapter(Context context, List<HotelOrderCustomer> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }

    @Override
    public int getCount() {
        return customerList == null ? 0 : customerList.size();
    }

    @Override
    public HotelOrderCustomer getItem(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates TextViews as rows.
        TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
        // Padding is in raw pixels and is set on every call, so new and recycled rows look the
        // same.
        textView.setPadding(0, 10, 0, 10);
        textView.setText(getItem(position).getCustomerName());
        return textView;
    }
}
