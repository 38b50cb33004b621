/*
 * One rate under a room type: total price, cancel terms, bed, breakfast, stock and booking state,
 * plus per-night prices in the list. Only stock has a setter, so it is the one value callers can
 * change after parsing.
 */
package com.pelvobex.cn.model.entity.hotel;

import java.util.List;

/**
 * 房型下的一种价格（H getHotelRoomList）
 */
public class LineAppResultHotelBookingVo {
    /**
     * The total is a String while per-night prices are doubles, and the two are not reconciled
     * here.
     */
    private String sumPrice;
    private String cancelTitle;
    private String cancelMsg;
    private String bedName;
    private String breakfastNew;
    private String stock;
    /**
     * bookState and isInstantConfirm are ints, so absent values read as 0.
     */
    private int bookState;
    private int isInstantConfirm;
    /**
     * Null when absent. Callers check it before summing or listing the nights.
     */
    private List<LineAppResultHotelBookingInfoVo> lineAppResultHotelBookingInfoVoList;

    public String getSumPrice() {
        return sumPrice;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }

    public String getBedName() {
        return bedName;
    }

    public String getBreakfastNew() {
        return breakfastNew;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getBookState() {
        return bookState;
    }

    public int getIsInstantConfirm() {
        return isInstantConfirm;
    }

    public List<LineAppResultHotelBookingInfoVo> getLineAppResultHotelBookingInfoVoList() {
        return lineAppResultHotelBookingInfoVoList;
    }
}
