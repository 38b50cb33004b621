/*
 * Collects request addresses as String constants. The group service paths are built by appending a
 * method name to the private ethnic_base, while the support, theme, banner, attribute, mutual,
 * order and one-day-trip endpoints are written out in full and do not follow ethnic_base. Every
 * field is a static final String built only from literals, so the compiler inlines the values into
 * the classes that use them. A changed address therefore takes effect there only after those
 * classes are recompiled.
 */
package com.pelvobex.tribe.ethnic.base;

/**
 * Values ending with a slash, such as selectEthnicGroups, saveActivityJoin and selectAgree, leave
 * room for a suffix that becomes a further path segment when concatenated. Values without one,
 * such as createAgree, are complete as they stand. returnApplyFee additionally sits under a trade/
 * sub-path of the base, and queryAttrValueList_ethnic already ends in a fixed upper-case segment.
 */
public class BaseURL {

    /**
     * 族群服务接口地址
     */
    //族群接口根目录
    private static final String ethnic_base = "https://admin.app-backend.example:28901/sns/rest/ethnic/";
    //获取首页列表
    public static final String selectEthnicGroupList = ethnic_base + "selectEthnicGroupList";
    /**
     * Like the rest of the first block, this is ethnic_base plus the method name, with no trailing
     * slash.
     */
    public static final String randomEthnicGroupList = ethnic_base + "randomEthnicGroupList";
    //创建准备
    public static final String applyEthnicGroups = ethnic_base + "applyEthnicGroups";
    //创建商店申请
    public static final String createEthnicGroups = ethnic_base + "createEthnicGroups";
    //验证族群是否已存在
    public static final String groupNameIsExist = ethnic_base + "groupNameIsExist";
    //获取标签
    public static final String selectAllTag = ethnic_base + "selectAllTag";
    //查询当前用户所创建的族群详情
    public static final String selectLeaderTheEthnicGroupByUserIdOrToken = ethnic_base + "selectLeaderTheEthnicGroupByUserIdOrToken";
    //获取用户帮族号
    public static final String selectMyFirstHelpTribeInfo = ethnic_base + "selectMyFirstHelpTribeInfo/";
    //根据族群ID查询族群详情
    public static final String selectEthnicGroups = ethnic_base + "selectEthnicGroups/";
    //报名活动
    public static final String saveActivityJoin = ethnic_base + "saveActivityJoin/";
    //申请退款
    public static final String returnApplyFee = ethnic_base + "trade/returnApplyFee/";
    //发起活动
    public static final String initiatingActivities = ethnic_base + "initiatingActivities";
    //修改活动
    public static final String updateActivities = ethnic_base + "updateActivities";
    //发起约请
    public static final String createAgree = ethnic_base + "createAgree";
    //查看活动列表
    public static final String selectActivitiesList = ethnic_base + "selectActivitiesList/";
    //查看活动详情
    public static final String selectActivities = ethnic_base + "selectActivities/";
    //接受（拒绝）活动
    public static final String auditActivies = ethnic_base + "auditActivies";
    //取消约会
    public static final String cancelAgree = ethnic_base + "cancelAgree";
    //接受（拒绝）约会
    public static final String auditAgree = ethnic_base + "auditAgree";
    //取消活动
    public static final String cancelActivities = ethnic_base + "cancelActivities";
    //查看我的约请
    public static final String selectMyAgreeList = ethnic_base + "selectMyAgreeList/";
    //查看约请详情
    public static final String selectAgree = ethnic_base + "selectAgree/";

    // 支持系统
    //获取我的头像和昵称
    public static final String queryMemberAccount = "https://admin.app-backend.example:28887/support/rest/member/queryMemberAccount";
    // 返回用户信息
    public static final String queryUserInfo = "https://admin.app-backend.example:28887/support/rest/member/queryMemberInfo";

    // 会旅主题接口
    //获取行程单信息
    public static final String Zhuti_queryThemeById = "https://admin.app-backend.example:28791/theme/rest/app/purchase/queryThemeById/";

    // 会旅Banner接口
    public static final String getBanner = "https://admin.app-backend.example:28891/base/rest/sysAdvert/findSysAdvertList";
    //族群类型列表
    public static final String queryAttrValueList_ethnic = "https://admin.app-backend.example:28891/base/rest/attrvalue/queryAttrValueList/SNS_GROUP_TYPE";

    //查询我的相遇，结缘，连线，交换和约会
    public static final String queryMutualById = "https://admin.app-backend.example:28896/pelvobex-mutual/rest/mutual/queryMutualById/";


    //升级充值
    public static final String saveUpGradeRechargeOrder = "https://admin.app-backend.example:28893/order/rest/other/saveUpGradeRechargeOrder";


    //一日游相关接口
    public static final String queryTogetherDetail = "https://admin.app-backend.example:28999/together/rest/togetherDetailApp/queryTogetherDetail/";

}
