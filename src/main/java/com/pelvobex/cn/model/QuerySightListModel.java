/*
 * Response for the sight query: data wraps a list of VoLineSight, read as
 * getData().getSightList(). Neither level is created on demand, so both getters return null until
 * set, and the list returned is the same object that was stored.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineSight;

import java.util.List;

/**
 * 语言景点接口
 */
public class QuerySightListModel extends ResultInterface {

    private QuerySightListData data;

    public QuerySightListData getData() {
        return data;
    }

    public void setData(QuerySightListData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuerySightListModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class; building one outside needs an existing QuerySightListModel instance.
     */
    public class QuerySightListData{
        private List<VoLineSight> sightList;

        public List<VoLineSight> getSightList() {
            return sightList;
        }

        public void setSightList(List<VoLineSight> sightList) {
            this.sightList = sightList;
        }

        @Override
        public String toString() {
            return "QuerySightListData{" +
                    "sightList=" + sightList +
                    '}';
        }
    }

}
