/*
 * Same shape as RouteOnWayModel, except that the inner dataList field holds one VoRouteOnway
 * object rather than a list, so consumers read a single entry through getData().getDataList().
 */
package com.pelvobex.cn.model.SingleModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;

/**
 * 本土知道领队带队信息
 */

public class RouteOnWayModelNew extends ResultInterface {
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

	/**
	 * Each RouteOnWayData is a non-static inner class, so it is tied to an enclosing
	 * RouteOnWayModelNew instance.
	 */
	public class RouteOnWayData {
		VoRouteOnway dataList;

		public VoRouteOnway getDataList() {
			return dataList;
		}

		public void setDataList(VoRouteOnway dataList) {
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
