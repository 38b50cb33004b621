/*
 * A request for an airport transfer vehicle, filled in entirely through setters. It has no
 * getters, so it is built field by field and handed on whole. Each place is described by a city
 * name and id, an address and coordinates, and the airport has coordinates of its own.
 */
package com.pelvobex.cn.model.entity.traffic;

import java.math.BigDecimal;

/**
 * 接送机用车需求
 */
public class BusTransportRequireVo {
    private String airport;
    /**
     * Coordinates are BigDecimal. Build them from strings: new BigDecimal("0.1") is exact, while
     * new BigDecimal(0.1) keeps the double's binary error as
     * 0.1000000000000000055511151231257827021181583404541015625.
     */
    private BigDecimal airportLatitude;
    private BigDecimal airportLongitude;
    private String creator;
    private int depId;
    /**
     * An int, so any fractional part must be rounded away before it is set.
     */
    private int distance;
    private String endAddress;
    private String endCity;
    /**
     * The city id and city name are set separately, and nothing here checks that they match. The
     * same holds for the start city.
     */
    private int endCityId;
    private BigDecimal endLatitude;
    private BigDecimal endLongitude;
    private String flightNo;
    /**
     * An int flag that is stored as given.
     */
    private int isDriverGuide;
    private int orgId;
    private String startAddress;
    private String startCity;
    private int startCityId;
    private BigDecimal startLatitude;
    private BigDecimal startLongitude;
    /**
     * A free string. No values are checked here.
     */
    private String type;
    private int useAmount;
    /**
     * The string useDate and the float useDates are independent. The float can hold fractional
     * values such as 0.5.
     */
    private String useDate;
    private float useDates;
    private int useTime;

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public void setAirportLatitude(BigDecimal airportLatitude) {
        this.airportLatitude = airportLatitude;
    }

    public void setAirportLongitude(BigDecimal airportLongitude) {
        this.airportLongitude = airportLongitude;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }

    public void setEndLatitude(BigDecimal endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(BigDecimal endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setIsDriverGuide(int isDriverGuide) {
        this.isDriverGuide = isDriverGuide;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartLatitude(BigDecimal startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(BigDecimal startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseAmount(int useAmount) {
        this.useAmount = useAmount;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public void setUseDates(float useDates) {
        this.useDates = useDates;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
