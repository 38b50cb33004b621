/*
 * Response for the hotel search: data wraps a list of VoSearchHotel results, read as
 * getData().getDataList(). Neither the wrapper nor the list is created on demand, so both return
 * null until set.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoSearchHotel;

import java.util.List;

/**
 * 搜索酒店接口
 */
public class SearchHotelModel extends ResultInterface {

    private SearchHotelData data;

    public SearchHotelData getData() {
        return data;
    }

    public void setData(SearchHotelData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SearchHotelModel{" +
                "data=" + data +
                '}';
    }

    public class SearchHotelData{
        private List<VoSearchHotel> dataList;

        public List<VoSearchHotel> getDataList() {
            return dataList;
        }

        public void setDataList(List<VoSearchHotel> dataList) {
            this.dataList = dataList;
        }

        @Override
        public String toString() {
            return "SearchHotelData{" +
                    "dataList=" + dataList +
                    '}';
        }
    }

}
