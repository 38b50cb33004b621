/*
 * Wraps a list of LineRecommend items that starts as null. It is created lazily by addData,
 * addAllData or clearData, while setList stores the given list, or null, by reference.
 */
package com.pelvobex.cn.ui.fragment.newcode.bean;

import com.pelvobex.cn.model.BaseModel.LineRecommend;

import java.util.ArrayList;
import java.util.List;

public class Top7Bean {

    private List<LineRecommend> list;

    public List<LineRecommend> getList() {
        return list;
    }

    public void setList(List<LineRecommend> list) {
        this.list = list;
    }

    public void addData(LineRecommend bean) {
        if (list == null){
            list = new ArrayList<>();
        }
        list.add(bean);
    }
    /**
     * A null argument throws NullPointerException from ArrayList.addAll, after the empty list has
     * already been created.
     */
    public void addAllData(List<LineRecommend> bean){
        if (list == null){
            list = new ArrayList<>();
        }
        list.addAll(bean);
    }

    public void clearData(){
        if (list == null){
            list = new ArrayList<>();
        }
        list.clear();
    }

}
