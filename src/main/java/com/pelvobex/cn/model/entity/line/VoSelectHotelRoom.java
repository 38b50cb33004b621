package com.pelvobex.cn.model.entity.line;

import java.util.List;

/**
 * 酒店详情与房型（L hotel/queryHotelRoom）
 */
public class VoSelectHotelRoom {
    private String hotelName;
    private String hotelLevel;
    private String address;
    private String telephone;
    private String startDate;
    private String endDate;
    private int dateCount;
    private double latitude;
    private double longitude;
    private List<String> imageList;
    private List<VoSelectedRoom> selectedList;
    private List<VoSearchRoom> chooseList;

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelLevel() {
        return hotelLevel;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDateCount() {
        return dateCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<VoSelectedRoom> getSelectedList() {
        return selectedList;
    }

    public List<VoSearchRoom> getChooseList() {
        return chooseList;
    }
}
