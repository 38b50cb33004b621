package com.jalredex.chat.bean;

/**
 * 支付回调结果
 */
public class EventBusEggPay {
    /**
     * Reads 0, the code for payment ended, when the field is never set.
     */
    public int type;//-1支付失败 0:支付结束 1:成功 2:确认订单失败
}
