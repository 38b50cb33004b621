package com.jalredex.chat.bean;

public class EventBusWebPay {//发送web支付到微信

    /**
     * Defaults to 0, so an unset type means Alipay.
     */
    public int type;//0支付宝 1微信
    public String payInfo;
    public boolean eggChange=false;// 那个小蛋蛋图标大小是否改变
}
