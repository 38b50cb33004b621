/*
 * Double arithmetic done through BigDecimal, rounding to text, and a 1..n sequence builder. Every
 * method is static and stands alone, with no shared state. Rounding differs by method: add and mul
 * return the unrounded result, while sub and div round half-up to two decimal places.
 */
package com.pelvobex.cn.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目通用工具
 * <p>
 */

public class CommonUtil {

    /**
     * 加法运算
     * @param value
     * @return
     */
    public static double add(double... value) {
        // BigDecimal.valueOf uses each double's shortest decimal string, so add(0.1, 0.2) sums 0.1
        // and 0.2 exactly and returns 0.3. With no arguments the result is 0.0.
        BigDecimal temp = new BigDecimal(0);
        for (double var : value) {
            temp = temp.add(BigDecimal.valueOf(var));
        }
        return temp.doubleValue();
    }

    /**
     * 减法
     * @param value1
     * @param value2
     * @return
     */
    public static double sub(double value1, double value2){
        BigDecimal temp = new BigDecimal(0);
        // new BigDecimal(double) takes the exact binary value, and the two-place half-up rounding
        // hides its tail; for example sub(10, 3.333) gives 6.67.
        temp=new BigDecimal(value1).subtract(new BigDecimal(value2));
        return temp.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 除法
     * @param value1
     * @param value2
     * @return
     */
    public static double div(double value1, double value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // A zero divisor throws ArithmeticException. The quotient is rounded to two places, so
        // div(1, 3) gives 0.33.
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 乘法
     * @param value1
     * @param value2
     * @return
     */
    public static double mul(double value1, double value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).doubleValue();
    }

    public static String toString(BigDecimal value, int scale) {
        // A null value yields null instead of throwing.
        if (value == null) {
            return null;
        }
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String toString(double value, int scale) {
        // valueOf keeps the short decimal form, so toString(2.345, 2) rounds half-up and returns
        // "2.35".
        BigDecimal decimal = BigDecimal.valueOf(value);
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static Integer[] numberArray(int number) {
        // Zero or negative counts give an empty array; numberArray(3) gives [1, 2, 3].
        if (number <= 0) {
            return new Integer[0];
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 1; i <= number; ++i) {
            list.add(i);
        }
        return list.toArray(new Integer[0]);
    }

    public static void main(String args[]) {
    }

}
