/*
 * Response whose data wraps a list of LineAppResultHotelVo. Both data and the list stay null until
 * set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;

import java.util.List;

public class HotelListModel extends ResultInterface {
	public HotelListModelData getData() {
		return data;
	}

	public void setData(HotelListModelData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HotelListModel{" +
				"data=" + data +
				'}';
	}

	/**
	 * Non-static inner class; hotelList is returned as stored, so a null list reaches the caller
	 * unchanged.
	 */
	public class HotelListModelData{
		public List<LineAppResultHotelVo> getHotelList() {
			return hotelList;
		}

		public void setHotelList(List<LineAppResultHotelVo> hotelList) {
			this.hotelList = hotelList;
		}

		@Override
		public String toString() {
			return "HotelListModelData{" +
					"hotelList=" + hotelList +
					'}';
		}

		private List<LineAppResultHotelVo> hotelList;
	}

	private HotelListModelData data;
}
