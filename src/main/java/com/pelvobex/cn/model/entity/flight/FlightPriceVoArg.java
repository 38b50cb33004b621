/*
 * Holds the arguments for one flight price lookup as a mutable bean: a price API id, outbound and
 * return route API ids, then paired dpt and arr fields for airport, city, date and time, and a
 * flight number. Each getter returns its field and each setter stores the given value with no
 * checks, so every field starts as null and stays so until set. Dates and times are kept as raw
 * strings and never parsed here, so their format is whatever the caller puts in. toString prints
 * all nineteen instance fields in declaration order.
 */
package com.pelvobex.cn.model.entity.flight;

public class FlightPriceVoArg {

    /**
     * Static and final, so one value is shared by every instance; getSerialVersionUID below
     * returns it.
     */
    private static final long serialVersionUID = 1328034070769921956L;

    /**
     * A String, unlike the Integer ids that follow, and toString wraps it in single quotes.
     */
    private String id;

    /**
     * Boxed Integer, so null means not set rather than zero; nothing here checks that it is
     * positive.
     */
    private Integer flightPriceApiId;  //机票航线报价接口id

    /**
     * Paired with arrFlightLineApiId below; the two are set independently and nothing here
     * requires both or checks that they differ.
     */
    private Integer dptFlightLineApiId; //去程机场航线接口id

    private Integer arrFlightLineApiId; //返程机场航线接口id

    private Integer dptAirPortId; //去程机场Id

    private Integer arrAirPortId;  //落地机场Id

    /**
     * Nothing here checks the length or case, so a value of any length is kept as given.
     */
    private String dptAirPortCode3; //去程三字码

    private String arrAirPortCode3; //返程三字码

    private String dptAirPortName; //去程机场名

    private String arrAirPortName; // 返程机场名

    private Integer dptCityId; //去程城市Id

    private Integer arrCityId; //返程城市Id

    private String dptCityShortName; //去程城市简称

    private String arrCityShortName; //返程城市简称

    /**
     * Plain string with no parsing, so an arrDate earlier than dptDate is not rejected here.
     */
    private String dptDate; //去程日期

    private String arrDate; //返程日期

    /**
     * Kept apart from dptDate, so a full departure moment needs both fields read together.
     */
    private String dptTime; //去程时间

    private String arrTime; // 返程时间

    /**
     * One string; nothing in this class splits it or checks its form.
     */
    private String flightsNum; //航班号


    /**
     * Static, so it is called on the class and needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the reference as given, null included, with no trimming or validation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Integer getFlightPriceApiId() {
        return flightPriceApiId;
    }

    public void setFlightPriceApiId(Integer flightPriceApiId) {
        this.flightPriceApiId = flightPriceApiId;
    }

    public Integer getDptFlightLineApiId() {
        return dptFlightLineApiId;
    }

    public void setDptFlightLineApiId(Integer dptFlightLineApiId) {
        this.dptFlightLineApiId = dptFlightLineApiId;
    }

    public Integer getArrFlightLineApiId() {
        return arrFlightLineApiId;
    }

    public void setArrFlightLineApiId(Integer arrFlightLineApiId) {
        this.arrFlightLineApiId = arrFlightLineApiId;
    }

    public Integer getDptAirPortId() {
        return dptAirPortId;
    }

    public void setDptAirPortId(Integer dptAirPortId) {
        this.dptAirPortId = dptAirPortId;
    }

    public Integer getArrAirPortId() {
        return arrAirPortId;
    }

    public void setArrAirPortId(Integer arrAirPortId) {
        this.arrAirPortId = arrAirPortId;
    }

    public String getDptAirPortCode3() {
        return dptAirPortCode3;
    }

    public void setDptAirPortCode3(String dptAirPortCode3) {
        this.dptAirPortCode3 = dptAirPortCode3;
    }

    public String getArrAirPortCode3() {
        return arrAirPortCode3;
    }

    public void setArrAirPortCode3(String arrAirPortCode3) {
        this.arrAirPortCode3 = arrAirPortCode3;
    }

    public String getDptAirPortName() {
        return dptAirPortName;
    }

    public void setDptAirPortName(String dptAirPortName) {
        this.dptAirPortName = dptAirPortName;
    }

    public String getArrAirPortName() {
        return arrAirPortName;
    }

    public void setArrAirPortName(String arrAirPortName) {
        this.arrAirPortName = arrAirPortName;
    }

    public Integer getDptCityId() {
        return dptCityId;
    }

    public void setDptCityId(Integer dptCityId) {
        this.dptCityId = dptCityId;
    }

    public Integer getArrCityId() {
        return arrCityId;
    }

    public void setArrCityId(Integer arrCityId) {
        this.arrCityId = arrCityId;
    }

    public String getDptCityShortName() {
        return dptCityShortName;
    }

    public void setDptCityShortName(String dptCityShortName) {
        this.dptCityShortName = dptCityShortName;
    }

    public String getArrCityShortName() {
        return arrCityShortName;
    }

    public void setArrCityShortName(String arrCityShortName) {
        this.arrCityShortName = arrCityShortName;
    }

    public String getDptDate() {
        return dptDate;
    }

    public void setDptDate(String dptDate) {
        this.dptDate = dptDate;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getDptTime() {
        return dptTime;
    }

    public void setDptTime(String dptTime) {
        this.dptTime = dptTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getFlightsNum() {
        return flightsNum;
    }

    public void setFlightsNum(String flightsNum) {
        this.flightsNum = flightsNum;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so unset fields print as null; String fields sit in
        // single quotes and Integer fields do not. For example, with only id set to A1 the text
        // begins FlightPriceVoArg{id='A1', flightPriceApiId=null, dptFlightLineApiId=null and so
        // on to flightsNum='null'}.
        return "FlightPriceVoArg{" +
                "id='" + id + '\'' +
                ", flightPriceApiId=" + flightPriceApiId +
                ", dptFlightLineApiId=" + dptFlightLineApiId +
                ", arrFlightLineApiId=" + arrFlightLineApiId +
                ", dptAirPortId=" + dptAirPortId +
                ", arrAirPortId=" + arrAirPortId +
                ", dptAirPortCode3='" + dptAirPortCode3 + '\'' +
                ", arrAirPortCode3='" + arrAirPortCode3 + '\'' +
                ", dptAirPortName='" + dptAirPortName + '\'' +
                ", arrAirPortName='" + arrAirPortName + '\'' +
                ", dptCityId=" + dptCityId +
                ", arrCityId=" + arrCityId +
                ", dptCityShortName='" + dptCityShortName + '\'' +
                ", arrCityShortName='" + arrCityShortName + '\'' +
                ", dptDate='" + dptDate + '\'' +
                ", arrDate='" + arrDate + '\'' +
                ", dptTime='" + dptTime + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", flightsNum='" + flightsNum + '\'' +
                '}';
    }
}
