/*
 * Response for the hotel requirement query: data holds the upgrade choice plus lists of star
 * levels and room entries. Neither data nor its lists are created on demand, so each getter
 * returns null until the matching setter has been called.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineHotelLevel;
import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;

import java.util.List;

/**
 * 查询酒店需求接口
 */
public class QueryHotelRequireModel extends ResultInterface {

    private QueryHotelRequireData data;

    public QueryHotelRequireData getData() {
        return data;
    }

    public void setData(QueryHotelRequireData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryHotelRequireModel{" +
                "data=" + data +
                '}';
    }

    public class QueryHotelRequireData{
        /**
         * The setter stores any int without checking it against 1 or 2, and an unset field reads
         * 0, which is neither listed value.
         */
        private int isStarup;//是否升级酒店 1不升级，2升级
        /**
         * Returned as stored, with no empty-list fallback, so callers must allow for null here and
         * in roomList.
         */
        private List<VoLineHotelLevel> starList;//星级数组
        private List<VoLineHotelRoom> roomList;//房间信息数据

        public int getIsStarup() {
            return isStarup;
        }

        public void setIsStarup(int isStarup) {
            this.isStarup = isStarup;
        }

        public List<VoLineHotelLevel> getStarList() {
            return starList;
        }

        public void setStarList(List<VoLineHotelLevel> starList) {
            this.starList = starList;
        }

        public List<VoLineHotelRoom> getRoomList() {
            return roomList;
        }

        public void setRoomList(List<VoLineHotelRoom> roomList) {
            this.roomList = roomList;
        }

        @Override
        public String toString() {
            // The lists are joined through their own toString, so an unset list prints as null
            // rather than failing.
            return "QueryHotelRequireData{" +
                    "isStarup=" + isStarup +
                    ", starList=" + starList +
                    ", roomList=" + roomList +
                    '}';
        }
    }
}
