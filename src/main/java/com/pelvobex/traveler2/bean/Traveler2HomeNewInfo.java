/*
 * Holds the newest notes in two levels: data.dataList is a list of groups, and each group's
 * superList holds the notes, so a reader walks both lists to reach a note.
 */
package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * Newest notes (queryLatest): data.dataList, each entry a group of notes in superList.
 */
public class Traveler2HomeNewInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public int totalCount;
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public ArrayList<SuperList> superList;
    }

    public class SuperList {
        public int superId;
        public String type;
        public String title;
        public String imgUrl;
        public String videoUrl;
        public int videoTime;
        public int readCount;
        public int leaveCount;
        public ArrayList<Classifys> classifys;
        /**
         * This is the package-level UserInfo bean, because no nested UserInfo is declared in this
         * class.
         */
        public UserInfo userInfo;
    }

    public class Classifys {
        public String code;
        public String name;
    }
}
