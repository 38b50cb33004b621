/*
 * Shows msg as a short Toast, building a new Toast on each call.
 */
package com.pelvobex.cn.ui.widget.CityPicker.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
