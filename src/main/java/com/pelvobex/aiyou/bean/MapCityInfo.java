/*
 * Pairs a province string with an integer count in public fields.
 */
package com.pelvobex.aiyou.bean;

public class MapCityInfo {
	public int number;
	public String province;
}
