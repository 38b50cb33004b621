/*
 * Describes one item of a route on a given day, holding a traffic object and a sight object
 * alongside the distance and driving-time text, all read-only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 路线某天某时段的一项：交通、景点、住宿或两地距离
 */
public class VoRouteDetail {
    private int routeId;
    private int dateNo;//第几天
    private int type;
    private int cityId;
    private String distance;//两地距离，公里
    private String bustime;//驾车时间
    private int isContinue;//1 与上一城市相连
    /**
     * traffic and sight have no initializer, so each may be null whatever type holds; check them
     * before use.
     */
    private VoRouteTraffic traffic;
    private VoRouteSight sight;

    public int getRouteId() {
        return routeId;
    }

    public int getDateNo() {
        return dateNo;
    }

    public int getType() {
        return type;
    }

    public int getCityId() {
        return cityId;
    }

    public String getDistance() {
        return distance;
    }

    public String getBustime() {
        return bustime;
    }

    public int getIsContinue() {
        return isContinue;
    }

    public VoRouteTraffic getTraffic() {
        return traffic;
    }

    public VoRouteSight getSight() {
        return sight;
    }
}
