/*
 * Response for the outbound route query, nested two levels: the model's data is a
 * QueryRoutePlaneData, which holds one VoRoutePlane. A caller reads getData().getVoRoutePlane(),
 * and each step returns null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoRoutePlane;

/**
 * 去程接口信息接口
 */
public class QueryRoutePlaneModel extends ResultInterface {

    private QueryRoutePlaneData data;

    public QueryRoutePlaneData getData() {
        return data;
    }

    public void setData(QueryRoutePlaneData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryRoutePlaneModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so code outside this file needs an existing QueryRoutePlaneModel to
     * create one.
     */
    public class QueryRoutePlaneData{
        private VoRoutePlane voRoutePlane;

        public VoRoutePlane getVoRoutePlane() {
            return voRoutePlane;
        }

        public void setVoRoutePlane(VoRoutePlane voRoutePlane) {
            this.voRoutePlane = voRoutePlane;
        }

        @Override
        public String toString() {
            return "QueryRoutePlaneData{" +
                    "voRoutePlane=" + voRoutePlane +
                    '}';
        }
    }
}
