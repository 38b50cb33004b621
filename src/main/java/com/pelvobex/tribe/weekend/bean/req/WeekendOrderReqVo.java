/*
 * Builds the request body for a weekend order. The caller sets eventId, priceId, priceDate, num
 * and the optional fields directly. setCustomerListFromAx turns each CustomerAx into a Customer,
 * and setSingleLinkman builds the contact. Both helpers return new lists and leave the fields
 * untouched, so the caller has to store the results in customerList and linkManList itself.
 */
package com.pelvobex.tribe.weekend.bean.req;

import com.pelvobex.tribe.weekend.bean.CustomerAx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of saveWeekOrder: the event and price set, how many sets, the date, the contact and the
 * participants.
 */
public class WeekendOrderReqVo implements Serializable {

    /**
     * Has the same fields as the CustomerAx getters minus ids; identifyRicId, certTypeName and
     * ageGradesName are absent too.
     */
    public static class Customer implements Serializable {
        public String customerType;
        public String sex;
        public String birthday;
        public String nationality;
        public String spell;
        public String customerName;
        public String certNo;
        public String certType;
        public String gevenSpell;
        public String familySpell;
        public String globalCode;
        public String mobile;
    }

    public static class LinkMan implements Serializable {
        public String linkmanType;
        public String linkmanName;
        public String email;
        public String globalCode;
        public String mobile;
    }

    public String orderSource = "APP_ANDROID";//订单来源
    public int eventId;
    public int priceId;
    public String priceDate;
    public int num;
    public String isNeed;
    public String remark;
    public List<Customer> customerList;
    public List<LinkMan> linkManList;

    /**
     * 装配订单联系人：returns a one-element list, which the caller stores in linkManList.
     */
    public List<LinkMan> setSingleLinkman(String email, String linkmanName, String globalCode, String mobile) {
        // Every call builds a new list; linkManList stays as it was until the caller assigns the
        // result.
        List<LinkMan> list = new ArrayList<>();
        LinkMan linkman = new LinkMan();
        // The contact type is always "CUSTOMER"; the other four values are copied as given, nulls
        // included.
        linkman.linkmanType = "CUSTOMER";
        linkman.linkmanName = linkmanName;
        linkman.email = email;
        linkman.globalCode = globalCode;
        linkman.mobile = mobile;
        list.add(linkman);
        return list;
    }

    /**
     * 装配游客模型：one Customer per participant, in the same order.
     */
    public List<Customer> setCustomerListFromAx(List<CustomerAx> cusAxList) {
        List<Customer> list = new ArrayList<>();
        // An empty input gives an empty list; a null input throws NullPointerException in the
        // for-each.
        for (CustomerAx ax : cusAxList) {
            Customer cus = new Customer();
            cus.customerType = ax.getCustomerType();
            cus.sex = ax.getSex();
            cus.birthday = ax.getBirthday();
            cus.nationality = ax.getNationality();
            cus.spell = ax.getSpell();
            cus.customerName = ax.getCustomerName();
            cus.certNo = ax.getCertNo();
            cus.certType = ax.getCertType();
            cus.gevenSpell = ax.getGevenSpell();
            cus.familySpell = ax.getFamilySpell();
            cus.globalCode = ax.getGlobalCode();
            cus.mobile = ax.getMobile();
            list.add(cus);
        }
        return list;
    }
}
