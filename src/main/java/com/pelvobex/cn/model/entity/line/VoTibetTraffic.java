/*
 * Records how a traveller enters and leaves Tibet on one line: a travel type plus a city id and
 * name for each direction. The ids and lineId have setters only, while the types and names can be
 * both set and read.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 进出西藏的交通（L require/saveTibetTraffic）
 */
public class VoTibetTraffic {
    /**
     * Links this record to the line it belongs to.
     */
    private int lineId;
    private String enterType;
    /**
     * The id and name for each city are set separately, and nothing here keeps them matched.
     */
    private int enterCityId;
    private String enterCityName;
    private String exitType;
    private int exitCityId;
    private String exitCityName;

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public void setEnterCityId(int enterCityId) {
        this.enterCityId = enterCityId;
    }

    public String getEnterCityName() {
        return enterCityName;
    }

    public void setEnterCityName(String enterCityName) {
        this.enterCityName = enterCityName;
    }

    public String getExitType() {
        return exitType;
    }

    public void setExitType(String exitType) {
        this.exitType = exitType;
    }

    public void setExitCityId(int exitCityId) {
        this.exitCityId = exitCityId;
    }

    public String getExitCityName() {
        return exitCityName;
    }

    public void setExitCityName(String exitCityName) {
        this.exitCityName = exitCityName;
    }
}
