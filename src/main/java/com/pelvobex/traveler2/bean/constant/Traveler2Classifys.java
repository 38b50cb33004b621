/*
 * String constants for six classification values, with the last one covering anything outside the
 * other five.
 */
package com.pelvobex.traveler2.bean.constant;

public interface Traveler2Classifys {

    String walk = "walk";

    String eat = "eat";

    String reside = "reside";

    String buy = "buy";

    String tourism = "tourism";

    // 其他
    String other = "other";
}
