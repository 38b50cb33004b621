/*
 * Holds two string arrays, one of all cities and one of hot cities.
 */
package com.pelvobex.zhutiyou.entity;

public class CityVo {
	public String[] allCitys;
	public String[] hotCitys;
}
