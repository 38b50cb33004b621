/*
 * Feeds a rolling banner, built on StaticPagerAdapter, one page per string in the array. Each page
 * inflates the banner item and loads its string into the image through the xUtils image loader.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvobex.tribe.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import org.xutils.x;

public class EthnicAtyDetailPicAdapter extends StaticPagerAdapter {
    String[] mData;
    Context mContext;

    public EthnicAtyDetailPicAdapter(Context context, String[] data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pic_banner, null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        // position ranges from 0 to length minus 1, as set by getCount.
        x.image().bind(ivPic, mData[position]);
        return view;
    }

    @Override
    public int getCount() {
        // The page count is the array length, so the array must not be null.
        return mData.length;
    }
}
