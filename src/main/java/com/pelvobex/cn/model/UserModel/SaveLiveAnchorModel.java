/*
 * Holds one SaveLiveAnchorData whose single field is a String anchorId, alongside whatever
 * ResultInterface carries; it follows the same shape as SaveBargainModel with a different id
 * field.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;

/*
 * 用户申请包场意向
 * */
public class SaveLiveAnchorModel extends ResultInterface {
	private SaveLiveAnchorData data;

	public SaveLiveAnchorData getData() {
		return data;
	}

	public void setData(SaveLiveAnchorData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SaveLiveAnchorModel{" +
				"data=" + data +
				'}';
	}

	/**
	 * This is a non-static inner class, so code outside the model creates it as model.new
	 * SaveLiveAnchorData().
	 */
	public class SaveLiveAnchorData {
		private String anchorId;

		public String getAnchorId() {
			return anchorId;
		}

		public void setAnchorId(String anchorId) {
			this.anchorId = anchorId;
		}

		@Override
		public String toString() {
			return "SaveLiveAnchorData{" +
					"anchorId='" + anchorId + '\'' +
					'}';
		}
	}
}
