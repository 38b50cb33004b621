/*
 * Response envelope: retcode and retmsg with a list of DataTicket.
 */
package com.pelvobex.airticket.bean;

import java.util.List;

public class TicketListInfo
{
	public int retcode;
	public String retmsg;
	public List<DataTicket> data;
}
