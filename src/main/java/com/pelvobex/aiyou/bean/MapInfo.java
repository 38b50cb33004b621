package com.pelvobex.aiyou.bean;

import java.util.ArrayList;

public class MapInfo {
	public int code;
	/** 最初朋友 */
	public int fristFriend;
	/** 好友百分比 */
	public float friendPercentage;
	public ArrayList<CityList> cityList;
	public ArrayList<All> all;
	public ArrayList<ProvinceList> provinceList;

	/** 用户 */
	public class All {
		public String city, description, nickName, portraitUri, province, userId;
	}
	/**
	 * Sorts by num in descending order.
	 */
	public class CityList implements Comparable<CityList> {
		public String name, num;
		public int order;
		@Override
		public int compareTo(CityList cityList) {
			// Each num that does not parse counts as 100, independently of the other side.
			// Example: this "5" and other "12" gives 12 - 5 = 7, so this
			// sorts after.
			int my = 100;
			int othaer = 100;
			try {
				othaer = Integer.parseInt(cityList.num);
			} catch (Exception e) {
			}
			try {
				my = Integer.parseInt(num);
			} catch (Exception e) {
			}
			return othaer - my;
		}
	}
	public class ProvinceList {
		/** 省份 */
		public String name;
		/** 数量 */
		public int num;
	}
}
