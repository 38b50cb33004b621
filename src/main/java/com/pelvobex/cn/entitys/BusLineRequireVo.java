/*
 * Mutable request object filled field by field through setters, with only the default constructor.
 * Until a setter runs, each Integer field stays null and each double coordinate stays 0.0. Getters
 * exist only for type, useDate, startCityId, startAddress, startLatitude, endCityId and endCity,
 * so the other values can be written but not read back through this class.
 */
package com.pelvobex.cn.entitys;

/**
 * 包车需求 of one trip segment: hire type, date, and where it starts and ends; sent to
 * B busRest/getTransferInfo by the segment charter screen.
 */
public class BusLineRequireVo {

    /**
     * Boxed Integer, so an unset id is null rather than 0, and code that unboxes it must check for
     * null first.
     */
    private Integer lineId;
    private String type;
    /**
     * Also a boxed Integer, so an unset hire type stays null instead of looking like a real code
     * of 0.
     */
    private Integer charterType;
    /**
     * Kept as text. Its format is not checked here, so the value goes out exactly as the caller
     * set it.
     */
    private String useDate;
    private Integer useAmount;
    private Integer startCityId;
    private String startCity;
    private String startAddress;
    /**
     * The coordinates are primitive doubles. An unset point therefore reads 0.0, 0.0, which cannot
     * be told apart from a real position at that spot.
     */
    private double startLongitude;
    private double startLatitude;
    private Integer endCityId;
    private String endCity;
    private String endAddress;
    private double endLongitude;
    private double endLatitude;

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCharterType(Integer charterType) {
        this.charterType = charterType;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public void setUseAmount(Integer useAmount) {
        this.useAmount = useAmount;
    }

    public Integer getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(Integer startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Integer getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(Integer endCityId) {
        this.endCityId = endCityId;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }
}
