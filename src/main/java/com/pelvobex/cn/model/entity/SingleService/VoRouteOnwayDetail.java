/*
 * Read-only item in an on-way trip segment. Which fields are meaningful depends on type: transport
 * fields such as times, places, flight and stops for traffic items, hotel for lodging and sight
 * for scenery. No setters exist, so values come only from filling the private fields directly.
 */
package com.pelvobex.cn.model.entity.SingleService;

import com.pelvobex.cn.model.entity.line.VoConfirmHotel;
import com.pelvobex.cn.model.entity.line.VoRouteSight;

import java.util.List;

/**
 * 在途行程某一时段的一项：交通、住宿或景点
 */
public class VoRouteOnwayDetail {
    /**
     * The codes are not contiguous (1, 2, 4, 14, 15, 21), so code that branches on type must list
     * each value rather than test a range.
     */
    private int type;//1 飞机 2 住宿 14 机场 15 车站 21 码头 4 景点
    private String trafficType;//交通工具
    private String trafficTime;//前往时间
    /**
     * This flag, like isRoundTraffic, isAirport and isStop, is an int rather than a boolean. An
     * absent value reads as 0.
     */
    private int isPurchase;//交通工具是否已购
    private String startCityName;
    private String startPlace;
    private String startTime;
    private String arriveCityName;
    private String arrivePlace;
    private String arriveTime;
    private int isRoundTraffic;//是否去返的交通工具
    private String roundTrafficType;
    /**
     * Primitive doubles, so a missing coordinate reads as 0.0, which is a real map position rather
     * than an empty marker.
     */
    private double longtitude;
    private double lattitude;
    private double slongtitude;//起始地经度
    private double slattitude;
    private int isAirport;//是否需要接机
    /**
     * Null when absent, so callers check it before iterating.
     */
    private List<Integer> cityIdList;
    private String flightNo;
    private String company;
    /**
     * Distance is text, so it is shown as given and needs parsing before any arithmetic.
     */
    private String distance;
    private int isStop;
    private int stopNum;
    /**
     * All the stop cities come in this one String rather than a list, alongside the count in
     * stopNum.
     */
    private String stopCityArr;
    /**
     * Nested objects that are null when the server leaves them out.
     */
    private VoRouteSight sight;
    private VoConfirmHotel hotel;

    public int getType() {
        return type;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public String getTrafficTime() {
        return trafficTime;
    }

    public int getIsPurchase() {
        return isPurchase;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public String getArrivePlace() {
        return arrivePlace;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public int getIsRoundTraffic() {
        return isRoundTraffic;
    }

    public String getRoundTrafficType() {
        return roundTrafficType;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public double getLattitude() {
        return lattitude;
    }

    public double getSlongtitude() {
        return slongtitude;
    }

    public double getSlattitude() {
        return slattitude;
    }

    public int getIsAirport() {
        return isAirport;
    }

    public List<Integer> getCityIdList() {
        return cityIdList;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getCompany() {
        return company;
    }

    public String getDistance() {
        return distance;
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

    public VoRouteSight getSight() {
        return sight;
    }

    public VoConfirmHotel getHotel() {
        return hotel;
    }
}
