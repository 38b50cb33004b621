/*
 * Response wrapper: Data holds a list of Detail records describing groups. Data and Detail are
 * non-static inner classes, so creating either in code needs an enclosing GroupInfo2 instance.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class GroupInfo2 {

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<Detail> list;
    }

    /**
     * type is numeric and typeTxt is its text form; nothing here keeps the two in step.
     */
    public class Detail{

        public String status;
        public int groupInfoId;
        public int type;

        //1:任意同行
        //2:朋友互助
        //3:旅游拓展
        public String typeTxt;


        public int isHelpTribe;
        public String name;
        public int creatorId;
        public String discription;
        public String groupId;
        public String image;
        public long createTime;
        public String city;

        //0:未开启
        //1:已开启
        public int isAllowVisit;


        public String roles;
        public long endTime;
        public String statusName;
        public String relaActivityId;
    }
}
