/*
 * Backs a two-page ViewPager with blank pages. Each page is a plain View that is added to the
 * container and also used as its own key, so isViewFromObject can match by identity and
 * destroyItem removes that same view.
 */
package com.pelvobex.rios.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页左右滑动切换（部落 | 首页）的空白页卡
 */
public class TouchAdapter extends PagerAdapter {
    private Context context;

    public TouchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(context);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
