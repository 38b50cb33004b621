/*
 * Activity detail payload, carried inside WeekendVo: one ActivityVo with the activity's location,
 * category, cyclic schedule, remaining stock, package prices, texts such as refund rules and tips,
 * contact number and a list of suggested activities.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class WeekendModel {
    public ActivityVo activityVo;
    public class ActivityVo{
        public int actimeType;
        public int activityId;
        public String address;
        public String addressName;
        public int areaId;
        public String areaName;
        public int cityId;
        public String cityName;
        public int classId;
        public String className;
        public List<ClassSetVo> classSet;
        public String coordinate;
        public String cycEndDate;
        public String cycEndTime;
        /**
         * Remaining stock for the cyclic schedule, kept as an int, so an absent value reads as 0.
         */
        public int cycLeftStocks;
        public String cycOpenTime;
        public String cycStartDate;
        public String cycWeekday;
        public String cycWeekdayStr;
        public String descriptionAfter;
        /**
         * Boxed Float, unlike the primitive float in WeekendListVo, so it stays null when no
         * distance is set; assigning it to a float unboxes it and throws on null.
         */
        public Float distance;
        public String endtime;
        public int favorites;
        public List<GuessYouLikeVo> guessYouLike;
        public int hits;
        public int isExpire;
        public int isFree;
        public int isNeed;
        public int memberUserId;
        public int merchantId;
        public String merchantName;
        public float minPrice;
        public String opentime;
        public int orderBefore;
        /**
         * Package prices reuse StockPriceVo, the same element type as the per-day prices in
         * WeekendDayPriceList.
         */
        public List<StockPriceVo> packPrice;
        public String packagesDescription;
        public String price;
        public int provinceId;
        public String provinceName;
        public String refundRule;
        public String scheduling;
        public String sellingPoint;
        public String setTimeStr;
        public int status;
        public String subTitle;
        public String tagIds;
        public String tel;
        public String thumb;
        public String tips;
        public String title;
    }
}
