/*
 * Response bean for a group listing: a retcode, a retmsg and a data.list of groups, each with its
 * member list. Inside this file the name List means the inner class, not java.util.List. The inner
 * classes are not static, so each instance holds a hidden reference to an enclosing AllGroupInfo.
 * Java serialization of a group therefore also writes that outer object.
 */
package com.jalredex.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllGroupInfo implements Serializable{

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data implements Serializable {
        public ArrayList<List> list;
    }

    public class List implements Serializable {
        public String city;
        public long createTime;
        public String discription;
        public String endTime;
        public String groupId;
        public ArrayList<GroupMembers> groupMembers;
        public String image;
        public String name;
        public String recId;
        public String status;
        public int type;
        public String typeTxt;
        public String userId;
    }

    public class GroupMembers implements Serializable {
        public int recId;
        public String tag;
        public String userId;
        public String portraitUri;
        public String remarkName;
        public String status;
    }
}
