/*
 * Holds the order-confirmation payload. getData creates an empty VoOrderConfirm when none is
 * stored, so it never returns null, even after setData(null).
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoOrderConfirm;

/**
 * 订单确认数据
 */

public class OrderConfirmModel{

    private VoOrderConfirm data;

    public VoOrderConfirm getData() {
        if(data==null){
            data=new VoOrderConfirm();
        }
        return data;
    }

    public void setData(VoOrderConfirm data) {
        this.data = data;
    }

    /**
     * Reads the field directly, so it prints data=null until getData or setData has filled it.
     */
    @Override
    public String toString() {
        return "OrderConfirmModel{" +
                "data=" + data +
                '}';
    }
}
