/*
 * Feeds one ImageView per URL in the given list, reuses views handed back for recycling, and loads
 * each URL through xUtils.
 */
package com.pelvobex.airticket.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

/**
 * 景点图片网格
 */
public class TesseraImageAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<String> mImageList;

    public TesseraImageAdapter(Activity activity, List<String> list) {
        mActivity = activity;
        mImageList = list;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mImageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused as it is; a new one is full width, 110 dp tall (330 pixels at
        // density 3) and crops to fill.
        ImageView image = (ImageView) view;
        if (image == null) {
            image = new ImageView(mActivity);
            int size = (int) (110 * mActivity.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Binding runs on every call, so a recycled view is pointed at the URL of its new
        // position.
        x.image().bind(image, mImageList.get(position), Utils.getXimageOption_80());
        return image;
    }
}
