/*
 * Supplies image cells for a grid of picture URLs, loading each one through the xUtils image
 * loader into a reused ImageView. A cell is created once with full width and a fixed 100 dp
 * height, then rebound to each position.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.xutils.x;

import java.util.List;

/**
 * 游友秀的图片九宫格
 */
public class ShowImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    public ShowImgAdapter(Context context, List<String> list) {
        mContext = context;
        mData = list;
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // 100 dp in pixels, truncated; density 3.0 gives 300 px. AbsListView.LayoutParams is
            // the type an AbsListView parent expects for its children.
            int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        x.image().bind(imageView, mData.get(position));
        return imageView;
    }
}
