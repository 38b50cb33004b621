/*
 * Wraps a list of HotScenery destinations in a data object, read as
 * getData().getDestinationlist(). It extends no base class, so it carries nothing beyond this
 * payload.
 */
package com.pelvobex.cn.model.BaseModel;

import com.pelvobex.cn.model.entity.base.HotScenery;

import java.util.List;

public class HotSceneryModel {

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
     * Non-static inner class. The list name destinationlist is lower-case throughout, so its
     * accessors are getDestinationlist and setDestinationlist.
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
