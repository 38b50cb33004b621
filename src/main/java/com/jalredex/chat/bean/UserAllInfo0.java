/*
 * Reply holding retcode and retmsg, with a UserAllInfo nested at data.userInfo.
 */
package com.jalredex.chat.bean;

/**
 * 用户信息1
 */

public class UserAllInfo0 {

    public String retcode;     //	描述
    public String retmsg;    //	说明

    public Data data;

    public class Data {
        public UserAllInfo userInfo;
    }
}
