/*
 * Rounds a double half-up to one decimal and returns it as text: 2.35 gives "2.4", and 3 gives
 * "3.0".
 */
package com.pelvobex.traveler2.util;

import java.math.BigDecimal;

public class NumberUtils {

    public static String getNumberFormat(double number) {
        BigDecimal bd = BigDecimal.valueOf(number);
        BigDecimal bd1 = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd1.doubleValue() + "";
    }

}
