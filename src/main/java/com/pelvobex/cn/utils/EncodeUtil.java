/*
 * Percent-encodes text as UTF-8 and writes spaces as %20 instead of "+". If the encoding call
 * throws, the text is returned unchanged.
 */
package com.pelvobex.cn.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码（UTF-8），用于拼到请求路径里的中文
 */
public class EncodeUtil {

    public static String enCode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
