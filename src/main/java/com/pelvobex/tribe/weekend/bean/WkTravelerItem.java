/*
 * Paged list reply: retcode and retmsg wrap Data, which repeats the paging fields of WeekendList
 * and adds a list of DataList items, each a record id with a title, image URL and type text.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class WkTravelerItem {
    public Data data;
    public String retcode;
    public String retmsg;


    public static class Data {

        public Object NEXT_PAGE;
        public Object PREVIOUS_PAGE;
        public int currentPage;
        public int pageSize;
        public int totalCount;
        public int totalPage;
        public Object ELLIPSIS_PAGE;
        public int navigation;
        public Object pageable;
        public String pageinfo;
        public boolean ajaxEnabled;
        public String pagination;
        public List<DataList> dataList;


        /**
         * type is kept as text, not a number, so callers compare it as a string.
         */
        public static class DataList {
            public int recId;
            public String title;
            public String imgUrl;
            public String type;
        }
    }
}
