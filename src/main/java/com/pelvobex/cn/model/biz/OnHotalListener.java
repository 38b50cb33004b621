/*
 * Typed callback: a HotalRecommend list on success, or a code and message.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.BaseModel.HotalRecommend;

import java.util.List;

public interface OnHotalListener {
    void onSuccess(List<HotalRecommend> data);
    void onFailed(int code, String msg);
}
