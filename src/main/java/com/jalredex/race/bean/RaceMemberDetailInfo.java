package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * 集体，成员详情信息
 */
public class RaceMemberDetailInfo {

    /**
     * retcode : null
     * retmsg : null
     * data : {"tagList":["菜鸟","生手"],"freedom":"个性签名","headPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","nickName":"柯南","city":"北京市","sex":"男","relationStatus":"FRIEND","togetherCount":1,"mutualCount":1,"ethnicCount":1,"supersCount":1}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * Counts are ints. relationStatus is a raw server string such as FRIEND.
     */
    public class Data {
        /**
         * tagList : ["菜鸟","生手"]
         * freedom : 个性签名
         * headPic : https://www.baidu.com/img/baidu_jgylogo3.gif
         * nickName : 柯南
         * city : 北京市
         * sex : 男
         * relationStatus : FRIEND
         * togetherCount : 1
         * mutualCount : 1
         * ethnicCount : 1
         * supersCount : 1
         */
        public String groupRoles;

        /**
         * tagList stays null when the server omits it, so check it before iterating.
         */
        public ArrayList<String> tagList;
        public String headPic;
        public String nickName;
        public String groupNickName;
        public int zmCertificationPassed;
        public String province;
        public String city;
        public String sex;
        public String relationStatus;
        public int supersCount;
        public int mutualCount;
        public int ethnicCount;
        public int togetherCount;
        public String freedom;
        public String introduce;

        /**
         * The initializer sets 1 instead of the int default 0.
         */
        public int isInterTribe =1; //为 1 可以去聊天  0 不可以去
    }
}
