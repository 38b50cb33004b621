/*
 * All String fields of outbound and return flights, except the int airGoStartPortId.
 */
package com.pelvobex.keyun.bean;

/**
 * 行程相关
 **/

public class JourneyAirVo {

    /**
     * Each leg repeats the same group of fields: cabins, arrive and start city, port, date, time
     * and weekday, plus company, flight number, plane type and time difference. The Go and Back
     * prefixes split the two legs.
     */
    public String airIsAround;
    public String airIsTransfer;
    public String airBackCabins;
    public String airBackArriveCity;
    public String airBackArriveDate;
    public String airBackArrivePort;
    public String airBackArriveTime;
    public String airBackArriveWeek;
    public String airBackCompany;
    public String airBackDifferTime;
    public String airBackFlightNO;
    public String airBackIsTransfer;
    public String airBackPlaneType;
    public String airBackStartCity;
    public String airBackStartDate;
    public String airBackStartPort;
    public String airBackStartTime;
    public String airBackStartWeek;
    public String airGoCabins;
    public String airGoArriveCity;
    public String airGoArriveDate;
    public String airGoArrivePort;
    public String airGoArriveTime;
    public String airGoArriveWeek;
    public String airGoCompany;
    public String airGoDifferTime;
    public String airGoFlightNO;
    public String airGoIsTransfer;
    public String airGoPlaneType;
    public String airGoStartCity;
    public String airGoStartDate;
    public String airGoStartPort;
    public String airGoStartTime;
    public String airGoStartWeek;
    /**
     * Extra flight data for a connecting flight on each leg, kept apart from that leg's main
     * flight fields.
     */
    public String airBackTransferCabins;
    public String airBackTransferCompany;
    public String airBackTransferFlightNO;
    public String airBackTransferPlaneType;
    public String airGoTransferCabins;
    public String airGoTransferCompany;
    public String airGoTransferFlightNO;
    public String airGoTransferPlaneType;
    /**
     * Port id for the outbound start, as an int defaulting to 0, unlike the port name fields
     * above, which are Strings.
     */
    public int airGoStartPortId;
}
