// Stand-in replacement for the Aliyun VOD common utilities (com.aliyun.vod.common.utils): string checks, written
// from this app's calls.
package com.aliyun.vod.common.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
