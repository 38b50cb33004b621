/*
 * Hotel stay data: image, name, check-in and check-out dates, cancellation limit, room type, day
 * count and product id.
 */
package com.pelvobex.keyun.bean;

public class JourneyHotelVo {

    public String hotelImage;
    public String hotelName;
    public String checkInDate;
    public String checkOutDate;
    public String timeLimitCancel;
    public String roomTypeName;
    /**
     * A String, so the day count is kept as text; productId below is boxed and can be null.
     */
    public String Days;
    public Integer productId;
}
