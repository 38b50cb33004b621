/*
 * Lists route days in a list where each row is itself a MyListView; a ThemeRouteDayAdapter lists
 * that day's route segments with its day index.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvobex.zhutiyou.entity.ThemeVo;
import com.pelvobex.zhutiyou.ui.view.MyListView;

import java.util.List;

/**
 * 行程：一行一天，这一天的各段行程由 ThemeRouteDayAdapter 列出
 */
public class ThemeRouteAdapter extends BaseAdapter {
    private Context mContext;
    private List<ThemeVo.RouteVo> mData;

    public ThemeRouteAdapter(Context context, List<ThemeVo.RouteVo> data) {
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
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled MyListView is reused, but a fresh ThemeRouteDayAdapter is set on every call
        // so the nested list shows the day at this position.
        MyListView dayList = view instanceof MyListView ? (MyListView) view : new MyListView(mContext);
        ThemeVo.RouteVo day = mData.get(position);
        dayList.setAdapter(new ThemeRouteDayAdapter(mContext, day.route, day.dayIndex));
        return dayList;
    }
}
