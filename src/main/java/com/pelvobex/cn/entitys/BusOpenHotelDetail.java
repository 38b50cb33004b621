package com.pelvobex.cn.entitys;

public class BusOpenHotelDetail {
    /**
     * Dates are kept as unparsed strings; their format is up to the caller.
     */
    public BusOpenHotelDetail(String hotelId, String startDate, String leaveDate) {
        this.hotelId = hotelId;
        this.startDate = startDate;
        this.leaveDate = leaveDate;
    }

   public String hotelId,startDate,leaveDate;
}
