package com.pelvobex.smallo.implement;

import android.view.View;

/**
 * 有同行操作
 *
 */

public interface HaveFriendsOperation {
    /**
     * @param view
     * @param isNotHelp 是否是不需要助力
     * @param whichViewClick 哪个位置被点击
     */
    void operation(View view,boolean isNotHelp,int whichViewClick);
}
