/*
 * Collects what an order submission carries: price id, quantity, travel date, ticket details,
 * contact people and visitors. Contact entries are inner LinkMan objects; because that class is
 * not static, each one needs an enclosing order, and createLinkMan builds one bound to this
 * instance.
 */
package com.pelvobex.airticket.bean.tessera;

import java.util.ArrayList;

/**
 * 提交订单所需要传递的对象
 */

public class TessraOrderInfo {
    public int priceId;
    public int num;
    public String travelDate;
    public String ticketNumber;
    /**
     * The order source defaults to the Android app value unless a caller overwrites it.
     */
    public String orderSource = "APP_ANDROID";
    public ArrayList<LinkMan> linkManList;
    public ArrayList<TesseraContactInfo> customerList;
    public String productName;

    public int isNeedIdCard;
    public int isRealName;
    public String reserveCheckWay;
    public String ticketNumberName;

    public class LinkMan {
        public String linkmanName = null;
        public String linkmanType = "CUSTOMER";
        public String certType = null;
        public String certNo = null;
        public String mobile = null;
        public String globalCode = null;
        public String email = null;
    }

    public LinkMan createLinkMan() {
        return new LinkMan();
    }
}
