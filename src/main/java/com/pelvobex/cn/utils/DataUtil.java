/*
 * Converts identity document types between their string names and the integer codes 1 to 5, in
 * both directions. Both methods use the same pairing, so a known value round-trips.
 */
package com.pelvobex.cn.utils;

public class DataUtil {

    /**
     * 转换字符串类型的身份类型代号转换成int类型的身份代号
     * @param str
     * @return
     */
    public static int identifyStrToInt(String str) {
        // -1 marks an unknown name. Matching is case-sensitive, and a null argument also gives -1
        // because equals is called on the literal.
        int idtypeId = -1;
        if("ID_CARD".equals(str)) {
            idtypeId = 1;
        }else if("PASSPORT".equals(str)) {
            idtypeId = 2;
        }else if("OFFICER".equals(str)) {
            idtypeId = 3;
        }else if("TAIWAN".equals(str)) {
            idtypeId = 4;
        }else if("PERMIT".equals(str)) {
            idtypeId = 5;
        }
        return idtypeId;
    }

    /**
     * 将int类型的身份代号转换成string类型的身份类型代号
     * @param idType
     * @return
     */
    public static String identifyIntToStr(int idType) {
        // Any code outside 1..5 leaves the empty string.
        String str = "";
        switch (idType) {
            case 1:
                str = "ID_CARD";
                break;
            case 2:
                str = "PASSPORT";
                break;
            case 3:
                str = "OFFICER";
                break;
            case 4:
                str = "TAIWAN";
                break;
            case 5:
                str = "PERMIT";
                break;
        }
        return str;
    }
}
