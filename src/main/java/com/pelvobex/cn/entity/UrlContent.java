package com.pelvobex.cn.entity;

import com.pelvobex.cn.utils.Tags;

/**
 * network.http.ToNet 用到的接口地址
 */
public class UrlContent {
    /** 用户主页信息 */
    public static String user_main_info = Tags.getUserServerUrl() + "/support/rest/member/queryMemberInfo";
    /** 附近景点 */
    public static String get_sight_near_by = Tags.getSightServerUlr() + "/sight/rest/sight/querySightNearBy";
    /** 附近的游友、部落与活动 */
    public static String get_near_by_info = Tags.getBaseServerUlr() + "/base/rest/nearby/queryNearByInfo";
    /** 部落排行 */
    public static String group_rank = "https://admin.service.example:28901/sns/rest/group/rest/getGroupRankingList";
    /** 旅咖列表 */
    public static String get_super_list = Tags.getSourceServerUlr() + "/supers/rest/superApp1.4/queryLatest";
    /** 当季热门 */
    public static String get_hot_info = Tags.getBaseServerUlr() + "/base/rest/systemParam/getAppLocationValue";
    /** 小O提醒 */
    public static String get_remind_info = Tags.getBaseServerUlr() + "/base/rest/systemParam/getAppLocationValue";
}
