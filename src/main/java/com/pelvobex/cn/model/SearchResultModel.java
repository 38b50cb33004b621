/*
 * Plain holder for a list of HLScenery, with no ResultInterface parent and no data wrapper;
 * getList returns null until setList is called.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.entity.HLScenery;

import java.util.List;

public class SearchResultModel {

    private List<HLScenery> list;

    public List<HLScenery> getList() {
        return list;
    }

    public void setList(List<HLScenery> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SearchResultModel{" +
                "list=" + list +
                '}';
    }
}
