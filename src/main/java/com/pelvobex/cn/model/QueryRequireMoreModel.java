/*
 * Response whose data is a VoLineMoreSetting held directly, with no inner wrapper class; getData
 * returns null until setData is called.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineMoreSetting;

/**
 * 航班班数
 */
public class QueryRequireMoreModel extends ResultInterface {

    private VoLineMoreSetting data;

    public VoLineMoreSetting getData() {
        return data;
    }

    public void setData(VoLineMoreSetting data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryRequireMoreData{" +
                "data=" + data +
                '}';
    }
}
