/*
 * Query for vehicle offers: seat and passenger counts, level, dates, start and end city ids,
 * names, addresses and coordinates, flight number, returned level prices, and paging.
 */
package com.pelvobex.keyun.bean;

import java.util.ArrayList;

public class RequestCarInfo {
    public int seat;
    public int isDriverGuide;
    public int requireId;
    public float distance;
    public String level;
    public String useDate;
    public int useAmount;
    public int useTime;
    public double endLatitude;
    public int endCityId;
    public String endPlace;
    public String type;
    public String startPlace;
    public double endLongitude;
    public String endAddress;
    public int startCityId;
    public String distanceInfo;
    public double startLatitude;
    public String typeName;
    public String endCity;
    public String useEndDate;
    public float useDates;
    public double startLongitude;
    public String startAddress;
    public String startCity;
    public String flightNum;
    public ArrayList<LevelList> levelList;

    /**
     * An inner, non-static class; minPrice is a String, so it must be parsed before any
     * arithmetic.
     */
    public class LevelList{
        public String minPrice;
        public String level;
        public String levelName;
    }
    /**
     * Paging fields, declared after the inner class but still members of RequestCarInfo.
     */
    public int currentPage;
    public int pageSize;
}
