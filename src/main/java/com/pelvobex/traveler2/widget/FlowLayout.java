package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局 for tags and destinations; the same layout as the weekend part's FlowLayout, joined to
 * that copy.
 */
public class FlowLayout extends com.pelvobex.tribe.weekend.ui.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
