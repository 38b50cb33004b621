/*
 * Holds the web service endpoint addresses as constants: four are built by appending a path to a
 * shared private base address, and the order-saving and English-language endpoints use their own
 * full addresses.
 */
package com.pelvobex.highttrain.base;

public class BaseURL {
    /**
     * Ends with a slash, so each path appended below starts without one.
     */
    private final static String Highttrain_base = "https://api.trainapp.example:28883/";
    public final static String Highttrain_Station = Highttrain_base + "single/rest/high/release/queryHighStation";        //查询高铁票站点信息
    public final static String Highttrain_ticketHome = Highttrain_base + "single/rest/high/app/highTicketHome";        //查询高铁票首页广告位
    public final static String Highttrain_queryTicket = Highttrain_base + "single/rest/high/app/queryHighTicket";        //查询高铁票次接口调用
    public final static String Highttrain_queryHighTicketPrice = Highttrain_base + "single/rest/high/app/queryHighTicketPrice";        //查询高铁票价
    public final static String Highttrain_saveHighOrder = "https://api.trainapp.example:28893/order/rest/app/engine/saveHighOrder";        //保存高铁订单
    public final static String queryEnglishLanguage = "https://api.trainapp.example:28887/support/rest/traveller/queryEnglishLanguage/";    //查询英文语言

}
