/*
 * Holds one UsableVoucherListData, which wraps a list of UsableVoucher entries, alongside whatever
 * ResultInterface carries; the getters return the stored references as set, with no copying or
 * defaults.
 */
package com.pelvobex.cn.model.OrderModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.order.UsableVoucher;

import java.util.List;

/*预约下单优惠券*/
public class UsableVoucherListModel extends ResultInterface {
	private UsableVoucherListData data;

	public UsableVoucherListData getData() {
		return data;
	}

	public void setData(UsableVoucherListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// If data was never set, string concatenation of null yields
		// UsableVoucherListModel{data=null}.
		return "UsableVoucherListModel{" +
				"data=" + data +
				'}';
	}

	public class UsableVoucherListData {
		private List<UsableVoucher> voucherList;

		public List<UsableVoucher> getVoucherList() {
			return voucherList;
		}

		public void setVoucherList(List<UsableVoucher> voucherList) {
			this.voucherList = voucherList;
		}

		@Override
		public String toString() {
			return "UsableVoucherListData{" +
					"voucherList=" + voucherList +
					'}';
		}
	}
}
