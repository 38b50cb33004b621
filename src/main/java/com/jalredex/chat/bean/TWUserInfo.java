/*
 * Server reply wrapping a UserAllInfo under data.userInfo, with retcode and retmsg.
 */
package com.jalredex.chat.bean;

/**
 * 用户信息(包含认证信息,认证appayId，其它)
 */

public class TWUserInfo {

    public String retcode;     //	描述
    public String retmsg;    //	说明

    public Data data;

    public class Data {
        public UserAllInfo userInfo;
    }
}
