/*
 * Read-only price for one night: the check-in date as text and the price as a double.
 */
package com.pelvobex.cn.model.entity.hotel;

/**
 * 房价的逐日价格
 */
public class LineAppResultHotelBookingInfoVo {
    private String checkIN;
    private double price;

    public String getCheckIN() {
        return checkIN;
    }

    public double getPrice() {
        return price;
    }
}
