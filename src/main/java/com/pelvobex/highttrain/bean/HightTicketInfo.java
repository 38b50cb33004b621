/*
 * Plain public fields; the refund text and both fares sit in nested objects.
 */
package com.pelvobex.highttrain.bean;

/**
 * queryHighTicket 回应里的 highTicketView
 */
public class HightTicketInfo {
    public String highTicketId;
    public String ticketTypeName;
    public String ticketDesc;
    public String bookNotice;
    /**
     * Null until set, as is highPriceVo.
     */
    public RefundRuleVo refundRuleVo;
    public HighPriceVo highPriceVo;

    public static class RefundRuleVo {
        public String refundDesc;
    }

    public static class HighPriceVo {
        public String adultPrice;
        public String childPrice;
    }
}
