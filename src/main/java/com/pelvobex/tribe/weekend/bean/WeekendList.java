/*
 * Paged activity list reply: the paging counters wrap dataList, and each WeekendListVo there
 * summarises one activity with its place, category, schedule, price and counters.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class WeekendList {
    /**
     * The three paging helpers and pageable are declared as Object, so no structure is fixed for
     * them here.
     */
    public Object ELLIPSIS_PAGE;
    public Object NEXT_PAGE;
    public Object PREVIOUS_PAGE;
    public boolean ajaxEnabled;
    public int currentPage;
    public List<WeekendListVo> dataList;
    public int navigation;
    public int pageSize;
    public Object pageable;
    public String pageinfo;
    public String pagination;
    public int totalCount;
    public int totalPage;
    public class WeekendListVo{
        public int actimeType;
        public int activityId;
        public String activityTime;
        public int area;
        public String areaName;
        public int city;
        public String cityName;
        public int classId;
        public String className;
        public List<ClassSetVo> classSet;
        public String cycEndDate;
        public String cycStartDate;
        public String cycWeekdayStr;
        /**
         * distance is a primitive float here, so an absent value reads as 0 rather than null.
         */
        public float distance;
        public String endtime;
        public int favorites;
        public int hits;
        public int isFree;
        public int isNeed;
        public int merchantId;
        public String merchantName;
        /**
         * minPrice is numeric, while price below is kept as text and needs parsing before any
         * arithmetic.
         */
        public float minPrice;
        public String opentime;
        public String price;
        public int province;
        public String provinceName;
        public String subTitle;
        public String thumb;
        public String title;
    }
}
