/*
 * Holds one RouteOnWayData, which wraps a list of VoRouteOnway entries, alongside whatever
 * ResultInterface carries; in RouteOnWayModelNew the same inner field holds a single VoRouteOnway
 * instead.
 */
package com.pelvobex.cn.model.SingleModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;

import java.util.List;

/**
 * 本土知道领队带队信息
 */

public class RouteOnWayModel extends ResultInterface {
	private RouteOnWayData data;

	public RouteOnWayData getData() {
		return data;
	}

	public void setData(RouteOnWayData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RouteOnWayModel{" +
				"data=" + data +
				'}';
	}

	public class RouteOnWayData {
		/**
		 * The field is package-private, so same-package code can read it without the getter.
		 */
		List<VoRouteOnway> dataList;

		public List<VoRouteOnway> getDataList() {
			return dataList;
		}

		public void setDataList(List<VoRouteOnway> dataList) {
			this.dataList = dataList;
		}

		@Override
		public String toString() {
			return "RouteOnWayData{" +
					"dataList=" + dataList +
					'}';
		}
	}
}
