/*
 * Holds a result whose payload is a list of AD entries. The outer object keeps one ADData, and
 * ADData keeps the list, so callers go through getData() and then getSysAdvertList(). Either level
 * can be null when nothing was set.
 */
package com.pelvobex.cn.model.BaseModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.base.AD;

import java.util.List;

/**
 * 广告
 */

public class ADModel extends ResultInterface {

    private ADData data;


    public ADData getData() {
        return data;
    }

    public void setData(ADData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "ADModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so creating one with new needs an existing ADModel instance.
     */
    public class ADData {

        private List<AD> sysAdvertList;

        public List<AD> getSysAdvertList() {
            return sysAdvertList;
        }

        public void setSysAdvertList(List<AD> sysAdvertList) {
            this.sysAdvertList = sysAdvertList;
        }

        @Override
        public String toString() {
            return "ADData{" +
                    "sysAdvertList=" + sysAdvertList +
                    '}';
        }
    }
}
