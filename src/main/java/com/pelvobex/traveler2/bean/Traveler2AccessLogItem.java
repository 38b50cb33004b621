/*
 * Paged response whose data holds page numbers, sizes and counts beside a list of UserInfo
 * entries. UserInfo is a top-level type in this same package.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

public class Traveler2AccessLogItem {

    public String retcode;
    public String retmsg;
    public Data data;
    public static class Data{
        public int navigation;
        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int totalCount;
        public String pagination;
        public List<UserInfo> dataList;
    }
}
