package com.pelvobex.highttrain.bean;

/**
 * 车站: the station's id (code) and name.
 */
public class CityBean {
    public String code;
    public String name;
}
