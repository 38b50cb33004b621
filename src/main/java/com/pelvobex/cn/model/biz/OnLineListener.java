/*
 * Typed callback: a LineRecommend list on success, or a code and message.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.BaseModel.LineRecommend;

import java.util.List;

public interface OnLineListener {
    void onSuccess(List<LineRecommend> data);
    void onFailed(int code, String msg);
}
