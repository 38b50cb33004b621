/*
 * Serializable holder of three strings for joining an activity.
 */
package com.pelvobex.tribe.ethnic.bean.req;

import java.io.Serializable;

public class EthnicAtyJoinReqVo implements Serializable {
    public String joinType;
    public String activityId;
    public String groupInfoId;

    /**
     * Parameters run activity id, group id, join type, which differs from the field order.
     */
    public EthnicAtyJoinReqVo(String activityId, String groupInfoId, String joinType) {
        this.activityId = activityId;
        this.groupInfoId = groupInfoId;
        this.joinType = joinType;
    }

    /**
     * Leaves all three fields null.
     */
    public EthnicAtyJoinReqVo() {
    }
}
