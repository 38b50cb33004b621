/*
 * Wraps one Result holding a code, message, order number, order id and amount.
 */
package com.pelvobex.zhutiyou.entity;

public class ThemeOrderResult {
	public Result data;

	public class Result {
		public int resultCode;
		public String resultMessage;
		public String orderNo;
		public String orderId;
		public float amount;
	}
}
