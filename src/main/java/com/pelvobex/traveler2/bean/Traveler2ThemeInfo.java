package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * A page of notes for one home section (theme, season, choice lists): data.dataList.
 */
public class Traveler2ThemeInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public int totalCount;
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public int superId;
        public String type;
        public String title;
        public String imgUrl;
        public String videoUrl;
        public int videoTime;
        public int praiseCount;
        public int leaveCount;
        public UserInfo userInfo;
    }
}
