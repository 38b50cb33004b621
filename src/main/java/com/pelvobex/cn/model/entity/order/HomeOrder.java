/*
 * One trip or order shown on the home screen: its type, id, product name and four typed views
 * (air, hotel, transport, ticket), any of which may be null. startTime and currentTime are public
 * and both in seconds, so the time left before departure is their difference.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 首页行程/订单条目（queryAppIndexOrder）
 */
public class HomeOrder {
    private String orderType;
    private String orderId;
    private String productName;
    private AirView airView;
    private HotelView hotelView;
    private TransportView transportView;
    private TicketView ticketView;
    /**
     * Example: startTime 1000 and currentTime 400 leave 600 seconds before departure.
     */
    public long startTime;//出发时间，秒
    public long currentTime;//服务器当前时间，秒

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public AirView getAirView() {
        return airView;
    }

    public HotelView getHotelView() {
        return hotelView;
    }

    public TransportView getTransportView() {
        return transportView;
    }

    public TicketView getTicketView() {
        return ticketView;
    }

    /**
     * Prints only orderType and orderId.
     */
    @Override
    public String toString() {
        return "HomeOrder{" +
                "orderType='" + orderType + "'" +
                ", orderId='" + orderId + "'" +
                "}";
    }
}
