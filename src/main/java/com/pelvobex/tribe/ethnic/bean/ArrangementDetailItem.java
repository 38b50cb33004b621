/*
 * Holds the parsed reply for one arrangement: retcode and retmsg wrap data, whose
 * agreeAndAgreeUser carries the creator, timing, reward and three member lists. UserVo is a nested
 * class shared by the single agreeUser and by every list entry.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class ArrangementDetailItem {

    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {

        public AgreeAndAgreeUserVo agreeAndAgreeUser;

        public static class AgreeAndAgreeUserVo {
            public int recId;
            public int groupInfoId;
            public int creatorId;
            public String creatorNickName;
            public String creatorHeadPic;
            public String creatorSex;
            /**
             * Times here are int, so they hold 32-bit values only.
             */
            public int startTime;
            public int endTime;
            public String agreeType;
            /**
             * agreeUserIds and agreeMessage are Object, so their content stays untyped and needs a
             * cast before use.
             */
            public Object agreeUserIds;
            public Object agreeMessage;
            public int rewardBean;
            public UserVo agreeUser;
            public String agreeContent;
            public String status;
            public int isOpen;
            public int createTime;
            public List<UserVo> pendList;
            public List<UserVo> failList;
            public List<UserVo> successList;
        }
    }

    public static class UserVo {
        public int recId;
        public int groupInfoId;
        public int agreeId;
        public int agreeUserId;
        public String agreeUserNickName;
        public String agreeUserHeadPic;
        public String agreeUserSex;
        public String checkStatus;
        public int checkTime;
        public int tradeAmount;
    }


}
