/*
 * Serializable price for one date, with stock, room difference and car price.
 */
package com.pelvobex.zhutiyou.entity;

import java.io.Serializable;

public class PVpriceVo implements Serializable {
	public String priceDate;
	/**
	 * Boxed Float fields may be null, and unboxing a null throws NullPointerException; the
	 * primitive float fields below default to 0 instead.
	 */
	public Float adultPrice;
	public Float childPrice;
	public int stock;//库存
	public float singleRoomPrice;//差价
	public float carPrice;//车位价格
	public String priceVersionId;//价格版本id
}
