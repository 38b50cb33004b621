/*
 * Builds endpoint URLs for the line and route service. Each public getter joins a base string from
 * Tags with a fixed path constant, adding any path segments or query parameters passed in. Most
 * getters go through makeUrl, which prefixes Tags.getLineServerUrl(). The together-detail getters
 * prefix Tags.getSourceServerUlr() directly, and getSaveIntellOrder adds no base at all. The base
 * is fetched from Tags on every call, so each URL reflects whatever Tags returns at that moment;
 * the class keeps no mutable state and needs no call order.
 */
package com.pelvobex.cn.utils;

public class UrlConstants {


    /**
     * Appends lineId and then date as two path segments, since the constant already ends with a
     * slash. For lineId "7" and date "d" the result is base +
     * "/services/onway/queryRouteListByLineId/7/d". Arguments are inserted unencoded, so a value
     * containing "/" or "?" changes the path.
     */
    public static String getQueryRouteListByLineId(String lineId, String date) {
        return makeUrl(queryRouteListByLineId + lineId + "/" + date);
    }

    /**
     * Path constants come after the getters that use them. Because they are compile-time constants
     * they are inlined, so declaration order has no effect.
     */
    private static final String queryRouteListByLineId = "/services/onway/queryRouteListByLineId/";

    /**
     * userId and status become two path segments, in that order.
     */
    public static String getQueryRouteByUserId(String userId, String status) {
        return makeUrl(queryRouteByUserId + userId + "/" + status);
    }

    private static final String queryRouteByUserId = "/services/onway/queryRouteByUserId/";

    /**
     * This is a separate path from saveCustomTraffic at getSaveCustomTraffic; both resolve against
     * the line-service base.
     */
    public static String getSaveCustomTrafficTwo() {
        return makeUrl(saveCustomTrafficTwo);
    }

    private static final String saveCustomTrafficTwo = "/services/route/saveCustomTrafficTwo";


    /**
     * Uses the source-server base instead of makeUrl, so this and the other together-detail
     * endpoints resolve against a different base from the route services.
     */
    public static String getSaveTogetherDetail() {
        return Tags.getSourceServerUlr() + saveTogetherDetail;
    }

    private static final String saveTogetherDetail = "/together/rest/togetherDetailApp/saveTogetherDetail";

    /**
     * id is appended directly after the constant's trailing slash, giving base +
     * "/together/rest/togetherDetailApp/queryTogetherDetail/" + id.
     */
    public static String getQueryTogetherDetail(String id) {
        return Tags.getSourceServerUlr() + queryTogetherDetail + id;
    }

    private static final String queryTogetherDetail = "/together/rest/togetherDetailApp/queryTogetherDetail/";

    public static String getUploadDetailPictures() {
        return Tags.getSourceServerUlr() + uploadDetailPictures;
    }

    private static final String uploadDetailPictures = "/together/rest/togetherDetailApp/uploadDetailPictures";

    public static String getQueryTags() {
        return Tags.getSourceServerUlr() + queryTags;
    }

    private static final String queryTags = "/together/rest/togetherDetailApp/queryTags";

    /**
     * Paging is sent as path segments, not query parameters. userId "u", pageNum 2 and pageSize 20
     * give ".../queryDesignRoute/u/2/20".
     */
    public static String getQueryDesignRoute(String userId, int pageNum, int pageSize) {
        return makeUrl(queryDesignRoute + userId + "/" + pageNum + "/" + pageSize);
    }

    private static final String queryDesignRoute = "/services/route/queryDesignRoute/";

    /**
     * The int is converted by string concatenation, so lineId 15 gives
     * ".../calculateSchemeLine/15".
     */
    public static String getCalculateSchemeLine(int lineId) {
        return makeUrl(calculateSchemeLine + lineId);
    }

    private static final String calculateSchemeLine = "/services/route/calculateSchemeLine/";

    public static String getUpdateTraffic() {
        return makeUrl(updateTraffic);
    }

    private static final String updateTraffic = "/services/route/updateTraffic";

    public static String getQueryFlightInfo() {
        return makeUrl(queryFlightInfo);
    }

    private static final String queryFlightInfo = "/services/require/queryFlightInfo";

    public static String getQueryCityToAirport() {
        return makeUrl(queryCityToAirport);
    }

    private static final String queryCityToAirport = "/services/require/queryCityToAirport";

    /**
     * This constant has no trailing slash, so the getter adds one before lineId. lineId 4 gives
     * ".../queryTibetTraffic/4".
     */
    public static String getQueryTibetTraffic(int lineId) {
        return makeUrl(queryTibetTraffic + "/" + lineId);
    }

    private static final String queryTibetTraffic = "/services/require/queryTibetTraffic";

    public static String getIsPlane() {
        return makeUrl(isPlane);
    }

    private static final String isPlane = "/services/order/isPlane";

    public static String getUpdateSameHotel() {
        return makeUrl(updateSameHotel);
    }

    private static final String updateSameHotel = "/services/hotel/updateSameHotel";

    public static String getSaveSameRoomPrice() {
        return makeUrl(saveSameRoomPrice);
    }

    private static final String saveSameRoomPrice = "/services/hotel/saveSameRoomPrice";

    public static String getSaveConfirmRoute() {
        return makeUrl(saveConfirmRoute);
    }

    private static final String saveConfirmRoute = "/services/route/saveConfirmRoute";

    public static String getUpdateRouteName() {
        return makeUrl(updateRouteName);
    }

    private static final String updateRouteName = "/services/route/updateRouteName";

    public static String getAddOrderProduct() {
        return makeUrl(addOrderProduct);
    }

    private static final String addOrderProduct = "/services/order/addOrderProduct";

    public static String getCancelOrderProduct() {
        return makeUrl(cancelOrderProduct);
    }

    private static final String cancelOrderProduct = "/services/order/cancelOrderProduct";

    public static String getRemoveAirportPick() {
        return makeUrl(removeAirportPick);
    }

    private static final String removeAirportPick = "/services/route/removeAirportPick";

    public static String getSaveAdjustRoute() {
        return makeUrl(saveAdjustRoute);
    }

    private static final String saveAdjustRoute = "/services/route/saveAdjustRoute";

    public static String getDeleteHotelRoom() {
        return makeUrl(deleteHotelRoom);
    }

    private static final String deleteHotelRoom = "/services/hotel/deleteHotelRoom";

    public static String getQueryWeather() {
        return makeUrl(queryWeather);
    }

    private static final String queryWeather = "/services/base/queryWeather";

    /**
     * userId comes first and date second, unlike getQueryRouteListByLineId, which begins with a
     * line id.
     */
    public static String getQueryRouteList(String userId, String date) {
        return makeUrl(queryRouteList + userId + "/" + date);
    }

    private static final String queryRouteList = "/services/onway/queryRouteList/";

    /**
     * As with queryTibetTraffic, the slash is added here because the constant lacks one.
     */
    public static String getQueryTimeLine(String userId) {
        return makeUrl(queryTimeLine + "/" + userId);
    }

    private static final String queryTimeLine = "/services/onway/queryTimeLine";

    public static String getQueryIdentifyList() {
        return makeUrl(queryIdentifyList);
    }

    private static final String queryIdentifyList = "/services/base/queryIdentifyList";

    public static String getReCalculateRoute() {
        return makeUrl(reCalculateRoute);
    }

    private static final String reCalculateRoute = "/services/route/reCalculateRoute";

    public static String getDeleteHotel() {
        return makeUrl(deleteHotel);
    }

    private static final String deleteHotel = "/services/hotel/deleteHotel";

    public static String getSaveTibetTraffic() {
        return makeUrl(saveTibetTraffic);
    }

    private static final String saveTibetTraffic = "/services/require/saveTibetTraffic";

    public static String getSaveRoomPrice() {
        return makeUrl(saveRoomPrice);
    }

    private static final String saveRoomPrice = "/services/hotel/saveRoomPrice";

    /**
     * Four ints become four path segments in the order lineId, dateNo, roomId, priceId, so (1, 2,
     * 3, 4) gives ".../queryRoomPrice/1/2/3/4". The server can tell them apart only by position,
     * and swapped arguments still compile.
     */
    public static String getQueryRoomPrice(int lineId, int dateNo, int roomId, int priceId) {
        return makeUrl(queryRoomPrice + lineId + "/" + dateNo + "/" + roomId + "/" + priceId);
    }

    private static final String queryRoomPrice = "/services/hotel/queryRoomPrice/";

    /**
     * Uses the same positional layout as getQueryRoomPrice, with isSelected passed as a raw int in
     * the last segment.
     */
    public static String getQueryHotelRoom(int lineId, int dateNo, int hotelId, int isSelected) {
        return makeUrl(queryHotelRoom + lineId + "/" + dateNo + "/" + hotelId + "/" + isSelected);
    }

    private static final String queryHotelRoom = "/services/hotel/queryHotelRoom/";

    public static String getSaveCustomTraffic() {
        return makeUrl(saveCustomTraffic);
    }

    private static final String saveCustomTraffic = "/services/route/saveCustomTraffic";

    public static String getQueryHotelList() {
        return makeUrl(queryHotelList);
    }

    private static final String queryHotelList = "/services/hotel/queryHotelList";

    public static String getSaveServiceRequire() {
        return makeUrl(saveServiceRequire);
    }

    private static final String saveServiceRequire = "/services/require/saveServiceRequire";

    public static String getSaveProductList() {
        return makeUrl(saveProductList);
    }

    private static final String saveProductList = "/services/order/saveProductList";


    // Returned as a relative path, without a server prefix
    public static String getSaveIntellOrder() {
        return saveIntellOrder;
    }

    /**
     * This path has no "/rest" segment, unlike the saveIntellOrder path in UrlOrderConstants,
     * which also gets the order-server base.
     */
    private static final String saveIntellOrder = "/order/app/engine/saveIntellOrder";

    /**
     * Adds the separating slash itself, because the constant has none.
     */
    public static String getQueryOrderConfirm(int lineId) {
        return makeUrl(queryOrderConfirm + "/" + lineId);
    }

    private static final String queryOrderConfirm = "/services/order/queryOrderConfirm";

    public static String getSaveCustomerInfo() {
        return makeUrl(saveCustomerInfo);
    }

    private static final String saveCustomerInfo = "/services/order/saveCustomerInfo";

    /**
     * A slash is added here before both lineId and dateNo, so (5, 2) gives
     * ".../findConfirmRoute/5/2".
     */
    public static String getFindConfirmRoute(int lineId, int dateNo) {
        return makeUrl(findConfirmRoute + "/" + lineId + "/" + dateNo);
    }

    private static final String findConfirmRoute = "/services/route/findConfirmRoute";

    public static String getSaveRouteFrame() {
        return makeUrl(saveRouteFrame);
    }

    private static final String saveRouteFrame = "/services/route/saveRouteFrame";

    public static String getQuerySightList() {
        return makeUrl(querySightList);
    }

    private static final String querySightList = "/services/lineSight/querySightList";

    public static String getDeleteRouteSight() {
        return makeUrl(deleteRouteSight);
    }

    private static final String deleteRouteSight = "/services/lineSight/deleteRouteSight";

    public static String getCalculateTraffic() {
        return makeUrl(calculateTraffic);
    }

    private static final String calculateTraffic = "/services/route/calculateTraffic";

    public static String getQueryLineBaseRequire(int lineId) {
        return makeUrl(queryLineBaseRequire + lineId);
    }

    private static final String queryLineBaseRequire = "/services/require/queryLineBaseRequire/";

    /**
     * Points at the saveLineBaseRequire path, while getSaveLineBaseRequire below points at the
     * path ending in "Local". The two getters therefore return different endpoints.
     */
    public static String getSaveLineBaseRequireOld() {
        return makeUrl(saveLineBaseRequireOld);
    }

    private static final String saveLineBaseRequireOld = "/services/require/saveLineBaseRequire";

    public static String getSaveLineBaseRequire() {
        return makeUrl(saveLineBaseRequire);
    }

    private static final String saveLineBaseRequire = "/services/require/saveLineBaseRequireLocal";

    /**
     * Shared prefixer for the line-service endpoints. It concatenates without adding a separator,
     * so the only slash between base and path is the leading "/" of each constant.
     */
    private static String makeUrl(String url) {
        return Tags.getLineServerUrl() + url;

    }

    public static String getSaveLineRequireTraffic() {
        return makeUrl(saveLineRequireTraffic);
    }

    private static final String saveLineRequireTraffic = "/services/require/saveLineRequireTraffic";

    public static String getQueryLineRequireTraffic(int lineId) {
        return makeUrl(queryLineRequireTraffic + lineId);
    }

    private static final String queryLineRequireTraffic = "/services/require/queryLineRequireTraffic/";

    public static String getQueryHotelRequire(int lineId) {
        return makeUrl(queryHotelRequire + lineId);
    }

    private static final String queryHotelRequire = "/services/require/queryHotelRequire/";

    public static String getSaveHotelRequire() {
        return makeUrl(saveHotelRequire);
    }

    private static final String saveHotelRequire = "/services/require/saveHotelRequire";

    public static String getQueryPerference(int lineId) {
        return makeUrl(queryPerference + lineId);
    }

    private static final String queryPerference = "/services/require/queryPerference/";

    public static String getSavePerference() {
        return makeUrl(savePerference);
    }

    private static final String savePerference = "/services/require/savePerference";

    public static String getQueryLineRequireShow(int lineId) {
        return makeUrl(queryLineRequireShow + lineId);
    }

    private static final String queryLineRequireShow = "/services/require/queryLineRequireShow/";

    public static String getSaveRequireMore() {
        return makeUrl(saveRequireMore);
    }

    private static final String saveRequireMore = "/services/require/saveRequireMore";

    public static String getQueryRequireMore(int LineId) {
        return makeUrl(queryRequireMore + LineId);
    }

    private static final String queryRequireMore = "/services/require/queryRequireMore/";

    /**
     * Nothing is appended, so the returned URL ends with the constant's trailing slash.
     */
    public static String getCalculateRoute() {
        return makeUrl(calculateRoute);
    }

    private static final String calculateRoute = "/services/route/calculateRoute/";

    public static String getQueryLineRoute(int lineId, int dateNo) {
        return makeUrl(queryLineRoute + lineId + "/" + dateNo);
    }

    private static final String queryLineRoute = "/services/route/queryLineRoute/";

    public static String getQuerySightDetail(int sightId) {
        return makeUrl(querySightDetail + sightId);
    }

    private static final String querySightDetail = "/services/lineSight/querySightDetail/";

    /**
     * Builds a query string rather than path segments: the constant ends in "?" and each parameter
     * is added as name=value, joined by "&". For lineId 3, dateNo 1, pageNum 1, pageSize 10,
     * isPriceAsc 0, isTimeAsc 1 and isDirect 0, the tail is
     * "findTraffic?lineId=3&dateNo=1&pageNum=1&pageSize=10&isPriceAsc=0&isTimeAsc=1&isDirect=0".
     */
    public static String getFindTraffic(int lineId, int dateNo,
                                        int pageNum, int pageSize, int isPriceAsc, int isTimeAsc,
                                        int isDirect) {
        return makeUrl(findTraffic + "lineId=" + lineId + "&dateNo="
                + dateNo + "&pageNum=" + pageNum + "&pageSize="
                + pageSize + "&isPriceAsc=" + isPriceAsc + "&isTimeAsc="
                + isTimeAsc + "&isDirect=" + isDirect);
    }


    private static final String findTraffic = "/services/route/findTraffic?";

    /**
     * Takes the same parameters in the same order as getFindTraffic, followed by startCityId and
     * arriveCityId. All values are ints, so concatenation produces only digits and an optional
     * minus sign.
     */
    public static String getFindCityTraffic(int lineId, int dateNo,
                                            int pageNum, int pageSize, int isPriceAsc, int isTimeAsc,
                                            int isDirect,
                                            int startCityId, int arriveCityId) {
        return makeUrl(findCityTraffic + "lineId=" + lineId + "&dateNo="
                + dateNo + "&pageNum=" + pageNum + "&pageSize="
                + pageSize + "&isPriceAsc=" + isPriceAsc + "&isTimeAsc="
                + isTimeAsc + "&isDirect=" + isDirect + "&startCityId="
                + startCityId + "&arriveCityId=" + arriveCityId);
    }


    private static final String findCityTraffic = "/services/route/findCityTraffic?";

    public static String getSaveTraffic() {
        return makeUrl(saveTraffic);
    }

    private static final String saveTraffic = "/services/route/saveTraffic";

    public static String getSaveRouteSight() {
        return makeUrl(saveRouteSight);
    }

    private static final String saveRouteSight = "/services/lineSight/saveRouteSight";

    public static String getUpdateRouteSight() {
        return makeUrl(updateRouteSight);
    }

    private static final String updateRouteSight = "/services/lineSight/updateRouteSight";


    public static String getMyTogetherDetailList() {
        return Tags.getSourceServerUlr() + myTogetherDetailList;
    }

    private static final String myTogetherDetailList = "/together/rest/togetherDetailApp/myTogetherDetailList";

    /**
     * The constant ends in a slash but nothing is appended here, so the returned URL ends in "/".
     */
    public static String getRemoveTogetherDetail() {
        return Tags.getSourceServerUlr() + removeTogetherDetail;
    }

    private static final String removeTogetherDetail = "/together/rest/togetherDetailPC/removeTogetherDetail/";

    /**
     * Like getRemoveTogetherDetail, this returns the path with its trailing slash and appends
     * nothing.
     */
    public static String getUpdaterDetailStatus() {
        return Tags.getSourceServerUlr() + updaterDetailStatus;
    }

    private static final String updaterDetailStatus = "/together/rest/togetherDetailApp/updaterDetailStatus/";







}
