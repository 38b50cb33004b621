/*
 * One journey entry: order id, a long time value, a product type code and name, and one sub-object
 * for each product kind.
 */
package com.pelvobex.keyun.bean;

public class JourneyVo {

    public Integer orderId;
    public long time;
    public String productType;
    public String productTypeName;
    /**
     * Each sub-object is created with the entry, so a field on any of them can be read or written
     * without a null check unless it is reassigned to null.
     */
    public JourneyAirVo airVo = new JourneyAirVo();
    public JourneyHotelVo hotelVo = new JourneyHotelVo();
    public JourneyTransVo transportVo = new JourneyTransVo();
    public JourneyWeekendVo weekendVo =new JourneyWeekendVo();
    public JourneyIntelVo intellVo = new JourneyIntelVo();
    public JourneyTicketVo ticketVo = new JourneyTicketVo();
}
