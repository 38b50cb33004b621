package com.mob.tools.utils;

/*
 * Stand-in for MobSDK's tools (not the app's code): the one helper the app calls.
 */

import android.content.Context;

public class ResHelper {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
