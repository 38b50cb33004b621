/*
 * Response whose data wraps a list of LineAppResultStarVo entries, with both levels null until
 * set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.hotel.LineAppResultStarVo;

import java.util.List;

public class HotelStartModel extends ResultInterface {
	public HotelStartModelData getData() {
		return data;
	}

	public void setData(HotelStartModelData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HotelStartModel{" +
				"data=" + data +
				'}';
	}

	/**
	 * Non-static inner class; starList is returned as stored, so callers must handle null.
	 */
	public class HotelStartModelData{
		public List<LineAppResultStarVo> getStarList() {
			return starList;
		}

		public void setStarList(List<LineAppResultStarVo> starList) {
			this.starList = starList;
		}

		@Override
		public String toString() {
			return "HotelStartModelData{" +
					"starList=" + starList +
					'}';
		}

		private List<LineAppResultStarVo> starList;
	}

	private HotelStartModelData data;
}
