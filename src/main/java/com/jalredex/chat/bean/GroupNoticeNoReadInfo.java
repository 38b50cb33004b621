/*
 * Response wrapper whose Data gives an unread count and a list of user records. The inner class
 * named List shadows java.util.List in this file, so ArrayList<List> in Data means these records.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class GroupNoticeNoReadInfo {

    public Data data;
    public String retcode;
    public String retmsg;

    public class List {

        public String token;
        public String portraitUri;
        public int intro;
        public String userId;
        public String name;
        public long createTime;
        public String nickName;
        public String tag;
        public String mobile;
        public int friendsVerfiy;
    }

    public class Data {

        public int notReadCount;
        public ArrayList<List> list;
    }
}
