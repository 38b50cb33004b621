/*
 * Maps a reply whose data.listLabels holds label records with recId, name, creator, creatorId and
 * createTime, next to retcode and retmsg. Field names equal the JSON keys, so a name-based mapper
 * can fill it. Data and Label are inner classes, so building one by hand needs an enclosing
 * LableInfo instance.
 */
package com.pelvobex.huzhu.bean;

import java.util.ArrayList;

public class LableInfo {

    /**
     * data : {"listLabels":[{"creator":"系统管理员","recId":3,"createTime":"2016-12-12 17:52:04","creatorId":"1","name":"美食"},{"creator":"系统管理员","recId":4,"createTime":"2016-12-12 17:52:20","creatorId":"1","name":"海岛"},{"creator":"系统管理员","recId":5,"createTime":"2016-12-12 17:52:32","creatorId":"1","name":"约拍"},{"creator":"系统管理员","recId":6,"createTime":"2016-12-12 17:52:46","creatorId":"1","name":"交友"},{"creator":"系统管理员","recId":7,"createTime":"2016-12-12 17:52:56","creatorId":"1","name":"文艺"},{"creator":"系统管理员","recId":8,"createTime":"2016-12-12 17:53:07","creatorId":"1","name":"暴走"}]}
     * retcode : 000000
     * retmsg :
     */

    public Data data;
    public String retcode;
    public String retmsg;

    public class Data {
        public ArrayList<Label> listLabels;
    }

    public class Label {
        public String createTime;
        public String creator;
        public String creatorId;
        public String name;
        public String recId;
    }
}
