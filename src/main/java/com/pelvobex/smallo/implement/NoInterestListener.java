package com.pelvobex.smallo.implement;

import android.view.View;

import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;

/**
 * 不感兴趣监听
 */
public interface NoInterestListener {
    //view-视图,position-位置,netBean-请求参数,Object data-所有数据
    void noInterest(View view, int position, NoInterestNetBean netBean,Object data);
}
