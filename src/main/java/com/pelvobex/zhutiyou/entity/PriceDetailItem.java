/*
 * Describes one price line: unit price, unit, count and name.
 */
package com.pelvobex.zhutiyou.entity;

public class PriceDetailItem {
	public float price;
	public String unit;
	public int count;
	public String name;
}
