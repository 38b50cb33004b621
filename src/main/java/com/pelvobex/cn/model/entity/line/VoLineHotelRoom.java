/*
 * Pairs a room type with the number of rooms wanted. Only bookNum can be changed through this
 * class.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 需要的房型与间数
 */
public class VoLineHotelRoom {
    private int roomId;
    private String roomName;
    private int bookNum;

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }
}
