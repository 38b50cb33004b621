/*
 * Holds one group with the same core fields as EthnicDetailItem.EthnicDetailVo. It is
 * Serializable, so it can be written through Java serialization together with its DetailVo and
 * GroupTypeVo.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.io.Serializable;
import java.util.List;

public class EthnicVo implements Serializable {

    public int recId;
    public String groupId;
    public String groupName;
    public String creatorSex;
    public String creatorImage;
    public String createUserName;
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
    /**
     * groupMemberVo, toUserId, userIds and groups are Object, and serializing throws
     * NotSerializableException if a runtime value in any of them is not Serializable.
     */
    public Object groupMemberVo;
    public String relaActivityId;
    public int size;
    public int page;
    public String userId;
    public Object toUserId;
    public Object userIds;
    public Object groups;
    public int minute;
    public int isAllowVisit;
    public int type;
    public String typeTxt;
    public String name;
    public int isJoin;
    public int isHelpTribe;
    public int isApply;
    public int groupInfoId;
    public List<String> groupTag;
    public List<GroupTypeVo> groupType;
    /**
     * showDetail is the only field given an initializer, and it starts false.
     */
    public boolean showDetail = false;

    /**
     * DetailVo and GroupTypeVo are inner classes, so each one holds a reference to its EthnicVo,
     * and serializing them also writes that outer object.
     */
    public class DetailVo implements Serializable {

        public int recId;
        public int groupInfoId;
        public int isSystemCheck;
        public int isRealCheck;
        public int isZmxyCheck;
        public int isCondition;
        public String catchword;
        public String needCondition;
        public int isPayFee;
        public int isManualAudit;
        public int fee;
        public String feeExplain;
        public String purpose;
        public String rules;
    }

    public class GroupTypeVo implements Serializable {

        public int recId;
        public int groupInfoId;
        public int typeId;
        public String typeName;
    }
}
