/*
 * Response for the basic line requirement query, nested two levels: data is a
 * VoLineBaseRequireData holding one VoLineBaseRequire. Callers read
 * getData().getVoLineBaseRequire(), and both getters return null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;

/**
 * 查询基础信息接口
 */
public class VoLineBaseRequireModel extends ResultInterface {

    private VoLineBaseRequireData data;

    public VoLineBaseRequireData getData() {
        return data;
    }

    public void setData(VoLineBaseRequireData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VoLineBaseRequireModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so code outside this file needs an existing VoLineBaseRequireModel
     * to create one.
     */
    public class VoLineBaseRequireData{
        private VoLineBaseRequire voLineBaseRequire;

        public VoLineBaseRequire getVoLineBaseRequire() {
            return voLineBaseRequire;
        }

        public void setVoLineBaseRequire(VoLineBaseRequire voLineBaseRequire) {
            this.voLineBaseRequire = voLineBaseRequire;
        }

        @Override
        public String toString() {
            return "VoLineBaseRequireData{" +
                    "voLineBaseRequire=" + voLineBaseRequire +
                    '}';
        }
    }

}
