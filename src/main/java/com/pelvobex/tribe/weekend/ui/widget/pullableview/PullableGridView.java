/*
 * Lets PullToRefreshLayout drag a GridView. canPullDown allows a drag down when the grid shows its
 * top, and canPullUp allows a drag up when it shows its last item fully. setCanLoadMore only turns
 * the upward pull on or off.
 */
package com.pelvobex.tribe.weekend.ui.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for PullToRefreshLayout: pulls down at its top, and up at its bottom while more can be
 * loaded (setCanLoadMore).
 */
public class PullableGridView extends GridView implements Pullable {
    private boolean canLoadMore = true;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public boolean canPullDown() {
        // An empty grid can always be pulled down, so a refresh still works before anything has
        // loaded.
        if (getCount() == 0) {
            return true;
        }
        // The first item must be the first one shown, with its top not scrolled above the grid's
        // top edge.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!canLoadMore || getCount() == 0) {
            return false;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // getChildAt counts only the children on screen, so the child index is the last visible
        // position minus the first. For example, positions 6 to 11 make the last one child 5.
        int last = getLastVisiblePosition() - getFirstVisiblePosition();
        // A bottom within the measured height means the last item is fully shown.
        return getChildAt(last) != null && getChildAt(last).getBottom() <= getMeasuredHeight();
    }
}
