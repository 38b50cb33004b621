/*
 * Adds a description, a price string and a title to the id and shopType fields inherited from
 * ShopBean.
 */
package com.pelvobex.smallo.entity;

public class PhoneBean  extends ShopBean {
    public String des;//图片描述
    public String price;//商品价格
    public String title;//商品标题

}
