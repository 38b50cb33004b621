/*
 * Keeps an activity reference and a one-minute duration of 60000 ms.
 */
package com.jalredex.chat.utils;

import android.app.Activity;

public class UtilsPing {
    Activity activity;
    //验证时间 1分钟
    private final static int duration = 60000;

    public UtilsPing(Activity activity) {
        this.activity = activity;
    }
}
