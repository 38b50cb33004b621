package com.pelvobex.airticket.bean;

/**
 * 描述: 机票线路列表ID 请求参数
 */

public class AirTicketLineIds
{
    /**
     * These ids are Strings here, while DataTicket holds them as ints.
     */
    public String dptFlightLineApiId;//出发机场id
    public String arrFlightLineApiId;//到达机场id
}
