package com.raltenia.toastcompat;

import android.view.View;

/**
 * Description:兼容AOSP和MIUI系统的Toast接口
 */
public interface IToast {
    /**
     * 设置自定义布局.
     */
    IToast setView(View view);

    /**
     * 设置显示时间.
     */
    IToast setDuration(long duration);

    /**
     * 设置toast显示文字.
     */
    IToast setText(String s);

    /**
     * 设置显示位置.
     */
    IToast setGravity(int gravity, int xOffset, int yOffset);

    /**
     * 设置margin.
     */
    IToast setMargin(float horizontalMargin, float verticalMargin);

    /**
     * 显示toast.
     */
    void show();

    /**
     * 取消toast方法.
     */
    void cancel();
}
