/*
 * Carries a list of VoDesignRoute entries in a data object. Callers read it by getData() and then
 * getDataList(), and either step returns null when nothing was set.
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.line.VoDesignRoute;

import java.util.List;

public class DesignRoutesModel extends ResultInterface {

    private DesignRoutesData data;


    public DesignRoutesData getData() {
        return data;
    }

    public void setData(DesignRoutesData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "DesignRoutesModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so constructing it with new needs a DesignRoutesModel instance. Its
     * toString prints the list through each route's own toString.
     */
    public class DesignRoutesData{
        private List<VoDesignRoute> dataList;

        public List<VoDesignRoute> getDataList() {
            return dataList;
        }

        public void setDataList(List<VoDesignRoute> dataList) {
            this.dataList = dataList;
        }

        @Override
        public String toString() {
            return "DesignRoutesData{" +
                    "dataList=" + dataList +
                    '}';
        }
    }
}
