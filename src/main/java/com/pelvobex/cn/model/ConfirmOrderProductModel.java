/*
 * Response wrapper whose data is one VoOrderProduct, null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.order.VoOrderProduct;

public class ConfirmOrderProductModel extends ResultInterface {
	private VoOrderProduct data;

	public VoOrderProduct getData() {
		return data;
	}

	public void setData(VoOrderProduct data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ConfirmOrderProductModel{" +
				"data=" + data +
				'}';
	}
}
