/*
 * Wraps one VoLineRoute as the data payload of a ResultInterface result; toString prints it as
 * LineRouteModel{data=...}.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineRoute;

public class LineRouteModel extends ResultInterface {
    private VoLineRoute data;

    public VoLineRoute getData() {
        return data;
    }

    public void setData(VoLineRoute data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LineRouteModel{" +
                "data=" + data +
                '}';
    }
}
