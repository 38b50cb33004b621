/*
 * Serializable record of a small consultation: theme, agreed and planned head counts, agreed
 * price, contact details, and status codes next to their readable names.
 */
package com.pelvobex.zhutiyou.entity;

import java.io.Serializable;

public class SmallVo implements Serializable {
    public String serialVersionUID;
    public String recId;
    public String themeId;
    public String themeType;
    public String themeTitle;
    public String agreeExpireDate;
    public String dealStatus;
    public String linkMan;
    public String linkMobile;//定制客户联系方式
    public String createOrgName;
    /**
     * The agreed and planned counts and agreePrice are primitives, so absent values read as 0
     * rather than null.
     */
    public int agreeAdultNum;
    public int agreeChildNum;
    public float agreePrice;
    public String agreeExplain;
    public String agreeGoDate;
    public int planAdultNum;
    public int planChildNum;
    public String planGoDate;
    public String dealTime;
    public String smallRequire;
    public String consultStatus;
    public String consultTime;
    public String consultStatusName;

    public String globalCode;
    public String orderNo;


    public String consultUser;//咨询师账号
    public String cancelTime;//取消时间
    public String orderStatus;//订单状态
    public String orderStatusName;//订单状态名

    public String dealStatusName;//支付状态
}
