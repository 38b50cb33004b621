/*
 * Central place for server base URLs and shared integer codes. The constant ServerUrlType selects
 * one of three environments, and each getter switches on it to return one service's base address.
 * Every getter starts from an empty string, so a type outside 1 to 3 yields empty text rather than
 * null. The web-page getters also log the environment name through LogUtils. The remaining
 * constants are order-type codes and a set of From codes.
 */
package com.pelvobex.zhutiyou.util;

import com.jalredex.chat.utils.LogUtils;

public class Tags {

    /**
     * Every URL getter below reads this value; changing it switches all services together between
     * production, test and development.
     */
    public static final int ServerUrlType = 1;

    /**
     * 1为正式地址 2为测试地址 3为192.168.1.*系列地址
     */
    public static String getLineServerUrl() {
        // Starts empty so an unmatched ServerUrlType returns "" instead of null.
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28888";
                break;
            case 2:
                url_str = "https://svc-test.example:8888";
                break;
            case 3:
                url_str = "http://192.168.1.84:8888";
                break;
        }
        return url_str;
    }

    /**
     * Same switch pattern for the order service; the development case points at its own LAN host.
     */
    public static String getOrderServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28893";
                break;
            case 2:
                url_str = "https://svc-test.example:8893";
                break;
            case 3:
                url_str = "http://192.168.1.86:8893";
                break;
        }
        return url_str;
    }

    /**
     * Hotel service address; in development it shares the order service's LAN host but uses a
     * different port.
     */
    public static String getHotelServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28890";
                break;
            case 2:
                url_str = "https://svc-test.example:8890";
                break;
            case 3:
                url_str = "http://192.168.1.86:8890";
                break;
        }
        return url_str;
    }

    /**
     * User service address; its development host is used by no other getter in this class.
     */
    public static String getUserServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28887";
                break;
            case 2:
                url_str = "https://svc-test.example:8887";
                break;
            case 3:
                url_str = "http://192.168.1.103:8887";
                break;
        }
        return url_str;
    }

    /**
     * Development case uses the LAN host shared with the sight, source, theme and weekend getters.
     */
    public static String getBaseServerUlr() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28891";
                break;
            case 2:
                url_str = "https://svc-test.example:8891";
                break;
            case 3:
                url_str = "http://192.168.1.85:8891";
                break;
        }
        return url_str;
    }

    /**
     * Its development entry is the only one in this class on its LAN host.
     */
    public static String getMMServerUlr() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28886";
                break;
            case 2:
                url_str = "https://svc-test.example:8886";
                break;
            case 3:
                url_str = "http://192.168.1.54:8886";
                break;
        }
        return url_str;
    }

    /**
     * Follows the same three-case pattern as the other service getters.
     */
    public static String getSightServerUlr() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28892";
                break;
            case 2:
                url_str = "https://svc-test.example:8892";
                break;
            case 3:
                url_str = "http://192.168.1.85:8892";
                break;
        }
        return url_str;
    }

    /**
     * The production value equals getThemeServerUlr's production value, so both resolve to one
     * server there.
     */
    public static String getSourceServerUlr() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28999";
                break;
            case 2:
                url_str = "https://svc-test.example:8999";
                break;
            case 3:
                url_str = "http://192.168.1.85:8999";
                break;
        }
        return url_str;
    }

    /**
     * Cases 2 and 3 return the same plain-http LAN address, so the test setting does not use the
     * test host here.
     */
    public static String getThemeServerUlr() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                url_str = "https://svc-prod.example:28999";
                break;
            case 2:
                url_str = "http://192.168.1.85:8884";
                break;
            case 3:
                url_str = "http://192.168.1.85:8884";
                break;
        }
        return url_str;
    }

    /**
     * Development reuses the LAN host of getBaseServerUlr, with a port that differs from the test
     * case's port.
     */
    public static String getWeekenOrderServerUrl() {
        String u = "";
        switch (ServerUrlType) {
            case 1:
                u = "https://svc-prod.example:28902";
                break;
            case 2:
                u = "https://svc-test.example:8902";
                break;
            case 3:
                u = "http://192.168.1.85:8894";
                break;
        }
        return u;
    }

    /**
     * Uses the local name u like the order getter above, with the same three-case pattern.
     */
    public static String getWeekenCollectionServerUrl() {
        String u = "";
        switch (ServerUrlType) {
            case 1:
                u = "https://svc-prod.example:28896";
                break;
            case 2:
                u = "https://svc-test.example:8896";
                break;
            case 3:
                u = "http://192.168.1.85:8896";
                break;
        }
        return u;
    }

    /**
     * Logs the environment name on every call; test and development also log the chosen URL,
     * production does not.
     */
    public static String getWebServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                LogUtils.d("正式环境");
                url_str = "https://svc-prod.example:18811";
                break;
            case 2:
                LogUtils.d("测试环境");
                url_str = "https://svc-test.example:18801";
                LogUtils.d("WebServerUrl ----> " + url_str);
                break;
            case 3:
                LogUtils.d("开发环境");
                url_str = "http://192.168.1.86:18081";
                LogUtils.d("WebServerUrl ----> " + url_str);
                break;
        }
        return url_str;
    }

    /**
     * Returns and logs exactly what getWebServerUrl does in all three cases.
     */
    public static String getWebIocnServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                LogUtils.d("正式环境");
                url_str = "https://svc-prod.example:18811";
                break;
            case 2:
                LogUtils.d("测试环境");
                url_str = "https://svc-test.example:18801";
                LogUtils.d("WebServerUrl ----> " + url_str);
                break;
            case 3:
                LogUtils.d("开发环境");
                url_str = "http://192.168.1.86:18081";
                LogUtils.d("WebServerUrl ----> " + url_str);
                break;
        }
        return url_str;
    }

    /**
     * Uses hosts separate from the other getters, and plain http in all three cases, including
     * production.
     */
    public static String getWeekendWebServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                LogUtils.d("正式环境");
                url_str = "http://weekend-prod.example:8121";
                break;
            case 2:
                LogUtils.d("测试环境");
                url_str = "http://weekend-test.example:8080";
                LogUtils.d("WebServerUrl ----> " + url_str);
                break;
            case 3:
                LogUtils.d("开发环境");
                url_str = "http://203.0.113.10:8080";
                LogUtils.d("WebServerUrl ----> " + url_str);
                break;
        }
        return url_str;
    }

    /**
     * Test and development both return the same address, and no case here logs the URL.
     */
    public static String getTaiWanDiyWebServerUrl() {
        String url_str = "";
        switch (ServerUrlType) {
            case 1:
                LogUtils.d("正式环境");
                url_str = "http://diy-prod.example";
                break;
            case 2:
                LogUtils.d("测试环境");
                url_str = "http://diy-test.example";
                break;
            case 3:
                LogUtils.d("开发环境");
                url_str = "http://diy-test.example";
                break;
        }
        return url_str;
    }


    /**
     * Order-type codes; no constants here use 7 to 11.
     */
    public static final int OrderTypeRoute = 1;//跟团游
    public static final int OrderTypeCar = 2;//汽车票
    public static final int OrderTypeHotel = 3;//酒店
    public static final int OrderTypeWeekend = 4;//周末
    public static final int OrderTypePlane = 5;//机票
    public static final int OrderTypeTicket = 6;//门票
    public static final int OrderTypeWeb = 12;//第三方网页
    public static final int OrderTypeLvKa = 13;//旅卡
    public static final int OrderTypeSpeedRail = 14;//高铁（动车）
    public static final int OrderTypeVisa = 15;//签证
    public static final int OrderTypeWifi = 16;//Wifi
    public static final int OrderTypeZhuTi = 17;//主题游
    public static final int OrderTypeRechargeCard = 18;  //充值卡



    /**
     * The four From codes are distinct values from 1 to 4.
     */
    public static final int FromMoreSetting = 1;
    public static final int FromConfirmChoose = 2;
    public static final int FromConfirmJourney = 3;
    public static final int FromHotelList = 4;
}
