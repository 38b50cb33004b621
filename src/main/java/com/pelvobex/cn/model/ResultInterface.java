/*
 * Base for response models that add their own data field. Subclasses inherit retcode and retmsg
 * with setters, so every parsed response carries its status next to its payload.
 */
package com.pelvobex.cn.model;

/**
 * 接口返回的公共部分：retcode 为 0 表示成功，retmsg 为服务器的提示
 */
public class ResultInterface {
    /**
     * Primitive int, so a response that lacks retcode reads as 0, the same value that means
     * success.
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
}
