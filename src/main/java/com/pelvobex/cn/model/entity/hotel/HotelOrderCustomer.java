/*
 * Immutable guest entry for an order. Name and mobile are fixed by the constructor and read
 * through getters, with no validation of either.
 */
package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店订单里的入住人
 */
public class HotelOrderCustomer {
    private String customerName;
    private String mobile;

    public HotelOrderCustomer(String customerName, String mobile) {
        this.customerName = customerName;
        this.mobile = mobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMobile() {
        return mobile;
    }
}
