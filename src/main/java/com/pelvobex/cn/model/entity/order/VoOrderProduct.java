/*
 * Products to place in an order, grouped into transport, traffic, insurance and hotel lists. The
 * elements are typed only as Object, so callers must cast or re-parse them.
 */
package com.pelvobex.cn.model.entity.order;

import java.util.List;

/**
 * 订单里要下单的各类产品（L order/saveProductList）
 */
public class VoOrderProduct {
    private List<Object> transportList;
    private List<Object> trafficList;
    private List<Object> insureList;
    private List<Object> hotelList;

    public List<Object> getTransportList() {
        return transportList;
    }

    public List<Object> getTrafficList() {
        return trafficList;
    }

    public List<Object> getInsureList() {
        return insureList;
    }

    public List<Object> getHotelList() {
        return hotelList;
    }
}
