/*
 * Holds the reply for one group. data carries identity, creator, location, description, rules,
 * member count, the is-prefixed int fields, tags and types. It also nests DetailVo with the
 * condition and fee fields, GroupMemberVo for one membership record, and GroupTypeVo for each
 * assigned type.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class EthnicDetailItem {

    /**
     * retcode is an int here, while the other replies in this package declare it as a String, so
     * here it is compared as a number.
     */
    public int retcode;
    public String retmsg;
    public EthnicDetailVo data;

    public static class EthnicDetailVo {

        public int recId;
        public String groupId;
        public String typeTxt;
        public int groupInfoId;
        public String groupName;
        public String creatorSex;
        public String creatorImage;
        public String createUserName;
        /**
         * createTime is long, so values past the int range fit.
         */
        public long createTime;
        public String image;
        public int provinceId;
        public String provinceName;
        public int cityId;
        public String city;
        public String discription;
        public String groupRules;
        public String status;
        public DetailVo detail;
        public int userCount;
        public GroupMemberVo groupMemberVo;
        public String relaActivityId;
        public int size;
        public int page;
        public String userId;
        /**
         * toUserId, userIds and groups are Object and stay untyped until cast.
         */
        public Object toUserId;
        public Object userIds;
        public Object groups;
        public int minute;
        public int isAllowVisit;
        public int type;
        public String name;
        public int isJoin;
        public int isHelpTribe;
        public int isApply;
        public List<String> groupTag;
        public List<GroupTypeVo> groupType;

        /**
         * This DetailVo has applyFeeId and payFee, which EthnicVo.DetailVo lacks, so copying from
         * this one into that one drops them.
         */
        public static class DetailVo {

            public int recId;
            public int groupInfoId;
            public int isSystemCheck;
            public int isRealCheck;
            public int isZmxyCheck;
            public int isCondition;
            public String catchword;
            public String needCondition;
            public int isPayFee;
            public String applyFeeId;
            public int isManualAudit;
            public int fee;
            public int payFee;
            public String rules;
            public String purpose;
            public String feeExplain;
        }

        public static class GroupMemberVo {

            public String groupId;
            public String userId;
            /**
             * portraitUri and sex are Object, unlike portraitUri, which EthnicUserVo holds as a
             * String.
             */
            public Object portraitUri;
            public Object sex;
            public int recId;
            public int groupInfoId;
            public String groupNickName;
            public String groupRoles;
            public Object toUserId;
            public int isTop;
            public int isNotDisturb;
            public String status;
            public int isPelvobex;
            public int invitationUserId;
            public int isBoss;
            public long createTime;
        }

        public static class GroupTypeVo {

            public int recId;
            public int groupInfoId;
            public int typeId;
            public String typeName;
        }
    }
}
