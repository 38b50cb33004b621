/*
 * Carries a list of HotScenery destinations inside a data object, read as
 * getData().getDestinationlist(). It extends no base class, so it has only this data field. Its
 * inner HotSceneryData has the same shape as the one in HotSceneryModel but is a separate type.
 */
package com.pelvobex.cn.model.BaseModel;

import com.pelvobex.cn.model.entity.base.HotScenery;

import java.util.List;

public class HotAreaModel {

    private HotSceneryData data;


    public HotSceneryData getData() {
        return data;
    }

    public void setData(HotSceneryData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "HotSceneryModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner and non-static, so a new instance needs an enclosing HotAreaModel.
     */
    public class HotSceneryData {

        private List<HotScenery> destinationlist;

        public List<HotScenery> getDestinationlist() {
            return destinationlist;
        }

        public void setDestinationlist(List<HotScenery> destinationlist) {
            this.destinationlist = destinationlist;
        }

        @Override
        public String toString() {
            return "HotSceneryData{" +
                    "destinationlist=" + destinationlist +
                    '}';
        }
    }
}
