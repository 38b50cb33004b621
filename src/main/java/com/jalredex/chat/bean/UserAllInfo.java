package com.jalredex.chat.bean;

/**
 * 用户信息(包含认证信息,认证appayId，其它)
 */
public class UserAllInfo {
    public String zmScore;//	芝麻分数	否
    public String remark;// 备注
    public String nickName;//	昵称	否
    public String channel;//	渠道号	否
    public String firstLogin;//	是否初次登录	否
    public String roles;//	角色, 0普通用户，1，领队
    public String rolesName;//	角色,0普通用户，1，领队
    public String zmOpenId;//	芝麻OpenId	否
    public String bean;//	豆豆	否
    public String freedom;//	称号:1，实习队长，2，现职队长，3，升华队长，4，忠实队长	否
    public String freedomName;//	称号:1，实习队长，2，现职队长,3，升华队长，4，忠实队长	否
    public String userId;//	用户ID	否
    public String certNo;//	证件号码	否
    public String certType;//	证件类型 :  0身份证，1其他	否
    public String certTypeName;//	证件类型:0身份证，1其他	否
    /**
     * An int, unlike most flags here, which arrive as strings.
     */
    public int isInterTribe;//	是否加入了部落，1，是0，否
    /**
     * Arrives as a string even though it holds a level from 1 to 20.
     */
    public String level;//	1-20级,是当前发起的全部旅行,加结束的旅行计算出来的	否
    public String gradeName;//	用户等级名称	否
    public String mobile;//	手机号码	否
    public String money;//	钱	否
    public String name;//	姓名	否
    public String grade;//	用户等级	否
    public String headPic;// 头像
    public String sex;//	1男，2女	是
    public String sexName;//	1男，2女	是
    public String travelMateNum;//	同游数量	否
    public String trueMoney;//	返现金额	否
    public String totalMoney;//	总钱	否
    /**
     * 1 means yes here, the opposite of zmCertificationPassed below.
     */
    public String isDefVisitor;//	是否默认游客: 1是, 0否	否
    /**
     * Inverted code: 0 means passed and 1 means failed.
     */
    public String zmCertificationPassed;//	芝麻认证是否通过:0通过，1不通过	否
    public String coin;//	多多币	否
    public String packet;//	红包	否
    public String cover;//	用户封面	否
    public String code;//	签证号码	否
    public String email;//	邮箱	否
    public String introduce;
    public String nationalCode;//	国家编号	否
    public String birthday;//	生日	否
    public String createTime;//	注册时间	否
    public int growth;// 成长值
    public int UserAllInfo;
}
