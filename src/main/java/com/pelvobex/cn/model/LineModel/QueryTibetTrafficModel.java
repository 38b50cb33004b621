/*
 * Holds a single VoTibetTraffic directly as its data, with no inner wrapper, so getData() returns
 * that object, or null when unset.
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.line.VoTibetTraffic;

public class QueryTibetTrafficModel extends ResultInterface {

    private VoTibetTraffic data;

    public VoTibetTraffic getData() {
        return data;
    }

    public void setData(VoTibetTraffic data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryTibetTrafficModel{" +
                "data=" + data +
                '}';
    }
}
