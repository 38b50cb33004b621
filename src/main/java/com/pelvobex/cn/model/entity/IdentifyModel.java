/*
 * Wraps a list of VoIdentify records two levels deep: IdentifyModel holds one IndentityData, which
 * holds the list, so readers go through getData().getDataList(), and either step returns null
 * until its setter has run.
 */
package com.pelvobex.cn.model.entity;

import com.pelvobex.cn.model.entity.line.VoIdentify;

import java.util.List;

public class IdentifyModel {

    private IndentityData data;

    public IndentityData getData() {
        return data;
    }

    public void setData(IndentityData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IdentifyModel{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, an instance needs an enclosing IdentifyModel and is created as
     * model.new IndentityData().
     */
    public class IndentityData{
        private List<VoIdentify> dataList;

        public List<VoIdentify> getDataList() {
            return dataList;
        }

        public void setDataList(List<VoIdentify> dataList) {
            this.dataList = dataList;
        }

        @Override
        public String toString() {
            return "IndentityData{" +
                    "dataList=" + dataList +
                    '}';
        }
    }
}
