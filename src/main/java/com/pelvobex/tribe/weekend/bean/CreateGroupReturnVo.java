/*
 * Reply holding a return code, a message and a nested integer groupInfoId.
 */
package com.pelvobex.tribe.weekend.bean;

public class CreateGroupReturnVo {
    public String retcode;
    public String retmsg;
    public DataBean data;

    public static class DataBean {
        public int groupInfoId;
    }
}
