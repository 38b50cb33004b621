/*
 * Carries the arguments for one flight leg: price-request and route IDs, departure and arrival
 * airports by ID, three-letter code and name, cities by ID and short name, dates and times as
 * strings, and a flight number code. Each field is set and read through a plain accessor with no
 * validation, and toString dumps every field for logging.
 */
package com.pelvobex.cn.model.entity.flight;

public class FlightBkVoArg  {
    /**
     * Unlike the other identifiers this one is a String, so it is compared with equals rather than
     * ==.
     */
    private String id;
    /**
     * The numeric IDs are boxed Integer, so an unset one is null rather than 0, and unboxing it
     * into an int throws NullPointerException.
     */
    private Integer flightPriceApiId;//	int	航班请求接口ID
    private Integer dptFlightLineApiId;//出发航线ID
    private Integer arrFlightLineApiId;//	到达航线ID
    private Integer dptAirPortId;//	起飞机场ID
    private Integer arrAirPortId;//降落机场ID
    /**
     * Departure and arrival data come in dpt/arr pairs; each setter touches only its own field, so
     * a caller building a leg must fill both sides.
     */
    private String dptAirPortCode3;//	string	起飞机场三字码
    private String arrAirPortCode3;//	string	降落机场三字码
    private String dptAirPortName;//	string	起飞机场名
    private String arrAirPortName;//	string	降落机场名
    private Integer dptCityId;//	int	出发城市ID
    private Integer arrCityId;//	int	到达城市ID
    private String dptCityShortName;//	string	出发城市简称
    private String arrCityShortName;//string	到达城市简称
    /**
     * Dates and times are separate unparsed strings, so a badly formatted value is stored as
     * given, and combining date and time into one moment is up to the reader.
     */
    private String dptDate;//string	出发日期 YYYY-MM-DD
    private String arrDate;//string	到达日期 YYYY-MM-DD
    private String dptTime;//string	出发时间 HH:MM
    private String arrTime;//string	到达时间 HH:MM
    private String flightsNum;//返程CODE

    public String getId() {
        return id;
    }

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

    /**
     * Stores the text unchecked; the YYYY-MM-DD shape noted on the field is not enforced here.
     */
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

    /**
     * The same holds for the HH:MM time; a value such as "9:05" is kept without padding.
     */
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

    /**
     * Here the flight number is a single String, while FlightDetailVo keeps flight numbers as a
     * String array, so moving a value between the two needs a conversion.
     */
    public void setFlightsNum(String flightsNum) {
        this.flightsNum = flightsNum;
    }

    /**
     * String fields are wrapped in single quotes and Integer fields are not, so a null string
     * prints as 'null' while a null ID prints as null.
     */
    @Override
    public String toString() {
        return "FlightBkVoArg{" +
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
