/*
 * Base type for the shop item beans. It holds a numeric id and a shopType code, which callers
 * compare against the constants below. Because it is Serializable, every subclass is Serializable
 * too.
 */
package com.pelvobex.smallo.entity;

import java.io.Serializable;

public class ShopBean implements Serializable{
    public int id;

    /**
     * The codes cover 0 to 11 but are declared out of order. Look a code up by its number: 8, for
     * example, is PHONE, not the eighth constant declared.
     */
    public static final int TICKET = 0;//门票
    public static final int HOTEL = 2;//酒店
    public static final int VISA = 5;//签证
    public static final int AIR_TICKET = 6;//机票
    public static final int THEME_TRAVELER = 1;//主题自由行
    public static final int WEEKEND = 3;//周边
    public static final int HIGH_SPEED_RAIL=4;//高铁
    public static final int PHONE=8;//移动营业厅
    public static final int WIFI=7; //wifi
    public static final int CAR=9; //用车
    public static final int RECEIVE_PEOPLE=10; //接机
    public static final int SEND_PEOPLE=11;  //送机

    public int shopType;

}
