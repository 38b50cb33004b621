package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.traveler2.bean.DestinationInfo;

import java.util.List;

/**
 * Destination rows: the name, then the city, province and country it lies in.
 */
public class TravelerDestinationAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final List<DestinationInfo> mData;

    public TravelerDestinationAdapter(Context context, List<DestinationInfo> data) {
        mContext = context;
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
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        }
        DestinationInfo info = mData.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getName(info));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getPlace(info));
        return convertView;
    }

    protected String getName(DestinationInfo info) {
        return info.destinationName == null ? "" : info.destinationName;
    }

    /**
     * "country province city", skipping the parts that are empty or repeat the name.
     */
    protected String getPlace(DestinationInfo info) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{info.countryName, info.provinceName, info.cityName}) {
            if (!TextUtils.isEmpty(part) && !TextUtils.equals(part, getName(info))) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
