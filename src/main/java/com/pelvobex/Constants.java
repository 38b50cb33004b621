/*
 * String keys and their allowed string values, grouped by screen mode: add or edit a frequent
 * traveller, the nationality picker, and the traveller chooser. The two nationality-picker modes
 * each also have an int code.
 */
package com.pelvobex;

public class Constants {

    public final static String OPERATOR_TYPE = "operator_type";

    /**
     * 添加常旅客
     */
    public final static String OPERATOR_TYPE_ADD = "operator_type_add";
    /**
     * 编辑常旅客
     */
    public final static String OPERATOR_TYPE_EDIT = "operator_type_edit";

    /**
     * 选择国籍界面
     */
    public final static String NATION_TYPE = "nation_type";
    public final static String NATION_KEY = "nation_key";
    /**
     * 国籍
     */
    public final static String NATION_TYPE_NATION = "nation_type_nation";
    /**
     * Int counterpart of NATION_TYPE_NATION; NATION_TYPE_PLACE_CODE uses 1, so the two codes stay
     * distinct.
     */
    public final static int NATION_TYPE_NATION_CODE = 0;
    /**
     * 签发地
     */
    public final static String NATION_TYPE_PLACE = "nation_type_place";
    public final static int NATION_TYPE_PLACE_CODE = 1;

    /**
     * 选择常旅客界面
     */
    public final static String TOURISTS_TYPE = "tourists_type";
    /**
     * 选择机票常旅客
     */
    public final static String TOURISTS_TYPE_ORDER = "tourists_type_order";
    /**
     * 设置常旅客
     */
    public final static String TOURISTS_TYPE_SETTING = "tourists_type_setting";
}
