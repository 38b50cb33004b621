/*
 * Holds the traffic requirements for a line's outbound and return legs. Each leg has an hour
 * window, city names and ids, planned times, a transport type, a traffic number, and airport names
 * and ids. It is a Serializable plain bean; every field is a primitive or a String, so default
 * Java serialization covers all of them. The defaults give each leg a 0-to-24 hour window and
 * "Plane" as its transport type, and toString prints every field.
 */
package com.pelvobex.cn.model.entity.line;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class VoLineRequireTraffic implements Serializable {
    /**
     * lineId and the int city ids start at 0, which cannot be told apart from an explicit 0.
     */
    private int lineId;
    /**
     * 交通类型，默认 0
     */
    private int trafficType = 0;
    /**
     * 出发时间段
     */
    private int goStartHour = 0;
    /**
     * 出发到达时间段
     */
    private int goEndHour = 24;
    /**
     * 返回出发时间段
     */
    private int backStartHour = 0;
    /**
     * 返回到达时间段
     */
    private int backEndHour = 24;
    /**
     * 启程出发城市
     */
    private String goStartCityName;
    /**
     * 启程到达城市id
     */
    private int goArriveCityId;
    /**
     * 启程到达城市名字
     */
    private String goArriveCityName;

    /**
     * 返回出发城市id
     */
    private int backStartCityId;
    /**
     * 返回出发城市名字
     */
    private String backStartCityName;
    /**
     * 返回到达城市名字
     */
    private String backArriveCityName;

    /**
     * 出发时间
     */
    private String goStartTime;
    /**
     * 出发到达时间
     */
    private String goArriveTime;
    /**
     * 返回出发时间
     */
    private String backStartTime;

    /**
     * 返回到达时间
     */
    private String backArriveTime;
    /**
     * 去程交通方式
     */
    private String goTrafficType = "Plane";
    /**
     * 返程交通方式
     */
    private String backTrafficType = "Plane";
    /**
     * 去程交通航班号
     */
    private String goTrafficId;
    /**
     * 返程交通航班号
     */
    private String backTrafficId;
    /**
     * 去程出发机场名字
     */
    private String goStartAirportName;
    /**
     * 去程到达机场名字
     */
    private String goArriveAirportName;
    /**
     * 去程出发机场id
     */
    private String goStartAirportId;
    /**
     * 去程到达机场id
     */
    private String goArriveAirportId;
    /**
     * 返程出发机场名字
     */
    private String backStartAirportName;
    /**
     * 返程到达机场名字
     */
    private String backArriveAirportName;
    /**
     * 返程出发机场id
     */
    private String backStartAirportId;
    /**
     * 返程到达机场id
     */
    private String backArriveAirportId;


    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    /**
     * trafficType is an int that defaults to 0 and is separate from the String goTrafficType and
     * backTrafficType; nothing here keeps them in step.
     */
    public int getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(int trafficType) {
        this.trafficType = trafficType;
    }

    /**
     * The hour fields form one window per leg, and both default to 0..24, which is the whole day.
     * No setter checks start <= end or the 0-24 range, so for example setGoStartHour(30) is stored
     * as is.
     */
    public int getGoStartHour() {
        return goStartHour;
    }

    public void setGoStartHour(int goStartHour) {
        this.goStartHour = goStartHour;
    }

    public int getGoEndHour() {
        return goEndHour;
    }

    public void setGoEndHour(int goEndHour) {
        this.goEndHour = goEndHour;
    }

    public int getBackStartHour() {
        return backStartHour;
    }

    public void setBackStartHour(int backStartHour) {
        this.backStartHour = backStartHour;
    }

    public int getBackEndHour() {
        return backEndHour;
    }

    public void setBackEndHour(int backEndHour) {
        this.backEndHour = backEndHour;
    }

    /**
     * The city fields are uneven: the outbound leg has a name but no id for its start city and
     * both for its arrival city, while the return leg has both for its start city and only a name
     * for its arrival city.
     */
    public String getGoStartCityName() {
        return goStartCityName;
    }

    public void setGoStartCityName(String goStartCityName) {
        this.goStartCityName = goStartCityName;
    }

    public int getGoArriveCityId() {
        return goArriveCityId;
    }

    public void setGoArriveCityId(int goArriveCityId) {
        this.goArriveCityId = goArriveCityId;
    }

    public String getGoArriveCityName() {
        return goArriveCityName;
    }

    public void setGoArriveCityName(String goArriveCityName) {
        this.goArriveCityName = goArriveCityName;
    }

    public int getBackStartCityId() {
        return backStartCityId;
    }

    public void setBackStartCityId(int backStartCityId) {
        this.backStartCityId = backStartCityId;
    }

    public String getBackStartCityName() {
        return backStartCityName;
    }

    public void setBackStartCityName(String backStartCityName) {
        this.backStartCityName = backStartCityName;
    }

    public String getBackArriveCityName() {
        return backArriveCityName;
    }

    public void setBackArriveCityName(String backArriveCityName) {
        this.backArriveCityName = backArriveCityName;
    }

    /**
     * The time fields are free Strings; nothing checks their format or compares them with the hour
     * windows above.
     */
    public String getGoStartTime() {
        return goStartTime;
    }

    public void setGoStartTime(String goStartTime) {
        this.goStartTime = goStartTime;
    }

    public String getGoArriveTime() {
        return goArriveTime;
    }

    public void setGoArriveTime(String goArriveTime) {
        this.goArriveTime = goArriveTime;
    }

    public String getBackStartTime() {
        return backStartTime;
    }

    public void setBackStartTime(String backStartTime) {
        this.backStartTime = backStartTime;
    }

    public String getBackArriveTime() {
        return backArriveTime;
    }

    public void setBackArriveTime(String backArriveTime) {
        this.backArriveTime = backArriveTime;
    }

    /**
     * Returns "Plane" unless changed; the setter stores any String, null included, and
     * backTrafficType behaves the same way.
     */
    public String getGoTrafficType() {
        return goTrafficType;
    }

    public void setGoTrafficType(String goTrafficType) {
        this.goTrafficType = goTrafficType;
    }

    public String getBackTrafficType() {
        return backTrafficType;
    }

    public void setBackTrafficType(String backTrafficType) {
        this.backTrafficType = backTrafficType;
    }

    /**
     * The traffic numbers and all airport names and ids start null and are only ever set through
     * their setters.
     */
    public String getGoTrafficId() {
        return goTrafficId;
    }

    public void setGoTrafficId(String goTrafficId) {
        this.goTrafficId = goTrafficId;
    }

    public String getBackTrafficId() {
        return backTrafficId;
    }

    public void setBackTrafficId(String backTrafficId) {
        this.backTrafficId = backTrafficId;
    }

    public String getGoStartAirportName() {
        return goStartAirportName;
    }

    public void setGoStartAirportName(String goStartAirportName) {
        this.goStartAirportName = goStartAirportName;
    }

    public String getGoArriveAirportName() {
        return goArriveAirportName;
    }

    public void setGoArriveAirportName(String goArriveAirportName) {
        this.goArriveAirportName = goArriveAirportName;
    }

    /**
     * Airport ids are Strings, unlike the int city ids, so they must be compared with equals
     * rather than ==.
     */
    public String getGoStartAirportId() {
        return goStartAirportId;
    }

    public void setGoStartAirportId(String goStartAirportId) {
        this.goStartAirportId = goStartAirportId;
    }

    public String getGoArriveAirportId() {
        return goArriveAirportId;
    }

    public void setGoArriveAirportId(String goArriveAirportId) {
        this.goArriveAirportId = goArriveAirportId;
    }

    public String getBackStartAirportName() {
        return backStartAirportName;
    }

    public void setBackStartAirportName(String backStartAirportName) {
        this.backStartAirportName = backStartAirportName;
    }

    public String getBackArriveAirportName() {
        return backArriveAirportName;
    }

    public void setBackArriveAirportName(String backArriveAirportName) {
        this.backArriveAirportName = backArriveAirportName;
    }

    public String getBackStartAirportId() {
        return backStartAirportId;
    }

    public void setBackStartAirportId(String backStartAirportId) {
        this.backStartAirportId = backStartAirportId;
    }

    public String getBackArriveAirportId() {
        return backArriveAirportId;
    }

    public void setBackArriveAirportId(String backArriveAirportId) {
        this.backArriveAirportId = backArriveAirportId;
    }

    /**
     * Every String field is printed in quotes, and an unset one shows as null inside those quotes.
     */
    @Override
    public String toString() {
        return "VoLineRequireTraffic{" +
                "lineId=" + lineId +
                ", trafficType=" + trafficType +
                ", goStartHour=" + goStartHour +
                ", goEndHour=" + goEndHour +
                ", backStartHour=" + backStartHour +
                ", backEndHour=" + backEndHour +
                ", goStartCityName='" + goStartCityName + '\'' +
                ", goArriveCityId=" + goArriveCityId +
                ", goArriveCityName='" + goArriveCityName + '\'' +
                ", backStartCityId=" + backStartCityId +
                ", backStartCityName='" + backStartCityName + '\'' +
                ", backArriveCityName='" + backArriveCityName + '\'' +
                ", goStartTime='" + goStartTime + '\'' +
                ", goArriveTime='" + goArriveTime + '\'' +
                ", backStartTime='" + backStartTime + '\'' +
                ", backArriveTime='" + backArriveTime + '\'' +
                ", goTrafficType='" + goTrafficType + '\'' +
                ", backTrafficType='" + backTrafficType + '\'' +
                ", goTrafficId='" + goTrafficId + '\'' +
                ", backTrafficId='" + backTrafficId + '\'' +
                ", goStartAirportName='" + goStartAirportName + '\'' +
                ", goArriveAirportName='" + goArriveAirportName + '\'' +
                ", goStartAirportId='" + goStartAirportId + '\'' +
                ", goArriveAirportId='" + goArriveAirportId + '\'' +
                ", backStartAirportName='" + backStartAirportName + '\'' +
                ", backArriveAirportName='" + backArriveAirportName + '\'' +
                ", backStartAirportId='" + backStartAirportId + '\'' +
                ", backArriveAirportId='" + backArriveAirportId + '\'' +
                '}';
    }
}
