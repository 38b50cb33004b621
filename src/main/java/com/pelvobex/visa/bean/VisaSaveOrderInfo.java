/*
 * Carries an order to be saved: visa, amount, number of people, travel dates and urgency, plus
 * contact and customer lists.
 */
package com.pelvobex.visa.bean;

import java.util.ArrayList;

public class VisaSaveOrderInfo {
    public int visaId; // 签证id
    public double amount; // 金额
    public int peopleNum; // 人数
    public String visaEnterDate; // 入境日期
    public String visaXeaveDate; // 离境日期
    public String orderSource; // 签证订单来源
    public int visaIsAfterPay; // 是否后支付
    public int visaIsQuick; // 是否加急
    public int visaQuickDayNum; // 加急天数
    public ArrayList<LinkManList> linkManList;
    /**
     * LinkManList and CustomerList are inner classes, so their instances come from these factories
     * or from another enclosing instance.
     */
    public LinkManList createLink() {
        return new LinkManList();
    }
    public class LinkManList {
        public String linkmanName; // 联系人名称
        public String mobile; // 联系方式
        public String email; // 邮箱
        public String globalCode; // 手机区号
    }
    public ArrayList<CustomerList> customerList;
    public CustomerList createCustom() {
        return new CustomerList();
    }
    public class CustomerList {
        /**
         * Every new customer starts as ADULT until it is set to CHILD.
         */
        public String customerType = "ADULT"; // 客户类型 CHILD: 儿童 ADULT:成人
        public String customerName; // 姓名
        public String gevenSpell;
        public String familySpell;
        public String gevenName;
        public String familyName;
        public String certType; // 证件类型
        public String certNo; // 证件号码
    }
}
