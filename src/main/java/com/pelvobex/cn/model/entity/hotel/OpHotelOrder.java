/*
 * Collects the parameters of a hotel order: the hotel, a stay window, an order source, a date mode
 * with its date list, and lists of rooms, guests and contact people. The three lists are created
 * empty at construction and exposed only through getters. Callers fill them by adding to the
 * returned list rather than replacing it.
 */
package com.pelvobex.cn.model.entity.hotel;

import com.pelvobex.cn.model.entity.order.OpLinkman;
import com.pelvobex.cn.model.entity.order.OpRoom;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店下单参数（saveHotelOrder）
 */
public class OpHotelOrder {
    private String hotelId;
    private String startTime;
    private String endTime;
    private String orderSource;
    private int dateType;
    /**
     * dateList has no initializer, so it stays null until setDateList is called, unlike the three
     * lists below.
     */
    private List<String> dateList;
    /**
     * Each of these lists starts empty and non-null, and its getter returns this same instance, so
     * items a caller adds become part of the order.
     */
    private List<OpRoom> roomList = new ArrayList<>();
    private List<HotelOrderCustomer> customerList = new ArrayList<>();
    private List<OpLinkman> linkManList = new ArrayList<>();

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<OpRoom> getRoomList() {
        return roomList;
    }

    public List<HotelOrderCustomer> getCustomerList() {
        return customerList;
    }

    public List<OpLinkman> getLinkManList() {
        return linkManList;
    }
}
