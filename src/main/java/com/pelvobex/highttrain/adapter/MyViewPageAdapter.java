/*
 * Pages over a fixed list of ready-made ImageViews. instantiateItem adds the view from the list to
 * the pager and returns it as the page key, and destroyItem removes it again.
 */
package com.pelvobex.highttrain.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页顶部的图片翻页
 */
public class MyViewPageAdapter extends PagerAdapter {
    private List<ImageView> mImages;

    public MyViewPageAdapter(List<ImageView> images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because the key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = mImages.get(position);
        // The removal in destroyItem is what lets the same view be added again later, because a
        // view can have only one parent.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
