/*
 * Shared string keys and type codes, plus two nested interfaces that group product type values and
 * identity document types.
 */
package com.pelvobex.highttrain.constant;

public class HightTypeConstant {
    public static final String NATION_TYPE = "nation_type";
    public static final String NATION_TYPE_NATION = "nation_type_nation";
    /**
     * The integer code paired with NATION_TYPE_NATION; NATION_TYPE_PLACE uses 1.
     */
    public static final int NATION_TYPE_NATION_CODE = 0;
    public static final String NATION_TYPE_PLACE = "nation_type_place";
    public static final int NATION_TYPE_PLACE_CODE = 1;
    public static final String HIGHT_TYPE_STANDARD = "hight_type_standard";
    /**
     * Unlike the lowercase hight_type_* keys around it, this value and HIGHT_TYPE_SUCCESSIVE are
     * the same strings as the matching HightTypeValue codes.
     */
    public static final String HIGHT_TYPE_SINGLE = "SINGLE";
    public static final String HIGHT_TYPE_SUPER = "hight_type_super";
    public static final String HIGHT_TYPE_ELASTIC = "hight_type_elastic";//伸缩型
    public static final String HIGHT_TYPE_SUCCESSIVE = "SUCCESSIVE_3DAY";
    public static final String NATION_KEY = "nation_key";
    public static final String TOURIST_KEY = "tourist_key";
    public static final String TOURIST_LIST_KEY = "tourist_list_key";
    /**
     * HIGHT_TYPE and HIGHT_DAY are not final, so any code can reassign them at runtime.
     */
    public static String HIGHT_TYPE = "hight_type";
    public static String HIGHT_DAY = "hight_day";

    /**
     * The same five strings as HightConstant, grouped as interface constants.
     */
    public interface HightTypeValue{
        String STANDARD_5DAY = "STANDARD_5DAY";
        String SUPER_5DAY = "SUPER_5DAY";
        String STRETCH_3DAY = "STRETCH_3DAY";
        String SUCCESSIVE_3DAY = "SUCCESSIVE_3DAY";
        String SINGLE = "SINGLE";

    }

    /**
     * Identity document type codes, each string equal to its own name.
     */
    public interface IdentifyType{
        String ID_CARD = "ID_CARD";
        String PASSPORT = "PASSPORT";
        String HOME_CARD = "HOME_CARD"; //归国证
        String TAIWAN = "TAIWAN";
        String OFFICER = "OFFICER";
        String PERMIT = "PERMIT";
        String ORTHER = "ORTHER";
        String SOLDIER = "SOLDIER"; //士兵证
    }

}
