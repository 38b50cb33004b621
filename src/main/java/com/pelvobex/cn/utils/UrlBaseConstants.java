/*
 * Builds full base-service URLs by appending fixed REST paths to the address from
 * Tags.getBaseServerUlr. Each public getter passes its own path to makeUrl, which reads the base
 * address on every call.
 */
package com.pelvobex.cn.utils;

public class UrlBaseConstants {
    private static final String getSystemParamValue = "/base/rest/systemParam/getSystemParamValue";
    public static String getGetSystemParamValue() {
        return makeUrl(getSystemParamValue);
    }
    private static final String uploadForApp = "/base/rest/file/uploadForApp";
    public static String getUploadForApp() {
        return makeUrl(uploadForApp);
    }
    private static final String findSysAdvertList = "/base/rest/sysAdvert/findSysAdvertList";//app获取广告接口
    public static String getFindSysAdvertList() {
        return makeUrl(findSysAdvertList);
    }

    private static final String findHoliday = "/base/rest/holiday/findHoliday/";//根据假期id获取假期详情信息
    /**
     * The path ends in a slash, so the id becomes the last path segment. A null holidayId turns
     * into the text "null" through string concatenation.
     */
    public static String getFindHoliday(String holidayId) {
        return makeUrl(findHoliday + holidayId);
    }

    private static final String queryRecomRegion = "/base/rest/region/queryRecomRegion";//获取热门旅游目的地
    public static String getQueryRecomRegion() {
        return makeUrl(queryRecomRegion);
    }

    private static final String queryDestHoliday = "/base/rest/holiday/queryDestHoliday";//获取旅游目的地
    public static String getQueryDestHoliday() {
        return makeUrl(queryDestHoliday);
    }

    /**
     * Plain concatenation with no separator is added, so each path must start with "/" and the
     * base must not end with one.
     */
    private static String makeUrl(String url) {
        return Tags.getBaseServerUlr() + url;
    }
}
