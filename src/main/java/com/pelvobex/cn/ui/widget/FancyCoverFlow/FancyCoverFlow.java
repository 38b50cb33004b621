/*
 * A Gallery under this name for XML layouts; it overrides nothing, so scrolling and centring are
 * Gallery's own.
 */
package com.pelvobex.cn.ui.widget.FancyCoverFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向滑动选择的画廊，居中的一项为选中项
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
