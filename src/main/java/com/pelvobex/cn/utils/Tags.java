/*
 * Supplies the server addresses the app talks to and fixed integer codes for order types and entry
 * points. Every address getter switches on the one constant ServerUrlType, and cases 1, 2 and 3
 * each hold their own address. Because ServerUrlType is the final constant 1, every call takes
 * case 1. The getters keep no state and can be called in any order. Some of them also write a log
 * line naming the chosen environment. Other classes build request URLs by adding paths to these
 * bases.
 */
package com.pelvobex.cn.utils;

import com.jalredex.chat.utils.LogUtils;

public class Tags {

    //正式
    public static final int ServerUrlType = 1;

    /**
     * Worked example: with ServerUrlType fixed at 1 the switch takes case 1 and returns the HTTPS
     * address on port 28888. Case 2 uses port 8888 and case 3 a plain-HTTP local-network address.
     * There is no default branch, so a type outside 1–3 would leave ServerUrl as the empty string
     * it starts with.
     */
    public static String getLineServerUrl(){
        String ServerUrl="";
        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28888";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8888";
                break;
            case 3:
                ServerUrl = "http://192.168.1.84:8888";
                break;
        }
        return ServerUrl;
    }




    /**
     * Follows the same three-case switch as the other getters, with only host and port differing.
     * No table is shared between the getters, so adding or changing an environment means editing
     * the matching case in every one of them.
     */
    public static String getOrderServerUrl(){

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28893";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8893";
                break;
            case 3:
                ServerUrl = "http://192.168.1.86:8893";
                break;
        }
        return ServerUrl;
    }

    public static String getHotelServerUrl(){

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28890";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8890";
                break;
            case 3:
                ServerUrl = "http://192.168.1.86:8890";
                break;
        }
        return ServerUrl;
    }

    public static String getUserServerUrl(){

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28887";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8887";
                break;
            case 3:
                ServerUrl = "http://192.168.1.103:8887";
                break;
        }
        return ServerUrl;
    }

    /**
     * UrlBaseConstants.makeUrl calls this getter, so every path built there is prefixed with
     * whatever this returns. Editing a case here moves all of those endpoints together.
     */
    public static String getBaseServerUlr(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28891";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8891";
                break;
            case 3:
                ServerUrl = "http://192.168.1.85:8891";
                break;
        }
        return ServerUrl;
    }

    public static String getMMServerUlr(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28886";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8886";
                break;
            case 3:
                ServerUrl = "http://192.168.1.86:8886";
                break;
        }
        return ServerUrl;
    }

    public static String getWeekenOrderServerUrl(){

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28902";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8902";
                break;
            case 3:
                ServerUrl = "http://192.168.1.142:8902";
                break;
        }
        return ServerUrl;
    }

    /**
     * Like the other port-based getters, the production branch is HTTPS and the development branch
     * plain HTTP, so code using the result must accept both schemes.
     */
    public static String getWeekenCollectionServerUrl(){//获取周边outser服务器

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28896";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8896";
                break;
            case 3:
                ServerUrl = "http://192.168.1.85:8896";
                break;
        }
        return ServerUrl;
    }

    /**
     * Unlike the silent getters, this one logs an environment label through LogUtils on every
     * call. Case 1 logs only the label. Cases 2 and 3 also log the chosen address.
     */
    public static String getWebServerUrl(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                    LogUtils.d("正式环境");
                ServerUrl = "https://api-prod.example:18811";
                break;
            case 2:
                    LogUtils.d("测试环境");
                 ServerUrl = "https://api-test.example:18801";
                LogUtils.d("WebServerUrl ----> " + ServerUrl);
                break;
            case 3:
                LogUtils.d("开发环境");
                ServerUrl = "http://192.168.1.86:18081";
                LogUtils.d("WebServerUrl ----> " + ServerUrl);
                break;
        }
        return ServerUrl;
    }




    /**
     * Returns the same three addresses as getWebServerUrl and writes the same log lines, including
     * the "WebServerUrl" label. The two getters are separate copies, so changing one does not
     * change the other.
     */
    public static String getWebIocnServerUrl(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                LogUtils.d("正式环境");
                ServerUrl = "https://api-prod.example:18811";
                break;
            case 2:
                LogUtils.d("测试环境");
                ServerUrl = "https://api-test.example:18801";
                LogUtils.d("WebServerUrl ----> " + ServerUrl);
                break;
            case 3:
                LogUtils.d("开发环境");
                ServerUrl = "http://192.168.1.86:18081";
                LogUtils.d("WebServerUrl ----> " + ServerUrl);
                break;
        }
        return ServerUrl;
    }

    /**
     * All three branches use plain HTTP here. Production listens on a different port from the test
     * and development branches, which share port 8080.
     */
    public static String getWeekendWebServerUrl(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                LogUtils.d("正式环境");
                ServerUrl = "http://weekend-prod.example:8121"; //周边显示webserver
                break;
            case 2:
                LogUtils.d("测试环境");
                ServerUrl = "http://weekend-test.example:8080";
                LogUtils.d("WebServerUrl ----> " + ServerUrl);
                break;
            case 3:
                LogUtils.d("开发环境");
                ServerUrl = "http://203.0.113.10:8080";
                LogUtils.d("WebServerUrl ----> " + ServerUrl);
                break;
        }
        return ServerUrl;
    }

    /**
     * Cases 2 and 3 return the same host, so the development setting reaches the test server. No
     * port is given, so the default HTTP port applies.
     */
    public static String getTaiWanDiyWebServerUrl(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                LogUtils.d("正式环境");
                ServerUrl = "http://diy-prod.example";
                break;
            case 2:
                LogUtils.d("测试环境");
                ServerUrl = "http://diy-test.example";
                break;
            case 3:
                LogUtils.d("开发环境");
                ServerUrl = "http://diy-test.example";
                break;
        }
        return ServerUrl;
    }
    public static String getSightServerUlr(){
        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28892";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8892";
                break;
            case 3:
                ServerUrl = "http://192.168.1.85:8892";
                break;
        }
        return ServerUrl;
    }


    /**
     * Same pattern as the other API getters. The production port is 28999 and the test and
     * development port 8999.
     */
    public static String getSourceServerUlr(){

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28999";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8999";
                break;
            case 3:
                ServerUrl = "http://192.168.1.85:8999";
                break;
        }
        return ServerUrl;
    }

    public static String getShowUrl(){

        String ServerUrl="";

        switch (ServerUrlType){
            case 1:
                ServerUrl = "https://api-prod.example:28901";
                break;
            case 2:
                ServerUrl = "https://api-test.example:8901";
                break;
            case 3:
                ServerUrl = "http://192.168.1.86:8901";
                break;
        }
        return ServerUrl;
    }


    //订单类型
    public static final int OrderTypeRoute = 1;
    /**
     * Order type codes are not sequential: they run 1–6, 12–18, 22–26 and 38. Compare them by
     * equality only, and never assume a range or that the codes can be iterated.
     */
    public static final int OrderTypeCar = 2;
    public static final int OrderTypeHotel = 3;
    public static final int OrderTypeWeekend = 4;
    public static final int OrderTypePlane = 5;
    public static final int OrderTypeTicket = 6;
    public static final int OrderTypeLvKa = 13;
    public static final int OrderTypeWeb = 12;
    /**
     * OrderTypeWeedend (22) and OrderTypeWeekend (4) are distinct codes with near-identical names,
     * so pick the one whose value matches.
     */
    public static final int OrderTypeWeedend = 22;
    public static final int OrderTypeSpeedRail = 14;
    public static final int OrderTypeVisa = 15;
    public static final int OrderTypeWifi = 16;
    public static final int OrderTypeZhuTi = 17;
    public static final int OrderTypeRechargeCard = 18;
    public static final int OrderTypeRecharge = 23;
    public static final int OrderTypeGoldEgg = 24;
    public static final int OrderTypeCoin = 25;
    public static final int OrderTypeUpGradeRecharge = 26;
    public static final int OrderTypeOrderTypePartner = 38;//合作伙伴

    //去验证的环化
    public static final int FromMoreSetting = 1;
    /**
     * These entry-point codes (1–4) are plain ints that share values with OrderTypeRoute through
     * OrderTypeWeekend. The compiler will not flag passing one kind where the other is expected.
     */
    public static final int FromConfirmChoose = 2;
    public static final int FromConfirmJourney = 3;
    public static final int FromHotelList = 4;
}
