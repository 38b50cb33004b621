/*
 * Holds the reply for one activity. data carries its name, picture, notes, status, times,
 * userRoles, the related activity id and type, and two user lists.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class EthnicAtyDetailItem {

    public String retcode;
    public String retmsg;
    public EthnicAtyDetailVo data;

    public static class EthnicAtyDetailVo {

        public int creatorId;
        public String creatorNickName;
        public int groupInfoId;
        public String activityName;
        public String activityPic;
        public int startTime;
        public int endTime;
        public String activityNotes;
        public String status;
        public String creatorHeadPic;
        public int recId;
        /**
         * wantCount is Object here but int in the list reply, so it needs a cast before
         * arithmetic.
         */
        public Object wantCount;
        public String userRoles;
        /**
         * wantJoinList has the element type that DoubleAvatarItem.initAvatarItems takes.
         */
        public List<EthnicUserVo> wantJoinList;
        public List<EthnicUserVo> signedList;
        public String relaActivityId;
        public String relaActivityType;
        public int modifierId;
        public int modifyTime;
        public int createTime;
    }
}
