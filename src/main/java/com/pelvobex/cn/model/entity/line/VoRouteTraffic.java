/*
 * Describes one transport leg of an itinerary. It holds ids and an index, the type and calculation
 * mode, a custom-traffic flag, both cities and ports, times, flight name and code, stops,
 * duration, another wharf name and its time, and an availability flag with its explanation. All 22
 * fields are read through getters only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 行程里的一段交通
 */
public class VoRouteTraffic {
    private int trafficId;
    private int trafficIndex;
    /**
     * trafficType, flightCode, both ports and both times are Strings here, as in
     * CustomerTrafficTwo, so those values copy between the two types without conversion.
     */
    private String trafficType;
    private int calculateType;
    /**
     * isCustomTraffic and calculateType are int codes with no defaults other than 0.
     */
    private int isCustomTraffic;
    /**
     * City ids are ints and city names are Strings, matching the city fields of VoFlight.
     */
    private int startCityId;
    private String startCityName;
    private int arriveCityId;
    private String arriveCityName;
    private String startPort;
    private String arrivePort;
    private String startTime;
    private String arriveTime;
    private String flightName;
    private String flightCode;
    /**
     * isStop is an int and stopCityArr is a single String; unlike VoRoutePlane, this type carries
     * no stop count.
     */
    private int isStop;
    private String stopCityArr;
    private String takeTime;
    private String otherWharfName;
    private String ortherTrafficTime;
    /**
     * isAptitude is a String flag paired with explain, the same pair that VoRouteSight and
     * VoConfirmHotel carry.
     */
    private String isAptitude;
    private String explain;

    public int getTrafficId() {
        return trafficId;
    }

    public int getTrafficIndex() {
        return trafficIndex;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public int getCalculateType() {
        return calculateType;
    }

    public int getIsCustomTraffic() {
        return isCustomTraffic;
    }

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

    public String getStartPort() {
        return startPort;
    }

    public String getArrivePort() {
        return arrivePort;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getFlightName() {
        return flightName;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public int getIsStop() {
        return isStop;
    }

    public String getStopCityArr() {
        return stopCityArr;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getOtherWharfName() {
        return otherWharfName;
    }

    public String getOrtherTrafficTime() {
        return ortherTrafficTime;
    }

    public String getIsAptitude() {
        return isAptitude;
    }

    public String getExplain() {
        return explain;
    }
}
