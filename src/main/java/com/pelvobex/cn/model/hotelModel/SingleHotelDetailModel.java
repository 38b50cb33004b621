/*
 * Keeps one hotel room result two levels deep: the outer model, a ResultInterface subclass, holds
 * a data object whose only field is the room value. Each toString embeds the next level's text.
 */
package com.pelvobex.cn.model.hotelModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelRoomVo;

public class SingleHotelDetailModel extends ResultInterface {
    private SingleHotelDetailData data;

    public SingleHotelDetailData getData() {
        return data;
    }

    public void setData(SingleHotelDetailData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SingleHotelDetailModel{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating it with new needs an enclosing model instance.
     */
    public class SingleHotelDetailData{
        private LineAppResultHotelRoomVo hotelRoom;

        public LineAppResultHotelRoomVo getHotelRoom() {
            return hotelRoom;
        }

        public void setHotelRoom(LineAppResultHotelRoomVo hotelRoom) {
            this.hotelRoom = hotelRoom;
        }

        @Override
        public String toString() {
            return "SingleHotelDetailData{" +
                    "hotelRoom=" + hotelRoom +
                    '}';
        }
    }
}
