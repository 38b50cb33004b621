/*
 * Holds a single VoComTraveller, alongside whatever ResultInterface carries, in a field named
 * list; getData and setData read and write that field, and toString labels it as data.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;

public class ComTravellerModel extends ResultInterface {

	private VoComTraveller list;

	public VoComTraveller getData() {
		return list;
	}

	public void setData(VoComTraveller data) {
		this.list = data;
	}

	@Override
	public String toString() {
		return "ComTravellerModel{" +
				"data=" + list +
				'}';
	}
}
