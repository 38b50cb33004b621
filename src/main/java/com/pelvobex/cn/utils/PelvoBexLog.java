/*
 * Writes messages to logcat under one tag, or to standard output for sout, but only while the
 * public static isLogFlag is true.
 */
package com.pelvobex.cn.utils;

import android.util.Log;

/**
 * 日志工具，isLogFlag 为 false 时不输出（PelvoBexApplication 按 BuildConfig.LOG_DEBUG 设置）
 */
public class PelvoBexLog {

    private static final String TAG = "PelvoBex";

    public static boolean isLogFlag = true;

    public static void d(String msg) {
        if (isLogFlag) {
            // String.valueOf writes a null message as the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isLogFlag) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void sout(String msg) {
        if (isLogFlag) {
            System.out.println(msg);
        }
    }
}
