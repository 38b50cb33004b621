/*
 * Holds a page of arrangements as dataList. Each ArrangementListVo carries the summary fields of
 * the detail reply but no member lists, and its agreeUser is the slimmer AgreeUser with only
 * recId, agreeUserId and checkStatus.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class ArrangementListItem {

    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {

        public List<ArrangementListVo> dataList;

        public static class ArrangementListVo {
            public int recId;
            public int groupInfoId;
            public int creatorId;
            public String creatorNickName;
            public String creatorHeadPic;
            public String creatorSex;
            public int startTime;
            public int endTime;
            public String agreeType;
            public Object agreeUserIds;
            /**
             * agreeMessage is a String here, whereas the detail reply declares it as Object.
             */
            public String agreeMessage;
            public int rewardBean;
            public AgreeUser agreeUser;
            public String agreeContent;
            public String status;
            public int isOpen;
            public int createTime;
        }
    }

    public static class AgreeUser{
        public int recId;
        public int agreeUserId;
        public String checkStatus;
    }
}
