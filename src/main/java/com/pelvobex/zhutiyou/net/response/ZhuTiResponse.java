/*
 * Holds a decoded paged theme-list reply: a return code and message beside one DataBean, which
 * carries paging counters, page-text fields and the current page's list of DataListBean rows. Each
 * row describes one theme with its title, picture, price, day and night counts, status, region and
 * creator fields. The classes only store values through getters and setters; they compute and
 * check nothing, so each paging number is exactly what the reply sent.
 */
package com.pelvobex.zhutiyou.net.response;

import java.util.List;

/**
 * Field names match the sample keys below so a name-matching parser such as Gson can fill them;
 * unlike PriceDateResponse, none of these classes implements Serializable.
 */
public class ZhuTiResponse {

    /**
     * data : {"dataList":[{"bigRegion":0,"bigRegionName":0,"createOrgId":0,"createOrgName":"","dayNum":0,"destination":0,"nightNum":0,"price":0,"startAddress":0,"status":0,"statusName":0,"themeId":0,"themePic":"","themeTitle":"","tourWay":"","tourWayName":""}],"ELLIPSIS_PAGE":0,"NEXT_PAGE":0,"PREVIOUS_PAGE":0,"ajaxEnabled":true,"currentPage":0,"navigation":0,"pageSize":0,"pageable":0,"pageinfo":"","pagination":"","totalCount":0,"totalPage":0}
     * retcode : 0
     * retmsg :
     */

    private DataBean data;
    /**
     * Kept as a String, so the code must be compared with string equality rather than ==.
     */
    private String retcode;
    private String retmsg;

    /**
     * Null when the reply has no data object; nothing here gives the field a default.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Static, so it can be created without a ZhuTiResponse around it; holds paging state plus one
     * page of rows.
     */
    public static class DataBean {
        /**
         * dataList : [{"bigRegion":0,"bigRegionName":0,"createOrgId":0,"createOrgName":"","dayNum":0,"destination":0,"nightNum":0,"price":0,"startAddress":0,"status":0,"statusName":0,"themeId":0,"themePic":"","themeTitle":"","tourWay":"","tourWayName":""}]
         * ELLIPSIS_PAGE : 0
         * NEXT_PAGE : 0
         * PREVIOUS_PAGE : 0
         * ajaxEnabled : true
         * currentPage : 0
         * navigation : 0
         * pageSize : 0
         * pageable : 0
         * pageinfo :
         * pagination :
         * totalCount : 0
         * totalPage : 0
         */

        private int ELLIPSIS_PAGE;
        /**
         * These upper-case names match the upper-case JSON keys; renaming a field to Java style
         * would stop it being filled unless the key is mapped some other way.
         */
        private int NEXT_PAGE;
        private int PREVIOUS_PAGE;
        /**
         * Boolean, so its getter follows the bean is-prefix form, isAjaxEnabled, rather than get.
         */
        private boolean ajaxEnabled;
        /**
         * currentPage and pageSize share names with QueueThemeListRequest's paging fields; here
         * they are only stored as the reply sends them.
         */
        private int currentPage;
        private int navigation;
        private int pageSize;
        private int pageable;
        /**
         * pageinfo and pagination are plain strings; nothing here parses or builds them.
         */
        private String pageinfo;
        private String pagination;
        /**
         * totalCount and totalPage are taken as sent, not derived from each other; a caller
         * deriving pages would compute ceil(totalCount / pageSize), so 45 rows at 20 per page give
         * 3.
         */
        private int totalCount;
        private int totalPage;
        /**
         * Null when the key is absent; ThemeData keeps a list of these same DataListBean rows.
         */
        private List<DataListBean> dataList;

        /**
         * Accessors for the upper-case fields keep the same spelling, e.g. getNEXT_PAGE and
         * setNEXT_PAGE.
         */
        public int getELLIPSIS_PAGE() {
            return ELLIPSIS_PAGE;
        }

        public void setELLIPSIS_PAGE(int ELLIPSIS_PAGE) {
            this.ELLIPSIS_PAGE = ELLIPSIS_PAGE;
        }

        public int getNEXT_PAGE() {
            return NEXT_PAGE;
        }

        public void setNEXT_PAGE(int NEXT_PAGE) {
            this.NEXT_PAGE = NEXT_PAGE;
        }

        public int getPREVIOUS_PAGE() {
            return PREVIOUS_PAGE;
        }

        public void setPREVIOUS_PAGE(int PREVIOUS_PAGE) {
            this.PREVIOUS_PAGE = PREVIOUS_PAGE;
        }

        public boolean isAjaxEnabled() {
            return ajaxEnabled;
        }

        public void setAjaxEnabled(boolean ajaxEnabled) {
            this.ajaxEnabled = ajaxEnabled;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getNavigation() {
            return navigation;
        }

        public void setNavigation(int navigation) {
            this.navigation = navigation;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageable() {
            return pageable;
        }

        public void setPageable(int pageable) {
            this.pageable = pageable;
        }

        public String getPageinfo() {
            return pageinfo;
        }

        public void setPageinfo(String pageinfo) {
            this.pageinfo = pageinfo;
        }

        public String getPagination() {
            return pagination;
        }

        public void setPagination(String pagination) {
            this.pagination = pagination;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One theme row in the page; all its int fields read 0 and its string fields null when the
         * reply omits them.
         */
        public static class DataListBean {
            /**
             * bigRegion : 0
             * bigRegionName : 0
             * createOrgId : 0
             * createOrgName :
             * dayNum : 0
             * destination : 0
             * nightNum : 0
             * price : 0
             * startAddress : 0
             * status : 0
             * statusName : 0
             * themeId : 0
             * themePic :
             * themeTitle :
             * tourWay :
             * tourWayName :
             */

            private int bigRegion;
            /**
             * bigRegionName and statusName are declared int, so these keys are read as numbers, as
             * the sample's 0 shows.
             */
            private int bigRegionName;
            private int createOrgId;
            private String createOrgName;
            /**
             * dayNum and nightNum are separate counts; nothing here checks one against the other,
             * so a 3-day, 2-night trip arrives as 3 and 2 exactly as sent.
             */
            private int dayNum;
            /**
             * destination is an int here while QueueThemeListRequest sends destination as a
             * String.
             */
            private int destination;
            private int nightNum;
            /**
             * Whole-number price; reads 0 both when the reply sends 0 and when it omits the key.
             */
            private int price;
            /**
             * startAddress is an int in these rows but a String in PriceDateResponse's DataBean.
             */
            private int startAddress;
            private int status;
            private int statusName;
            /**
             * Same key name as the themeId carried by PriceDateResponse's versions and price rows.
             */
            private int themeId;
            /**
             * Stored as given; no URL or path checking happens here.
             */
            private String themePic;
            private String themeTitle;
            /**
             * tourWay is a String here, as in PriceDateResponse, though other codes in this row
             * are ints.
             */
            private String tourWay;
            private String tourWayName;

            public int getBigRegion() {
                return bigRegion;
            }

            public void setBigRegion(int bigRegion) {
                this.bigRegion = bigRegion;
            }

            public int getBigRegionName() {
                return bigRegionName;
            }

            public void setBigRegionName(int bigRegionName) {
                this.bigRegionName = bigRegionName;
            }

            public int getCreateOrgId() {
                return createOrgId;
            }

            public void setCreateOrgId(int createOrgId) {
                this.createOrgId = createOrgId;
            }

            public String getCreateOrgName() {
                return createOrgName;
            }

            public void setCreateOrgName(String createOrgName) {
                this.createOrgName = createOrgName;
            }

            public int getDayNum() {
                return dayNum;
            }

            public void setDayNum(int dayNum) {
                this.dayNum = dayNum;
            }

            public int getDestination() {
                return destination;
            }

            public void setDestination(int destination) {
                this.destination = destination;
            }

            public int getNightNum() {
                return nightNum;
            }

            public void setNightNum(int nightNum) {
                this.nightNum = nightNum;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getStartAddress() {
                return startAddress;
            }

            public void setStartAddress(int startAddress) {
                this.startAddress = startAddress;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatusName() {
                return statusName;
            }

            public void setStatusName(int statusName) {
                this.statusName = statusName;
            }

            public int getThemeId() {
                return themeId;
            }

            public void setThemeId(int themeId) {
                this.themeId = themeId;
            }

            /**
             * Null when the reply omits themePic, so callers must handle null.
             */
            public String getThemePic() {
                return themePic;
            }

            public void setThemePic(String themePic) {
                this.themePic = themePic;
            }

            public String getThemeTitle() {
                return themeTitle;
            }

            public void setThemeTitle(String themeTitle) {
                this.themeTitle = themeTitle;
            }

            public String getTourWay() {
                return tourWay;
            }

            public void setTourWay(String tourWay) {
                this.tourWay = tourWay;
            }

            public String getTourWayName() {
                return tourWayName;
            }

            public void setTourWayName(String tourWayName) {
                this.tourWayName = tourWayName;
            }
        }
    }
}
