package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * A tribe's favourite tags.
 */
public class RaceTagInfo {

    /**
     * retcode : 0
     * retmsg : null
     * data : {"list":[{"recId":1,"collectTagName":"美食"}]}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<List> list;
    }

    public class List {
        public int recId;
        public String collectTagName;
    }
}
