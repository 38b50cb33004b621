/*
 * Pages a ViewPager through a fixed list of prebuilt views: a page is added to the container when
 * the pager asks for it and removed when it leaves, and the view itself serves as the page key.
 */
package com.pelvobex.cn.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 为页卡的 ViewPager 适配器
 */
public class ViewPaperAdapter extends PagerAdapter {
    private List<View> mViews;

    public ViewPaperAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
