/*
 * Response for fetching updated sights: data wraps a list of HLScenery, read as
 * getData().getSightList(). It does not extend ResultInterface, and neither level is created on
 * demand, so both getters return null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.entity.HLScenery;

import java.util.List;

/**
 *  获取更新景点数据接口
 */
public class UpdateSceneryModel {
    private UpdateSceneryData data;

    public UpdateSceneryData getData() {
        return data;
    }

    public void setData(UpdateSceneryData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateSceneryModel{" +
                "data=" + data +
                '}';
    }

    public class UpdateSceneryData{
        private List<HLScenery> sightList;

        public List<HLScenery> getSightList() {
            return sightList;
        }

        public void setSightList(List<HLScenery> sightList) {
            this.sightList = sightList;
        }

        @Override
        public String toString() {
            return "UpdateSceneryData{" +
                    "sightList=" + sightList +
                    '}';
        }
    }

}
