/*
 * The hotel part of a home-screen order: hotel name and address, room name and count, a breakfast
 * flag, stay times as strings, coordinates, a city code and an image URL. It has getters only, so
 * its values come only from parsing.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 酒店订单视图（queryAppIndexOrder 的 hotelView）
 */
public class HotelView {
    private String hotelName;
    private String hotelAddress;
    private String roomName;
    private int roomSize;
    private boolean breakfast;
    private String startTime;
    private String endTime;
    /**
     * Both coordinates are 0.0 when absent. Note the order here is lng then lat, the reverse of
     * VoSelectHotelRoom.
     */
    private double lng;
    private double lat;
    private int cityCode;
    private String imgUrl;

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomSize() {
        return roomSize;
    }

    public boolean isBreakfast() {
        return breakfast;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
