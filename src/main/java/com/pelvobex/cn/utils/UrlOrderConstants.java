/*
 * Builds URLs for order and payment endpoints. Most getters pass a fixed path, sometimes followed
 * by an order id, to makeOrderUrl. getGotopay goes through makePayUrl and getSaveUpGradeRecharge
 * prefixes its base directly, but all three routes use Tags.getOrderServerUrl(). Only
 * getSaveWeekendOrder uses a separate weekend-order base from Tags, and every base is read on each
 * call.
 */
package com.pelvobex.cn.utils;

public class UrlOrderConstants {


    public static String getSaveOrderDeduct() {
        return makeOrderUrl(saveOrderDeduct);
    }

    private static final String saveOrderDeduct = "/order/rest/app/engine/saveOrderDeduct";

    public static String getQueryAppIndexOrder() {
        return makeOrderUrl(queryAppIndexOrder);
    }

    private static final String queryAppIndexOrder = "/order/rest/app/engine/queryAppIndexOrder";

    /**
     * orderId follows the constant's trailing slash, so "A1" gives ".../getPayableInfo/A1". It is
     * inserted unencoded.
     */
    public static String getGetPayableInfo(String orderId) {
        return makeOrderUrl(getPayableInfo + orderId);
    }

    private static final String getPayableInfo = "/order/rest/app/engine/getPayableInfo/";

    public static String getGetUserAccount() {
        return makeOrderUrl(getUserAccount);
    }

    private static final String getUserAccount = "/order/rest/app/engine/getUserAccount";

    public static String getGotopay() {
        return makePayUrl(gotopay);
    }

    private static final String gotopay = "/order/rest/app/engine/gotopay";

    /**
     * Resolves against the order-server base with a "/rest" path, whereas
     * UrlConstants.getSaveIntellOrder returns a path with no base.
     */
    public static String getSaveIntellOrder() {
        return makeOrderUrl(saveIntellOrder);
    }

    private static final String saveIntellOrder = "/order/rest/app/engine/saveIntellOrder";

    private static String makeOrderUrl(String url) {
        return Tags.getOrderServerUrl() + url;
    }

    /**
     * Builds the same prefix as makeOrderUrl, so payment URLs share the order-server base.
     */
    private static String makePayUrl(String url) {
        return Tags.getOrderServerUrl() + url;
    }

    public static String getSaveUpGradeRecharge() {
        return Tags.getOrderServerUrl() + saveUpGradeRecharge;
    }

    private static final String saveUpGradeRecharge = "/order/rest/other/saveUpGradeRecharge";


    /**
     * The constant has no trailing slash, so the separator is added here before orderId.
     */
    public static String getFindUsableVoucherList(String orderId) {
        return makeOrderUrl(findUsableVoucherList + "/" + orderId);
    }

    private static final String findUsableVoucherList = "/order/rest/app/engine/findUsableVoucherList";

    public static String getSaveHotelOrder() {
        return makeOrderUrl(saveHotelOrder);
    }

    private static final String saveHotelOrder = "/order/rest/app/engine/saveHotelOrder";


    /**
     * Uses the same slash-then-orderId layout as getFindUsableVoucherList.
     */
    public static String getGetPayResultShowInfo(String orderId) {
        return makeOrderUrl(getPayResultShowInfo + "/" + orderId);
    }

    private static final String getPayResultShowInfo = "/order/rest/app/engine/getPayResultShowInfo";

    public static String getSaveWeekendOrder() {
        return Tags.getWeekenOrderServerUrl() + saveWeekendOrder;
    }

    private static final String saveWeekendOrder = "/weekend/order/create/xxx";


    public static String getSaveIntellOrderCustomer() {
        return makeOrderUrl(saveIntellOrderCustomer);
    }

    private static final String saveIntellOrderCustomer = "/order/rest/app/engine/saveIntellOrderCustomer";


}
