/*
 * Builds full endpoint URLs by joining a base address from Tags to fixed path constants. Most
 * getters use the user-server base, either directly or through makeUrl. The sign and voucher
 * getters use the MM base, the show queries use the show base, and the collection getters use the
 * collection base. The order count getter uses the order base and the destination sync getter uses
 * the sight base. The paths are static final constants set when the class is initialised, so a
 * getter can sit above the field it reads. Tags is asked for the base on every call; nothing is
 * cached here.
 */
package com.pelvobex.cn.utils;

/**
 * 用户系统接口地址
 */

public class UrlUserConstants {

    private static final String isShowTwOrder = "/support/rest/member/isShowTwOrder";
    public static String getQueryMemberAccount() {
        return Tags.getUserServerUrl() + queryMemberAccount;
    }

    /**
     * 查询用户账户信息support-app:"/support/rest/member/queryMemberAccount"
     */
    private static final String queryMemberAccount = "/support/rest/member/queryMemberAccount";

    public static String getQueryUserInfoExtra() {
        return Tags.getUserServerUrl() + queryUserInfoExtra;
    }

    /**
     * 查询用户额外信息support-app:"/support/rest/member/queryMemberInfoExtra"
     */
    private static final String queryUserInfoExtra = "/support/rest/member/queryMemberInfoExtra";

    public static String getIsShowTwOrder() {
        return Tags.getUserServerUrl() + isShowTwOrder;
    }

    public static String getClearCover() {
        return Tags.getUserServerUrl() + clearCover;
    }

    public static String getFindMemberSignInfo() {
        return Tags.getMMServerUlr() + findMemberSignInfo;
    }

    public static String getUplodeCover() {
        return Tags.getUserServerUrl() + uplodeCover;
    }
    public static String getSelectTotalSignAmount() {
        return Tags.getMMServerUlr() + selectVoucherByState;
    }
    public static String getSaveMemberSign() {
        return Tags.getMMServerUlr() + saveMemberSign;
    }

    public static String getQueryUserInfo() {
        return Tags.getUserServerUrl() + queryUserInfo;
    }

    public static String getQueryEnglishLanguage(String chinese) {
        // The argument is joined as given, with no URL encoding, right after the path's trailing
        // slash. A null argument becomes the text "null" through Java string concatenation.
        return Tags.getUserServerUrl() + queryEnglishLanguage + chinese;
    }

    public static String getQueryComTraveller(int recId) {
        // The int id becomes the last path segment; recId 42 gives base +
        // "/support/rest/traveller/queryComTraveller/42".
        return Tags.getUserServerUrl() + queryComTraveller + recId;
    }

    public static String getSaveOrUpdateComTraveller() {
        // Nothing is appended here, so the returned URL ends with the path's trailing slash.
        return Tags.getUserServerUrl() + saveOrUpdateComTraveller;
    }

    public static String getQueryComTravellerList(String userId, int currentPage, int pageSize) {
        // Appends three segments in the order user id, page, page size; ("u1", 2, 10) gives base +
        // "/support/rest/traveller/queryComTravellerList/u1/2/10". Callers must keep that order,
        // since nothing labels the segments.
        return Tags.getUserServerUrl() + queryComTravellerList + userId + "/" + currentPage + "/" + pageSize;
    }

    public static String getQueryComTravellerListNew() {
        return Tags.getUserServerUrl() + queryComTravellerListNew;
    }

    //    获取景点同步数据
    public static String getFindDestinationSyncData(String maxBingLog) {
        // maxBingLog is appended unencoded after the trailing slash as one segment; "100" yields
        // sight base + "/sight/rest/sight/findDestinationSyncData/100".
        return Tags.getSightServerUlr() + findDestinationSyncData + maxBingLog;
    }
    public static String getAlertVoucherPic() {
        return makeUrl(alertVoucherPic);
    }


    public static String getIsLogin() {
        return makeUrl(isLogin);
    }

    public static String getGetIsCollectionById() {
        // Both collection paths are joined to the collection base from Tags rather than to the
        // user-server base.
        return Tags.getWeekenCollectionServerUrl() + getIsCollectionById;
    }

    public static String getSaveOrUpdateCollection() {
        return Tags.getWeekenCollectionServerUrl() + saveOrUpdateCollection;
    }


    public static String getLogin() {
        return makeUrl(login);
    }

    /**
     * Shared by getAlertVoucherPic, getIsLogin and getLogin. It gives the same result as joining
     * the user-server base to the path directly, which the other user-server getters do.
     */
    private static String makeUrl(String uri) {
        return Tags.getUserServerUrl() + uri;
    }

    public static String getQueryOrderCountInfo() {
        return Tags.getOrderServerUrl() + queryOrderCountInfo;
    }

    public static String getSelectMemberRemark() {
        return Tags.getUserServerUrl() + selectMemberRemark;
    }

    public static String getModifyMemberRemark() {
        return Tags.getUserServerUrl() + modifyMemberRemark;
    }

    public static String getQueryOwnShow() {
        // Both show getters append nothing, so the result ends with the path's trailing slash, for
        // example "/sns/rest/show/query/owner/".
        return Tags.getShowUrl() + queryOwnShow;
    }

    public static String getQueryFriendShow() {
        return Tags.getShowUrl() + queryFriendShow;
    }

    public static String getSelectTopTagList() {
        return Tags.getUserServerUrl() + selectTopTagList;
    }

    public static String getAddDelMemberTag() {
        return Tags.getUserServerUrl() + addDelMemberTag;
    }

    public static String getSelectMemberTagList() {
        return Tags.getUserServerUrl() + selectMemberTagList;
    }

    public static String getModifyIntroduce() {
        return Tags.getUserServerUrl() + modifyIntroduce;
    }

    public static String getSavePic() {
        return Tags.getUserServerUrl() + savePic;
    }

    public static String getSaveCover() {
        return Tags.getUserServerUrl() + saveCover;
    }

    private static final String savePic = "/support/rest/member/savePic";

    private static final String modifyIntroduce = "/support/rest/member/modifyIntroduce";
    /**
     * /support/rest/member/addDelMemberTag
     * /support/rest/member/selectMemberTagList
     * /support/rest/member/selectTopTagList
     */
    private static final String selectMemberTagList = "/support/rest/member/selectMemberTagList";

    private static final String selectTopTagList = "/support/rest/member/selectTopTagList";

    private static final String addDelMemberTag = "/support/rest/member/addDelMemberTag";
    //------通过用户id查看用户的动态
    private static final String queryFriendShow = "/sns/rest/show/query/friend/";
    //------查询用户自己的动态信息
    private static final String queryOwnShow = "/sns/rest/show/query/owner/";
    //------个人资料-------
    //修改用户备注
    private static final String modifyMemberRemark = "/support/rest/member/modifyMemberRemark";
    //查询用户备注
    private static final String selectMemberRemark = "/support/rest/member/selectMemberRemark";

    private static final String isLogin = "/support/rest/member/isLogin";

    private static final String login = "/support/rest/member/login";

    private static final String selectVoucherByState = "/mm/rest/activity/selectVoucherByState";

    private static final String clearCover = "/support/rest/member/clearCover";

    private static final String queryUserInfo = "/support/rest/member/queryMemberInfo";

    private static final String uplodeCover = "/support/rest/member/uploadCover";

    private static final String saveCover = "/support/rest/member/saveCover";

    /**
     * The traveller paths that take an argument end in a slash so their getters can append the
     * value as the next segment.
     */
    private static final String queryEnglishLanguage = "/support/rest/traveller/queryEnglishLanguage/";

    private static final String queryComTraveller = "/support/rest/traveller/queryComTraveller/";

    private static final String saveOrUpdateComTraveller = "/support/rest/traveller/saveOrUpdateComTraveller/";

    private static final String queryComTravellerList = "/support/rest/traveller/queryComTravellerList/";

    private static final String queryComTravellerListNew = "/support/rest/traveller/queryTravellerList";

    /**
     * Paths under /mm are joined to the MM base by their getters, not to the user-server base.
     */
    private static final String saveMemberSign = "/mm/rest/app/manage/saveMemberSign";
    private static final String findMemberSignInfo = "/mm/rest/app/manage/findMemberSignInfo";

    private static final String alertVoucherPic = "/support/rest/member/alertVoucherPic";
    //    查询是否已收藏
    private static final String getIsCollectionById = "/pelvobex-mutual/rest/mutual/getIsCollectionById";
    //    保存或更新收藏
    private static final String saveOrUpdateCollection = "/pelvobex-mutual/rest/mutual/saveOrUpdateCollection";
    //    查询订单统计信息
    private static final String queryOrderCountInfo = "/order/rest/app/engine/queryOrderCountInfo";
    //    获取景区同步数据
    private static final String findDestinationSyncData = "/sight/rest/sight/findDestinationSyncData/";

}
