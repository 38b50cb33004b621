package com.pelvobex.cn.model.entity.order;

/**
 * 订单里的房间
 */
public class OpRoom {
    private int priceId;
    private int bookNum;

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
