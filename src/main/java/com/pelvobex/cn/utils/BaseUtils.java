/*
 * Static helpers that keep no state of their own. setLogout is the only one with side effects: it
 * clears the user held by PelvoBexApplication, deletes the stored User row, signs off analytics,
 * resets SingleServiceDataModel, and sends a logout broadcast limited to this package.
 */
package com.pelvobex.cn.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.jalredex.chat.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 通用工具
 */
public class BaseUtils {

    /** 本应用的签名级权限（见 AndroidManifest），API 33 以下用它代替 RECEIVER_NOT_EXPORTED */
    public static final String APP_BROADCAST_PERMISSION = "com.pelvobex.cn.permission.APP_BROADCAST";

    /**
     * 注册只收本应用广播（登录、退出等）的接收器：API 33+ 不导出，更早的系统上只收持有本应用签名权限的发送方
     */
    public static Intent registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // API 33 is where RECEIVER_NOT_EXPORTED was added. On earlier systems the receiver instead
        // requires senders to hold the app's own permission.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, APP_BROADCAST_PERMISSION, null);
    }

    /**
     * UTF-8 URL 编码；null 或空串返回 ""
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            // URLEncoder writes spaces as "+" in form style, which UrlEncoded below rewrites to
            // %20.
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PelvoBexLog.e("toURLEncoded error:" + paramString);
            return "";
        }
    }

    /**
     * 只编码网址里的中文等非 ASCII 字符，保留 : / ? & = 等符号
     */
    public static String UrlEncoded(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Encodes one character at a time, so "路 a" becomes "%E8%B7%AF%20a". ASCII symbols
            // such as %, # and & are copied as they are.
            if (c > 0x7f || c == ' ') {
                builder.append(toURLEncoded(String.valueOf(c)).replace("+", "%20"));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 15 dp at
        // density 1.5 is 22.5, plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEMail(String email) {
        return email != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 去掉重复项，保留先出现的顺序
     */
    public static int[] array_unique(int[] array) {
        // LinkedHashSet keeps the first-seen order, so {3, 1, 3, 2} gives {3, 1, 2}. A null array
        // throws.
        Set<Integer> set = new LinkedHashSet<>();
        for (int i : array) {
            set.add(i);
        }
        int[] result = new int[set.size()];
        int index = 0;
        for (int i : set) {
            result[index++] = i;
        }
        return result;
    }

    /**
     * 退出登录：清掉当前用户与本地库里的用户，通知各页面
     */
    public static void setLogout(Context context) {
        PelvoBexApplication.setUser(null);
        DbManager dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        try {
            // Deletes the User row with id 1. A database error is only printed, and the logout
            // steps that follow still run.
            dbManager.deleteById(User.class, 1);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MobclickAgent.onProfileSignOff();
        SingleServiceDataModel.getInstance().setLoadFinish(true);
        SingleServiceDataModel.getInstance().setNull();
        // setPackage keeps the logout broadcast inside this app.
        context.sendBroadcast(new Intent("com.pelvobex.LoginOut").setPackage(context.getPackageName()));
    }
}
