/*
 * Single dated price entry with stock, tied to a price version, theme and channel.
 */
package com.pelvobex.zhutiyou.entity;

public class PriceVo {
	public String priceId;
	public String priceVersionId;
	public String priceDate;
	public int stock;
	public String priceType;
	public float price;
	public String themeId;
	public String channelId;
}
