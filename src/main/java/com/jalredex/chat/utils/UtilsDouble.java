/*
 * Adds two doubles by converting each through its shortest decimal string into BigDecimal, summing
 * exactly, then rounding the sum back to a double.
 */
package com.jalredex.chat.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices: 0.1 + 0.2 gives 0.3, not 0.30000000000000004.
 */
public class UtilsDouble {

    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
}
