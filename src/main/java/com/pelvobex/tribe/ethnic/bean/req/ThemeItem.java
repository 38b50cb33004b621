/*
 * Response wrapper pairing a return code and message with a ThemeVo payload, which nests a type
 * object, a picture list and route-day lists.
 */
package com.pelvobex.tribe.ethnic.bean.req;

import java.util.List;

public class ThemeItem {

    public ThemeVo data;
    public String retcode;
    public String retmsg;

    /**
     * Scalar details sit beside lists of start addresses, destinations, refund lines, pictures,
     * prices and route days.
     */
    public static class ThemeVo {
        public int themeId;
        public String themeTitle;
        public int isSmall;//1支持
        public int viewNum;
        public double personalLowest;
        public int nightNum;
        public int smallMinPeople;
        /**
         * Typed as Object, so it takes whatever value type is assigned; smallConsultId works the
         * same way.
         */
        public Object smallDealStatus;
        public Object smallConsultId;
        public String recommendReason;
        public String feature;
        public String feeInclude;
        public String feeExclusive;
        public String refundDesc;
        public String gatherAddress;
        public String gatherNotice;
        public String gatherTime;
        public String priceExplain;
        public String childStandard;//儿童和加床标准
        public String bookNotice;   //预订须知
        public String tourWay;
        public String tourWayName;
        public ThemeTypeVo themeTypeVo;
        public Object serialVersionUID;
        public List<String> startAddressList;
        public List<String> destinationList;
        public List<String> refundDetailList;
        public List<ThemePicVo> themePicList;
        /**
         * Wildcard element type, so elements are read without a declared type.
         */
        public List<?> priceList;
        public List<RouteListBean> routeList;

        /**
         * Links a theme id to a type id and type name.
         */
        public static class ThemeTypeVo {
            public int themeId;
            public int typeId;
            public String typeName;
        }

        /**
         * One picture entry: id, name and URL, all strings.
         */
        public static class ThemePicVo {
            public String picId;
            public String picName;
            public String picUrl;
        }

        /**
         * Groups RouteBean entries under a routeDayId and dayIndex, plus the theme id.
         */
        public static class RouteListBean {
            public int routeDayId;
            public int dayIndex;
            public int themeId;
            public Object themeExtraVo;
            public List<RouteBean> route;

            /**
             * Each route step carries its own routeIndex, dayId and themeId, and gives type and
             * traffic as paired type and name strings.
             */
            public static class RouteBean {
                public int routeId;
                public String routeName;
                public int routeIndex;
                public int dayId;
                public int themeId;
                public String routeType;
                public String routeTypeName;
                public String introduce;
                public String startTime;
                public String trafficType;
                public String trafficTypeName;
                public String routeNameCpx;
                public String introduceCpx;
                /**
                 * Wildcard list, like priceList.
                 */
                public List<?> routePic;
            }
        }
    }
}
