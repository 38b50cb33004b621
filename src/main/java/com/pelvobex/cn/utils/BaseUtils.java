package com.pelvobex.cn.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用工具
 */
public class BaseUtils {

    /**
     * UTF-8 URL 编码；null 或空串返回 ""
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PelvoBexLog.e("toURLEncoded error:" + paramString);
            return "";
        }
    }
}
