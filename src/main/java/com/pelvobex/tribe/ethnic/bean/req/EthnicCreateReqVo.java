/*
 * Serializable request tree for creating a group, with type and tag lists and a nested
 * CreateDetail.
 */
package com.pelvobex.tribe.ethnic.bean.req;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EthnicCreateReqVo implements Serializable {
    public String relaActivityId;
    public String image;
    public String discription;
    public String userId;
    public String groupName;
    public String groupRules;
    /**
     * Both lists start empty, so callers can add items without a null check.
     */
    public List<TypeVo> groupType = new ArrayList<>();
    public String city;
    public List<String> groupTag = new ArrayList<>();
    public String type;
    /**
     * Left uninitialised, so it is null until assigned.
     */
    public CreateDetail detail;


    public static class TypeVo implements Serializable {
        public String typeId;
    }

    public static class CreateDetail implements Serializable {
        public String purpose;
        /**
         * Fee and the flag fields are plain ints, so unset ones read as 0.
         */
        public int fee;
        public int isSystemCheck;
        public int isPayFee;
        public int isManualAudit;
        public int isZmxyCheck;
        public String rules;
        public int isCondition;
        public String needCondition;
        public String catchword;
        public int isRealCheck;
        public String feeExplain;
    }

}
