package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.user.VersionVo;

public class UpdateModel extends ResultInterface {

    /**
     * Package-private, so other classes in com.pelvobex.cn.model can read it without the getter.
     */
    VersionVo data;

    public VersionVo getData() {
        return data;
    }

    public void setData(VersionVo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateModel{" +
                "data=" + data +
                '}';
    }
}
