/*
 * String constants for the four seasons, one constant per season.
 */
package com.pelvobex.traveler2.bean.constant;

public interface Season {
    String spring = "spring";
    String summer = "summer";
    String autumn = "autumn";
    String winter = "winter";
}
