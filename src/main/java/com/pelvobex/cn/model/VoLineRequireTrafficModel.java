/*
 * Response whose data is a VoLineRequireTraffic held directly with no inner wrapper; getData
 * returns null until setData is called.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;

public class VoLineRequireTrafficModel extends ResultInterface{
    private VoLineRequireTraffic data;

    public VoLineRequireTraffic getData() {
        return data;
    }

    public void setData(VoLineRequireTraffic data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VoLineRequireTrafficModel{" +
                "data=" + data +
                '}';
    }
}
