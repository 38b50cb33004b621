/*
 * Holds one page of notes with their read and leave counts and video length; unlike the other note
 * pages, an entry has no author field.
 */
package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * A page of the user's own notes: data.dataList.
 */
public class Traveler2MylistInfo {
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
        public String createTime;
        public int readCount;
        public int leaveCount;
        /**
         * Reuses the code-and-name pairs of Traveler2HomeNewInfo rather than declaring a type of
         * its own.
         */
        public ArrayList<Traveler2HomeNewInfo.Classifys> classifys;
    }
}
