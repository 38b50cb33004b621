/*
 * Response wrapper whose data is one VoLineConfirm, left null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineConfirm;

public class ConfirmRouteModel extends ResultInterface {
	private VoLineConfirm data;

	public VoLineConfirm getData() {
		return data;
	}

	public void setData(VoLineConfirm data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ConfirmRouteModel{" +
				"data=" + data +
				'}';
	}
}
