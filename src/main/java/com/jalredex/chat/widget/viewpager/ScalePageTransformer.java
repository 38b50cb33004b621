/*
 * Scales ViewPager pages by their distance from the centre. The centred page is at 0.9, and the
 * scale falls linearly to 0.8 one page or more away.
 */
package com.jalredex.chat.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 0.9f;
    private static final float MIN_SCALE = 0.8f;
    @Override
    public void transformPage(View page, float position) {
        if (position == 0) {
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position <=-1 || position>=1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);

        } else {
            // The 0.1 slope brings the scale to exactly MIN_SCALE at ±1, so there is no jump. At
            // position 0.5, 0.9 - 0.05 gives 0.85.
            float scale = MAX_SCALE - Math.abs(0.1f* position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
