package com.pelvobex.zhutiyou.entity;

public class WaitOrderBean {
	public String ordertype;//app首页填充订单类型
	public int price;//app首页 订单价格
	public String startDate;//app首页 订单开始日期
	public String endDate;//app首页 订单结束日期
	public String des;//app首页 订单信息描述
	public String ordernum;//app首页 订单号
	public String typename;//app首页 订单头部信息
	/**
	 * There are two separate pairs of adult and child counts, apply and play, and both pairs read
	 * as 0 when unset.
	 */
	public int applyAultNum;//成人数量
	public int applyChildNum;//儿童数量
	public int playAultNum;//成人数量
	public int playChildNum;//儿童数量
}
