/*
 * String codes for each product type. The names LIANXU_3DAY and TANXING_3DAY differ from their
 * values, SUCCESSIVE_3DAY and STRETCH_3DAY.
 */
package com.pelvobex.highttrain.constant;

public class HightConstant {
    public static final String SINGLE = "SINGLE";
    public static final String STANDARD_5DAY = "STANDARD_5DAY";
    public static final String LIANXU_3DAY = "SUCCESSIVE_3DAY";
    public static final String TANXING_3DAY = "STRETCH_3DAY";
    public static final String SUPER_5DAY = "SUPER_5DAY";
}
