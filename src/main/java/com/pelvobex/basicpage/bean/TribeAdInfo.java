/*
 * Holds an advert reply: a return code and message, and a list of ads, each with a picture URL,
 * extra text and a target URL.
 */
package com.pelvobex.basicpage.bean;

import java.util.ArrayList;

public class TribeAdInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data{
        public ArrayList<SysAdvertList> sysAdvertList;
    }

    public class SysAdvertList{
        public String picUrl;
        public String extra;
        public String targetUrl;
    }
}
