/*
 * Reply carrying one trip detail in data: its creator, status, title, content and list of
 * appointments. Each appointment holds a user's contact, payment amount, gender and status.
 */
package com.jalredex.chat.bean;

import java.util.List;

public class TogetherUserInfo {
    public String retcode;     //	描述
    public String retmsg;    //	说明

    public TogetherUsers data;

    public class TogetherUsers{
        public int detailId;
        public int creatorUserId;
        public String detailStatus;
        public String title;
        public String content;

       /**
        * Not initialised here, so it stays null until it is set.
        */
       public List<TogetherAppoints> appointList;
    }


    public class TogetherAppoints{
        public int appointId;
        public int userId;
        public String portrait;
        public String contacts;
        public String contactsPhone;
        public String recipientRemark;
        public double payMoney;
        public String gender;
        public String appointStatus;
    }
}
