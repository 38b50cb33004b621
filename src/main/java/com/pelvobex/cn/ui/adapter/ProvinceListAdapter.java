/*
 * Feeds a list view with provinces, one row per list entry, each showing the province name and a
 * badge that counts selected destinations in that province. Counts are read from the shared
 * LineDataModel instance each time a row is drawn, and setPosition picks the one highlighted row.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLProvince;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;

import java.util.List;

/**
 * 省份列表适配器
 */

public class ProvinceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HLProvince> provinceList;
    /**
     * Chooses which destination list is counted: when true, the dis-list destinations; otherwise
     * the required destinations, skipping those whose isAuto is 1.
     */
    private boolean isDisList;

    public ProvinceListAdapter(Context mContext, List<HLProvince> provinceList, boolean isDisList) {
        this.mContext = mContext;
        this.provinceList = provinceList;
        this.isDisList = isDisList;
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public HLProvince getItem(int position) {
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts at -1 so that no row matches and none is highlighted until setPosition is called.
     */
    private int curPosition = -1;

    /**
     * Redraws every visible row so the old highlighted row returns to normal colours.
     */
    public void setPosition(int position) {
        this.curPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches the two text views only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_city_search, null);
            viewHolder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name_list_item);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_selecte_num_list_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every colour because a recycled row keeps the colours from its last
        // position.
        if (curPosition == position) {
            convertView.setBackgroundResource(R.color.white);
            viewHolder.cityName.setTextColor(mContext.getResources().getColor(R.color.green2));
            viewHolder.num.setTextColor(mContext.getResources().getColor(R.color.green2));
        } else {
            convertView.setBackgroundResource(R.color.background);
            viewHolder.cityName.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.num.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Recounted on every draw. For example, with three required destinations in this province
        // and one of them marked isAuto 1, the badge shows 2.
        int num = 0;
        if (isDisList) {
            for (VoRequireDestination destination : LineDataModel.getInstance().getDisListDestinations()) {
                if (destination.getProvinceId() == getItem(position).getId()) {
                    num++;
                }
            }
        } else {
            for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                if (destination.getProvinceId() == getItem(position).getId() && destination.getIsAuto() != 1) {
                    num++;
                }
            }
        }
        // A count of zero hides the badge with GONE, so it takes no space.
        if (num > 0) {
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.num.setText(num + "");
        } else {
            viewHolder.num.setVisibility(View.GONE);
        }
        viewHolder.cityName.setText(getItem(position).getName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView cityName;
        public TextView num;
    }
}
