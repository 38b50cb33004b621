/*
 * Calendar price response: retcode, retmsg and a map of string keys to CalendarInfo.
 */
package com.pelvobex.airticket.bean;

import com.pelvobex.airticket.widget.calender.bean.CalendarInfo;

import java.util.HashMap;

/**
 * 描述: 机票日历价格数据
 */

public class CalendarTicketInfo
{
	public HashMap<String ,CalendarInfo> data;
	public int retcode;
	public String retmsg;
}
