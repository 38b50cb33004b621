/*
 * Holds the REST endpoint addresses as string constants for the travel-note screens: creating,
 * saving, querying and deleting notes, access logs, recommendations, routes, destinations, video
 * upload tokens, team rankings and comments. Most constants are built by appending a path segment
 * to traveler2_base or traveler2_comment_base. Editing a base therefore moves every constant built
 * from it, while the ones written out in full stay put. Because each value is a constant
 * expression, the compiler inlines it into the classes that reference it, so those classes must be
 * recompiled after a change.
 */
package com.pelvobex.traveler2.http;

/**
 * Interface fields are implicitly public, static and final, so every member here is a shared
 * constant that code can read without an instance. getVideoInfo, get_special_group_info and
 * get_group_point_des_info end in a slash, unlike the others, so any segment appended to them
 * lands directly after it. The block comment above the team entries and the one above
 * traveler2_comment_base introduce groups and do not describe a single field.
 */
public interface Traveler2URL {

    /**
     * 游记编辑URL前面部分
     */
    String traveler2_base = "https://admin.service.example:28999/supers/rest/superApp1.4/";

    /**
     * 根据关键字查询用户名或游记标题
     */
    String queryUserOrSupersKey = traveler2_base + "queryUserOrSupersKey";

    /**
     * 查询游记详情
     */
    String querySuperDetailByKeyId = traveler2_base + "querySuperDetailByKeyId";

    /**
     * 查询未登录的游记详情
     */
    String queryMySuperDetailNoToken = traveler2_base + "queryMySuperDetailNoToken";

    /**
     * 根据ID和用户ID查询游记记录
     */
    String queryMySuperDetail = traveler2_base + "queryMySuperDetail";

    /**
     * 新增或修改游记（添加草稿、保存或发布）
     */
    String saveSuperDetail = traveler2_base + "saveSuperDetail";

    /**
     * 逻辑删除（更新）游记（游记删除，只更新删除标志位）
     */
    String updateSuperDelete = traveler2_base + "updateSuperDelete";

    /**
     * 查询与游记归档相关的推荐列表
     */
    String querySuperArchivingByKeyId = traveler2_base + "querySuperArchivingByKeyId";

    /**
     * 查询目的地标签列表
     */
    String queryTags = traveler2_base + "queryTags";

    /**
     * 游记目的地排名
     */
    String queryDestinationCountTop = traveler2_base + "queryDestinationCountTop";

    /**
     * 增加访问日志
     */
    String addAccessLogs = traveler2_base + "addAccessLogs";

    /**
     * 查询访问日志记录集合
     */
    String queryAccessLogs = traveler2_base + "queryAccessLogs";

    /**
     * 查询与用户相关的推荐列表
     */
    String queryRelevantRecommend = traveler2_base + "queryRelevantRecommend";

    /**
     * 随机查询游记
     */
    String queryRandomSupers = traveler2_base + "queryRandomSupers";

    /**
     * 查询设计路线列表
     */
    String queryDesignRoute = "https://admin.service.example:28888/services/route/queryDesignRoute";

    /**
     * 查询走走路线
     */
    String queryRouteByUserId = "https://admin.service.example:28888/services/onway/queryRouteByUserId";

    /**
     * 新增游记商品
     */
    String addSuperDetailProduct = traveler2_base + "addSuperDetailProduct";

    /**
     * 新增或删除推荐游记目的地
     */
    String saveRecommendSight = "https://admin.service.example:28892/sight/rest/recommendSight/saveRecommendSight";

    /**
     * 查询游记可关联目的地
     */
    String queryDestination = "https://admin.service.example:28892/sight/rest/sight/queryDestination";

    /**
     * 上传视频前从服务端获取阿里云的STS_TOKEN
     */
    String getUploadSTStoken = "https://admin.service.example:28891/base/rest/aliyun/video/getUploadSTStoken";

    /**
     * 根据视频id来查询视频信息
     */
    String getVideoInfo = "https://admin.service.example:28891/base/rest/aliyun/video/getVideoInfo/";

    /**
     * 团队分享相关接口
     */
    /* 获取团队信息 */
    String get_my_group_info = "https://admin.service.example:28901/sns/rest/group/rest/myGroupScoreInfo";
    /* 获取团队排名 */
    String get_rank_list_info = "https://admin.service.example:28901/sns/rest/group/rest/getGroupRankingList";
    /* 获取团队专属奖励 */
    String get_special_group_info = "https://admin.service.example:28901/sns/rest/group/rest/selectGroupRankingVos/";
    /* 获取等级说明列表 */
    String get_group_point_des_info = "https://admin.service.example:28901/sns/rest/group/rest/getScoreRules/";

    /* 搜索，查找团队信息 */
    String search_group_info = "https://admin.service.example:28901/sns/rest/group/rest/searchGroupInfoByName";

    /**
     * 旅拍评价相关接口
     */
    String traveler2_comment_base = "https://admin.service.example:28891/base/rest/comment/";

    /**
     * 获取所有旅拍评价列表
     */
    String queryCommentPageList = traveler2_comment_base + "queryCommentPageList";

    /**
     * 保存，提交旅拍评价
     */
    String saveComment = traveler2_comment_base + "saveComment";

    /**
     * 搜索数据 目的地下的旅拍酋长 queryRewardDetail
     */
    String queryRewardDetail = "https://admin.service.example:28999/source/rest/rewardApp/queryRewardDetailTwo";
}
