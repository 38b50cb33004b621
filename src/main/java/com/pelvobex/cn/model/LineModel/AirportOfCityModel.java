/*
 * Wraps a list of VoAirport entries: the model keeps one AirportOfCityData, which keeps the list,
 * reached by getData().getList().
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.line.VoAirport;

import java.util.List;

public class AirportOfCityModel extends ResultInterface {

    private AirportOfCityData data;

    public AirportOfCityData getData() {
        return data;
    }

    public void setData(AirportOfCityData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AirportOfCityModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Defines no toString, so the outer toString shows this part as its class name and hash code
     * rather than the list.
     */
    public class AirportOfCityData{

        private List<VoAirport> list;

        public List<VoAirport> getList() {
            return list;
        }

        public void setList(List<VoAirport> list) {
            this.list = list;
        }
    }
}
