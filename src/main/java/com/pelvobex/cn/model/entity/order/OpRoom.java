/*
 * One room in an order, keyed by an int priceId with bookNum rooms booked. OpHotel.removeRoom
 * matches rooms on priceId.
 */
package com.pelvobex.cn.model.entity.order;

import java.io.Serializable;

/**
 * 订单里的房间
 */
public class OpRoom implements Serializable {
    private int priceId;
    /**
     * Defaults to 0 until setBookNum is called.
     */
    private int bookNum;

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }
}
