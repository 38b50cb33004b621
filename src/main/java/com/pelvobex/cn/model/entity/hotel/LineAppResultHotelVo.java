/*
 * Holds one hotel entry of a hotel list as plain fields with accessors. Only the id and the name
 * have setters, so the other four values can be read through this class but not assigned through
 * it.
 */
package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店 in the hotel list (H getHotelList).
 */
public class LineAppResultHotelVo {

    private String hotelId;
    private String hotelName;
    private String hotelAddress;
    private String hotelPicture;
    /**
     * Level is kept as an int while the lowest price is a String, so any arithmetic on the price
     * must parse it first.
     */
    private int hotelLevel;
    private String hotelLowestPrice;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelPicture() {
        return hotelPicture;
    }

    public int getHotelLevel() {
        return hotelLevel;
    }

    public String getHotelLowestPrice() {
        return hotelLowestPrice;
    }
}
