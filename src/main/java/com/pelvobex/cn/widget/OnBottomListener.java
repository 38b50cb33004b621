/*
 * Callback interface with one method, onBottom, which takes no arguments and returns nothing.
 */
package com.pelvobex.cn.widget;

public interface OnBottomListener {
    void onBottom();
}
