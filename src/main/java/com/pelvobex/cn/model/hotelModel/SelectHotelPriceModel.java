/*
 * Keeps a list of hotel price entries inside a nested data object. Unlike the models beside it,
 * the outer class extends no base class, so data is its only field.
 */
package com.pelvobex.cn.model.hotelModel;

import com.pelvobex.cn.model.entity.line.VoSelectHotelPrice;

import java.util.List;

public class SelectHotelPriceModel {
    private SelectHotelPriceData data;

    public SelectHotelPriceData getData() {
        return data;
    }

    public void setData(SelectHotelPriceData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SelectHotelPriceModel{" +
                "data=" + data +
                '}';
    }

    public class SelectHotelPriceData{
        /**
         * The field has no initializer, so getDataList returns null until a list is set, and the
         * setter keeps the caller's list itself.
         */
        List<VoSelectHotelPrice> dataList;

        public List<VoSelectHotelPrice> getDataList() {
            return dataList;
        }

        public void setDataList(List<VoSelectHotelPrice> dataList) {
            this.dataList = dataList;
        }

        @Override
        public String toString() {
            return "SelectHotelPriceData{" +
                    "dataList=" + dataList +
                    '}';
        }
    }
}
