package com.pelvobex.smallo.implement;

import android.view.View;

/**
 * position is the index the tapped view was bound at, and anchorView is the view that was tapped.
 */
public interface OnItemClickLikeListListener {
    /**
     * position:位置
     * anchorView:跳转来时的View
     * */
    void onItemClickListener(int position, View anchorView);
}
