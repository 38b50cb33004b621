/*
 * Keeps one shared, lazily created holder for the type list. Null() drops it, so the next
 * getInstance() builds an empty one, while references already handed out keep the old data.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class EthnicDataModel {

    private static EthnicDataModel instance;

    public List<EthnicTypeList.EthnicTypeVo> ethnicTypeList;

    /**
     * 获得实例对象
     *
     * @return instance
     */
    public static EthnicDataModel getInstance() {
        if (instance == null) {
            instance = new EthnicDataModel();
        }

        return instance;
    }

    /**
     * 空置数据
     */
    public void Null() {
        instance = null;
    }

}
