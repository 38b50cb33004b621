package com.pelvobex.airticket.bean.tessera;

import java.math.BigDecimal;
import java.util.List;

/**
 * 门票信息
 */

public class VoTicketInfo {
    public String sceneryName;
    public String ticketName;       //门票名称
    public String effectiveBeginDate;//门票有效开始日期
    public String effectiveEndDate; //门票有效结束日期
    public int maxSaleQty;          //最大销售数量
    public int minSaleQty;          //最小销售数量
    public String stopSellDate;    //定时停售日期
    public String startSellDate;   //定时开始时间
    public List<String> exceptDate;

    public boolean passport;            //true 预定时需要游客联系护照
    /**
     * BigDecimal prices avoid the binary rounding errors that double would bring.
     */
    public BigDecimal tcAmountPrice;//同程门市价
    public BigDecimal marketPrice;     //市场价
    /**
     * A String, even though its values are the codes 0 to 3 listed here.
     */
    public String reservecheckWay;  //0. 无需确认, 1. 当天确认, 2. 1天前确认, 3. 2天前确认
    public int ticketId;              //门票dto Id
    public String containedItems;
    public boolean needIdCard;      //是否需要证件
    public boolean screening;       //是否可筛选
    public boolean needMail;        //是否需要邮寄
    public boolean realName;        //是否实名制
    public boolean intelligent;     //是否智能
    public boolean pass;            //pass取票 passport
    public boolean isPost;      //是否需要邮寄
    public String getTicketMode;//领取方式:ELEC_CERT:电子确认函,ONLINE_TICKET:联网票,TICKET:纸质票
    public boolean reMark;          //门票是否分时

    /**
     * The reserve* fields together describe the booking limits for this ticket.
     */
    public int reserveTimes;        //门票下单数量
    public int reserveBeforeTime;       //指定多少小时之前预定
    public String reserveBeforeDays;     //指定预定哪些天
    public int reserveTotalTickets; //景区当天预订数
    public int reserveType;         //预订约束 0无约束，1下单约束，2检票约束
    public int reserveDaysLimit;        //预定天数限制
}
