/*
 * Builds the body for saving hotel requirements. Unlike the response models it does not extend
 * ResultInterface, and getData creates a Data on first call, so fields can be filled through
 * getData() without calling setData. Data starts with level type 1 (the unified star setting),
 * level id 10000, level value 1 and an empty room list, so a new object is complete before any
 * setter runs.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;

import java.util.ArrayList;
import java.util.List;

/**
 *  保存酒店需求接口
 */
public class SaveHotelRequireModel {

    /**
     * Null until getData or setData runs; toString reads the field directly, so it prints
     * data=null if getData was never called.
     */
    private Data data;

    /**
     * Creates the Data lazily; after setData(null), the next call builds a fresh Data with the
     * defaults again.
     */
    public Data getData() {
        if (data == null){
            data = new Data();
        }
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SaveHotelRequireModel{" +
                "data=" + data +
                '}';
    }

    public class Data{
        private int lineId;
        private int hotelLevelType = 1;//(1-统一酒店星级，2-分别设置酒店星级），统一酒店星级的时候 ，存一条数据（hotelLevelType=1）。
        /**
         * hotelLevelId and hotelLevelValue start at 10000 and 1, and these are the values held
         * when the caller never sets them.
         */
        private int hotelLevelId = 10000;
        private int hotelLevelValue = 1;
        /**
         * Starts as an empty ArrayList, so rooms can be added through getRoomList straight away;
         * setRoomList(null) leaves getRoomList returning null, because this getter has no lazy
         * fallback.
         */
        private List<VoLineHotelRoom> roomList = new ArrayList<>();

        public int getLineId() {
            return lineId;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public int getHotelLevelType() {
            return hotelLevelType;
        }

        public void setHotelLevelType(int hotelLevelType) {
            this.hotelLevelType = hotelLevelType;
        }

        public int getHotelLevelId() {
            return hotelLevelId;
        }

        public void setHotelLevelId(int hotelLevelId) {
            this.hotelLevelId = hotelLevelId;
        }

        public List<VoLineHotelRoom> getRoomList() {
            return roomList;
        }

        public void setRoomList(List<VoLineHotelRoom> roomList) {
            this.roomList = roomList;
        }

        public int getHotelLevelValue() {
            return hotelLevelValue;
        }

        public void setHotelLevelValue(int hotelLevelValue) {
            this.hotelLevelValue = hotelLevelValue;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "lineId=" + lineId +
                    ", hotelLevelType=" + hotelLevelType +
                    ", hotelLevelId=" + hotelLevelId +
                    ", hotelLevelValue=" + hotelLevelValue +
                    ", roomList=" + roomList +
                    '}';
        }
    }
}
