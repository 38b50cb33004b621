/*
 * An ExpandableListView that takes the full height of its groups and expanded children, so it can
 * sit inside a ScrollView.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在 ScrollView 里的 ExpandableListView：按全部内容撑开高度
 */
public class MyExpandableListView2 extends ExpandableListView {

    public MyExpandableListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST limit, shifted right by two to stay within MeasureSpec's size bits,
        // makes the list take its whole content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
