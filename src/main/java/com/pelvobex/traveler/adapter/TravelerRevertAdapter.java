package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.traveler.bean.TravelerDetailData;

import java.util.List;

/**
 * The replies under a post's message: "name: content" per row. The list is kept by reference, so
 * a reply added to it shows on the next notify.
 */
public class TravelerRevertAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<TravelerDetailData.Revert> mList;

    public TravelerRevertAdapter(Activity activity, List<TravelerDetailData.Revert> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        TravelerDetailData.Revert revert = mList.get(position);
        tv.setText(revert.name + ": " + revert.content);
        return tv;
    }
}
