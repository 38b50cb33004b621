/*
 * Plain fields for one traveller. idMap holds extra document numbers by key, and the three boolean
 * flags at the end start out false.
 */
package com.pelvobex.highttrain.bean;

import java.util.Map;

/**
 * 订单里的一位游客（退票、待支付页用）
 */
public class TouristBean {
    public String name;
    public String idType;
    public String idNum;
    /**
     * "0" 可退
     */
    public String type;
    public String code;
    /**
     * id0 入台证号，id1 护照号
     */
    public Map<String, String> idMap;
    public boolean isselected;
    public boolean isTaiselected;
    public boolean isHuzhaoselected;
}
