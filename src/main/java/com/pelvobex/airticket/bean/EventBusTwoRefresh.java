/*
 * Event carrying a year, month and day, all zero until assigned.
 */
package com.pelvobex.airticket.bean;

public class EventBusTwoRefresh {
	public int year,month,day;
}
