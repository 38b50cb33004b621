package com.pelvobex.airticket.bean;

/**
 * 描述: 刷新联票1 finish
 */
public class EventBusSingle1Finish {
	/**
	 * Carries no data; receivers react to the event type alone.
	 */
	public EventBusSingle1Finish(){}
}
