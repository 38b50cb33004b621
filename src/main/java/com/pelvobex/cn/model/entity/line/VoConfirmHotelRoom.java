/*
 * Holds one room type added to a confirmed hotel: id, name, count, price text and cancellation
 * title.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 行程确认里酒店已加的房型
 */
public class VoConfirmHotelRoom {
    private int roomId;
    private String roomName;
    private int num;
    /**
     * price is text, so a total over num rooms needs parsing first.
     */
    private String price;
    private String cancelTitle;

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }
}
