/*
 * Response holding the user's WeChat and QQ binding state: an int flag and a nickname for each
 * platform.
 */
package com.pelvobex.cn.model.entity.user;

/**
 * 第三方账号绑定情况（微信、QQ）
 */
public class PlatformBindModel {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public PlatformBindVo platformBindVo;
    }

    public static class PlatformBindVo {
        public int isBindWx;
        public String wxNickName;
        public int isBindQQ;
        public String qqNickName;

        /** 清空为未绑定 */
        public void initNull() {
            isBindWx = 0;
            wxNickName = "";
            isBindQQ = 0;
            qqNickName = "";
        }
    }
}
