/*
 * Holds a list of PaiedRoute entries under a data object, read as getData().getList(). The setters
 * store the given list reference as is, so later changes to that list show through the model.
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.line.PaiedRoute;

import java.util.List;

public class PaiedRouteModel extends ResultInterface {

    private PaiedRouteData data;


    public PaiedRouteData getData() {
        return data;
    }

    public void setData(PaiedRouteData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "PaiedRouteModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class; its toString prints the list through each PaiedRoute's own toString.
     */
    public class PaiedRouteData {

        private List<PaiedRoute> list;

        public List<PaiedRoute> getList() {
            return list;
        }

        public void setList(List<PaiedRoute> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "PaiedRouteData{" +
                    "list=" + list +
                    '}';
        }
    }
}
