/*
 * Describes the hotel booked for one day of a trip confirmation: its location, distance, star
 * level, check-in time, an availability flag with its explanation, and the room types already
 * added. All fields are read through getters only.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.List;

/**
 * 行程确认里某天的酒店
 */
public class VoConfirmHotel {
    /**
     * hotelId and cityId are ints here, whereas LineAppResultHotelVo keeps hotelId as a String, so
     * ids from the two types must be converted before they are compared.
     */
    private int hotelId;
    private String hotelName;
    private String imageUrl;
    private String address;
    private String distance;
    private String checkinTime;
    private int cityId;
    private String cityName;
    private int starLevel;
    private String isAptitude;
    private String explain;
    /**
     * roomList has no initializer and may be null, so check it before iterating.
     */
    private List<VoConfirmHotelRoom> roomList;

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public String getIsAptitude() {
        return isAptitude;
    }

    public String getExplain() {
        return explain;
    }

    public List<VoConfirmHotelRoom> getRoomList() {
        return roomList;
    }
}
