package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvobex.traveler2.bean.GroupRankBeanInfo;
import com.pelvobex.traveler2.widget.GroupRankGridItemView;

import java.util.List;

/**
 * The cards of one tribe's best, worst, rising and falling rankings, each a GroupRankGridItemView
 * that styles itself by its position.
 */
public class YourGroupGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupRankBeanInfo> datas;

    public YourGroupGridViewAdapter(Context context, List<GroupRankBeanInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupRankGridItemView itemView = convertView instanceof GroupRankGridItemView
                ? (GroupRankGridItemView) convertView : new GroupRankGridItemView(context);
        itemView.setDatas(position, datas.get(position));
        return itemView;
    }
}
