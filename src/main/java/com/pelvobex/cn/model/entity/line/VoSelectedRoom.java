/*
 * One chosen room offer with its count, prices, breakfast details and cancellation text.
 * VoSelectHotelRoom finds these by priceId and changes num.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 已选的房间
 */
public class VoSelectedRoom {
    /**
     * The key VoSelectHotelRoom matches with ==, so two entries with the same priceId are treated
     * as one offer.
     */
    private int priceId;
    private int roomId;
    private String roomName;
    /**
     * Number of rooms taken at this price. VoSelectHotelRoom keeps it between 1 and the remaining
     * count and drops the entry when it reaches zero.
     */
    private int num;
    private double unitPrice;
    /**
     * Set only through setTotalPrice. Nothing here recomputes it from unitPrice and num when num
     * changes.
     */
    private double totalPrice;
    /**
     * An int flag, read alongside breakfastNum, which has a getter but no setter here.
     */
    private int isHaveBreakfast;
    private int breakfastNum;
    private String cancelTitle;
    private String cancelMsg;

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getIsHaveBreakfast() {
        return isHaveBreakfast;
    }

    public void setIsHaveBreakfast(int isHaveBreakfast) {
        this.isHaveBreakfast = isHaveBreakfast;
    }

    public int getBreakfastNum() {
        return breakfastNum;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }
}
