/*
 * Read-only booking notes: start and end times plus wifi, network and parking messages, all kept
 * as Strings and shown as given.
 */
package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店下单须知（H getHotelOrderMsg）
 */
public class LineAppResultHotelOrderMsgVo {
    private String startTime;
    private String endTime;
    private String wifiMsg;
    private String lanMsg;
    private String parkMsg;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWifiMsg() {
        return wifiMsg;
    }

    public String getLanMsg() {
        return lanMsg;
    }

    public String getParkMsg() {
        return parkMsg;
    }
}
