/*
 * Public-field holder for an arrangement request; times are ints, flags are strings, and user ids
 * form a list.
 */
package com.pelvobex.tribe.ethnic.bean.req;

import java.util.List;

public class ArrangementCreateReqVo {
    public int groupInfoId;
    public String rewardBean;
    public int startTime;
    public int endTime;
    public String isOpen;
    public String agreeType;
    public String agreeContent;
    public List<String> agreeUserIds;
}
