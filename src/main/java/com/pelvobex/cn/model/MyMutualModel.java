/*
 * Describes a paged list of mutual-help entries as nested public classes. The outer object carries
 * retcode, retmsg and data; Data carries paging counters and dataList; each DataList entry holds
 * one post, with its pictures in mutualPicVoList. There is no logic, and every field is public and
 * read or written directly.
 */
package com.pelvobex.cn.model;

import java.util.List;

public class MyMutualModel {

    public Data data;
    public String retcode;
    public String retmsg;

    /**
     * totalCount, pageSize, currentPage and totalPage are separate ints with nothing checking that
     * they agree. Fields typed Object, such as PREVIOUS_PAGE and NEXT_PAGE, hold whatever value is
     * assigned.
     */
    public static class Data {

        public Object ELLIPSIS_PAGE;
        public int totalCount;
        public boolean ajaxEnabled;
        public int navigation;
        public int currentPage;
        public String pageinfo;
        public Object PREVIOUS_PAGE;
        public Object NEXT_PAGE;
        public int pageSize;
        public int totalPage;
        public Object pageable;
        public String pagination;
        public List<DataList> dataList;

        /**
         * Counters such as readCount, thumbUpcount, collectCount and shareCount are ints, while
         * startLng and startLat are strings, so callers must parse the coordinates before using
         * them as numbers. Many fields are typed Object and carry no fixed shape.
         */
        public static class DataList {
            public String mutualTitle;
            public int mutualType;
            public int recId;
            public String label;
            public String content;
            public int isEditor;
            public String creator;
            public int creatorSex;
            public String createTime;
            public String creatorUrl;
            public boolean ispromise;
            public boolean iscollect;
            public boolean isthumbUp;
            public boolean isattention;
            public int readCount;
            public String serialNumber;
            public String startLng;
            public String startLat;
            public String outLine;
            public Object url;
            public Object helpCoun;
            public Object isExit;
            public Object mobileUrl;
            public Object createGrade;
            public Object promiseId;
            public int createId;
            public int state;
            public int thumbUpcount;
            public Object listPicUrl;
            public String serviceCity;
            public int isDel;
            public int collectCount;
            public Object remark;
            public int shareCount;
            public Object appealCount;
            public Object listUserModeVos;
            public int openObject;
            public String groupId;
            public Object distance;
            public Object mutualName;
            public Object createDate;
            public Object promiseCount;
            public int beanPrice;
            //互助图片列表
            public List<MutualPicVoList> mutualPicVoList;

            /**
             * Each picture record carries its own mutualId and recId. Its creatorTime is an int,
             * unlike createTime on the parent entry, which is a String.
             */
            public static class MutualPicVoList {
                public String url;
                public int mutualId;
                public String mobileUrl;
                public String creator;
                public int creatorId;
                public int creatorTime;
                public int recId;
                public Object format;
                public Object isTop;
                public Object tittle;
                public Object remark;
                public Object size;
            }
        }
    }
}
