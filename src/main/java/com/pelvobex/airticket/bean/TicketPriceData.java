/*
 * Response envelope: retcode and retmsg with a list of TicketPriceInfo.
 */
package com.pelvobex.airticket.bean;

import java.util.List;

public class TicketPriceData
{
	public int retcode;
	public String retmsg;
	public List<TicketPriceInfo> data;
}
