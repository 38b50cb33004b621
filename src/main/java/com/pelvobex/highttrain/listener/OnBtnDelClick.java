package com.pelvobex.highttrain.listener;

import com.pelvobex.zhutiyou.entity.CustomerAx;

/**
 * Delete-button callback; receives the row position and the traveller shown in that row.
 */
public interface OnBtnDelClick {

    /***
     * 点击事件
     * @param position
     * @param customerAx
     */
    void onDelBtnClickListener(int position, CustomerAx customerAx);

}
