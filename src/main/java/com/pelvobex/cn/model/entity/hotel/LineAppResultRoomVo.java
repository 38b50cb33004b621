/*
 * Carries one room type of a hotel's room list, read through getters only: three string ids,
 * display text, a guest count and a numeric minimum price.
 */
package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店房型（H getHotelRoomList）
 */
public class LineAppResultRoomVo {
    private String roomId;
    private String priceId;
    private String orgId;
    private String roomName;
    private String roomBedName;
    private String roomSize;
    private int peoplenum;
    /**
     * minPrice is a double, unlike the String prices in the sibling hotel type, so it can be
     * compared directly; binary floating point may show rounding in cents.
     */
    private double minPrice;

    public String getRoomId() {
        return roomId;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomBedName() {
        return roomBedName;
    }

    public String getRoomSize() {
        return roomSize;
    }

    public int getPeoplenum() {
        return peoplenum;
    }

    public double getMinPrice() {
        return minPrice;
    }
}
