package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.entity.hotel.OpHotelOrder;
import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;

import java.util.List;

/**
 * queryHotelRequire has the same signature as in IVoLineBaseBiz.
 */
public interface IVoLineHotelBiz {
    void queryHotelRequire(int routeId, OnBizListener onBizListener);

    void saveHotelRequire(int routeId, int hotelCategory, int hotelType, int arrDays, List<VoLineHotelRoom> voLineHotelRoom, OnBizListener onBizListener);

    void saveHotelOrder( OpHotelOrder opHotelOrder,OnBizListener onBizListener);

    void getHotelStarList(OnBizListener onBizListener);

    /**
     * Six String arguments in a row; callers must keep this exact order.
     */
    void getHotelOrderMsg(String hotelOrderId,String roomOrderId,String contractId,String memberId,String email,String mobile,OnBizListener onBizListener);

    /**
     * Every argument is a String, including the dates and distance. Swapping checkInDate and
     * checkOutDate still compiles.
     */
    void getHotelRoomInfo(String cityId,String hotelId,String util,String distance,String checkInDate,String checkOutDate,OnBizListener onBizListener);
    void getHotelRoomList(String cityId,String checkInDate,String checkOutDate,OnBizListener onBizListener);
    void getHotelList(LineAppHotelParamVo lineAppHotelParamVo, OnBizListener onBizListener);
}
