/*
 * Shows product rows: each row displays name, pickup and post markers, a booking-window text,
 * supplier, price and a per-card or per-day unit, and its confirm button opens WifiDetailActivity
 * with the row's channel and product id. Rows are recycled through a ViewHolder stored in the
 * view's tag. The constructor stores the caller's list itself, so callers such as
 * WifiHomePageAdapter edit that list in place and then call notifyDataSetChanged.
 */
package com.pelvobex.wifi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.keyun.R;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.wifi.bean.WifiHomeInfo;

import java.util.ArrayList;

public class WifiAdapter extends BaseAdapter {

    public Activity mActivity;
    private ArrayList<WifiHomeInfo.DataList> mDataList;

    public WifiAdapter(Activity activity, ArrayList<WifiHomeInfo.DataList> mDataList) {
        mActivity = activity;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and are only
        // reached when the count is above zero.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and binds a holder; a recycled row gets its holder
        // back from the tag, skipping the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.wifi_main_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this row's item.
        final WifiHomeInfo.DataList dataList = mDataList.get(position);

        // The listener is replaced on every bind, so a recycled row opens its current item rather
        // than the one it showed before.
        holder.vSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WifiDetailActivity.class);
                intent.putExtra("channel", dataList.channel);
                intent.putExtra("id", dataList.productId);
                mActivity.startActivity(intent);
            }
        });
        holder.vName.setText(dataList.productName == null ? "" : dataList.productName);
        // Only the value 1 shows the marker; 0 or any other value hides it.
        holder.vGetType.setVisibility(dataList.isPickup == 1 ? View.VISIBLE : View.GONE);
        holder.vGetTypePose.setVisibility(dataList.isPost == 1 ? View.VISIBLE : View.GONE);
        String ss = "";
        // bookBeforeDay is compared with null, so it is a boxed number: null means no limit, 0
        // today, 1 tomorrow, and for example 3 gives "提前3天预订"; a negative value matches no branch
        // and leaves the text empty.
        if (dataList.bookBeforeDay == null) {
            ss = "不限预订时间";
        } else if (dataList.bookBeforeDay == 0) {
            ss = "可预订今日";
        } else if (dataList.bookBeforeDay == 1) {
            ss = "可预订明日";
        } else if (dataList.bookBeforeDay >= 2) {
            ss = "提前" + dataList.bookBeforeDay + "天预订";
        }
        holder.vTime.setText(ss);
        holder.vSupplier.setText("供应商:" + dataList.createOrgName);
        holder.vPrice.setText(dataList.price + "");
        // TextUtils.equals accepts a null productType, which falls through to the per-day unit.
        if (TextUtils.equals(dataList.productType, "PHONECARD")) {
            holder.vUnit.setText("/张");
        } else {
            holder.vUnit.setText("/天");
        }
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching ViewBinding class, which requires
     * every listed id to exist in wifi_main_item.
     */
    static class ViewHolder {
        @BindView(R.id.wifi_main_item_name)
        TextView vName;
        @BindView(R.id.wifi_main_item_getType)
        TextView vGetType;
        @BindView(R.id.wifi_main_item_getType_post)
        TextView vGetTypePose;
        @BindView(R.id.wifi_main_item_time)
        TextView vTime;
        @BindView(R.id.wifi_main_item_supplier)
        TextView vSupplier;
        @BindView(R.id.wifi_main_item_price)
        TextView vPrice;
        @BindView(R.id.wifi_main_item_sure)
        TextView vSure;
        @BindView(R.id.wifi_main_item_unit)
        TextView vUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
