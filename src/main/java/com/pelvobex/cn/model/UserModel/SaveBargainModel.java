/*
 * Holds one SaveBargainData whose single field is a String bargainId, alongside whatever
 * ResultInterface carries; getData returns null if data was never set.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;

/*
 * 新增领取代金券
 * */
public class SaveBargainModel extends ResultInterface {
	private SaveBargainData data;

	public SaveBargainData getData() {
		return data;
	}

	public void setData(SaveBargainData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SaveBargainModel{" +
				"data=" + data +
				'}';
	}

	public class SaveBargainData {
		private String bargainId;

		public String getBargainId() {
			return bargainId;
		}

		public void setBargainId(String bargainId) {
			this.bargainId = bargainId;
		}

		@Override
		public String toString() {
			// bargainId is wrapped in single quotes, so an id of 7 prints as bargainId='7'.
			return "SaveBargainData{" +
					"bargainId='" + bargainId + '\'' +
					'}';
		}
	}
}
