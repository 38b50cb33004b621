/*
 * Shows a ViewPager's pages as a horizontal row of TextView tabs inside a scroll view.
 * setViewPager needs the pager to already have its adapter. It registers a page listener, rebuilds
 * one tab per page from getPageTitle, and marks the current page. Swipes and tab taps both end in
 * onPageSelected and then setCurrentTab, which recolors every tab and scrolls the chosen one
 * toward the middle. The tab count is fixed when setViewPager runs.
 */
package com.pelvobex.tribe.weekend.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏：one tab per page of the ViewPager, titled by the adapter's page titles. A tap
 * turns to that page; the current page's tab is green and scrolled into view.
 */
public class TabPagerIndicator extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#2eb779");
    private static final int COLOR_NORMAL = Color.parseColor("#3F3A39");

    private final LinearLayout tabLayout;
    private ViewPager mViewPager;

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds one more listener and leaves earlier ones registered.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        // Clears old tabs so a second call does not add a second set.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp in pixels; at density 2 that is 24px on each side of a tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Before the first layout pass every width and left is 0, so this call colors the tab and
        // scrolls to 0.
        setCurrentTab(viewPager.getCurrentItem());
    }

    private void setCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // getChildAt gives null for a position with no tab, and then only the colors change.
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // The scroll x is the tab's left edge minus half the free space beside it. In a
            // 400px-wide bar, a tab at left 500 and 100 wide gives 500 - 150 = 350, which puts it
            // at 150–250 on screen. The scroll view keeps the target within its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
