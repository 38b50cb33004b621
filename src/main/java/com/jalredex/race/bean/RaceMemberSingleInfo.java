/*
 * Response wrapper for one member's portrait, user id, group id, nickname, remark and group
 * nickname, all held as strings in Data.
 */
package com.jalredex.race.bean;

/**
 * 单个成员信息
 */
public class RaceMemberSingleInfo {

    /**
     * retcode : null
     * retmsg : null
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * portraitUri : https://www.baidu.com/img/baidu_jgylogo3.gif
         * userId : 123
         * groupId : 12345
         */

        public String portraitUri;
        /**
         * userId is a String, matching RaceMemberInfo.GroupMembers.userId.
         */
        public String userId;
        public String groupId;
        public String nickName;
        public String remark;
        public String groupNickName;
    }
}
