/*
 * Builds URLs for the bus-transfer endpoints from base constants held in this class rather than
 * from Tags. makeUrl picks the test base while isTest is true and the other base otherwise.
 */
package com.pelvobex.cn.utils;

public class UrlTrafficConstants {

    private static final String ServerUrl = "";

    private static final String TestServerUrl = "http://192.168.1.95:8909";

    /**
     * Private and initialised to true; makeUrl reads it on every call to choose the base.
     */
    private static boolean isTest = true;


    public static String getBookTransfer() {
        return makeUrl(bookTransfer);
    }

    private static final String bookTransfer = "/services/busApp/bookTransfer";

    public static String getGetTransferPriceList() {
        return makeUrl(getTransferPriceList);
    }

    private static final String getTransferPriceList = "/services/busApp/listTransferPrice";


    private static String makeUrl(String url) {
        if (isTest) {
            return TestServerUrl + url;
        }

        return ServerUrl + url;

    }


}
