/*
 * Response wrapper for a list of invitees, each with sex, nickname, mobile, head picture, a status
 * string and a user id.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * 邀请码列表
 */
public class RaceInviteListInfo {


    /**
     * retcode : null
     * retmsg : null
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        /**
         * sex : 男
         * headPic : https://www.baidu.com/img/baidu_jgylogo3.gif
         * status : FAIL
         * userId : 1
         */

        public String sex;
        public String nickName;
        public String mobile;
        public String headPic;
        public String status;
        /**
         * userId is an int here, unlike the String userId in RaceMemberInfo.GroupMembers.
         */
        public int userId;
    }
}
