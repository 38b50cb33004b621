/*
 * Response whose data wraps a list of VoRoutePlane items; the sample payload shows an empty list.
 * Getters return the stored objects unchanged.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoRoutePlane;

import java.util.List;

/**
 * 轮询校检Model
 */
public class FindTrafficModel extends ResultInterface{

    /**
     *  {"code":"1","msg":"OK","data":{"dataList":[]}}
     */

    private FindTrafficData data;

    public FindTrafficData getData() {
        return data;
    }

    public void setData(FindTrafficData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FindTrafficModel{" +
                "data=" + data +
                '}';
    }

    /**
     * dataList is null when never set, which differs from the empty list in the sample, so callers
     * must handle both cases.
     */
    public class FindTrafficData{
        private List<VoRoutePlane> dataList;

        public List<VoRoutePlane> getDataList() {
            return dataList;
        }

        public void setDataList(List<VoRoutePlane> dataList) {
            this.dataList = dataList;
        }

        @Override
        public String toString() {
            return "FindTrafficData{" +
                    "dataList=" + dataList +
                    '}';
        }
    }
}
