/*
 * Fades ViewPager pages by their distance from the centre. A centred page is fully opaque, alpha
 * falls linearly to mMinAlpha one page away, and pages further out stay at mMinAlpha.
 */
package com.jalredex.chat.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer{
    private static final float DEFAULT_MIN_ALPHA = 0.5f;
    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    @Override
    public void transformPage(View page, float position) {

        if (position < -1){   //[-Infinity,-1)
            page.setAlpha(mMinAlpha);
        } else if (position <= 1)   //[-1,1]
        {
            // Both branches equal 1 at position 0 and mMinAlpha at ±1, so alpha has no jump at the
            // edges. At position -0.5, 0.5 + 0.5 × 0.5 gives 0.75.
            if (position < 0) { //[-1, 0)
                //该页面正在向左滑动

                float factor = mMinAlpha + (1 - mMinAlpha) * (1 + position);
                page.setAlpha(factor);
            } else {  //[0,1]
                //该页面正在向右滑动

                // Fade the page out.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 - position);
                page.setAlpha(factor);
            }
        } else {  //(1,+Infinity]
            page.setAlpha(mMinAlpha);
        }
    }
}
