/*
 * Holds one page of mutual-aid posts: data.dataList carries the posts and data.totalCount the
 * overall count. Each post lists its pictures in mutualPicVoList.
 */
package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * A page of mutual-aid posts (mutualType 0 asks for help, 1 offers it): data.dataList.
 */
public class Traveler2HomeHelpInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * DataList is an inner, non-static class, so code outside needs an instance of this class to
     * build one, and this method does that.
     */
    public DataList createDataList() {
        return new DataList();
    }

    public class Data {
        public int totalCount;
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public int recId;
        public int mutualType;
        public String mutualTitle;
        public int beanPrice;
        public String createTime;
        public int createId;
        public String creator;
        public String creatorUrl;
        public int creatorSex;
        public String createGrade;
        public int readCount;
        public int thumbUpcount;
        public ArrayList<MutualPicVo> mutualPicVoList;
    }

    public class MutualPicVo {
        public String url;
        public String mobileUrl;
    }
}
