/*
 * Event carrying an isFinish flag, false unless its sender sets it.
 */
package com.pelvobex.airticket.bean;

public class EventBusAirRefresh {
	public boolean isFinish = false;
	
	public EventBusAirRefresh(){}
}
