/*
 * Builds URLs for the hotel service by prefixing each fixed path with the base from
 * Tags.getHotelServerUrl(), which makeUrl fetches on every call. None of the getters takes
 * arguments, so every URL is simply the base plus a constant path.
 */
package com.pelvobex.cn.utils;

public class UrlHotelConstants {

    public static String getGetHotelOrderMsg() {
        return makeUrl(getHotelOrderMsg);
    }

    private static final String getHotelOrderMsg = "/hotel/rest/lineAppHotel/getHotelOrderMsg";

    public static String getGetHotelRoomInfo() {
        return makeUrl(getHotelRoomInfo);
    }

    private static final String getHotelRoomInfo = "/hotel/rest/lineAppHotel/getHotelRoomInfo";

    /**
     * Concatenates without adding a separator; the leading "/" of each constant supplies the
     * slash.
     */
    private static String makeUrl(String url) {
        return Tags.getHotelServerUrl() + url;
    }

    public static String getGetHotelStarList() {
        return makeUrl(getHotelStarList);
    }

    private static final String getHotelStarList = "/hotel/rest/lineAppHotel/getHotelStarList";

    public static String getGetHotelList() {
        return makeUrl(getHotelList);
    }

    private static final String getHotelList = "/hotel/rest/lineAppHotel/getHotelList";

    public static String getGetHotelRoomList() {
        return makeUrl(getHotelRoomList);
    }

    private static final String getHotelRoomList = "/hotel/rest/lineAppHotel/getHotelRoomList";

}
