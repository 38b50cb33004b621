/*
 * Holds one static helper; getJetquay returns an empty string for any argument.
 */
package com.pelvobex.airticket.widget;

public class TUtils {

    public static String getJetquay(String jetquay) {
        return "";
    }


}
