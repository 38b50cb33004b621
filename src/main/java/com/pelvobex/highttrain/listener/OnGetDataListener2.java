/*
 * Same shape as OnGetDataListener: varargs results on success, an error code and message on
 * failure.
 */
package com.pelvobex.highttrain.listener;

public interface OnGetDataListener2 {
    /***
     * 获取的数据结果
     * @param strings
     */
    void onSuccess(Object... strings);

    /**
     * 获取数据失败
     */
    void onFail(int errorCode, String errorMsg);

}
