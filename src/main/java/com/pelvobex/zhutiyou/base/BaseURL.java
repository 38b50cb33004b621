/*
 * Holds the server endpoint addresses as constants, each built by joining one of three private
 * base addresses with a path. Zhuti_base serves the theme, search, message and publishing calls;
 * Zhuti_base2 serves the two praise calls; and Zhuti_base3 serves the itinerary order call. The
 * advert-list address is built from Tags.getBaseServerUlr() when the class is first loaded, so
 * that value must be ready by then.
 */
package com.pelvobex.zhutiyou.base;

import com.pelvobex.zhutiyou.util.Tags;

public class BaseURL {

    // 首页
    private static final String Zhuti_base = "https://admin.trip-service.example:28791/";
    /**
     * This base differs from Zhuti_base only in port and is used only for Zhuti_saveThemeOrder.
     */
    private static final String Zhuti_base3 = "https://admin.trip-service.example:28893/";
    /**
     * This base is used only by the two praise endpoints, Zhuti_queryePraiseDetail and
     * Zhuti_savePraiseDetail.
     */
    private static final String Zhuti_base2 = "https://admin.trip-service.example:28999/";
    /**
     * Each base ends with a slash, so the paths joined to it start without one.
     */
    public static final String Zhuti_indexThemes = Zhuti_base + "theme/rest/app/purchase/indexThemes";

    /**
     * Constants that end with a slash expect the caller to append a further path segment, such as
     * an id, before the request is sent.
     */
    public static final String Zhuti_queryThemeByTypeId = Zhuti_base + "theme/rest/app/purchase/queryThemeByTypeId/";
    public static final String Zhuti_queryThemeByTourway = Zhuti_base + "theme/rest/app/purchase/queryThemeByTourway/";
    // 主题详情
    public static final String Zhuti_queryThemeById = Zhuti_base + "theme/rest/app/purchase/queryThemeById/";
    public static final String Zhuti_queryAllCity = Zhuti_base + "theme/rest/app/purchase/queryAllCity/";
    public static final String Zhuti_recommendThemes = Zhuti_base + "theme/rest/app/purchase/recommendThemes";

    // 搜索
    public static final String Zhuti_searchHotTheme = Zhuti_base + "theme/rest/app/purchase/searchHotTheme";
    public static final String Zhuti_getHotDestination = Zhuti_base + "theme/rest/app/purchase/queryDestination";
    public static final String Zhuti_searchTheme = Zhuti_base + "theme/rest/app/purchase/searchTheme";


    // 给小二留言
    public static final String Zhuti_getSmallRefundRule = Zhuti_base + "theme/rest/app/purchase/getSmallRefundRule/";
    public static final String Zhuti_saveSmallQuote = Zhuti_base + "theme/rest/app/purchase/saveSmallQuote";
    public static final String Zhuti_cancelConsult = Zhuti_base + "theme/rest/app/purchase/cancelConsult/";


    // 发布主题
    // 1. 获取类型(自定义点等)
    public static final String Zhuti_getThemeType = Zhuti_base + "theme/rest/app/purchase/queryThemeType";
    // 3.获取常量值---> 对应id写入到需要的地方
    public static final String Zhuti_queryThemeEnum = Zhuti_base + "theme/rest/release/queryThemeEnum";
    // 4.提交
    public static final String Zhuti_getSmallDetail = Zhuti_base + "theme/rest/release/getSmallDetail/";
    // 2.获取模板(游览模式、节奏、费用描述等)
    public static final String Zhuti_queryPVersionById = Zhuti_base + "theme/rest/app/purchase/queryPVersionById/";
    /**
     * Unlike Zhuti_queryPVersionById above it, this address has no trailing slash, so it is used
     * as it stands.
     */
    public static final String Zhuti_queryTypeModule = Zhuti_base + "theme/rest/app/purchase/queryTypeModule";

    // 表扬别人

    // 点赞接口
    public static final String Zhuti_queryePraiseDetail = Zhuti_base2 + "source/rest/praiseApp/queryePraiseDetail/";
    // 点完赞接口
    public static final String Zhuti_savePraiseDetail = Zhuti_base2 + "source/rest/praiseApp/savePraiseDetail/";

    //APP行程单生成接口
    public static final String Zhuti_saveThemeOrder = Zhuti_base3 + "order/rest/app/theme/saveThemeOrder";

    //获取所有城市接口
    public static final String Zhuti_getCitys = Zhuti_base + "theme/rest/app/purchase/getCitys";

    //获取开屏页广告
    public static final String Zhuti_findSysAdvertList = Tags.getBaseServerUlr() + "/base/rest/sysAdvert/findSysAdvertList";
}
