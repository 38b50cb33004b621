/*
 * Holds one PromoteCityData, which wraps a list of PromoteCity entries; unlike the sibling models
 * it does not extend ResultInterface, so data is all it carries.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.entity.user.PromoteCity;

import java.util.List;

/*
 * 我的推广城市
 * */
public class PromoteCityModel {
	private PromoteCityData data;

	public PromoteCityData getData() {
		return data;
	}

	public void setData(PromoteCityData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PromoteCityModel{" +
				"data=" + data +
				'}';
	}

	public class PromoteCityData {
		/**
		 * Null until setCityList runs; the getter hands back the stored reference.
		 */
		private List<PromoteCity> cityList;

		public List<PromoteCity> getCityList() {
			return cityList;
		}

		public void setCityList(List<PromoteCity> cityList) {
			this.cityList = cityList;
		}

		@Override
		public String toString() {
			return "PromoteCityData{" +
					"cityList=" + cityList +
					'}';
		}
	}
}
