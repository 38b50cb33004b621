/*
 * Holds a list of HLHotProvince entries for a result. The model keeps one HotProvinceData, which
 * keeps the list, read through getData() and then getProviceList(). The field and accessor names
 * use the spelling proviceList, and callers must use it as it stands.
 */
package com.pelvobex.cn.model.BaseModel;

import com.pelvobex.cn.entity.HLHotProvince;
import com.pelvobex.cn.model.ResultInterface;

import java.util.List;

public class HotProvinceModel extends ResultInterface {

    private HotProvinceData data;


    public HotProvinceData getData() {
        return data;
    }

    public void setData(HotProvinceData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "HotProvinceModel{" +
                "data=" + data +
                '}';
    }

    public class HotProvinceData{
        private List<HLHotProvince> proviceList;

        public List<HLHotProvince> getProviceList() {
            return proviceList;
        }

        public void setProviceList(List<HLHotProvince> proviceList) {
            this.proviceList = proviceList;
        }

        /**
         * Printing the list relies on each HLHotProvince's own toString.
         */
        @Override
        public String toString() {
            return "HotProvinceData{" +
                    "proviceList=" + proviceList +
                    '}';
        }
    }
}
