package com.pelvobex.smallo.implement;

import android.view.View;

/**
 * id is an int jump type, and anchorView is the view that was tapped.
 */
public interface OnItemClickLikeListListener {
    /**
     * id:跳转类型
     * anchorView:跳转来时的View
     * */
    void onItemClickListener(int id, View anchorView);
}
