/*
 * A reply envelope whose data holds a list of TravelerPiazzaData entries.
 */
package com.pelvobex.traveler.bean;

import java.util.List;

public class TravelerPiazzaInfo {

    public Data data;
    public String retcode;
    public String retmsg;


    public class Data {
        public List<TravelerPiazzaData> dataList;
    }
}
