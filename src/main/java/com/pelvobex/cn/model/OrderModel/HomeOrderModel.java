/*
 * Holds one HomeOrderData, which wraps a list of HomeOrder entries, alongside whatever
 * ResultInterface carries; toString nests the inner toString, so printing the model prints every
 * order.
 */
package com.pelvobex.cn.model.OrderModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.order.HomeOrder;

import java.util.List;

/*
 * 我的订单首页
 * */
public class HomeOrderModel extends ResultInterface {
	private HomeOrderData data;

	public HomeOrderData getData() {
		return data;
	}

	public void setData(HomeOrderData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HomeOrderModel{" +
				"data=" + data +
				'}';
	}

	/**
	 * This is a non-static inner class, so code outside the model must write model.new
	 * HomeOrderData() to create one.
	 */
	public class HomeOrderData {
		private List<HomeOrder> orderList;

		public List<HomeOrder> getOrderList() {
			return orderList;
		}

		public void setOrderList(List<HomeOrder> orderList) {
			this.orderList = orderList;
		}

		@Override
		public String toString() {
			return "HomeOrderData{" +
					"orderList=" + orderList +
					'}';
		}
	}
}
