package com.jalredex.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply holder for one weekend activity. All fields are public and are filled and read from
 * outside this class.
 */
public class WeekendDetailInfo {
	public String retcode;
	public String retmsg;
	public Data data;

	/**
	 * Data and the other nested types are non-static inner classes, so each instance is tied to an
	 * enclosing WeekendDetailInfo.
	 */
	public class Data {

		public ActivityVo activityVo;
	}

	public class ActivityVo {

		public int activityId;//活动Id
		public int actimeType;//活动时间类型
		public int isNeed;//是否需要身份证回执信息
		public String address;//活动地址
		public int areaId;//区域Id
		public String areaName;//区域名称
		public int cityId;//城市Id
		public String cityName;//城市地市
		public int classId;//活动类型
		public String className;//活动类型文字
		public String coordinate;//坐标；经度,纬度
		public String endtime;//数据结束时间
		public int favorites;//收藏次数
		public int hits;//点击数
		public int isExpire;//活动是否过期
		public int isFree;//活动是否免费
		public int merchantId;//机构Id
		public String merchantName;//机构
		public int orderBefore;//支持提前
		public String opentime;//数据开始时间
		/**
		 * The price here is text, while minPrice and the StockPriceVo prices are floats.
		 */
		public String price;//价格
		public int provinceId;//省份Id
		public String provinceName;//省份名称
		public String refundRule;//退款规则
		public String scheduling;//课程安排
		public String sellingPoint;//卖点
		public int status;//活动状态
		public String subTitle;//副标题短标题
		public String tagIds;//热门标签ID
		public String thumb;//缩略图
		public String title;//活动标题
		public String packagesDescription;//套餐描述

		public String cycWeekday;//使用周几
		public String cycWeekdayStr;//显示使用周几
		public String cycStartDate;//有效期开始时间
		public String cycEndDate;//有效期结束时间
		public String cycEndTime;//使用结束时间
		public String cycOpenTime;//使用开始时间
		public int cycLeftStocks;//剩余库存


		public String tel;// 联系方式
		public String tips;// 活动说明

		public String descriptionAfter;
		public String setTimeStr;// 美化显示时间

		/**
		 * One entry per price option, for example adult and child, each with its own stock count.
		 */
		public ArrayList<StockPriceVo> packPrice;// 是价格的集合
		public ArrayList<GuessYouLikeVo> guessYouLike;// 猜你喜欢的周末
		public ArrayList<ClassSetVo> classSet;//活动所属分类;集合
		public int memberUserId;
		public float minPrice;//最小价格
	}

	public class ClassSetVo {//活动所属分类
		public int classId;
		public String className;
	}

	public class GuessYouLikeVo {//猜你喜欢活动
		public String thumb; // 缩略图
		public String coordinate; // 坐标；经度,纬度
		public String cityName;
		public float price;// 价格
		public String areaName; // 区域名称
		public float distance; // 距离
		public int activityId; // 活动ID
		public int isFree; //是否免费
		public int provinceId; //所在省界
		public String merchantName;// 机构或者个人名称
		public String title;
		public int areaId; //所属区域ID
		public int merchantId;
		public String provinceName;
		public int cityId; //所在市域的ID
	}

	/**
	 * Being an inner class, each StockPriceVo also holds a reference to its enclosing
	 * WeekendDetailInfo.
	 */
	public class StockPriceVo implements Serializable {//所有价格集合
		public float price;// 价格
		public String priceName;// 价格名称；成人与儿童等
		public int isOneDay;
		public int stocks; // 总库存
		public int leftStocks; // 剩余库存
		public int priceId; // 价格Id
		public int activityId;// 活动Id
		public String priceDate; // 价格日历
		public int status; // 价格状态
		public int pricePeople;
	}

}
