/*
 * Holds one int that defaults to 3 and is accessed through getTypeTop2 and setTypeTop2.
 */
package com.pelvobex.cn.ui.fragment.newcode.bean;

public class Top2Bean {

    private int typeTop3 = 3;

    public int getTypeTop2() {
        return typeTop3;
    }

    public void setTypeTop2(int type) {
        typeTop3 = type;
    }

}
