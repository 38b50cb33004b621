/*
 * Serializable holder of activity details; times are kept as strings.
 */
package com.pelvobex.tribe.ethnic.bean.req;

import java.io.Serializable;

public class EthnicCreateActivityReqVo implements Serializable {
    public String groupInfoId;
    public String activityName;
    public String startTime;
    public String endTime;
    public String activityNotes;
    public String activityPic;
    public String relaActivityId;
    public String relaActivityType;
    /**
     * Boxed Integer, so it is null when unset instead of zero.
     */
    public Integer recId;
}
