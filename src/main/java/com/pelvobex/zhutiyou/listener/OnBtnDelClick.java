/*
 * Single-method callback that receives an int index and a CustomerAx item.
 */
package com.pelvobex.zhutiyou.listener;

import com.pelvobex.zhutiyou.entity.CustomerAx;

public interface OnBtnDelClick {
    void onDelBtnClickListener(int idx, CustomerAx item);
}
