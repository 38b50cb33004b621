/*
 * Carries price, title and description strings on top of the id and shopType fields inherited from
 * ShopBean.
 */
package com.pelvobex.smallo.entity;

public class ReceiveSendPeopleBean extends ShopBean{
    public String price;
    public String title;
    public String des;
}
