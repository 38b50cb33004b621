package com.pelvobex.airticket.bean.tessera;

/**
 * 预订信息 必读事项
 */

public class VoUserNotes {

    /**
     * Must-read booking notes, each a plain text field.
     */
    public String businessHours; //开放时间  (入住时间)

    public String ruYuanVoucher;    //入园凭证

    public String sceneryTrafficGuide;// 交通指南

    public String getTicketAddress;// 取票地址及方式

    public String favouredPolicy;// 其他优惠信息

    public String reminder;// 预定说明

}
