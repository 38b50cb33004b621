package com.pelvobex.airticket.bean;

/**
 * One fee entry, with refund and change charges each split into adult and child percentages and
 * fixed amounts.
 */
public class RefundChangeFeeVoList
{
	public long time;
	public String timeText;
	//退费 成人
	public double refundPercentBefore;  //成人震前退票手续费百分比
	public double refundPercentAfter;   //成人震后退票手续费百分比
	public double returnFee;            //成人退票手续费金额
	//退费 儿童
	public double childRefundPercentBefore;//儿童震前退票手续费百分比
	public double childRefundPercentAfter; //儿童震后退票手续费百分比
	public double childReturnFee;          //儿童退票手续费金额
	//改签费 成人
	public double changePercetBefore;   //成人差价震前变更手续费百分比
	public double changePercetAfter;    //成人差价震后变更手续费百分比
	public double changeFee;            //成人签转手续费金额
	//改签费 儿童
	public double childChangePercetBefore;//儿童差价震前变更手续费百分比
	public double childChangePercetAfter; //儿童差价震后变更手续费百分比
	public double childChangeFee;         //儿童签转手续费金额
}
