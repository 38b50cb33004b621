package com.tencent.mm.sdk.modelpay;

/*
 * Stand-in for the old WeChat SDK (not the app's code): a payment request, the fields the app fills.
 */

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
