/*
 * Holds one ComTravellerListData, which wraps a list of VoComTraveller beans, alongside whatever
 * ResultInterface carries; ComTravellerModel uses the same bean type for a single traveller.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;

import java.util.List;

public class ComTravellerListModel extends ResultInterface {

	private ComTravellerListData data;

	public ComTravellerListData getData() {
		return data;
	}

	public void setData(ComTravellerListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ComTravellerListModel{" +
				"data=" + data +
				'}';
	}

	public class ComTravellerListData {
		/**
		 * Stays null until setDataList runs; nothing here substitutes an empty list.
		 */
		private List<VoComTraveller> dataList;

		public List<VoComTraveller> getDataList() {
			return dataList;
		}

		public void setDataList(List<VoComTraveller> dataList) {
			this.dataList = dataList;
		}

		@Override
		public String toString() {
			return "ComTravellerListData{" +
					"dataList=" + dataList +
					'}';
		}
	}
}
