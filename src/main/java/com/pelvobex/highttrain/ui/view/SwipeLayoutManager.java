/*
 * Singleton holding at most one SwipeLayout reference. Callers record a layout with setSwipeLayout
 * and read it back with getSwipeLayout. closeSwipeLayout closes the stored layout and clears the
 * reference, and does nothing when none is held.
 */
package com.pelvobex.highttrain.ui.view;

/**
 * 主要为了每次只有一个SwipeLayout展开
 */
public class SwipeLayoutManager {
    private SwipeLayout mSwipeLayout;
    private static SwipeLayoutManager instance = new SwipeLayoutManager();

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return instance;
    }

    public SwipeLayout getSwipeLayout() {
        return mSwipeLayout;
    }

    public void setSwipeLayout(SwipeLayout swipeLayout) {
        this.mSwipeLayout = swipeLayout;
    }

    public void closeSwipeLayout() {
        if (mSwipeLayout != null) {
            mSwipeLayout.close();
            // Cleared after closing, so a second call does nothing.
            mSwipeLayout = null;
        }
    }
}
