/*
 * Each getData call returns a new, empty BeanDetail instance.
 */
package com.pelvobex.cn.ui.fragment.newcode.bean;

public class DataDetail {
    public static BeanDetail getData(){
        return new BeanDetail();
    }
}
