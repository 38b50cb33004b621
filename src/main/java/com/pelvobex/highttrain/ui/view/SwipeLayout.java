/*
 * A FrameLayout that opens by scrolling its content sideways.
 */
package com.pelvobex.highttrain.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可横向滑开的行；SwipeLayoutManager 保证同时只展开一个
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 收起
     */
    public void close() {
        // Jumps to offset 0 at once, with no animation.
        scrollTo(0, 0);
    }
}
