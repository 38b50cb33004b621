/*
 * Carries a PayResultShowVo as the data of a ResultInterface result; data stays null until
 * setData, and toString prints it as PayResulModel{data=...}.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.order.PayResultShowVo;

/**
 * 支付结果数据
 */

public class PayResulModel extends ResultInterface {
    private PayResultShowVo data;

    public PayResultShowVo getData() {
        return data;
    }

    public void setData(PayResultShowVo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayResulModel{" +
                "data=" + data +
                '}';
    }
}
