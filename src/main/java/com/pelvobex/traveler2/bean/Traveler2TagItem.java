package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * Answer of the tag list request: data.list.
 */
public class Traveler2TagItem {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public ArrayList<TagVo> list;
    }
}
