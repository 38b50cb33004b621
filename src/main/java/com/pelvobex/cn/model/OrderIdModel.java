/*
 * Order-creation response. It takes retcode and retmsg from ResultInterface and keeps the order
 * number one level down in data. data is null when absent, so getData().getOrderId() needs a null
 * check first.
 */
package com.pelvobex.cn.model;

/**
 * 下单结果：订单号
 */
public class OrderIdModel extends ResultInterface {

    private OrderIdData data;

    public OrderIdData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "OrderIdModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so creating an instance outside the model needs an enclosing
     * OrderIdModel.
     */
    public class OrderIdData {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        @Override
        public String toString() {
            return "OrderIdData{" +
                    "orderId='" + orderId + '\'' +
                    '}';
        }
    }
}
