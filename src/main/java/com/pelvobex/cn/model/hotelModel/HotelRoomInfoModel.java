/*
 * Keeps one hotel booking value two levels deep: the outer model, a ResultInterface subclass,
 * holds a data object whose single private field is that value. Each toString embeds the next
 * level's text, showing null when unset.
 */
package com.pelvobex.cn.model.hotelModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingVo;

public class HotelRoomInfoModel extends ResultInterface {
    private HotelRoomInfoData data;

    public HotelRoomInfoData getData() {
        return data;
    }

    public void setData(HotelRoomInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HotelRoomInfoModel{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating it with new needs an enclosing model instance.
     */
    public class HotelRoomInfoData{
        private LineAppResultHotelBookingVo hotelRoomInfo;

        public LineAppResultHotelBookingVo getHotelRoomInfo() {
            return hotelRoomInfo;
        }

        public void setHotelRoomInfo(LineAppResultHotelBookingVo hotelRoomInfo) {
            this.hotelRoomInfo = hotelRoomInfo;
        }

        @Override
        public String toString() {
            return "HotelRoomInfoData{" +
                    "hotelRoomInfo=" + hotelRoomInfo +
                    '}';
        }
    }
}
