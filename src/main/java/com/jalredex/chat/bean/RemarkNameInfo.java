/*
 * Remark list reply with retcode and retmsg. build creates a detached Remark holding the given
 * user id and remark text.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class RemarkNameInfo {
    public Data data;
    public String retcode;//	200 正确返回数据，其他为错误
    public String retmsg;

    public RemarkNameInfo.Remark build(int userId, String remark){
        RemarkNameInfo.Remark build = new Remark();
        build.remark = remark;
        build.userId = userId;
        return build;
    }
    public class Data {
        public ArrayList<Remark> remarkVos;
    }

    public class Remark {
        public String remark;
        public int userId;

    }

}
