/*
 * Caps its measured height at a third of the screen's pixel height by replacing the parent's
 * height spec with an AT_MOST spec. Shorter content keeps its own height, and taller content
 * scrolls inside the cap.
 */
package com.pelvobex.cn.ui.widget.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 高度不超过屏幕三分之一的 ScrollView，内容多时在框内滚动
 */
public class MaxHeightScrollView extends ScrollView {

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
