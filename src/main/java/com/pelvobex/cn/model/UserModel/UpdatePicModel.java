/*
 * Upload response: the status comes from ResultInterface, and the stored picture address is
 * reached through getData().getPicUrl(). The two toString methods chain, so logging the model also
 * prints picUrl.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;

/**
 * 上传图片结果：图片地址
 */
public class UpdatePicModel extends ResultInterface {
	private UpdatePicData data;

	public UpdatePicData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "UpdatePicModel{" +
				"data=" + data +
				'}';
	}

	public class UpdatePicData {
		private String picUrl;

		public String getPicUrl() {
			return picUrl;
		}

		@Override
		public String toString() {
			return "UpdatePicData{" +
					"picUrl='" + picUrl + '\'' +
					'}';
		}
	}
}
