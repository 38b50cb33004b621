/*
 * Pairs an outbound (tpi1) and a return (tpi2) price, one per adapter row.
 */
package com.pelvobex.airticket.bean;

/**
 * 描述: 联程去返
 */
public class TicketPricePairInfo
{
	public TicketPriceInfo tpi1,tpi2;
}
