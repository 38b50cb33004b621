/*
 * Passes every change of scroll position to an optional ScrollingListener, along with itself and
 * the new and old offsets.
 */
package com.pelvobex.cn.ui.widget.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知 ScrollingListener 的 ScrollView
 */
public class MyScrollView extends ScrollView {
    private ScrollingListener scrollingListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // sees the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollingListener != null) {
            scrollingListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
