/*
 * Shows short toasts. show takes the caller's context and text, while the other methods show fixed
 * messages using the context from UIUtils.getContext. Each call builds a new LENGTH_SHORT Toast
 * and displays it straight away.
 */
package com.pelvobex.highttrain.util;

import android.content.Context;
import android.widget.Toast;

import com.pelvobex.zhutiyou.util.UIUtils;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showWaiting() {
        Toast.makeText(UIUtils.getContext(), "正在查询，请稍等...", Toast.LENGTH_SHORT).show();
    }

    public static void showNetError() {
        Toast.makeText(UIUtils.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    public static void showEmpty() {
        Toast.makeText(UIUtils.getContext(), "没有经停信息", Toast.LENGTH_SHORT).show();
    }
    public static void showTrainMessEmpty() {
        Toast.makeText(UIUtils.getContext(), "很抱歉，列车座位信息打开失败，请退出重新查询", Toast.LENGTH_SHORT).show();
    }
}
