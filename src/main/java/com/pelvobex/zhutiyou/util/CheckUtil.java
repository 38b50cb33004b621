/*
 * Shows an error toast on the given activity, then finishes that activity when isOpenActivity is
 * true; one overload uses a fixed network-error text, the other caller-supplied text.
 */
package com.pelvobex.zhutiyou.util;

import android.app.Activity;

public class CheckUtil {


    public static void onError(boolean isOpenActivity, Activity activity) {
        ToastUtil.show(activity, "网络异常，请稍后再试");
        if (isOpenActivity) {
            activity.finish();
        }
    }

    public static void onError(boolean isOpenActivity, String contentStr, Activity activity) {
        ToastUtil.show(activity, contentStr);
        if (isOpenActivity) {
            activity.finish();
        }
    }
}
