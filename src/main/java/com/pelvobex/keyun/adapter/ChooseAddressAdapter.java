/*
 * Shows address search results as two-line rows built in code, with the name above the address.
 * The two TextViews of a row are made once, when no recycled row is passed in. After that, each
 * getView only writes the item's text into them by child index.
 */
package com.pelvobex.keyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.keyun.bean.AddressInfo;

/**
 * 地址搜索结果：名称和详细地址；行与 addressInfo.dataList 一一对应
 */
public class ChooseAddressAdapter extends BaseAdapter {
    private Context mContext;
    private AddressInfo mAddressInfo;

    public ChooseAddressAdapter(Context context, AddressInfo addressInfo) {
        mContext = context;
        mAddressInfo = addressInfo;
    }

    @Override
    public int getCount() {
        // A null info object or a null dataList shows as empty.
        return mAddressInfo == null || mAddressInfo.dataList == null ? 0 : mAddressInfo.dataList.size();
    }

    @Override
    public AddressInfo.Data getItem(int position) {
        return mAddressInfo.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are layouts that this method built, so the cast holds.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(mContext);
            name.setTextSize(15);
            name.setTextColor(Color.parseColor("#333333"));
            // Name must stay child 0 and address child 1, because binding reads them by index.
            item.addView(name);
            TextView address = new TextView(mContext);
            address.setTextSize(12);
            address.setTextColor(Color.parseColor("#999999"));
            item.addView(address);
        }
        AddressInfo.Data data = getItem(position);
        ((TextView) item.getChildAt(0)).setText(data.name);
        ((TextView) item.getChildAt(1)).setText(data.address);
        return item;
    }
}
