/*
 * Result callback that receives any number of result values on success, or an error code and
 * message on failure.
 */
package com.pelvobex.highttrain.listener;

public interface OnGetDataListener {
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
