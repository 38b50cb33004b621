/*
 * Hotel detail with its room types: contact and location fields, an image list and a list of
 * rooms. Latitude and longitude are Strings here, so map use needs parsing. Only startTime and
 * endTime have setters, so those two can be replaced after parsing while the rest stay read-only.
 */
package com.pelvobex.cn.model.entity.hotel;

import java.util.List;

/**
 * 酒店详情与房型（H getHotelRoomList）
 */
public class LineAppResultHotelRoomVo {
    private String hotelId;
    private String hotelName;
    private String address;
    private String telphone;
    private String starValue;
    private String latitude;
    private String longitude;
    private String startTime;
    private String endTime;
    /**
     * Image addresses in the order received. The list is null when absent.
     */
    private List<String> hotelImageList;
    /**
     * Each element is one room type. The list is null or empty when none are returned, so callers
     * check it before iterating.
     */
    private List<LineAppResultRoomVo> lineAppResultRoomVoList;

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getStarValue() {
        return starValue;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getHotelImageList() {
        return hotelImageList;
    }

    public List<LineAppResultRoomVo> getLineAppResultRoomVoList() {
        return lineAppResultRoomVoList;
    }
}
