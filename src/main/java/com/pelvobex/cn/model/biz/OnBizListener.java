/*
 * Untyped callback: success gives varargs objects to cast; failure gives a code and message.
 */
package com.pelvobex.cn.model.biz;

public interface OnBizListener {
    void onSuccess(Object... data);

    void onFailed(int code, String msg);
}
