/*
 * Holds a paged reply of help posts: retcode and retmsg, then data with the page number, the page
 * size and a list of DataList posts, each with its own list of MutualPicVoList pictures. The
 * classes are plain public fields with no logic, and unset fields keep Java defaults: null, 0 or
 * false. TribeInfo.PageList keeps two DataList entries, help0 and help1. DataList and
 * MutualPicVoList are inner classes, so each needs an enclosing TribeInfoHelp instance.
 */
package com.pelvobex.basicpage.bean;

import java.util.List;

public class TribeInfoHelp {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data{
        public int currentPage;
        public int pageSize;
        public List<DataList> dataList;
    }

    public class DataList {
        /**
         * The counts are mixed: appealCount and promiseCount are strings while collectCount,
         * readCount and shareCount are ints, so each one must be read by its own type.
         */
        public String appealCount;
        public int beanPrice;
        public int collectCount;
        public String content;
        public String createDate;
        public int createId;
        public String createTime;
        public String creator;
        public int creatorSex;
        public String creatorUrl;
        public String distance;
        public String groupId;
        public String helpCoun;
        public int isDel;
        public String isExit;
        public boolean ispromise;
        public String label;
        public String listPicUrl;
        public String listUserModeVos;
        public String mobileUrl;
        public String mutualName;
        public List<MutualPicVoList> mutualPicVoList;
        public String mutualTitle;
        public int mutualType;
        public int openObject;
        public String outLine;
        public String promiseCount;
        public String promiseId;
        public int readCount;
        public int recId;
        public String remark;
        public String serialNumber;
        public String serviceCity;
        public int shareCount;
        /**
         * Coordinates are kept as strings and need parsing before any numeric use.
         */
        public String startLat;
        public String startLng;
        public int state;
        public int thumbUpcount;
        public String url;

        public boolean iscollect;
        public boolean isthumbUp;
        public boolean isattention;
    }


    public class MutualPicVoList{
        public String creator;
        public int creatorId;
        public int creatorTime;
        public String format;
        public String isTop;
        public String mobileUrl;
        public int recId;
        public String remark;
        public int mutualId;
        public String size;
        public String tittle;
        public String url;
    }
}
