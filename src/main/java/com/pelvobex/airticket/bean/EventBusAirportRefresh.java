/*
 * Event with no fields; its delivery alone is the signal.
 */
package com.pelvobex.airticket.bean;

/**
 * 描述: 选择机场刷新页面
 */
public class EventBusAirportRefresh {
    public EventBusAirportRefresh(){}
}
