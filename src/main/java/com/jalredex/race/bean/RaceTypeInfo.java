package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * The tribe kinds (attrvalue SNS_GROUP_TYPE). choosed is set on the screen, not by the server.
 */
public class RaceTypeInfo {

    /**
     * retcode : 0
     * retmsg : null
     * data : {"attrValueList":[{"attrId":1,"attrValue":3,"attrName":"自驾组"}]}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<AttrValueList> attrValueList;
    }

    public class AttrValueList {
        public int attrId;
        public int attrValue;
        public String attrName;
        public boolean choosed;
    }
}
