/*
 * Groups price versions, each with its own PVpriceVo list, next to month and start-address arrays
 * and a tour way code and name. PriceVersionVo is a non-static inner class, so creating one needs
 * an enclosing PVersionVo.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class PVersionVo {
	
	public class PriceVersionVo {
		public String priceVersionId;
		public String versionName;
		public String remark;
		public String themeId;
		public String channelId;
		public int carSeat;
		public List<PVpriceVo> appPriceVoList;
		public Object priceDateVoList;
	}
	
	public List<PriceVersionVo> appPriceVersionVoList;
	public String[] monthArr;
	public String[] startAddress;
	public String tourWay;
	public String tourWayName;	

}
