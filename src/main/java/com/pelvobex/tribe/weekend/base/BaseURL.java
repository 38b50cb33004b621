/*
 * Holds the endpoint URL constants for the weekend feature, most built by joining one of several
 * private base addresses with a service path. Those that end in a slash take further text joined
 * directly after them, with no separator needed.
 */
package com.pelvobex.tribe.weekend.base;

public class BaseURL {

    /**
     * Because these are static final strings built only from literals, every derived constant is a
     * compile-time constant copied into the classes that use it, so those classes must be
     * recompiled after a change.
     */
    private static final String WeekEnd_base = "https://api.service.example:28897/";
    private static final String WeekEnd_base2 = "https://api.service.example:28891/";
    private static final String WeekEnd_base4 = "https://api.service.example:28901/";
    private static final String WeekEnd_base5 = "https://api.service.example:28893/";
    private static final String WeekEnd_base6 = "https://api.service.example:28896/";
    // 查询市县
    public static final String WeekEnd_queryCityList = WeekEnd_base + "week/rest/activity/queryCityList";

    public static final String WeekEnd_queryWeekListByPage = WeekEnd_base + "week/rest/activity/queryWeekListByPage";

    public static final String WeekEnd_getActivityDetail = WeekEnd_base + "week/rest/activity/getActivityDetail/";

    public static final String WeekEnd_getStockOrderByDate = WeekEnd_base + "week/rest/activity/getStockOrderByDate/";

    public static final String WeekEnd_getStatus = WeekEnd_base + "week/rest/activity/getStatus/";

    public static final String WeekEnd_saveWeekOrder = WeekEnd_base5 + "order/rest/app/engine/saveWeekOrder";

    /**
     * The attribute type is fixed in the path, so this endpoint carries no caller-supplied type.
     */
    public static final String WeekEnd_queryAttrValueList = WeekEnd_base2 + "base/rest/attrvalue/queryAttrValueList/WEEK_ACTIVITY_TYPE";

    public static final String WeekEnd_group_create = WeekEnd_base4 + "sns/rest/group/create";

    public static final String selectGroupListByRelaActivityId = WeekEnd_base4 + "sns/rest/group/selectGroupListByRelaActivityId/";

    public static final String isCreateGroupforRelaActivityId = WeekEnd_base4 + "sns/rest/group/isCreateGroupforRelaActivityId/";

    /**
     * This constant and the two below are written out in full, so editing the base constants does
     * not change them.
     */
    public static final String queryWeekSupers = "https://api.service.example:28999/supers/rest/superApp1.4/queryWeekSupers";

    public static final String saveOrUpdateCollection ="https://api.service.example:28896/pelvobex-mutual/rest/mutual/saveOrUpdateCollection";

    public static final String saveOrUpdateCommonCollection ="https://api.service.example:28896/pelvobex-mutual/rest/mutual/saveOrUpdateCommonCollection";
}
