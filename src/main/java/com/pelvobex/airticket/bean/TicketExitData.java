/*
 * Refund and change rules for one fare, delivered as TicketExitInfo.data. The text fields hold
 * ready-made descriptions. The time points in hours split the fees into before and after
 * percentages. The canRefund_b and canCharge_b flags say whether refund or rebooking is allowed at
 * all. refundChangeFeeVoList adds per-time fee tiers for adults and children. flightPriceApiId
 * ties the rules to a price.
 */
package com.pelvobex.airticket.bean;

import java.util.List;

public class TicketExitData
{
	public String changeText;       //是否免费改签
	public String modifText;        //所需费用
	public String returnText;       //是否免费退票
	public int changeTimePoint;        //起飞时间之前（单位：小时）
	public double changePercentBefore; //起飞时间之前（百分比）
	public double changePercentAfter;  //起飞时间之后（百分比）
	public boolean canRefund_b;        //是否可退票
	public boolean canCharge_b;        //是否可签转
	public String refundTimePointAdvance;//进入可退票时间段（天）
	public int refundTimePoint;        //起飞时间之前（单位：小时）
	public String childReturnText;//儿童是否退票
	public String childChangeText;        //儿童每人费用
	public double refundPercentBefore;    //起飞时间之前（百分比）
	public double refundPercentAfter;    //起飞时间之后（百分比）
	public String refundPercentAdvance;    //起飞时间之后（距离原因）
	public String changePercentAdvance;
	public String changeTimePointAdvance;

	public String airlineCode;
	public String suitableAirline;
	/**
	 * Each entry pairs a time and its text with adult and child refund and change fees.
	 */
	public List<RefundChangeFeeVoList> refundChangeFeeVoList;
	public String status;
	public String routType;
	public String serviceLevel;
	public String description;
	public String seatCode;
	public int seatType;
	public int flightPriceApiId;
	public int seatId;
}
