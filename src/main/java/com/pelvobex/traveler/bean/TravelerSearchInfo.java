/*
 * A reply holding search results, each with an id, a title, counters, an image and an update time;
 * both nested types are inner classes and need an enclosing instance to construct.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerSearchInfo {

    public Data data;
    public String retcode;
    public String retmsg;


    public class Data {
        public ArrayList<TravelerSearchData> dataList;

    }

    public class TravelerSearchData {

        public int recId;
        public String title;
        public int readCount;
        public int leaveCount;
        public int collectCount;
        public String imgUrl;
        public String updateTime;
        public int praiseCount;
    }
}
