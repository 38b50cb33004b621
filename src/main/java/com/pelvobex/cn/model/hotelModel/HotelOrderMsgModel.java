/*
 * Keeps one order message two levels deep: the outer model, which also inherits from
 * ResultInterface, holds a data object, and that object holds the message. Each toString embeds
 * the next level's text, showing null for an unset field.
 */
package com.pelvobex.cn.model.hotelModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelOrderMsgVo;

public class HotelOrderMsgModel extends ResultInterface {
    private HotelOrderMsgData data;

    public HotelOrderMsgData getData() {
        return data;
    }

    public void setData(HotelOrderMsgData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HotelOrderMsgModel{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating it with new needs an enclosing model.
     */
    public class HotelOrderMsgData {
        LineAppResultHotelOrderMsgVo hotelOrderMsg;

        public LineAppResultHotelOrderMsgVo getHotelOrderMsg() {
            return hotelOrderMsg;
        }

        public void setHotelOrderMsg(LineAppResultHotelOrderMsgVo hotelOrderMsg) {
            this.hotelOrderMsg = hotelOrderMsg;
        }

        @Override
        public String toString() {
            return "HotelOrderMsgData{" +
                    "hotelOrderMsg=" + hotelOrderMsg +
                    '}';
        }
    }


}
