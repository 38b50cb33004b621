/*
 * Keeps the tabs in one horizontal LinearLayout inside the scroll view. When a ViewPager is set
 * and enabled, a tap goes through it, so selection then arrives via onPageSelected; otherwise the
 * tap calls select directly. select scrolls to the tab and informs the listener, so both paths end
 * the same way.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的标签栏：标签是调用者 addTab 加入的视图。setViewPager 后点标签翻到对应页（setDisableViewPager(true)
 * 时不翻页），翻页或点标签都告诉 PagerChangeListener，并把选中的标签滚到可见处
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface PagerChangeListener {
        void selected(int pageindex);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private PagerChangeListener listener;
    private boolean disableViewPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower than
        // it.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addTab(View tab) {
        // The index is fixed when the tab is added, so tabs must be added in page order.
        final int position = tabsContainer.getChildCount();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null && !disableViewPager) {
                    // There is no select call here: the pager's page change listener makes it when
                    // the page changes.
                    pager.setCurrentItem(position);
                } else {
                    select(position);
                }
            }
        });
        tabsContainer.addView(tab);
    }

    public ViewGroup getTabsLayout() {
        return tabsContainer;
    }

    public void setDisableViewPager(boolean disableViewPager) {
        this.disableViewPager = disableViewPager;
    }

    public void setOnPagerChangeListener(PagerChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's left edge meets the strip's left edge; a position with no tab
            // skips the scroll but still reaches the listener.
            smoothScrollTo(tab.getLeft(), 0);
        }
        if (listener != null) {
            listener.selected(position);
        }
    }
}
