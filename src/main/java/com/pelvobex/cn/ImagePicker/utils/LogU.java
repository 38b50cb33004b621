/*
 * Debug logging under the fixed tag ImagePicker through android.util.Log.
 */
package com.pelvobex.cn.ImagePicker.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogU {
    private static final String TAG = "ImagePicker";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
