/*
 * Converts dp to whole pixels using the display density of the given resources.
 */
package com.pelvobex.smallo.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp 转 px
 */
public class DisplayUtils {

    public static int dpToPx(float dp, Resources resources) {
        // The cast truncates: 1.5 dp at density 1.5 is 2.25 px, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
