/*
 * Passes ViewPager page events on to a PagerChangerListener, adding the type fixed at construction
 * so the listener can tell pagers apart. A selected page goes to pagerChange and a scroll-state
 * change to pagerScroll. Scroll offsets are ignored, and with a null listener nothing is called.
 */
package com.pelvobex.smallo.utils;

import android.support.v4.view.ViewPager;

import com.pelvobex.smallo.implement.PagerChangerListener;

public class PageChangeUtils implements ViewPager.OnPageChangeListener {

    private PagerChangerListener pagerChangerListener;
    private int type;

    public PageChangeUtils(int type, PagerChangerListener pagerChangerListener) {
        this.type = type;
        this.pagerChangerListener = pagerChangerListener;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pagerChangerListener != null)
            pagerChangerListener.pagerChange(position, type);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pagerChangerListener != null)
            pagerChangerListener.pagerScroll(state, type);
    }
}
