/*
 * Response model whose data holds LineVo records with names, dates, counts, ids and status ints.
 * All fields are public and have no behavior.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

public class LineItem {

    public String retcode;
    public String retmsg;
    public Data data;


    public static class Data {
        /**
         * dataList and list share the LineVo element type but are independent fields. Either may
         * be null, so readers check each one.
         */
        public List<LineVo> dataList;
        public List<LineVo> list;


        public static class LineVo {
            public String imgUrl;
            public String addTime;
            public int lineId;
            public int adultNum;
            public int childNum;
            public int countDown;
            public int createrId;
            public int dateCount;
            public int dateNum;
            public String endDate;
            public String name;
            public int oldLineId;
            public int oldUserId;
            /**
             * The Object-typed fields here carry no declared shape, so callers check or cast
             * before use.
             */
            public Object oldUserName;
            public Object oldUserPortrait;
            public Object orderTime;
            public Object startCityName;
            public String startDate;

            public int isFinish;
            public int isConfirm;
            public Object backCityName;

        }
    }
}
