/*
 * Holds one DraftListData, which wraps a list of Draft entries, alongside whatever ResultInterface
 * carries; reaching the list takes two steps, getData().getDataList(), and either step returns
 * null when nothing was set.
 */
package com.pelvobex.cn.model.SourceModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.source.Draft;

import java.util.List;

/*
 * 获取草稿箱列表
 * */
public class DraftListModel extends ResultInterface {
	private DraftListData data;

	public DraftListData getData() {
		return data;
	}

	public void setData(DraftListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DraftListModel{" +
				"data=" + data +
				'}';
	}

	/**
	 * This is a non-static inner class, so it is bound to a DraftListModel instance.
	 */
	public class DraftListData {
		private List<Draft> dataList;

		public List<Draft> getDataList() {
			return dataList;
		}

		public void setDataList(List<Draft> dataList) {
			this.dataList = dataList;
		}

		@Override
		public String toString() {
			return "DraftListData{" +
					"dataList=" + dataList +
					'}';
		}
	}
}
