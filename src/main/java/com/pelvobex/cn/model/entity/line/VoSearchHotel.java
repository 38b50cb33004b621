/*
 * Describes one hotel offered as a replacement: id, name, image, distance, level, a selected flag
 * and a price as a double, all read-only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 可换的酒店
 */
public class VoSearchHotel {
    private int hotelId;
    private String hotelName;
    private String imageUrl;
    private String distance;
    private int hotelLevel;
    /**
     * isSelected is an int flag as received, and nothing in this class changes it.
     */
    private int isSelected;
    private double price;

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDistance() {
        return distance;
    }

    public int getHotelLevel() {
        return hotelLevel;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public double getPrice() {
        return price;
    }
}
