/*
 * Describes a paged response whose entries each pair a post with trip details and the posting
 * user. The outer object holds retcode, retmsg and data; Data holds paging counters and dataList;
 * each DataList has a nested UserInfo. It contains no logic, and all fields are public.
 */
package com.pelvobex.cn.model;

import java.util.List;

public class MyTogetherModel {

    public Data data;
    public String retcode;
    public String retmsg;

    public static class Data {

        public Object ELLIPSIS_PAGE;
        public int totalCount;
        public boolean ajaxEnabled;
        public int navigation;
        public Object PREVIOUS_PAGE;
        public int pageSize;
        public int totalPage;
        public Object pageable;
        public String pagination;
        public List<DataList> dataList;

        /**
         * Dates and times such as playStartTime and lineStartTime are kept as strings, as are
         * status values like detailStatus and isAdmire, so any comparison or parsing happens in
         * the caller. lineAdultNum and lineChildNum are ints.
         */
        public static class DataList {
            public int detailId;
            public String title;
            public String upStartTime;
            public String playStartTime;
            public String playEndTime;
            public String indexImg;
            public String detailStatus;
            public String lineTitle;
            public String startPlace;
            public String endPlace;
            public String costType;
            public String lineStartCity;
            public String lineBackCity;
            public String lineStartTime;
            public String lineEndTime;
            public String detailType;
            public String content;
            public int userId;
            public String appointStatus;
            public int appointId;
            public String addTime;
            public int isEditor;
            public String upSendTime;
            public String isAdmire;
            public int admireCount;
            public int hitsCount;
            public int lineAdultNum;
            public int lineChildNum;
            public Object payment;
            public List<String> tags;
            public List<String> myPhoto;
            public UserInfo userInfo;

            /**
             * grade is a double while level and gender are strings; name is typed Object and may
             * hold any value.
             */
            public static class UserInfo {
                public String portraitImg;
                public int userId;
                public String nickName;
                public String level;
                public String gender;
                public double grade;
                public Object name;
            }
        }
    }
}
