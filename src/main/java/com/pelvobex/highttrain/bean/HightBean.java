/*
 * Type code and name, ticket name, adult fare as text, and a selection flag that starts out false.
 */
package com.pelvobex.highttrain.bean;

/**
 * 高铁首页的一种车票
 */
public class HightBean {
    public String ticketType;
    public String ticketTypeName;
    public String ticketName;
    public String adultPrice;
    public boolean isSelected;
}
