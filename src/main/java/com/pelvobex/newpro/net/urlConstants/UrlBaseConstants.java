/*
 * Builds full endpoint URLs by prefixing relative paths with the server base URL from Tags; only
 * the high-station query path is exposed.
 */
package com.pelvobex.newpro.net.urlConstants;

import com.pelvobex.cn.utils.Tags;

public class UrlBaseConstants {


    /**
     * 查询高站
     */
    private final static String queryHighStation = "/single/rest/high/release/queryHighStation";




    public static String getqueryHighStation() {
        return makeUrl(queryHighStation);
    }


    private static String makeUrl(String url) {
        return Tags.getTaiWanDiyWebServerUrl() + url;
    }

}
