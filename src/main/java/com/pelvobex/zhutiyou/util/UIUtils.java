package com.pelvobex.zhutiyou.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import org.xutils.x;

/**
 * 界面工具: the application context, dp to px, layout inflation and the screen size.
 */
public class UIUtils {

    public static Context getContext() {
        return x.app();
    }

    public static int dip2px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * {width, height} of the screen in px.
     */
    public static int[] getPhoneWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
