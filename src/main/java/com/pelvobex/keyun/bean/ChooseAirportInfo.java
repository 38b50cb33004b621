/*
 * Carries a single int type, which is 0 until set.
 */
package com.pelvobex.keyun.bean;

public class ChooseAirportInfo {

    public int type;

}
