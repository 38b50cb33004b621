/*
 * Order request built before submission: route, times, price and vehicle data plus a list of
 * contacts.
 */
package com.pelvobex.keyun.bean;

import java.util.ArrayList;
import java.util.List;

public class CommitOrder {
    public int vehicleType;
    public String arriveAddress;
    public String arriveCityName;
    public String flightNO;
    public int requireId;
    public double dayNum;
    public String arriveCityCode;
    public String rentType;
    public String startTime;
    public String orderSource;
    public int companyId;
    public double price;
    public String startCityCode;
    public String startAddress;
    public String startCityName;
    public List<OpLinkman> linkManList;
    public Integer priceId;
    public String priceMark;
    public float distance;
    public Integer deadHeadDistance;
    public Integer carNum;
    public Integer isWithGuide;
    public String priceName;

    /**
     * The contact list starts empty rather than null, so callers can add OpLinkman entries without
     * a null check. Boxed fields such as priceId and carNum stay null until set.
     */
    public CommitOrder() {
        linkManList = new ArrayList<>();
    }
}
