/*
 * Mutable guest record that extends BaseObservable. The setters only assign fields and raise no
 * change notice themselves, so bound views do not learn of changes through these calls.
 */
package com.pelvobex.cn.model.entity.hotel;

import android.databinding.BaseObservable;

/**
 * 入住人（每间房一位）
 */
public class HotelCustomer extends BaseObservable {
    /**
     * Boxed Integer, so a guest without an id keeps null rather than 0.
     */
    private Integer recId;
    private String customerName;
    private String mobile;

    public Integer getRecId() {
        return recId;
    }

    public void setRecId(Integer recId) {
        this.recId = recId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
