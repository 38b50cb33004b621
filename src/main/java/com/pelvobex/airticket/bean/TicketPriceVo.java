/*
 * Response envelope: retcode, retmsg and a single TicketPriceInfo.
 */
package com.pelvobex.airticket.bean;

public class TicketPriceVo
{
	public int retcode;
	public String retmsg;
	public TicketPriceInfo data;
}
