package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * A page of recommended note authors (queryHotRecommendSupers): data.dataList, each with the note
 * that makes them known.
 */
public class Traveler2HomeTouristInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public int totalCount;
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public int userId;
        public String nickname;
        public String picImg;
        public String sex;
        public String level;
        public String famousTile;
        public ArrayList<String> destinationName;
        public int superCount;
        public int praiseCount;
        public int superId;
        public String type;
    }
}
