/*
 * Describes one flight: departure, stopover and arrival airports, cities, dates and times, then
 * per-flight arrays of numbers, cabins, plane types and airlines, a flight time, and a list of
 * FlightPriceVo quotes. The class only stores and returns values and computes nothing. toString is
 * the one method that reads every field at once.
 */
package com.pelvobex.cn.model.entity.flight;

import java.util.Arrays;
import java.util.List;

/**
 * 航班详情
 */
public class FlightDetailVo {
    /**
     * Each place appears three times, for departure, transit and arrival, with the same ID,
     * three-letter code, name and city layout as FlightBkVoArg.
     */
    private Integer dptAirPortId;//	Int	出发机场ID
    /**
     * Transit fields are ordinary nullable fields and no flag marks whether a stop exists, so a
     * caller decides that from the values, for example by checking transitAirPortId for null.
     */
    private Integer transitAirPortId;//	Int	经停机场ID
    private Integer arrAirPortId;//	Int	到达机场ID
    private String dptAirPortCode3;//	String	出发机场三字码
    private String transitAirPortCode3;//	String	经停机场三字码
    private String arrAirPortCode3;//	String	到达机场三字码
    private String dptAirPortName;//	String	出发机场名
    private String transitAirPortName;//	String	经停机场名
    private String arrAirPortName;//	String	到达机场名
    /**
     * City fields are independent of the airport fields; setting an airport ID does not fill in
     * its city.
     */
    private Integer dptCityId;//	Int	出发城市ID
    private Integer transitCityId;//	Int	经停城市ID
    private Integer arrCityId;//	Int	到达城市ID
    private String dptCityShortName;//	String	出发城市简称
    private String transitCityShortName;//	String	经停城市简称
    private String arrCityShortName;//	String	到达城市简称
    private String dptDate;//	String	出发日期
    /**
     * A stop has both an arrival and a departure date and time, so a leg reads dptDate/dptTime,
     * then transitArrDate/transitArrTime and transitDptDate/transitDptTime, then arrDate/arrTime;
     * all are strings with no ordering check.
     */
    private String transitArrDate;//	String	经停城市到达日期
    private String transitDptDate;//	String	经停城市出发日期
    private String arrDate;//	String	到达日期
    private String dptTime;//	String	出发时间
    private String transitArrTime;//	String	经停城市到达时间
    private String transitDptTime;//	String	经停城市出发时间
    private String arrTime;//	String	到达时间
    /**
     * The per-flight attributes are arrays, yet no code here keeps their lengths equal or ties
     * index i of flightNum to index i of cabin or companyName.
     */
    private String[] flightNum;//	String1	航班编号
    /**
     * For example, flightNum {"A","B"} with cabin {"Y"} is stored as given, and reading cabin[1]
     * then throws ArrayIndexOutOfBoundsException.
     */
    private String[] cabin;//	String1	舱位等级
    private String[] planeType;//	String1	机型
    private String[] planeTypeFullName;//	String1	机型全名
    /**
     * Boxed, so it is null until set; this class fixes no unit for it.
     */
    private Integer flightTimes;//	Int	飞行时间
    private String[] companyCode2;//string1	航空公司二字码
    private String[] companyName;//string	航空公司名称
    /**
     * Has no access modifier, so classes in this package can read and replace the list directly,
     * without the accessors.
     */
    List<FlightPriceVo> flightPriceVoList;//航班详细报价

    public Integer getDptAirPortId() {
        return dptAirPortId;
    }

    public void setDptAirPortId(Integer dptAirPortId) {
        this.dptAirPortId = dptAirPortId;
    }

    /**
     * Returns null when no transit airport was set.
     */
    public Integer getTransitAirPortId() {
        return transitAirPortId;
    }

    public void setTransitAirPortId(Integer transitAirPortId) {
        this.transitAirPortId = transitAirPortId;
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

    public String getTransitAirPortCode3() {
        return transitAirPortCode3;
    }

    public void setTransitAirPortCode3(String transitAirPortCode3) {
        this.transitAirPortCode3 = transitAirPortCode3;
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

    public String getTransitAirPortName() {
        return transitAirPortName;
    }

    public void setTransitAirPortName(String transitAirPortName) {
        this.transitAirPortName = transitAirPortName;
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

    public Integer getTransitCityId() {
        return transitCityId;
    }

    public void setTransitCityId(Integer transitCityId) {
        this.transitCityId = transitCityId;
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

    public String getTransitCityShortName() {
        return transitCityShortName;
    }

    public void setTransitCityShortName(String transitCityShortName) {
        this.transitCityShortName = transitCityShortName;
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

    /**
     * Stores the text unchecked; the comments on this class note no date format.
     */
    public void setDptDate(String dptDate) {
        this.dptDate = dptDate;
    }

    public String getTransitArrDate() {
        return transitArrDate;
    }

    public void setTransitArrDate(String transitArrDate) {
        this.transitArrDate = transitArrDate;
    }

    public String getTransitDptDate() {
        return transitDptDate;
    }

    public void setTransitDptDate(String transitDptDate) {
        this.transitDptDate = transitDptDate;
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

    public String getTransitArrTime() {
        return transitArrTime;
    }

    public void setTransitArrTime(String transitArrTime) {
        this.transitArrTime = transitArrTime;
    }

    public String getTransitDptTime() {
        return transitDptTime;
    }

    public void setTransitDptTime(String transitDptTime) {
        this.transitDptTime = transitDptTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String[] getFlightNum() {
        return flightNum;
    }

    /**
     * Stores the array itself, not a copy; writing into it afterwards, or into the array returned
     * by getFlightNum, changes this object, and the other array accessors behave the same way.
     */
    public void setFlightNum(String[] flightNum) {
        this.flightNum = flightNum;
    }

    public String[] getCabin() {
        return cabin;
    }

    public void setCabin(String[] cabin) {
        this.cabin = cabin;
    }

    public String[] getPlaneType() {
        return planeType;
    }

    public void setPlaneType(String[] planeType) {
        this.planeType = planeType;
    }

    public String[] getPlaneTypeFullName() {
        return planeTypeFullName;
    }

    public void setPlaneTypeFullName(String[] planeTypeFullName) {
        this.planeTypeFullName = planeTypeFullName;
    }

    public Integer getFlightTimes() {
        return flightTimes;
    }

    public void setFlightTimes(Integer flightTimes) {
        this.flightTimes = flightTimes;
    }

    public String[] getCompanyCode2() {
        return companyCode2;
    }

    public void setCompanyCode2(String[] companyCode2) {
        this.companyCode2 = companyCode2;
    }

    /**
     * companyName and companyCode2 are separate arrays; pairing their entries by index is up to
     * whoever fills them.
     */
    public String[] getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String[] companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the live list or null, so iterating it needs a null check.
     */
    public List<FlightPriceVo> getFlightPriceVoList() {
        return flightPriceVoList;
    }

    /**
     * The list reference is shared in the same way, and null is accepted.
     */
    public void setFlightPriceVoList(List<FlightPriceVo> flightPriceVoList) {
        this.flightPriceVoList = flightPriceVoList;
    }

    @Override
    public String toString() {
        // Arrays go through Arrays.toString, which prints their elements and prints null for a
        // null array, where plain concatenation would show only a type-and-hash string; the price
        // list uses the List's own toString.
        return "FlightDetailVo{" +
                "dptAirPortId=" + dptAirPortId +
                ", transitAirPortId=" + transitAirPortId +
                ", arrAirPortId=" + arrAirPortId +
                ", dptAirPortCode3='" + dptAirPortCode3 + '\'' +
                ", transitAirPortCode3='" + transitAirPortCode3 + '\'' +
                ", arrAirPortCode3='" + arrAirPortCode3 + '\'' +
                ", dptAirPortName='" + dptAirPortName + '\'' +
                ", transitAirPortName='" + transitAirPortName + '\'' +
                ", arrAirPortName='" + arrAirPortName + '\'' +
                ", dptCityId=" + dptCityId +
                ", transitCityId=" + transitCityId +
                ", arrCityId=" + arrCityId +
                ", dptCityShortName='" + dptCityShortName + '\'' +
                ", transitCityShortName='" + transitCityShortName + '\'' +
                ", arrCityShortName='" + arrCityShortName + '\'' +
                ", dptDate='" + dptDate + '\'' +
                ", transitArrDate='" + transitArrDate + '\'' +
                ", transitDptDate='" + transitDptDate + '\'' +
                ", arrDate='" + arrDate + '\'' +
                ", dptTime='" + dptTime + '\'' +
                ", transitArrTime='" + transitArrTime + '\'' +
                ", transitDptTime='" + transitDptTime + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", flightNum=" + Arrays.toString(flightNum) +
                ", cabin=" + Arrays.toString(cabin) +
                ", planeType=" + Arrays.toString(planeType) +
                ", planeTypeFullName=" + Arrays.toString(planeTypeFullName) +
                ", flightTimes=" + flightTimes +
                ", companyCode2=" + Arrays.toString(companyCode2) +
                ", companyName=" + Arrays.toString(companyName) +
                ", flightPriceVoList=" + flightPriceVoList +
                '}';
    }
}
