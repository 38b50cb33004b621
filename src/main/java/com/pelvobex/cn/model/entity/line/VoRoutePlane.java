/*
 * Describes one alternative flight offered for a route leg: id, tag, airline, number, flight time,
 * ports and times, stop data and a price, all read-only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 可换的航班（L route/findTraffic）
 */
public class VoRoutePlane {
    private int trafficId;
    private String tag;
    private String airLine;
    private String flightNo;
    private String flightTime;
    private String startPort;
    private String arrivePort;
    private String startTime;
    private String arriveTime;
    /**
     * isStop and stopNum are separate ints, and the stop cities are a single string; this class
     * does not check that the three agree.
     */
    private int isStop;
    private int stopNum;
    private String stopCityArr;
    /**
     * price is a String, unlike the double prices in the search types, so parse it before
     * comparing or adding.
     */
    private String price;

    public int getTrafficId() {
        return trafficId;
    }

    public String getTag() {
        return tag;
    }

    public String getAirLine() {
        return airLine;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFlightTime() {
        return flightTime;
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

    public int getIsStop() {
        return isStop;
    }

    public int getStopNum() {
        return stopNum;
    }

    public String getStopCityArr() {
        return stopCityArr;
    }

    public String getPrice() {
        return price;
    }
}
