/*
 * Plain holder for a list of VoRequireDestination, shaped like SearchResultModel: no
 * ResultInterface parent, no data wrapper, and getList returns the stored list or null.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoRequireDestination;

import java.util.List;

public class SearchResultSelectModel {

    private List<VoRequireDestination> list;

    public List<VoRequireDestination> getList() {
        return list;
    }

    public void setList(List<VoRequireDestination> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SearchResultSelectModel{" +
                "list=" + list +
                '}';
    }
}
