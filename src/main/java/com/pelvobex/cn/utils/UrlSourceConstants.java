/*
 * Builds URLs for the super-detail endpoints by prefixing each fixed path with the base from
 * Tags.getSourceServerUlr(). UrlConstants uses that same base for its together-detail endpoints.
 */
package com.pelvobex.cn.utils;

public class UrlSourceConstants {


    public static String getSaveSuperLeaveDetail() {
        return makeUrl(saveSuperLeaveDetail);
    }

    private static final String saveSuperLeaveDetail = "/supers/rest/superDetailApp/saveSuperLeaveDetail";

    /**
     * The getter's name ends in SeekList, but the path it returns is queryMySuperDetail.
     */
    public static String getQuerySuperDetailSeekList() {
        return makeUrl(querySuperDetailSeekList);
    }

    private static final String querySuperDetailSeekList = "/supers/rest/superDetailApp/queryMySuperDetail";

    public static String getQuerySuperLeaveDetail() {
        return makeUrl(querySuperLeaveDetail);
    }

    private static final String querySuperLeaveDetail = "/supers/rest/superDetailApp/querySuperLeaveDetail";


    private static String makeUrl(String url) {
        return Tags.getSourceServerUlr() + url;
    }


}
