/*
 * Full theme detail: notices, fee and refund text, start and destination lists, pictures, prices
 * and a day-by-day route. Routes nest as routeList of RouteVo, and each RouteVo holds
 * RouteDetailVo entries that carry their own ThemePicVo pictures. RouteVo and RouteDetailVo are
 * non-static inner classes, so creating either needs an enclosing ThemeVo.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.ArrayList;
import java.util.List;

public class ThemeVo {
	public class RouteDetailVo {
		public String routeId;
		public String routeName;
		public String routeIndex;
		public String introduce;
		public String routeNameCpx;
		public String introduceCpx;
		public String dayId;
		public String themeId;
		public String routeType;
		public String routeTypeName;
		public String trafficType;
		public String trafficTypeName;
		public String startTime;
		public List<ThemePicVo> routePic;
	}

	public class RouteVo {
		public String dayIndex;
		public String routeDayId;
		public List<RouteDetailVo> route;
		public String themeId;
		public Object themeExtraVo;
	}
	
	public String bookNotice;//主题预定须知
	public int viewNum;
	public ArrayList<String> startAddressList;//主题出发地列表
	public String themeId;
	public String feeExclusive;//费用不包含
	public String feeInclude;//费用包含
	public int smallMinPeople;//定制起游人数
	/**
	 * Float here, while ZhuTiVo carries personalLowest as a String.
	 */
	public float personalLowest;
	public String gatherAddress;//集合地点
	public String gatherNotice;
	public int nightNum;//晚数
	public String gatherTime;//集合时间
	public int isSmall;
	public String tourWayName;//跟团方式名称
	public String smallDealStatus;//主题定制状态(定制索要数量)
	/**
	 * Reuses ThemeTypeVo's inner item type, whose instances need an enclosing ThemeTypeVo.
	 */
	public ThemeTypeVo.ThemeTypeItem themeTypeVo;
	public String themeTitle;
	public String recommendReason;
	public String priceExplain;//价格说明
	public ArrayList<String> destinationList;//目的地列表
	public String[] refundDetailList;//退款详情列表
	public List<ThemePicVo> themePicList;
	public Object serialVersionUID;
	public String childStandard;//儿童标准
	public List<PriceVo> priceList;
	public String refundDesc;//退款描述
	public String feature;//特色
	public String smallConsultId;//定制咨询ID
	public String tourWay;
	public List<RouteVo> routeList;
}
