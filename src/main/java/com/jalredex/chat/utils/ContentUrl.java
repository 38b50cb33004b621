/*
 * Holds the app's shared configuration as static members: endpoint and web page addresses, intent
 * action names, database names and version numbers, local storage folders, and writable static
 * fields that carry the signed-in user's data and last known location between screens. Most
 * addresses are built by string concatenation: ServerRelease, then a port, then a path. Some go
 * through an intermediate base such as SERVER, ServerOrder, SERVER_Help or Traveler_server, so
 * editing a base moves every address derived from it. The class is never instantiated; callers
 * read the constants and write the non-final fields directly. The storage helpers at the end join
 * the app's private files directory with the relative folder fields.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.bean.UserAccountInfo;
import com.jalredex.chat.bean.UserAllInfo;

import java.util.ArrayList;

/**
 * Used only through its static members; it declares no instance fields, and nothing shown
 * constructs it.
 */
public class ContentUrl {
    // 队列中上限值
    public static final int QueueLine = 8;
    public static final int BuildType = 1;

    /**
     * DbVersion stands apart from the PelvobexDb and LastDb pairs below; the class links none of
     * these numbers to each other, so raising one leaves the others unchanged.
     */
    public static final int DbVersion = 17;
    /**
     * Paired with PelvobexDbVersion, as LastDBName is paired with LastDbVersion; the two name
     * strings differ only in their final digits.
     */
    public static final String PelvobexDbName = "pelvobex_db15";
    public static final int PelvobexDbVersion = 6;
    public static final String LastDBName = "pelvobex_db14";
    public static final int LastDbVersion = 4;

    public static final String ServerTest = "https://test-server.example";
    public static final String ServerRelease = "https://server.example"; // 服务器地址

    /**
     * These session fields are static and writable by any class, so one value is shared across the
     * whole process. They start as empty strings rather than null, so concatenating them or
     * calling isEmpty() on them before login yields an empty value instead of an exception.
     */
    public static String token = "";
    public static String gender = "";
    public static String mobile = "";
    public static String nickName = "";
    public static String name = "";
    public static String email = "";
    public static String nationalCode = "";

    /**
     * Action and broadcast names match only as exact strings, so senders and receivers must share
     * these constants rather than retyping the text. The two Intent_ activity names hold
     * class-name text, so moving or renaming those classes does not update them.
     */
    public static final String Intent_WebViewActivity = "com.pelvobex.cn.ui.activity.WebViewActivity";
    public static final String Intent_MainActivity = "com.pelvobex.cn.ui.activity.MainActivity";
    public static final String Intent_LoginOut = "com.pelvobex.LoginOut";
    public static final String Intent_pay_meFragment = "com.pelvobex.pay.meFragment";
    /**
     * Intent_System_notify_dot is Intent_System_notify plus '.dot', making them two distinct
     * actions; an intent filter that lists one does not match the other.
     */
    public static final String Intent_System_notify = "com.pelvobex.system.notify";
    public static final String Intent_System_notify_dot = "com.pelvobex.system.notify.dot";
    public static final String Broadcast_kanjia = "com.pelvobex.cn.kanjia";


    // 内网服务器
    private static final String LocationIP = "http://192.168.1.77:8889/";
    /**
     * Root on port 28888; saveToMyLine and getUserInfoForLine build on it. SERVER_Line further
     * down holds the same text as a separate constant, so the two must be edited together to stay
     * equal.
     */
    public static final String ServerLine = ServerRelease + ":28888/";
    public static final String ServerOrder = ServerRelease + ":28893/order/rest/app/engine/";
    /**
     * The Visa, Wifi and Race order addresses further down spell out the same host, port and
     * 'order/rest/' prefix themselves rather than concatenating this field, so editing it does not
     * move them.
     */
    public static final String SERVER_Order = ServerRelease + ":28893/order/rest/";


    /*****************************************************************************************************/
    // 登录
    public static final String login = ServerRelease + ":28887/support/rest/member/login";
    // 第三方登录绑定
    public static final String bindAndLogin = ServerRelease + ":28887/support/rest/member/bindAndLogin";
    // 获取验证码
    public static final String getAuth = ServerRelease + ":28887/support/rest/member/sendSmsCode";
    // 绑定时发送验证码
    public static final String sendSmsCodeWithBind = ServerRelease + ":28887/support/rest/member/sendSmsCodeWithBind";
    // 验证码注册+验证码登录
    public static final String register = ServerRelease + ":28887/support/rest/member/register";
    // 修改密码发送验证码
    public static final String getSmsCodeModifyPwd = ServerRelease + ":28887/support/rest/member/getSmsCodeModifyPwd";
    // 忘记密码第二步-验证验证码
    public static final String checkCode = ServerRelease + ":28887/support/rest/member/checkSmsCodeFindPwd";
    // 忘记密码-发送验证码
    public static final String getAuthPwd = ServerRelease + ":28887/support/rest/member/getSmsCodeFindPwd";
    // 修改密码
    public static final String modifyPwd = ServerRelease + ":28887/support/rest/member/modifyPwd";
    // 忘记密码-最后一步设置新密码
    public static final String forgetByFindPwd = ServerRelease + ":28887/support/rest/member/findPwd";
    // 登录-根据电话获得环信账号,及一些基本信息
    public static final String getMember = ServerRelease + ":28887/support/rest/member/selectMemberByUserId";
    // 查询用户信息扩展信息
    public static final String queryUserInfoExtra = ServerRelease + ":28887/support/rest/member/queryMemberInfoExtra";
    // 查询用户信息
    public static final String queryUserInfo2 = ServerRelease + ":28887/support/rest/member/queryMemberInfo";
    // 查询我的备注
    public static final String selectMyMemberRemark = ServerRelease + ":28887/support/rest/member/selectMyMemberRemark";
    // 查询其他用户信息
    public static final String queryAllUserInfo = ServerRelease + ":28887/support/rest/member/queryMemberInfo";
    // 查询金蛋数
    public static final String getEggNumber = ServerRelease + ":28887/support/rest/member/queryMemberInfo";
    // 查询会员账户
    public static final String getEggNumberNew = ServerRelease + ":28887/support/rest/member/queryMemberAccount";
    // 查询好友列表
    public static final String get_friend_list = ServerRelease + ":28901/sns/rest/user/selectFriends";
    // 查询用户信息
    public static final String queryUserInfo = ServerRelease + ":28887/support/rest/traveller/queryComTraveller/";
    // 第三方登录
    public static final String loginByPlatform = ServerRelease + ":28887/support/rest/member/loginByPlatform";
    // 绑定第三方账号(不登录)
    public static final String platformBind = ServerRelease + ":28887/support/rest/member/platformBind";
    // 获取第三方绑定状态
    public static final String queryPlatformBind = ServerRelease + ":28887/support/rest/member/queryPlatformBind";
    // 取消第三方绑定
    public static final String removePlatformBind = ServerRelease + ":28887/support/rest/member/removePlatformBind";
    // 保存用户信息
    public static final String saveUserInfo = ServerRelease + ":28887/support/rest/traveller/saveOrUpdateComTraveller";
    // 获得用户信息列表
    public static final String queryUserList = ServerRelease + ":28887/support/rest/traveller/queryTravellerList";
    // 删除用户信息
    public static final String delUserInfo = ServerRelease + ":28887/support/rest/traveller/updateComTravellerStatus/";
    // 芝麻认证回调
    public static final String zhimaCallBack = ServerRelease + ":28887/support/rest/member/zhimaCertificationCallback";
    /*****************************************************************************************************/

    /*****************************************************************************************************/
    // 更新通知开关
    public static final String MeUpdateNotify = ServerRelease + ":28887/support/rest/member/addOrUpdateNotifySet";
    // 更新隐私开关
    public static final String MeUpdatePrivate = ServerRelease + ":28887/support/rest/member/addOrUpdatePrivateNotifySet";
    // 获得通知开关
    public static final String Me_notify = ServerRelease + ":28887/support/rest/member/selectNotifyByUserId";
    // 获得隐私开关
    public static final String Me_private = ServerRelease + ":28887/support/rest/member/selectPrivateNotifyByUserId";
    // 上传图片
    public static final String Me_ico_upload = ServerRelease + ":28887/support/rest/member/uploadPic";
    // 支付完成_赠送充值
    public static final String Me_Order_Recharge_Sure = ServerRelease + ":28893/order/rest/respectCard/card/updateOrderStatusOk";
    /*****************************************************************************************************/

    /***************************************************IM**********************************************/
    //服务端地址（IM服务器地址）
    public static final String SERVER = ServerRelease + ":28901/sns/rest";
    private static final String SERVER_Race = ServerRelease + ":28901/sns/rest";
    // 聊天获取token
    public static final String TOKEN_URL = SERVER + "/user/getToken";
    // 屏蔽好友/取消屏蔽
    public static final String block = SERVER + "/user/block";
    // 同步好友列表
    public static final String getFriendList = SERVER + "/contact/selectAllContactRecords/1/20";
    // 同步我的群列表
    public static final String getGroupList = SERVER + "/group/rest/selectMyGroupInfoList";
    // 查询好友黑名单
    public static final String blacklistQuery = SERVER + "/user/blacklist/query";
    // 拉黑/取消拉黑 好友/群
    public static final String blacklistAdd = SERVER + "/user/blacklist/add";
    // 从黑名单中移除 好友/群
    public static final String blacklistRemove = SERVER + "/user/blacklist/remove";
    // 查询群信息
    public static final String getGroupInfo = SERVER + "/group/rest/searchGroupInfoList";
    // 查询群成员
    public static final String get_group_member = SERVER + "/group/rest/selectGroupMemberList";
    // 加入群
    public static final String joinGroup = SERVER + "/group/join";
    // 群聊天
    public static final String sendGroupMessage = SERVER + "/message/group/publish";
    // 私聊天
    public static final String sendSingleText = SERVER + "/message/private/publish";
    // 退出群
    public static final String quitGroup = SERVER + "/group/quit";
    // 查询在线状态
    public static final String checkOnline = SERVER + "/user/checkOnline/";
    // 查询群通知
    public static final String queryGroupNotify = SERVER + "/group/query/notice/";
    // 发送系统消息
    public static final String sendSystemMessage = SERVER + "/message/system/publish";
    // 查询用户详情
    public static final String userDetail = SERVER + "/user/query/";
    // 删除好友
    public static final String removeUser = SERVER + "/user/remove";
    // 查询好友/群
    public static final String queryList = SERVER + "/user/query";
    // 更换群组名称
    public static final String groupRename = SERVER + "/group/refresh";
    // 通讯录获取
    public static final String queryPhoneContact = SERVER + "/user/directory";
    // 查询屏蔽好友
    public static final String queryBlock = SERVER + "/user/block/query";
    // 取消屏蔽好友
    public static final String unblock = SERVER + "/user/unblock";

    // -----------------------------------------群 接口好友 -------------------------------
    // 查询用户所在群
    public static final String queryUserGroup = SERVER + "/group/user/query/";
    // 群成员禁言
    public static final String gagAddGroup = SERVER + "/group/user/gag/add";
    // 取消群成员禁言
    public static final String gagDelGroup = SERVER + "/group/user/gag/rollback";
    // 群禁言列表
    public static final String gagListGroup = SERVER + "/group/user/gag/list/";
    //关注
    public static final String attentionFriend = SERVER + "/weibo/attention";
    // 未读互动数
    public static final String noReadShow = SERVER + "/show/interact/interactCount/";
    //查询用户未读信
    public static final String noReadShowList = SERVER + "/show/interact/interactList/";
    //评论
    public static final String commentShow = SERVER + "/show/interact/comment";
    //评论删除
    public static final String commentDelete = SERVER + "/show/interact/delete/";
    //查看
    public static final String canSeeShow = SERVER + "/show/query/index/";
    //点赞
    public static final String praiseShow = SERVER + "/show/interact/praise/";
    //金蛋
    public static final String goldeggShow = SERVER + "/show/interact/goldenegg/";
    //个人详情
    public static final String queryShow = SERVER + "/show/query/";
    //个人秀单列表
    public static final String ownerShow = SERVER + "/show/query/owner/";
    //朋友秀单列表
    public static final String friendShow = SERVER + "/show/query/friend/";
    //发布秀单
    public static final String CreateShow = SERVER + "/show/picture/create";
    //删除秀单
    public static final String DelShow = SERVER + "/show/delete/";
    //搜索用户
    public static final String searchUserPost = SERVER + "/user/query/list";
    //搜索用户
    public static final String searchUser = SERVER + "/user/query/list/";
    //上传图片
    public static final String uploadImage = SERVER + "/picture/upload";
    //我的粉丝信息
    public static final String MyFansList = SERVER + "/weibo/fans/list/";
    //我的粉丝数量
    public static final String MyFansCount = SERVER + "/weibo/fans/count";
    //我的关注信息
    public static final String MyAttentionList = SERVER + "/weibo/attention/list/";
    //我的关注数量
    public static final String MyAttentionCount = SERVER + "/weibo/fans/count";
    //解散群
    public static final String dismissGroup = SERVER + "/group/dismiss";
    /**
     * Shares SERVER and the '/group/' segment with quitGroup and dismissGroup; only the final path
     * word tells the three endpoints apart.
     */
    public static final String tquitGroup = SERVER + "/group/tquit";
    //查询用户所在所有群及成员信息
    public static final String queryAllGroupInfo = SERVER + "/group/query/own/groupAndMember/";
    //群公告列表
    public static final String Race_notice_list = SERVER + "/group/notice/selectNoticeList/";
    //创建群公告
    public static final String createGroupNotify = SERVER + "/group/notice/create";
    //获取未读通知列
    public static final String noReadNotice = SERVER + "/group/notice/notReadNoticeMemberList";
    //删除公告
    public static final String DelGroupNotity = SERVER + "/group/notice/delete";
    //创建群
    public static final String CreateGroup = SERVER + "/group/create";

    //获取群成员变化历史记录
    public static final String get_group_member_binlog = SERVER + "/group/rest/selectGroupMemberBinlogVos";
    //获取朋友列表变化历史记录
    public static final String get_friend_list_binlog = SERVER + "/group/rest/selectContactBinlogVos/";
    //获取我的群列表变化历史记录
    public static final String getGroupListBinlog = SERVER + "/group/rest/selectMygroupBinlogvos/";
    //获取周边的人的位置
    public static final String getLbsFriend = SERVER + "/lbs/friends/location/";
    //同步最近联系人列表
    public static final String getFirstFriend = SERVER + "/user/friendFrist";
    //扫一扫，查询群成员
    public static final String queryWeekGroupMemberPurchaseList = SERVER + "/group/selectWeekGroupMemberPurchaseList/";

    //获取历史消息
    public static final String getHistoryMessage = SERVER + "/message";

    /*****************************************************************************************************/

    /*****************************************************************************************************/
    private static final String SERVER_Ticket_airport = ServerRelease + ":28889/airplane/rest/flight/";
    /**
     * The flight and ticket constants below repeat these two prefixes as literal text instead of
     * concatenating SERVER_Ticket_airport or SERVER_Ticket_travel, so editing either field changes
     * none of those addresses.
     */
    private static final String SERVER_Ticket_travel = ServerRelease + ":28981/ticket/rest/";
    //新版飞机
    public static final String flightLine = ServerRelease + ":28889/airplane/rest/flight/flightLine";
    //飞机查询
    public static final String getFlightList = ServerRelease + ":28889/airplane/rest/flight/queryFlight";
    // 查询舱位
    public static final String getFlightPriceList = ServerRelease + ":28889/airplane/rest/flight/queryPrice";
    // 查询每天最低
    public static final String getFlightbyDate = ServerRelease + ":28889/airplane/rest/flight/queryFlightbyDate";
    // 机票创建订单
    public static final String getFlightCreateOrder = ServerRelease + ":28889/airplane/rest/flight/createOrder";
    // 验证舱位
    public static final String getFlightQueryBk = ServerRelease + ":28889/airplane/rest/flight/queryBk";
    //通过空运价格ID获取空运价格信息
    public static final String getPriceByFlightPriceApiId = ServerRelease + ":28889/airplane/rest/flight/getPriceByFlightPriceApiId/";
    // 机票退改签
    public static final String getRefundChangeInfo = ServerRelease + ":28889/airplane/rest/flight/getRefundChangeInfo";
    // app查询票特设景区
    public static final String queryTicketScenery = ServerRelease + ":28981/ticket/rest/ticketApp/queryTicketScenery/";
    public static final String queryTicketSceneryByLine = ServerRelease + ":28981/ticket/rest/ticketApp/queryTicketSceneryByLine/";
    // 根据条目名称查询票品
    public static final String queryTicketType = ServerRelease + ":28981/ticket/rest/ticketApp/queryTicketType/";
    // 景点查询门票证件类型
    public static final String queryUserNotes = ServerRelease + ":28981/ticket/rest/ticketApp/queryUserNotes/";
    // 根据表演时间查询对应价格
    public static final String queryTicketsTheater = ServerRelease + ":28981/ticket/rest/ticketApp/queryTicketsTheater/";
    // 日期上显示最低价
    public static final String queryCalendar = ServerRelease + ":28981/ticket/rest/ticketApp/queryTicketPriceMenology/";
    //景点信息
    public static final String queryScenery = ServerRelease + ":28981/ticket/rest/ticketApp/queryScenery/";
    /**
     * Unlike its ticketApp neighbours, this one has no trailing slash, so appending directly would
     * merge into the last path word: '.../querySceneryList' plus '12' gives
     * '.../querySceneryList12'.
     */
    public static final String querySceneryList = ServerRelease + ":28981/ticket/rest/ticketApp/querySceneryList";
    // 门票创建订单
    public static final String saveTicketOrder = ServerOrder + "saveTicketOrder/";
    /**
     * Uses the same ticketApp prefix as the scenery lookups above, written out again instead of
     * shared through a base constant.
     */
    public static final String querySceneryImg = ServerRelease + ":28981/ticket/rest/ticketApp/querySceneryImg/";
    /**
     * A bare host-and-port root ending in '/', with no service path, so anything built on it must
     * supply the whole path.
     */
    public static final String server_sight = ServerRelease + ":28892/";
    /*****************************************************************************************************/

    /*--------------------------------------------------签证-----------------------------------------------------------*/
    private static final String SERVER_Visa = ServerRelease + ":28883/single/rest/app/visaAPPFacade/";
    // 签证列表查询
    public static final String Visa_Home_List = SERVER_Visa + "findProductPageList";
    private static final String SERVER_Visa_Order = ServerRelease + ":28893/";
    public static final String Visa_Detail = SERVER_Visa + "getVisaDetailInfo";
    // 保存签证订单
    public static final String Visa_Save_Order = SERVER_Visa_Order + "order/rest/visa/saveVisaOrder";

    /**
     * Visa_Pay_Info and Visa_Document share the 'order/rest/visa/app/' path, while Visa_Save_Order
     * sits one level up at 'order/rest/visa/' and Visa_Send_email under 'order/rest/mail/'.
     */
    public static final String Visa_Pay_Info = SERVER_Visa_Order + "order/rest/visa/app/getOrderDetail";
    // 签证资料上传列表
    public static final String Visa_Document = SERVER_Visa_Order + "order/rest/visa/app/findFileList";
    // 签证发送邮箱
    public static final String Visa_Send_email = SERVER_Visa_Order + "order/rest/mail/sendEmailVisaTempletToUser";
    // 签证分享
    public static final String Visa_shared = ServerRelease + ":18811/pelvobex_web_app/webApp/view/share/visaShareDetail.html";
    /*--------------------------------------------------WIFI-----------------------------------------------------------*/
    private static final String SERVER_Wifi = ServerRelease + ":28883/single/rest/";
    // WIFI列表
    public static final String Wifi_Home_List = SERVER_Wifi + "wifi/purchase/findWifiPurchasePageList";
    // 国家与地区
    public static final String Wifi_Home_Area = ServerRelease + ":28891/base/rest/attrvalue/queryAttrValueList/";
    /**
     * Built on SERVER_Wifi like Wifi_Home_List, whereas Wifi_Home_Area and Wifi_Save_Order spell
     * out other ports in full, so the Wifi addresses do not share one base.
     */
    public static final String Wifi_Detail_id = SERVER_Wifi + "wifi/purchase/findWifiPurchaseDetail";
    // 创建Wifi订单
    public static final String Wifi_Save_Order = ServerRelease + ":28893/order/rest/wifi/app/saveWifiOrder";
    /**
     * Ends with 'recId=', so text appended directly becomes that parameter's value. It holds the
     * same text as Traveler_detail_web_recId, so both reach the same page.
     */
    public static final String Wifi_H5_Url = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myTourSay/detail.html?recId=";
    /*-------------------------------------------SERVER_base-----------------------------------------------------------*/
    // 服务器
    public static final String server_base = ServerRelease + ":28891/";
    private static final String ethnic_base2 = ServerRelease + ":28891/";
    // 文件服务器
    public static final String server_file = ServerRelease + ":28919/";
    // 广告位
    public static final String Traveler_adList = server_base + "base/rest/sysAdvert/findSysAdvertList";
    /*****************************************************************************************************/

    /*****************************************************************************************************/
    //服务协议
    public static final String loginXeiyi = ServerRelease + ":18811/pelvobex_web_app/webApp/view/serve.html?appFrom=android&for=ys";
    //HTTP服务器
    public static final String SERVER_Line = ServerRelease + ":28888/";
    //保存到行程
    public static final String saveToMyLine = ServerLine + "services/onway/saveRouteUser/";
    //查询行程
    public static final String getUserInfoForLine = ServerLine + "services/order/queryCustomerInfo/";
    // 网站
    public static final String Web_Traveler_Publish = "https://portal.example/";
    // H5页面
    public static final String WEB_Traveler_gotoHelp_Choose = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myTourSay/selTravelHelp.html?appFrom=android&recId=";
    /**
     * Like WEB_Traveler_gotoHelp_Choose, this ends in 'recId=', so
     * '...selTripTogether.html?appFrom=android&recId=' plus '7' gives '...&recId=7'.
     */
    public static final String WEB_Traveler_gotoTogether_Choose = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myTourSay/selTripTogether.html?appFrom=android&recId=";
    /**
     * Wifi_shared and Visa_shared end at '.html' with no '?', so any query added to them must
     * begin with '?', not '&'.
     */
    public static final String Wifi_shared = ServerRelease + ":18811/pelvobex_web_app/webApp/view/wifi/share.html";
    /**
     * Pages that already contain '?appFrom=android' take further parameters joined with '&'; those
     * ending in '=' expect only the value.
     */
    public static final String WEB_HUZHU = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android";
    public static final String WEB_HUZHU_Detail = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?appFrom=android&pageFrom=aiyou&groupId=";
    public static final String WEB_HUZHU_Detail_recId = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=";
    /**
     * Carries pageFrom=publish but no appFrom parameter, unlike the other travel-help pages in
     * this group.
     */
    public static final String WEB_HUZHU_Detail_arrange = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-list.html?pageFrom=publish";
    public static final String WEB_together_index = ServerRelease + ":18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-index.html?appFrom=android";
    public static final String WEB_together_detail = ServerRelease + ":18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?appFrom=android&discussId=";
    /**
     * Two addresses open the same trip-together detail page. WEB_together_detail fills discussId,
     * while this one sets pageFrom=openUrl and fills detailId, so the appended id must suit the
     * parameter named at the end.
     */
    public static final String WEB_together_detail_recId = ServerRelease + ":18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=";
    public static final String WEB_together_appointment = ServerRelease + ":18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-appointment.html?appFrom=android&discussId=";
    public static final String WEB_together_appointList = ServerRelease + ":18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-apprList.html?appFrom=android";
    public static final String WEB_together_outlay = ServerRelease + ":18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-goldpool.html?appFrom=android&detailId=";
    /**
     * Shared_ticket and Shared_tessera end with '?', so the appended text must be a bare query of
     * the form 'name=value', with no leading '?' or '&'.
     */
    public static final String Shared_ticket = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/airShareDetail.html?";
    public static final String Shared_tessera = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/ticketShareDetail.html?";
    public static final String Web_trip_share = ServerRelease + ":18811/pelvobex_web_app/webApp/view/app/tripShare.html?appFrom=android&isPlan=true";
    public static final String WEB_EGG_Change = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/myIoappExchange.html?appFrom=android";
    /**
     * These are fixed .jpg image addresses rather than pages and take nothing appended.
     */
    public static final String shared_ico = ServerRelease + ":18811/pelvobex_web_app/webApp/view/assets/appImg/share-icon.jpg";
    public static final String shared_ico_freedom = ServerRelease + ":18811/pelvobex_web_app/webApp/view/assets/appImg/freedom.jpg";
    /**
     * The group ranking and grade endpoints reuse SERVER, so they move with it.
     * Race_member_level_rule carries the fixed 'MEMBER' segment, while neighbours ending in '/'
     * expect a segment appended.
     */
    public static final String Race_group_ranking_list = SERVER + "/group/rest/selectGroupRankingVos/";
    public static final String Race_group_total = SERVER + "/group/rest/countGroupInfos/";
    public static final String Race_member_level_rule = SERVER + "/group/rest/getScoreRules/MEMBER";
    public static final String Race_member_grade_list_info = SERVER + "/group/rest/getMemberGradeVos/";
    /**
     * Uses server_base on port 28891 instead of SERVER, ending with the key
     * 'RECOMMEND_MEMBER_GRADE' as its last segment. Race_detail_type follows the same pattern with
     * 'SNS_GROUP_TYPE', and Wifi_Home_Area is the same path left open for a key to be appended.
     */
    public static final String Race_member_grade_recommend_list_info = server_base + "base/rest/attrvalue/queryAttrValueList/RECOMMEND_MEMBER_GRADE";
    public static final String Race_update_member_grade_name = SERVER + "/group/rest/updateMemberGradeName";
    public static final String Race_update_member_grade_switch = SERVER + "/group/rest/updateMemberGradeOpen";
    public static final String Race_sesame = ServerRelease + ":18811/pelvobex_web_app/webApp/view/sesameAll/sesame.html";
    /**
     * The '/ethnic/' endpoints from here through groupNameIsExist all sit under SERVER; only those
     * ending in '/' take an id segment appended directly.
     */
    public static final String Race_nickname_rename = SERVER + "/ethnic/updateInGroupNickName";
    public static final String Race_updateIsPacketMessage = SERVER + "/ethnic/updateIsPacketMessage";
    /**
     * The '/ethnic/trade/' addresses Race_close_outlay, Race_detail_beanPacket, Race_fee_detail,
     * Race_check_bonus and Race_group_fee end in '/' for an appended segment; the other trade
     * addresses end with a method word.
     */
    public static final String Race_close_outlay = SERVER + "/ethnic/trade/closeGroupFee/";
    public static final String Race_create_beanPacket = SERVER + "/ethnic/trade/createBeanPacket";
    public static final String Race_create_fee = SERVER + "/ethnic/trade/insertGroupFee";
    public static final String Race_del_favorite = SERVER + "/ethnic/deteleGroupCollect";
    public static final String Race_detail_beanPacket = SERVER + "/ethnic/trade/getPacketDetail/";
    public static final String Race_detail_type = server_base + "base/rest/attrvalue/queryAttrValueList/SNS_GROUP_TYPE";
    public static final String Race_fee_detail = SERVER + "/ethnic/trade/selectFeeDetailVo/";
    public static final String Race_get_Tag = SERVER + "/ethnic/selectCollectTagByGroupInfoId/";
    public static final String Race_check_bonus = SERVER + "/ethnic/trade/checkPacket/";
    public static final String Race_grabbing_bonus = SERVER + "/ethnic/trade/grabbingPacket";
    public static final String Race_get_alert = SERVER + "/ethnic/selectEthnicGroupAlert/";
    public static final String Race_get_join_count = SERVER + "/ethnic/countJoinHelpTribe/";
    public static final String Race_get_list = SERVER + "/ethnic/selectEthnicGroupList";
    public static final String Race_get_member_info = SERVER + "/ethnic/selectGroupMemberInfo/";
    public static final String Race_group_favorite = SERVER + "/ethnic/selsectGroupCollectList/";
    public static final String Race_group_fee = SERVER + "/ethnic/trade/selectMyGroupFees/";
    public static final String Race_group_leader = SERVER + "/ethnic/updateGroupLeader";
    public static final String Race_group_rule = SERVER + "/ethnic/selectGroupRules/";
    public static final String Race_medal_del = SERVER + "/ethnic/deteleGroupHonor";
    public static final String Race_info_detail = SERVER + "/ethnic/selectEthnicGroups/";
    public static final String Race_info_visit = SERVER + "/ethnic/isAllowVisit";
    public static final String Race_invita_info = SERVER + "/ethnic/selectInvitationInfo/";
    public static final String Race_invita_join_list = SERVER + "/ethnic/selectByInvitationApplyHelpTribe/";
    public static final String Race_medal_create = SERVER + "/ethnic/createGroupHonor";
    public static final String Race_medal_edit = SERVER + "/ethnic/updateGroupHonor";
    public static final String Race_medal_list = SERVER + "/ethnic/selectGroupHonorAwardList/";
    public static final String Race_medal_take = SERVER + "/ethnic/getGroupUserHonor";
    public static final String Race_refund_fee = SERVER + "/ethnic/trade/refundGroupFee";
    public static final String Race_award_medal = SERVER + "/ethnic/setGroupUserHonor";
    public static final String Race_apply_auth = SERVER + "/ethnic/selectMyJoinGroupValidateMessage/";
    public static final String Race_apply_group = SERVER + "/ethnic/applyEthnicGroups";
    public static final String Race_apply_recored = SERVER + "/ethnic/selectThisGroupApply";
    public static final String Race_set_boss = SERVER + "/ethnic/setBoss";
    public static final String Race_set_group_roles = SERVER + "/ethnic/setGroupRoles";
    public static final String Race_star_list = SERVER + "/ethnic/selectAllHelpTribe/";
    public static final String Race_top_favorite = SERVER + "/ethnic/groupCollectTop";
    public static final String Race_update_group_info = SERVER + "/ethnic/updateEthnicGroups";
    public static final String Race_search_favorite = SERVER + "/ethnic/queryGroupCollectList";
    public static final String Race_auditApply = SERVER + "/ethnic/auditApply";
    /**
     * 'public final static' means the same as 'public static final'; modifier order has no effect
     * in Java.
     */
    public final static String Race_audit_favorite = SERVER + "/ethnic/auditGroupCollect";
    public final static String Race_set_Tag = SERVER + "/ethnic/setGroupCollectTag";
    public final static String Race_set_group_rule = SERVER + "/ethnic/updateGroupRules";
    public static final String groupNameIsExist = SERVER + "/ethnic/groupNameIsExist";

    /**
     * These three real-name pages on port 18811 carry no query string, so parameters added to them
     * must begin with '?'.
     */
    public final static String Race_read_name_auth_success = ServerRelease + ":18811/pelvobex_web_app/webApp/view/realNameAll/authenticationYes.html";
    public final static String Race_read_name_auth_fail = ServerRelease + ":18811/pelvobex_web_app/webApp/view/realNameAll/myIdentity.html";
    public final static String Race_read_name = ServerRelease + ":18811/pelvobex_web_app/webApp/view/realNameAll/realName.html";

    /**
     * Written out in full but equal to SERVER + '/ethnic/applyGroupCollect', so an edit to SERVER
     * does not reach it.
     */
    public final static String Race_apply_Group_Collect = ServerRelease + ":28901/sns/rest/ethnic/applyGroupCollect";

    /**
     * Group-fee and red-packet orders go to port 28893 under 'order/rest/other/', not through
     * ServerOrder's 'app/engine/' path.
     */
    public static final String Race_order_group_fee = ServerRelease + ":28893/order/rest/other/saveGroupFeeOrder";
    public static final String Race_bonus_cash_order = ServerRelease + ":28893/order/rest/other/saveRedPacketOrder";

    /**
     * Race_groupInfo_shared and Race_invita_shared hold identical text, so both yield the same
     * link for a given groupInfoId appended after '='.
     */
    public static final String Race_groupInfo_shared = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/groupsShareDetail.html?groupInfoId=";
    public static final String Race_invita_shared = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/groupsShareDetail.html?groupInfoId=";
    /*****************************************************************************************************/

    /*****************************************************************************************************/
    public static final String SERVER_Help = ServerRelease + ":28896/pelvobex-mutual/rest/mutual/";
    public static final String HuZhu_Label = SERVER_Help + "queryLabel";
    public static final String HuZhu_faBu = SERVER_Help + "saveAndReleaseMutual";
    public static final String HuZhu_uplodePic = SERVER_Help + "uplodePic";
    public static final String Tribe_help_need_Login = SERVER_Help + "quryAllMutual";
    public static final String Tribe_help_noLogin = SERVER_Help + "queryAllMutualNotLogin";
    public static final String HuZhu_queryPormiseByGroupId = SERVER_Help + "queryAllPormiseByGroupId";
    /**
     * These two are web pages on port 18811, unlike the SERVER_Help endpoints around them. They
     * already carry '?appFrom=android', so further parameters join with '&'.
     */
    public static final String HuZhu_See_promise_no_limit = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-list.html?appFrom=android";
    public static final String HuZhu_See_promise_limit = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-appointment.html?appFrom=android";
    public static final String HuZhu_shenshu_commit = SERVER_Help + "saveMutualAppeal";
    /**
     * Ends with '/', so an id appended directly becomes the final path segment; the other
     * SERVER_Help addresses here end with a method word.
     */
    public static final String HuZhu_saveToHuzhu = SERVER_Help + "saveMyHelp/";
    public static final String HuZhu_getHuzhuForGroupId = SERVER_Help + "queryMutualByGroupId";
    public static final String HuZhu_getGroupUserCount = SERVER_Help + "getMutualPromiseByActivityId";
    public static final String HuZhu_exitHelpGroup = SERVER_Help + "exitHelpGroup";
    public static final String HuZhu_getHuzhuRecIdForGroupId = SERVER_Help + "queryPormiseByGroupId";
    public static final String HuZhu_getMutualCountByIdOrToken = SERVER_Help + "getMutualCountByIdOrToken";
    /**
     * These two detail favorite lookups sit under the SERVER_Help prefix, not under
     * Traveler_server.
     */
    public static final String Traveler_detail_getFavorite = SERVER_Help + "getIsCollectionById";
    public static final String Traveler_detail_setFavorite = SERVER_Help + "saveOrUpdateCommonCollection";

    /*--------------------结伴---------------------------*/
    public static final String SERVER_Together = ServerRelease + ":28999/together/rest/";
    public static final String Tribe_together = SERVER_Together + "togetherDetailApp/seekTogetherDetailListUser";
    public static final String Tribe_together_noLogin = SERVER_Together + "togetherDetailApp/seekTogetherDetailList";
    /**
     * getTogetherUser and delTogetherUser end in '/', so the id appended directly becomes the last
     * path segment.
     */
    public static final String getTogetherUser = SERVER_Together + "togetherDetailApp/queryTogetherDetailByDiscussId/";
    public static final String delTogetherUser = SERVER_Together + "togetherDetailApp/kickOutDiscuss/";

    public static final String getCommitKeyunOrder = ServerOrder + "saveTranOrder";
    /*****************************************************************************************************/

    // 服务端地址
    protected static final String SERVER_HOT_REMIND_INFO = ServerRelease + ":28886/mm/rest/app/admin/";
    /**
     * SERVER_support has no trailing slash, while the private SERVER_user_new holds the same
     * prefix with one, so paths added to SERVER_support must begin with '/'.
     */
    public static final String SERVER_support = ServerRelease + ":28887/support/rest";

    private static final String SERVER_user_new = ServerRelease + ":28887/support/rest/";

    /**
     * Protected, so subclasses and classes in the same package can read it, not only this class.
     */
    protected static final String SmallO_sever = ServerRelease + ":28894/";
    /**
     * 分享
     */
    public static final String SmallO_share_log = ServerRelease + ":28894/recmd/rest/share/log";

    //Egg_server
    private static final String SERVER_Egg = ServerRelease + ":28886/mm/rest/app/live/";
    //送金蛋
    public static final String Give_EGG_WH = SERVER_Egg + "GiveGoldToAnchor";
    //获得金蛋数
    public static final String GET_EGG_NUM_WH = SERVER_Egg + "getUserTotalGold";

    /**
     * Ends with 'member/', the same prefix that the login and member addresses near the top spell
     * out in full.
     */
    public static final String SERVER_Me = ServerRelease + ":28887/support/rest/member/";
    //WEB服务器
    public static final String ServerWeekendTest = "http://leisure-test.example:8080/";
    public static final String ServerWeekendTest2 = "http://leisure-test.example";
    public static final String ServerWeekend = "http://leisure.example:8121/";
    /**
     * WEB_WEEKEND_Server aliases ServerWeekend, so WEB_WEEKEND, WEB_WEEKEND_Detail, Tribe_weekend
     * and Tribe_weekend_detail all follow it. WEB_WEEKEND_Server2 is the same host without the
     * slash, typed out separately.
     */
    public static final String WEB_WEEKEND_Server = ServerWeekend;
    public static final String WEB_WEEKEND_Server2 = "http://leisure.example:8121";
    private static final String WeekEnd_base = ServerRelease + ":28897/";
    // 微周边活动详情
    public static final String WeekEnd_getActivityDetail = WeekEnd_base + "week/rest/activity/getActivityDetail";
    //刷新清除缓存
    public static final String ClearWebCacheForService = ServerRelease + ":18801/pelvobex_web_app/version.json";
    // 微周边订单详情
    public static final String WEB_WEEKEND = WEB_WEEKEND_Server + "Order/detail.html?appFrom=android&order_no=";
    /**
     * Ends with 'io_aid=', so an activity id appended directly fills that parameter; WEB_WEEKEND
     * does the same with order_no.
     */
    public static final String WEB_WEEKEND_Detail = WEB_WEEKEND_Server + "Activity/detail.html?appFrom=android&isWeekend=true&io_aid=";
    public static final String WEB_invite = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/invitationDiscount.html?appFrom=android";

    /**
     * Marks the app with isAPP=true instead of appFrom=android, as Traveler_detail_grade also
     * does.
     */
    public static final String WEB_Me_Address = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myhuilv/receiptAddress.html?isAPP=true";
    /**
     * WEB_Me_Notify ends with 'userId=' and WEB_Me_Event with 'selectedTab=', so each expects its
     * value appended directly.
     */
    public static final String WEB_Me_Notify = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/messageList.html?appFrom=android&userId=";
    public static final String WEB_Me_Event = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/myIoappRelease.html?appFrom=android&selectedTab=";
    public static final String WEB_EventInfo = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/relevantActivity.html?appFrom=android";
    /**
     * Ends at 'webApp/' inside the web app path, so relative page paths appended here must not
     * repeat the 'pelvobex_web_app/webApp/' part.
     */
    public static final String WEB_Serview = ServerRelease + ":18811/pelvobex_web_app/webApp/";
    /**
     * Shorter base ending at the port, for paths that carry their own "pelvobex_web_app/..." prefix.
     */
    public static final String WEB_Serview_show = ServerRelease + ":18811/";
    /**
     * The order detail pages from here on carry '?appFrom=android', so an order id or other
     * parameter added to them joins with '&'.
     */
    public static final String WEB_ORDER_ticket = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/ticketOrderDetail.html?appFrom=android";
    public static final String WEB_ORDER_together = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/togetherOrderDetail.html?appFrom=android";
    public static final String WEB_ORDER_rechargeCard = ServerRelease + ":18811/pelvobex_web_app/webApp/view/enjoyable/e_orderDetail.html?appFrom=android";
    public static final String WEB_ORDER_dingzhi = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/intelligentOrderDetail.html?appFrom=android";
    public static final String WEB_Order_weekCode = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/weekCode.html?appFrom=android";
    public static final String WEB_ORDER_other = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
    /**
     * Its query follows a '#!' fragment, so these parameters, including the orderId appended after
     * '=', are part of the fragment. Per URL rules, a fragment is not sent to the server in the
     * HTTP request, and only page script can read it.
     */
    public static final String WEB_Order_Partner = ServerRelease + ":18811/pelvobex_web_app/webApp/app/index.html#!/view-order?appFrom=android&orderId=";
    public static final String WEB_report_traveler = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myTourSay/videoReport.html";
    public static final String WEB_visa_message = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/messageConsultation.html?isActivity=true&appFrom=android";
    public static final String WEB_Order_refund = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myorder/unsubscribeDetail.html?appFrom=android&isRefund=true";
    /**
     * Ends with 'pagePost=' and has no appFrom parameter, unlike most pages around it.
     */
    public static final String WEB_report = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/messageReport.html?pagePost=";
    /**
     * The three cityVote and cityPlayerDetail addresses end with '=' and wait for an anchorType or
     * liveAnchorId; the detail and share variants differ only in pageFrom.
     */
    public static final String WEB_WangHong_List = ServerRelease + ":18811/pelvobex_web_app/webApp/view/anchorActivity/cityVote.html?appFrom=android&pageFrom=aiyou&anchorType=";
    public static final String WEB_WangHong_Detail = ServerRelease + ":18811/pelvobex_web_app/webApp/view/anchorActivity/cityPlayerDetail.html?appFrom=android&pageFrom=aiyou&liveAnchorId=";
    public static final String WEB_WangHong_Detail_Share = ServerRelease + ":18811/pelvobex_web_app/webApp/view/anchorActivity/cityPlayerDetail.html?appFrom=android&pageFrom=sharePage&liveAnchorId=";
    public static final String WEB_WangHong_invite = ServerRelease + ":18811/pelvobex_web_app/webApp/view/anchorActivity/invitationDiscount.html?appFrom=android&pageFrom=Invite";
    public static final String WEB_Kanjia_home = ServerRelease + ":18811/pelvobex_web_app/webApp/view/bargain/bargainIndex.html?appFrom=android";
    /**
     * Ends with 'bargainId=', so the id appended directly completes it; WEB_Kanjia_home takes no
     * id.
     */
    public static final String Web_KanjiaId = ServerRelease + ":18811/pelvobex_web_app/webApp/view/bargain/bargainDetail.html?appFrom=android&bargainId=";
    public static final String XINGZHONG_schedule = ServerOrder + "getJourneyPage";
    public static final String XINGZHONG_Location = ServerOrder + "getLocation";
    /*****************************************************walk********************************************************/
    // 微周边个人信息
    public static final String Weeked_Group_User_Info = ServerRelease + ":28902/weekend/group/member/";
    /*****************************************************************************************************/

    /*****************************************************************************************************/
    //云流程单行程订单
    public static final String getOrderList = ServerOrder + "queryOrderList";
    //退款列表
    public static final String getOrderRefundList = ServerOrder + "queryRefundList";
    //获取成功后的前台页面
    public static final String getOrderInfo = ServerOrder + "getPayResultShowInfo/";
    //获取行程页面的请求
    public static final String getOrderDetail = ServerOrder + "orderList";
    //保存机票根据订单生成支付单等
    public static final String saveAirOrder = ServerOrder + "saveAirOrder";

    /*****************************************************************************************************/
    // 上传文件
    public static final String Common_UploadFile = server_file + "pelvobex-file/rest/file/uploadForApp";
    public static final String Common_UploadFile_Dfs = server_file + "pelvobex-file/rest/file/uploadDFSForApp";
    /*****************************************************************************************************/

    /*****************************************************************************************************/
    /*--------------------Traveler1.4-----------------------------*/
    // TRAVELER
    public static final String Traveler_server = ServerRelease + ":28999/supers/rest/";
    /**
     * Private 'source/rest/' prefix on port 28999. Traveler_detail_giveList,
     * Traveler_detail_Praise, Traveler2_praise_save and Traveler2_praise_query build on it, while
     * Traveler2_Give_Egg spells the same prefix out in full.
     */
    private static final String SERVER_user = ServerRelease + ":28999/source/rest/";
    // 分享页
    public static final String Traveler2_share = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelerSay/sharePage.html";
    // 九宫格列表
    public static final String Traveler2_sum_super = ServerRelease + ":28999/supers/rest/superApp1.4/queryDestinationSumSupers";
    // 推荐专题
    public static final String Traveler2_recommend_super = ServerRelease + ":28999/supers/rest/superApp1.4/queryHotRecommendSupers";
    // 套路列表
    public static final String Traveler2_theme_list = ServerRelease + ":28999/supers/rest/superApp1.4/queryThemeSupersList";
    // 四季旅行列表
    public static final String Traveler2_season_list = ServerRelease + ":28999/supers/rest/superApp1.4/querySeasonSupers";
    // 每日精选列表
    public static final String Traveler2_choice_list = ServerRelease + ":28999/supers/rest/superApp1.4/queryEverydaySelected";
    // 我的列表
    public static final String Traveler2_my_list = ServerRelease + ":28999/supers/rest/superApp1.4/queryMySuperDetail";
    /**
     * Like the other superApp1.4 addresses, this repeats the Traveler_server prefix as literal
     * text instead of concatenating Traveler_server, so editing that base leaves these unchanged.
     */
    public static final String Traveler2_help_record = ServerRelease + ":28999/supers/rest/superApp1.4/queryAccessLogs";
    // 首页搜索列表
    public static final String Traveler2_home_search = ServerRelease + ":28999/supers/rest/superApp1.4/queryKeywordSupers";
    /**
     * Of the superApp1.4 addresses in this group, only Traveler2_hot_city ends with '/' and so
     * takes a segment appended directly.
     */
    public static final String Traveler2_class_search = ServerRelease + ":28999/supers/rest/superApp1.4/queryClassifys";
    // 热门目的地
    public static final String Traveler2_get_hot_destination = ServerRelease + ":28999/supers/rest/superApp1.4/queryHotDestination";
    // 热门城市
    public static final String Traveler2_hot_city = ServerRelease + ":28999/supers/rest/superApp1.4/queryHotCity/";

    /*--------------------Traveler-----------------------------*/
    public static final String Traveler_detail_web_recId = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myTourSay/detail.html?recId=";
    /**
     * Same sharePage.html as Traveler2_share, here ending with '?superId=' so the id appended
     * completes the query.
     */
    public static final String Traveler_detail_web_recId_2 = ServerRelease + ":18811/pelvobex_web_app/webApp/view/travelerSay/sharePage.html?superId=";
    public static final String Traveler_detail_grade = ServerRelease + ":18811/pelvobex_web_app/webApp/view/myIO/myIoMember.html?isAPP=true";
    /**
     * The detail calls are split across three bases: Traveler_server for the superDetailApp
     * methods, SERVER_user for rewardApp and praiseApp, and ServerOrder for Traveler_detail_Give.
     */
    public static final String Traveler_detail_list = Traveler_server + "superDetailApp/querySuperDetailByKeyId";
    public static final String Traveler_detail_leaveMsg = Traveler_server + "superDetailApp/querySuperLeaveDetail";
    public static final String Traveler_detail_leaveMsg_save = Traveler_server + "superDetailApp/saveSuperLeaveDetail";
    public static final String Traveler_detail_giveList = SERVER_user + "rewardApp/queryRewardList";
    public static final String Traveler_detail_Give = ServerOrder + "saveRewardOrder";
    /**
     * Holds the same text as Traveler2_praise_save further down; both end in '/' for an appended
     * segment.
     */
    public static final String Traveler_detail_Praise = SERVER_user + "praiseApp/savePraiseDetail/";
    // 发布
    public static final String Traveler_publish = Traveler_server + "superDetailApp/saveSuperDetail";
    //发布记录
    public static final String Traveler_publish_count = Traveler_server + "superDetailApp/queryUserSupersCount";
    /**
     * Differs from Traveler_publish_count only in the method word.
     */
    public static final String Traveler_publish_count_my = Traveler_server + "superDetailApp/queryMySupersCount";

    /*****************************************************************************************************/
    //微周边活动列表
    public static final String Tribe_weekend = WEB_WEEKEND_Server + "Activity/index.html?p=1&isAjax=1";
    //微周边详情
    public static final String Tribe_weekend_detail = WEB_WEEKEND_Server + "Activity/detail/id/";
    /*****************************************************************************************************/

    public static String grade;

    /**
     * The last location and coordinates are static and start as null. latitude and longitude are
     * boxed Double, so unboxing either into a double before it is assigned throws
     * NullPointerException.
     */
    public static AMapLocation aMapLocation;
    public static Double latitude;
    public static Double longitude;
    /**
     * Starts as null rather than an empty list, so readers must check for null before iterating.
     * The list is shared by reference, so changes made through it are visible to every other
     * reader.
     */
    public static ArrayList<EventListInfo> mEventList_all;
    /**
     * The user, account and full-info objects are shared by reference across the app and stay null
     * until some class assigns them.
     */
    public static User user;
    public static UserAccountInfo userAccount;
    public static UserAllInfo userAllInfo;

    /*****************************************************************************************************/
    public static final String Traveler_me_detail = Traveler_server + "superDetailApp/queryMySuperDetail";
    /**
     * These further superDetailApp endpoints on Traveler_server all end with a method word, so
     * none takes a path segment appended directly.
     */
    public static final String Traveler_piazza_list = Traveler_server + "superDetailApp/querySuperDetailList";
    public static final String Traveler_Show_Insert_traveler = Traveler_server + "superDetailApp/addSuperDetailProduct";

    public static final String Traveler_seeMore = Traveler_server + "superDetailApp/querySuperDetailListByUser";
    public static final String Traveler_search_list = Traveler_server + "superDetailApp/querySuperDetailSeekList";
    public static final String Traveler_top10 = Traveler_server + "superDetailApp/querySuperDetailTopRead";

    /**
     * Equal in text to Traveler_detail_Praise, so both names reach the same endpoint;
     * Traveler2_praise_query differs only in its method word.
     */
    public static final String Traveler2_praise_save = SERVER_user + "praiseApp/savePraiseDetail/";
    public static final String Traveler2_praise_query = SERVER_user + "praiseApp/queryePraiseDetail/";

    public static final String Traveler2_queryUserIsCreateSuper = ServerRelease + ":28999/supers/rest/superApp1.4/queryUserIsCreateSuper";

    public static final String Traveler2_new_publish = ServerRelease + ":28999/supers/rest/superApp1.4/queryLatest";
    /**
     * Spelled out in full instead of going through SERVER_user, yet it resolves under the same
     * ':28999/source/rest/' prefix.
     */
    public static final String Traveler2_Give_Egg = ServerRelease + ":28999/source/rest/rewardApp/saveRewardInfo";

    /*****************************************************************************************************/
    public static final String Get_Video_token = ServerRelease + ":28891/base/rest/aliyun/video/getPlaySTStoken";

    /*****************************************************************************************************/
    private static final String SERVER_keyun = ServerRelease + ":28903/pelvobex-bus/rest/busApp/";
    /**
     * The KEYUN addresses split between the 'busApp/' prefix for the address and airport lists and
     * the 'busRest/' prefix for the rest. KEYUN_getCarPriceList and KEYUN_getCarPriceListPart hold
     * the same address, as do KEYUN_getSearchInfo and KEYUN_getSearchInfoPart.
     */
    private static final String SERVER_keyun2 = ServerRelease + ":28903/pelvobex-bus/rest/busRest/";
    // 地址查询运营编号
    public final static String KEYUN_getAddressList = SERVER_keyun + "queryAddressList";
    // 获取车的价格
    public final static String KEYUN_getCarPriceList = SERVER_keyun2 + "listTransferPrice";
    // 获取车的价格查询包车的价格
    public final static String KEYUN_getCarPriceListPart = SERVER_keyun2 + "listTransferPrice";
    // 获取机场信息
    public final static String KEYUN_getAirList = SERVER_keyun + "queryAirPortList";
    // 输入信息反参数客运的查询信息
    public final static String KEYUN_getSearchInfo = SERVER_keyun2 + "getTransferInfo";
    // 输入信息反参数客运的查询信息
    public final static String KEYUN_getSearchInfoPart = SERVER_keyun2 + "getTransferInfo";
    // 输入客运提交订单的信息的参数
    public final static String KEYUN_getCommitCarInfo = SERVER_keyun2 + "bookTransfer";

    /*****************************************************************************************************/
    public static String Storage_object = "/.iodiytravel/object/";
    /**
     * These folders are relative paths that begin and end with '/'. They are public and non-final,
     * so reassigning one changes every path built from it afterwards. They are joined to a File's
     * path text, which carries no trailing separator.
     */
    public static String Storage_file = "/.iodiytravel/file/";
    public static String Storage_image = "/.iodiytravel/image/";

    // 7天（毫秒）
    public static long getApplyTime() {
        // 7 × 24 × 3600 × 1000 = 604800000 milliseconds, returned as a long.
        return 604800000L;
    }

    /**
     * Returns null when either argument is null. Otherwise it joins the files directory's path
     * text, Storage_object, the file name and Utils.getChatActivityId(activity) with no
     * separators. With a files directory of '/data/files' and the name 'chat', the result is
     * '/data/files/.iodiytravel/object/chat' directly followed by that id.
     */
    public static String getStorageObject(Activity activity, String fileName) {
        return activity != null && fileName != null
                ? activity.getFilesDir() + Storage_object + fileName + Utils.getChatActivityId(activity) : null;
    }

    /**
     * Context overload with the same body text. An argument whose static type is Activity picks
     * the overload above; one typed as Context picks this one.
     */
    public static String getStorageObject(Context activity, String fileName) {
        return activity != null && fileName != null
                ? activity.getFilesDir() + Storage_object + fileName + Utils.getChatActivityId(activity) : null;
    }

    /**
     * For a non-null activity, gives the directory part of getStorageObject's result: the files
     * directory plus Storage_object, ending in '/', with no file name or id. It returns null for a
     * null activity.
     */
    public static String getStorageObjectDir(Activity activity) {
        return activity == null ? null : activity.getFilesDir() + Storage_object;
    }

    /**
     * Same pattern with Storage_file: a path ending in '/' under the files directory, or null when
     * the activity is null.
     */
    public static String getStorageFileDir(Activity activity) {
        return activity == null ? null : activity.getFilesDir() + Storage_file;
    }
}
