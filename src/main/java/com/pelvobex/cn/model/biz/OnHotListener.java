/*
 * Typed callback: a HotRecommend list on success, or a code and message.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.BaseModel.HotRecommend;

import java.util.List;

public interface OnHotListener {
    void onSuccess(List<HotRecommend> data);

    void onFailed(int code, String msg);
}
