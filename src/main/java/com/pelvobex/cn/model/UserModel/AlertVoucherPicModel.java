/*
 * Holds one AlertVoucherPicData carrying an int code and an alertUrl string, alongside whatever
 * ResultInterface carries; toString quotes alertUrl but not code.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;

/*代金券使用规则图片*/
public class AlertVoucherPicModel extends ResultInterface {

	private AlertVoucherPicData data;

	public AlertVoucherPicData getData() {
		return data;
	}

	public void setData(AlertVoucherPicData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "AlertVoucherPicModel{" +
				"data=" + data +
				'}';
	}

	public class AlertVoucherPicData {
		/**
		 * This is an int, so an unset code reads as 0, not null.
		 */
		private int code;
		private String alertUrl;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getAlertUrl() {
			return alertUrl;
		}

		public void setAlertUrl(String alertUrl) {
			this.alertUrl = alertUrl;
		}

		@Override
		public String toString() {
			// With alertUrl null this prints alertUrl='null', which looks the same as the text
			// null.
			return "AlertVoucherPicData{" +
					"code=" + code +
					", alertUrl='" + alertUrl + '\'' +
					'}';
		}
	}

}
