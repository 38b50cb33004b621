/*
 * Holds one QuerySuperLeaveDetailData, which wraps a list of LKMessage entries, alongside whatever
 * ResultInterface carries; the nested toString calls print the list through each LKMessage's own
 * toString.
 */
package com.pelvobex.cn.model.SourceModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.source.LKMessage;

import java.util.List;

/**
 * 个人消息列表
 */
public class QuerySuperLeaveDetailModel extends ResultInterface {
	private QuerySuperLeaveDetailData data;

	public QuerySuperLeaveDetailData getData() {
		return data;
	}

	public void setData(QuerySuperLeaveDetailData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "QuerySuperLeaveDetailModel{" +
				"data=" + data +
				'}';
	}

	public class QuerySuperLeaveDetailData {
		/**
		 * Null until setDataList runs; the getter returns the same list reference, so a caller's
		 * changes appear here.
		 */
		private List<LKMessage> dataList;

		public List<LKMessage> getDataList() {
			return dataList;
		}

		public void setDataList(List<LKMessage> dataList) {
			this.dataList = dataList;
		}

		@Override
		public String toString() {
			return "QuerySuperLeaveDetailData{" +
					"dataList=" + dataList +
					'}';
		}

	}
}
