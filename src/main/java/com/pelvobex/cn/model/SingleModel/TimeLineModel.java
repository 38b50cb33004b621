/*
 * Holds one TimeLineData, which wraps a list of VoTimeLine entries, alongside whatever
 * ResultInterface carries; every accessor stores or returns the reference unchanged.
 */
package com.pelvobex.cn.model.SingleModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.SingleService.VoTimeLine;

import java.util.List;

public class TimeLineModel extends ResultInterface {
	private TimeLineData data;

	public TimeLineData getData() {
		return data;
	}

	public void setData(TimeLineData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TimeLineModel{" +
				"data=" + data +
				'}';
	}

	public class TimeLineData {
		List<VoTimeLine> dataList;

		public List<VoTimeLine> getDataList() {
			return dataList;
		}

		public void setDataList(List<VoTimeLine> dataList) {
			this.dataList = dataList;
		}

		@Override
		public String toString() {
			// An empty list prints as TimeLineData{dataList=[]}, and a null one prints as
			// TimeLineData{dataList=null}.
			return "TimeLineData{" +
					"dataList=" + dataList +
					'}';
		}
	}

}
