/*
 * Declares hotel requests: a line's hotel requirement, the star list, hotel, room and order
 * lookups, hotel list search and saving a hotel order. Lookups by hotel and room pass ids and
 * times as Strings, while the line-based calls use an int lineId. Results arrive through the
 * OnBizListener.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.entity.hotel.OpHotelOrder;
import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;

import java.util.List;

public interface IVoLineHotelBiz {
    void queryHotelRequire(int lineId, OnBizListener onBizListener);

    /**
     * Three level ints follow lineId, then the room list.
     */
    void saveHotelRequire(int lineId, int hotelLevelType, int hotelLevelId, int hotelLevelValue, List<VoLineHotelRoom> roomList, OnBizListener onBizListener);

    void saveHotelOrder( OpHotelOrder opHotelOrder,OnBizListener onBizListener);

    void getHotelStarList(OnBizListener onBizListener);

    void getHotelOrderMsg(String priceId,String hotelId,String roomId,String orgId,String startTime,String endTime,OnBizListener onBizListener);

    /**
     * Every argument is a String, including the times. Swapping startTime and endTime still
     * compiles.
     */
    void getHotelRoomInfo(String priceId,String hotelId,String roomId,String orgId,String startTime,String endTime,OnBizListener onBizListener);
    void getHotelRoomList(String hotelId,String startTime,String endTime,OnBizListener onBizListener);
    void getHotelList(LineAppHotelParamVo lineAppHotelParamVo, OnBizListener onBizListener);
}
