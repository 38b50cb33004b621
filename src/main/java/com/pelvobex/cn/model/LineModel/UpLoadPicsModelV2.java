/*
 * Holds upload results as a plain list of strings in a public field, with no accessors or toString
 * on the inner type.
 */
package com.pelvobex.cn.model.LineModel;

import java.util.List;

public class UpLoadPicsModelV2 {

    private UploadPicsData data;

    public UploadPicsData getData() {
        return data;
    }

    public void setData(UploadPicsData data) {
        this.data = data;
    }

    public class UploadPicsData{
        public List<String> fileList;
    }
}
