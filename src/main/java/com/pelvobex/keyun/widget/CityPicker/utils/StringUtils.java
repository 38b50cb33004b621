/*
 * Picks the place name shown for a located position and trims a final 市 or 县 from it.
 */
package com.pelvobex.keyun.widget.CityPicker.utils;

import android.text.TextUtils;

/**
 * 定位结果的城市名处理
 */
public class StringUtils {

    /**
     * 定位到县时取县名，否则取城市名，并去掉末尾的“市”“县”：如 "广州市" → "广州"
     */
    public static String extractLocation(final String city, final String district) {
        // The district wins only when it contains 县 anywhere; otherwise the city is used.
        String name = !TextUtils.isEmpty(district) && district.contains("县") ? district : city;
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return name.length() > 1 && (name.endsWith("市") || name.endsWith("县")) ? name.substring(0, name.length() - 1) : name;
    }
}
