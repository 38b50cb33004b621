/*
 * Gathers a train order through setters: ticket id, adult and child fares, start and end station
 * ids, source, passengers and contacts. Like both of its nested classes it is Serializable, so the
 * whole object graph can be serialized together. The helper methods build the passenger and
 * contact lists, so an order is assembled by calling each helper and then its matching setter.
 */
package com.pelvobex.highttrain.bean.request;

import com.pelvobex.zhutiyou.entity.CustomerAx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 高铁下单请求（O saveHighOrder 的请求体）
 */
public class HightOrderRequest implements Serializable {

    /**
     * One passenger. setCustomerListFromAx fills each field from the CustomerAx field of the same
     * name.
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
        public String mobile;
    }

    /**
     * One contact. setSingleLinkman fills every field and fixes linkmanType.
     */
    public static class LinkMan implements Serializable {
        public String linkmanType;
        public String linkmanName;
        public String mobile;
        public String email;
        public String globalCode;
    }

    /**
     * Private, with setters and no getters; only the setters shown here change them.
     */
    private String highTicketId;
    /**
     * Fares are floats, unlike the text prices in the ticket beans, so a text price must be parsed
     * before it is passed to a setter.
     */
    private float adultPrice;
    private float childPrice;
    private String startStationId;
    private String endStationId;
    private String orderSource;
    private List<Customer> customerList;
    private List<LinkMan> linkManList;

    public void setHighTicketId(String highTicketId) {
        this.highTicketId = highTicketId;
    }

    public void setAdultPrice(float adultPrice) {
        this.adultPrice = adultPrice;
    }

    public void setChildPrice(float childPrice) {
        this.childPrice = childPrice;
    }

    public void setStartStationId(String startStationId) {
        this.startStationId = startStationId;
    }

    public void setEndStationId(String endStationId) {
        this.endStationId = endStationId;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public void setLinkManList(List<LinkMan> linkManList) {
        this.linkManList = linkManList;
    }

    /**
     * 装配订单联系人（类型 CUSTOMER）；返回新列表，由调用者存入 linkManList
     */
    public List<LinkMan> setSingleLinkman(String email, String linkmanName, String mobile, String globalCode) {
        // A fresh one-element list on each call, so results from earlier calls are never changed.
        List<LinkMan> list = new ArrayList<>();
        LinkMan linkman = new LinkMan();
        linkman.email = email;
        linkman.linkmanName = linkmanName;
        linkman.mobile = mobile;
        linkman.globalCode = globalCode;
        linkman.linkmanType = "CUSTOMER";
        list.add(linkman);
        return list;
    }

    /**
     * 装配乘车人：每个 CustomerAx 一个 Customer，顺序不变；返回新列表，由调用者存入 customerList
     */
    public List<Customer> setCustomerListFromAx(List<CustomerAx> cusAxList) {
        List<Customer> list = new ArrayList<>();
        // An empty input gives an empty list. Order and count match the input one to one.
        for (CustomerAx cusAx : cusAxList) {
            Customer cus = new Customer();
            // Values are copied as they are, with no conversion or checks.
            cus.birthday = cusAx.getBirthday();
            cus.certNo = cusAx.getCertNo();
            cus.certType = cusAx.getCertType();
            cus.customerName = cusAx.getCustomerName();
            cus.customerType = cusAx.getCustomerType();
            cus.familySpell = cusAx.getFamilySpell();
            cus.gevenSpell = cusAx.getGevenSpell();
            cus.mobile = cusAx.getMobile();
            cus.nationality = cusAx.getNationality();
            cus.sex = cusAx.getSex();
            cus.spell = cusAx.getSpell();
            list.add(cus);
        }
        return list;
    }
}
