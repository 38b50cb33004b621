/*
 * A reply holding a list of labels under data. Every Label field is a String, including recId and
 * createTime, which are numbers in most other classes here.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class LableInfo {

    public String retcode;
    public Data data;
    public String retmsg;

    public class Label {

        public String recId;
        public String name;
        public String creator;
        public String createTime;
        public String creatorId;
    }

    public class Data {
        public ArrayList<Label> listLabels;
    }
}
