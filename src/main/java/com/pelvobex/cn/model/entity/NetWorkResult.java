/*
 * Status-only view of a response, holding retcode and retmsg with no payload, so it can be read
 * regardless of what data type follows.
 */
package com.pelvobex.cn.model.entity;

/**
 * 每个接口返回都先按此解析：retcode 为 0 表示成功，202 表示 token 失效，retmsg 为服务器的提示
 */
public class NetWorkResult {
    /**
     * Primitive int, so a body that lacks retcode leaves this at 0, which reads as success.
     */
    private int retcode;
    private String retmsg;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    @Override
    public String toString() {
        return "NetWorkResult{retcode=" + retcode + ", retmsg='" + retmsg + "'}";
    }
}
