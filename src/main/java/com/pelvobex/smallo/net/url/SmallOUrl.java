/*
 * Holds the HTTP endpoint strings the app calls, as static constants on a subclass of ContentUrl.
 * The recommendation and user-preference endpoints are built by appending a path to one private
 * base address, so changing that base moves all of them together.
 */
package com.pelvobex.smallo.net.url;

import com.jalredex.chat.utils.ContentUrl;

public class SmallOUrl extends ContentUrl {
    /**
     * A share link is built as start + line id + middle + total days + end; none of the three
     * pieces is a usable URL alone.
     */
    public static final String RecommLineWebUrl_start = "https://admin.service.example:18811/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=";
    public static final String RecommLineWebUrl_middle = "&totalDays=";
    public static final String RecommLineWebUrl_end = "&isAck=1#!currentModPage";

    private static final String SMALL_SERVER = "https://admin.service.example:28894/recmd/rest/";
    public static final String SMALL_O_ADVANCE = SMALL_SERVER + "fetchLikeResult";
    public static final String SMALL_O_ADVANCE_Exra = SMALL_SERVER + "fetchLikeResultExra";

    public static final String QUERY_LOVE = SMALL_SERVER + "user/queryUserLike";
    public static final String COLLECT_LOVE = SMALL_SERVER + "user/saveUserLike";
    public static final String NO_INTEREST = SMALL_SERVER + "user/saveUserBack";

    public static final String GET_PHONE_ADDRESS = "https://admin.service.example:28891/base/rest/mobileLocation/getMobileLocation";
    public static final String GET_WANNA_ADDRESS = "https://admin.service.example:28892//sight/rest/sight/findIoHotDestination";
    public static final String GET_LOVE_GIF = "https://admin.service.example:18811/pelvobex_web_app/webApp/view/assets/appImg/banner.png";
}
