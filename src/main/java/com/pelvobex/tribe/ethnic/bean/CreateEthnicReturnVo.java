/*
 * Holds the reply to group creation, whose data returns groupId and groupInfoId.
 */
package com.pelvobex.tribe.ethnic.bean;

public class CreateEthnicReturnVo {

    public String retcode;
    public String retmsg;
    public DataVo data;

    public class DataVo {
        public String groupId;
        public int groupInfoId;
    }
}
