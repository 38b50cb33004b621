/*
 * One calendar day's price entry for a ticket: price id, market and sales prices, stock, and the
 * allowed range of ticket counts.
 */
package com.pelvobex.airticket.bean.tessera;

import java.math.BigDecimal;

public class VoTicketPriceMenology {
    public int priceId;
    public String date;
    public String Holidays;//节假日
    public String ticketName;

    public BigDecimal marketAmount;    //市场价
    public BigDecimal tcAmount;        //同程价

    public String stockNum;    //库存
    public int isStock;//是否有库存

    public int minTickets;
    public int maxTickets;
    public int isMin;//最佳价格标识

}
