/*
 * Explanation texts for a ticket type: pickup address, included items, business hours, refund
 * terms and three booking notes.
 */
package com.pelvobex.airticket.bean.tessera;

public class VoTicketType {
    public String getTicketAddress;//取票地址及方式
    public String containingProject;//含项目
    public String businessHours;//景点营业时间
    public String refundExplain;//退款说明
    public String bookExplain1;//预定说明
    public String bookExplain2;
    public String bookExplain3;
}
