/*
 * Carries two integer ids, each zero until a caller assigns it.
 */
package com.pelvobex.aiyou.bean;

public class EventBusRefreshShowId {
	/** 刷新过的追忆id */
	public int refreshRecId;
	/** 被删除的追忆id */
	public int removeRecId;
}
