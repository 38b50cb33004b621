/*
 * Line-trip data: address, day count, name, and start and end dates, all as Strings.
 */
package com.pelvobex.keyun.bean;

public class JourneyIntelVo {

    public String intellLineAddress;
    public String intellDays;
    public String lineName;
    public String intellStartDate;
    public String intellEndDate;

}
