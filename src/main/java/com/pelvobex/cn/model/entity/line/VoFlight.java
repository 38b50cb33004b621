/*
 * Holds one recommended flight between two cities. Each end has a city id and name and an airport
 * id and name, and the flight has departure and arrival times.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 推荐航班（L require/queryFlightInfo）
 */
public class VoFlight {
    /**
     * City ids are ints while airport ids are Strings, which matches VoAirport's String airportId,
     * so airports can be matched without converting the id.
     */
    private int startCityId;
    private String startCityName;
    private int arriveCityId;
    private String arriveCityName;
    private String startAirportId;
    private String startAirportName;
    private String arriveAirportId;
    private String arriveAirportName;
    /**
     * Times are strings, and no format is checked here.
     */
    private String startTime;
    private String arriveTime;

    public int getStartCityId() {
        return startCityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public int getArriveCityId() {
        return arriveCityId;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public String getStartAirportId() {
        return startAirportId;
    }

    public String getStartAirportName() {
        return startAirportName;
    }

    public String getArriveAirportId() {
        return arriveAirportId;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }
}
