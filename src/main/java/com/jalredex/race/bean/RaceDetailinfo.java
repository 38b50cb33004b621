/*
 * Response wrapper for one group's details. Data carries paging values, identity, location,
 * creator, rules, tags, type, join state and member count. It also holds a GroupMemberVo
 * membership record, a list of GroupType entries and a Detail block of fee and check settings.
 * Every nested class is an inner class rather than a static one, and GroupType sits inside Data,
 * so creating one with new needs an enclosing Data instance.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceDetailinfo {

    /**
     * retcode : null
     * retmsg : null
     */
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * A single int despite the plural name, kept separate from the String userId further down.
         */
        public int userIds;
        /**
         * page : 1
         * size : 1
         * groups : 1
         * groupInfoId : 1111
         * recId : 1111
         * groupId : 11111
         * city : 北京
         * status : null
         * creatorImage : 1111
         * createTime : 1511426469000
         * name : CIA
         * image : https://www.baidu.com/img/baidu_jgylogo3.gif
         * discription : 配饰送人而来清订速达事件发生的规范化产品不折不扣
         * cityId : 110100
         * province : 北京市
         * isAllowVisit : 0
         * isHelpTribe : 0
         * groupName : CIA
         * groupRules : https://www.baidu.com/img/baidu_jgylogo3.gif
         * isReceivables : 0
         * groupType : [{"recId":1,"groupInfoId":123,"typeId":3,"typeName":"自驾组","isDeleted":0},{"recId":1,"groupInfoId":123,"typeId":3,"typeName":"自驾组","isDeleted":0}]
         * groupTag : ["标签1","标签2"]
         * groupMemberVo : {"groupMemberId":1,"groupInfoId":333,"groupId":"asdfadsfasdf","toUserId":1222,"status":"AGREE","groupRoles":"VIP","isNotDisturb":0,"isTop":0,"invitationUserId":1111,"createTime":1511426469000,"isBoss":0}
         * userCount : 4
         * isJoin : 1
         * minute : 5
         * type : 1
         * typeTxt : 自驾组
         * provinceId : 12
         */

        public int page;
        public int size;
        public int groups;
        public int groupInfoId;
        public int recId;
        public String groupId;
        public String city;
        public String status;
        public String creatorImage;
        /**
         * createTime is a long, a 13-digit value in the sample.
         */
        public long createTime;
        public String name;
        public String image;
        public String discription;
        public int cityId;
        /**
         * The sample's key is province, while this field is named provinceName.
         */
        public String provinceName;
        public int isAllowVisit;
        public int isHelpTribe;
        public String createUserName;
        /**
         * userId is a String here, while toUserId below is an int.
         */
        public String userId;
        public String groupName;
        public String groupRules;
        public int isReceivables;
        public int userCount;
        public int isJoin;
        public int minute;
        public int type;
        public String typeTxt;
        public int provinceId;
        public GroupMemberVo groupMemberVo;
        public ArrayList<GroupType> groupType;
        /**
         * toUserId is a plain int that defaults to 0 when no value is set.
         */
        public int toUserId;
        public ArrayList<String> groupTag;
        /**
         * Detail stays null unless it is filled, so check it before reading its fee or check
         * flags.
         */
        public Detail detail;
        public String relaActivityId;

        /**
         * An inner class of Data. The sample's isDeleted key has no field here.
         */
        public class GroupType {
            /**
             * recId : 1
             * groupInfoId : 123
             * typeId : 3
             * typeName : 自驾组
             * isDeleted : 0
             */

            public int recId;
            public int groupInfoId;
            public int typeId;
            public String typeName;
        }
    }

    /**
     * Membership record. It mixes String and int id types: userId and groupId are strings, while
     * toUserId and invitationUserId are ints.
     */
    public class GroupMemberVo {

        public String groupId;
        public String groupNickName;
        public int portraitUri;
        /**
         * groupMemberId : 1
         * groupInfoId : 333
         * groupId : asdfadsfasdf
         * toUserId : 1222
         * status : AGREE
         * groupRoles : VIP
         * isNotDisturb : 0
         * isTop : 0
         * invitationUserId : 1111
         * createTime : 1511426469000
         * isBoss : 0
         */

        public int recId;
        public int groupInfoId;
        public String userId;
        public int toUserId;
        public String status;
        public String groupRoles;
        public int isNotDisturb;
        public int isTop;
        public int invitationUserId;
        public long createTime;
        public int isBoss;
        /**
         * isPelvobex is an int flag like isBoss, isTop and isNotDisturb.
         */
        public int isPelvobex;
    }

    /**
     * Join conditions and fee settings. fee is an int, and every is* field is an int flag; recId
     * and groupInfoId repeat the values of the same names in Data.
     */
    public class Detail {
        public int recId;
        public int groupInfoId;
        public String rules;
        public String purpose;
        public String catchword;
        public String needCondition;
        public int isCondition;
        public String feeExplain;
        public int fee;
        public int isPayFee;
        public int isManualAudit;
        public int isRealCheck;
        public int isZmxyCheck;
        public int isSystemCheck;
    }
}
