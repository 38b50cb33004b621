/*
 * A reply envelope whose data.list holds TravelerTop10Data entries.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerTop10Inof {

    public Data data;
    public String retcode;
    public String retmsg;


    public class Data {
        public ArrayList<TravelerTop10Data> list;

    }
}
