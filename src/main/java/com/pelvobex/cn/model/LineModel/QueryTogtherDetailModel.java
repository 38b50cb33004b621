/*
 * Holds one VoTogetherDetailResp directly as its data, with no inner wrapper; getData() returns
 * that object, or null if it was never set.
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.line.VoTogetherDetailResp;

public class QueryTogtherDetailModel extends ResultInterface {

    private VoTogetherDetailResp data;

    public VoTogetherDetailResp getData() {
        return data;
    }

    public void setData(VoTogetherDetailResp data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryTogtherDetailModel{" +
                "data=" + data +
                '}';
    }
}
