/*
 * Holds a refund description and an array of refund rule strings.
 */
package com.pelvobex.zhutiyou.entity;

public class SmallRefundExplainVo {
	public String refundDesc;
	public String[] refundRules;
}
