package com.pelvobex.highttrain.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 通用工具 (the app's BaseUtils) with the e-mail check the traveller forms use.
 */
public class BaseUtils extends com.pelvobex.cn.utils.BaseUtils {

    public static boolean isEMail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email).matches();
    }
}
