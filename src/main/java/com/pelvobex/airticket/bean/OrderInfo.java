/*
 * Order request body; orderSource defaults to "APP_ANDROID", and the back* fields repeat priceId
 * and prices for the return leg.
 */
package com.pelvobex.airticket.bean;

import java.util.List;

public class OrderInfo
{
	public String orderSource = "APP_ANDROID";
	public List<OrderLinkManList> linkManList;
	public List<OrderCustomer> customerList;
	public int priceId;
	public double adultPrice;
	public double childPrice;
	public int backPriceId;
	public double backAdultPrice;
	public double backChildPrice;
}
