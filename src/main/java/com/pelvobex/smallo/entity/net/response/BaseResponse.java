/*
 * Generic envelope for API replies; PhoneAddressBean and SightList set T to their own nested Data
 * type.
 */
package com.pelvobex.smallo.entity.net.response;

/**
 * 接口返回的外层: retcode ("0" 成功), retmsg, data
 */
public class BaseResponse<T> {
    /**
     * Held as a string, so success is checked as text, not as a number.
     */
    private String retcode;
    private String retmsg;
    private T data;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
