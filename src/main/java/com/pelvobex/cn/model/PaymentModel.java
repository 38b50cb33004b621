/*
 * Wraps a Payment as the data of a ResultInterface response; getData returns whatever setData
 * stored, or null until then.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.order.Payment;

public class PaymentModel extends ResultInterface {

    private Payment data;

    public Payment getData() {
        return data;
    }

    public void setData(Payment data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PaymentModel{" +
                "data=" + data +
                '}';
    }
}
