/*
 * Event carrying one adultAmount count, zero unless the sender sets it.
 */
package com.pelvobex.airticket.bean;

public class EventBusUpdate {
	public int adultAmount;
}
