/*
 * Same shape as OnGetDataListener: varargs success values, or an int code and message.
 */
package com.pelvobex.zhutiyou.listener;

public interface OnGetDataListener2 {
    void onSuccess(Object... t);

    void onFail(int what, String errMsg);
}
