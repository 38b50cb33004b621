/*
 * Response envelope: retcode, retmsg and one TicketExitData.
 */
package com.pelvobex.airticket.bean;

public class TicketExitInfo
{
	public int retcode;
	public String retmsg;
	public TicketExitData data;
}
