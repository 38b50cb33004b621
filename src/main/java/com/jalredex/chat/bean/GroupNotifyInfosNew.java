/*
 * Response wrapper for group notices: Data.dataList holds List entries, each with content, author,
 * an unhandled member count with its records, and a Modifier profile. The inner class named List
 * shadows java.util.List throughout this file.
 */
package com.jalredex.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupNotifyInfosNew implements Serializable{

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<List> dataList;
    }

    public class List implements Serializable{
        /**
         * Modifier is a non-static inner class of the outer wrapper, so new Modifier() here binds
         * to the same outer instance as this entry; the result is not stored in modifier.
         */
        public Modifier createModifier() {
            return new Modifier();
        }

        public String groupId;
        public String content;
        public int isDeleted;//是否被删除 (1删除,0正常)

        public int recId;//信息id
        public String userId;//发起人
        public int notReadMemberCount;//未处理人数
        public Modifier modifier;
        public int readCount;//是否读过 (0未读过,1读过)
        public long createTime;//创建时间
        public int groupInfoId;
        public ArrayList<NotReadList> notReadList;//未处理人员列表
    }
    public class NotReadList implements Serializable{

        public String token;
        public String portraitUri;
        public String intro;
        public String userId;
        public String name;
        public long createTime;
        public String nickName;
        public String tag;
        public String mobile;
        public int friendsVerfiy;
    }
    public class Modifier implements Serializable {

        public String nickName;
        public String mobile;
        public String userId;
        public String portraitUri;
        public String intro;
        /**
         * A long, like the other createTime fields in this file.
         */
        public long createTime;
    }
}
