/*
 * Reads the app's version name and the device's brand, model and Android release through
 * PackageManager and Build.
 */
package com.pelvobex.basicpage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备与版本信息（登录、注册时上报）
 */
public class SystemUtil {

    /**
     * Returns the version name from the package info, or an empty string if the package cannot be
     * found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        // This is the user-visible release string, such as "9", not the SDK level.
        return Build.VERSION.RELEASE;
    }
}
