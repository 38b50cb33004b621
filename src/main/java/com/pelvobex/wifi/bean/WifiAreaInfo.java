/*
 * Holds a return code, message and a data list of attribute entries, each with an id, a name and
 * an integer value.
 */
package com.pelvobex.wifi.bean;

import java.util.ArrayList;

public class WifiAreaInfo {

    public int retcode;
    public Data data;
    public String retmsg;


    public class Data {

        public ArrayList<AttrValueList> attrValueList;

    }

    public class AttrValueList {

        public int attrValue;
        public String attrName;
        public int attrId;
    }
}
