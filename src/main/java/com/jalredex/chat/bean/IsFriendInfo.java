/*
 * Response wrapper whose Data.memberExtra holds a nickname, picture, string sex code and a friend
 * flag.
 */
package com.jalredex.chat.bean;

public class IsFriendInfo {

    public Data data;
    public String retcode;
    public String retmsg;

    public class Data {
        public UserExtraVo memberExtra;
    }

    public class UserExtraVo {
        public String nickName;

        /**
         * 性别：0:女; 1:男; 2:未设置
         */
        public String sex;

        public boolean friend;
        public String pic;
    }
}
