/*
 * Wraps one VoLineRequireShow two levels down, read as getData().getVoLineRequireShow(). Unlike
 * most response models here it does not extend ResultInterface, and no level is created on demand,
 * so both getters return null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineRequireShow;

/**
 * 查询携程需求量返回接口
 */
public class VoLineRequireShowModel {

    private VoLineRequireShowModelData data;

    public VoLineRequireShowModelData getData() {
        return data;
    }

    public void setData(VoLineRequireShowModelData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VoLineRequireShowModel{" +
                "data=" + data +
                '}';
    }

    public class VoLineRequireShowModelData{
        private VoLineRequireShow voLineRequireShow;

        public VoLineRequireShow getVoLineRequireShow() {
            return voLineRequireShow;
        }

        public void setVoLineRequireShow(VoLineRequireShow voLineRequireShow) {
            this.voLineRequireShow = voLineRequireShow;
        }

        @Override
        public String toString() {
            return "VoLineRequireShowModelData{" +
                    "voLineRequireShow=" + voLineRequireShow +
                    '}';
        }
    }

}
