/*
 * Holds one VoFlight directly as its data, with no inner wrapper, so getData() returns the flight
 * itself, or null when unset.
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.line.VoFlight;

public class FlightInfoModel extends ResultInterface {

    private VoFlight data;

    public VoFlight getData() {
        return data;
    }

    public void setData(VoFlight data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FlightInfoModel{" +
                "data=" + data +
                '}';
    }
}
