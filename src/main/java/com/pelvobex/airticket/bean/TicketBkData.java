/*
 * Response envelope: retcode and retmsg with a list of DateBk.
 */
package com.pelvobex.airticket.bean;

import java.util.List;

public class TicketBkData
{
	public int retcode;
	public String retmsg;
	public List<DateBk> data;
}
