/*
 * Describes one room type not yet chosen: room and price ids, room and bed names, capacity and a
 * unit price.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 酒店房型（未选，L hotel/queryHotelRoom）
 */
public class VoSearchRoom {
    private int roomId;
    private int priceId;
    private String roomTypeName;
    private String bedType;
    private int capacity;
    private double unitPrice;

    public int getRoomId() {
        return roomId;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getBedType() {
        return bedType;
    }

    public int getCapacity() {
        return capacity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * unitPrice is the only writable field, so the ids and names stay as received; being a double,
     * it may show rounding in cents.
     */
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
