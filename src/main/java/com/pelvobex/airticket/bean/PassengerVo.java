package com.pelvobex.airticket.bean;

/**
 * The insurance flags are boxed Booleans and ageType is a boxed Integer, so each may be null when
 * unset.
 */
public class PassengerVo
{
    public String name;    //乘机人姓名
    public String sex;//        Whatever  性别
    public String birthday;//        1990-01-01        birthday
    public String cardType;
    public String cardNo;        //证件信息(身份证、护照或港澳通行证等)
    public String ticketNo;//        xxxxxxxxx        票号
    public String flightDelayType;
    public String flightDelayCode;
    public String passengerPriceTag;//        ADULT

    //以下四个参数为退票   延误  改签   险所需信息   退票         TD    延误        FD    改签                      GQ    险种                   BX
    public Boolean tuipiaoBx;//        true        机酒套餐险
    public String tuipiaoCode;
    public Integer ageType;//人群类型
    public Boolean flightDelayBx;//        true        延误险
    public Boolean bx;//        true        综合险
}
