/*
 * Describes one price option under a room type: price id, unit price, rooms left, a breakfast flag
 * and count, and a cancellation title and message, all read-only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 房型下的一种价格
 */
public class VoSelectHotelPrice {
    private int priceId;
    private double unitPrice;
    /**
     * leftNum is the count as received; this class does not compare it with any requested number
     * of rooms.
     */
    private int leftNum;
    private int isHaveBreakfast;
    private int breakfastNum;
    private String cancelTitle;
    private String cancelMsg;

    public int getPriceId() {
        return priceId;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public int getIsHaveBreakfast() {
        return isHaveBreakfast;
    }

    public int getBreakfastNum() {
        return breakfastNum;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }
}
