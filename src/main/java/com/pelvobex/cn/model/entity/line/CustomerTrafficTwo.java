/*
 * Holds an editable second transport leg: route id, transport type, flight code, ports and times,
 * all as strings. It extends the data binding BaseObservable, but none of its setters raises a
 * change notification. A caller that needs bound views refreshed after a set must notify them
 * itself.
 */
package com.pelvobex.cn.model.entity.line;

import android.databinding.BaseObservable;

/**
 * 自定义的第二段交通（换交通对话框编辑）
 */
public class CustomerTrafficTwo extends BaseObservable {
    private String routeId;
    private String trafficType;
    private String flightCode;
    private String startPort;
    private String arrivePort;
    /**
     * Ports and times are free-form strings, and nothing here checks their format or that arrival
     * comes after departure.
     */
    private String startTime;
    private String arriveTime;

    /**
     * routeId can be set, but this class has no getter for it.
     */
    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public String getStartPort() {
        return startPort;
    }

    public void setStartPort(String startPort) {
        this.startPort = startPort;
    }

    public String getArrivePort() {
        return arrivePort;
    }

    public void setArrivePort(String arrivePort) {
        this.arrivePort = arrivePort;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }
}
