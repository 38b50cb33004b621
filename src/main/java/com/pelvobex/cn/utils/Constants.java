/*
 * Shared constants: named map points as AMap LatLng values, and six groups of three-digit code
 * strings, each with a lookup that tells whether a code belongs to its group. No code appears in
 * more than one group, so at most one of the six checks is true for any code. Codes found in none
 * of them, such as "309", make all six checks false.
 */
package com.pelvobex.cn.utils;

import com.amap.api.maps2d.model.LatLng;

import java.util.Arrays;
import java.util.List;

/**
 * 项目常量类
 *
 */
public class Constants {
    public static final String WXAppID = "";

    /**
     * Each LatLng takes latitude first, then longitude.
     */
    public static final LatLng WULONGMUQI=new LatLng(43.784517,87.627559);
    public static final LatLng BEIJING=new LatLng(39.90403,116.407525);
    public static final LatLng ZHONGGUANCUN=new LatLng(39.983456,116.315495);
    public static final LatLng SHANGHAI=new LatLng(31.238068,121.501654);
    public static final LatLng FANGHENG=new LatLng(39.989614,116.481763);
    public static final LatLng CHENGDU=new LatLng(30.679879,104.064855);
    public static final LatLng XIAN=new LatLng(34.341568,108.940174);
    public static final LatLng ZHENGZHOU=new LatLng(34.7466,113.625367);

    public static final LatLng BaZhong = new LatLng(31.8698640464,106.7256196911);

    public static final LatLng MAPCENTER=new LatLng(32.432848172,107.2960480025);


    /**
     * The group arrays are private, so callers classify codes only through the isX methods below.
     */
    private static final String[] lightBlue = {"100","102","103","200","201","202","203","204","205","206","207","208","900","999"};
    private static final String[] skyBlue = {"101","104","209","300","301","302","303","406","407"};
    private static final String[] yellow = {"503","504","505","506","507"};
    private static final String[] bluepop = {"210","211","212","213","304","305","306","307","308","310","311","312","313"};
    private static final String[] pinkpop = {"400","401","402","403","404","405","901"};
    private static final String[] gray = {"500","501","502"};

    public static boolean isLightBlue(String code) {
        // Arrays.asList wraps the array without copying it. contains matches the whole string
        // exactly, so "100 " or a null code returns false.
        List<String> list = Arrays.asList(lightBlue);
        return list.contains(code);
    }

    public static boolean isSkyBlue(String code) {
        List<String> list = Arrays.asList(skyBlue);
        return list.contains(code);
    }

    public static boolean isYellow(String code) {
        List<String> list = Arrays.asList(yellow);
        return list.contains(code);
    }

    public static boolean isBluePop(String code) {
        List<String> list = Arrays.asList(bluepop);
        return list.contains(code);
    }

    public static boolean isPinkPop(String code) {
        List<String> list = Arrays.asList(pinkpop);
        return list.contains(code);
    }

    public static boolean isGray(String code) {
        List<String> list = Arrays.asList(gray);
        return list.contains(code);
    }
}
