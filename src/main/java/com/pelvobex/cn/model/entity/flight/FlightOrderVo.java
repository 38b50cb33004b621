/*
 * Carries a flight order in both directions: the request side (quote ID, adult and child counts,
 * passengers) and the result side (status text, description, order number and order ID) share one
 * object. Accessors are plain, and toString prints every instance field.
 */
package com.pelvobex.cn.model.entity.flight;

import java.util.List;

/**
 * Vo-机票信息
 */

public class FlightOrderVo {

    private Integer flightPriceApiId;  //航班报价ID
    /**
     * These two counts are package-private and start at 0 rather than null, unlike the other boxed
     * fields, though a setter can still make them null.
     */
    Integer adultAmount = 0;//成人的数量
    Integer childAmount = 0;//儿童的数量
    /**
     * Nothing here checks that the passenger list size matches adultAmount plus childAmount;
     * counts 2 and 1 with a list of two passengers are stored as given.
     */
    private List<PassengerVo> passengerVoList;//乘客

    /**
     * Compare the status with equals, as in "Succeeded".equals(getStatus()), which also handles a
     * null status without throwing.
     */
    private String status;//返回结果 Succeeded:成功  失败:Failed
    private String description;//描述
    private String apiOrderNo;//查询订单号
    private Long apiOrderId;//服务订单id

    /**
     * Static, so it belongs to the class rather than to each order, and toString leaves it out.
     */
    private static final long serialVersionUID = -4702681786581993691L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getFlightPriceApiId() {
        return flightPriceApiId;
    }

    public void setFlightPriceApiId(Integer flightPriceApiId) {
        this.flightPriceApiId = flightPriceApiId;
    }

    public Integer getAdultAmount() {
        return adultAmount;
    }

    public void setAdultAmount(Integer adultAmount) {
        this.adultAmount = adultAmount;
    }

    public Integer getChildAmount() {
        return childAmount;
    }

    public void setChildAmount(Integer childAmount) {
        this.childAmount = childAmount;
    }

    public List<PassengerVo> getPassengerVoList() {
        return passengerVoList;
    }

    public void setPassengerVoList(List<PassengerVo> passengerVoList) {
        this.passengerVoList = passengerVoList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApiOrderNo() {
        return apiOrderNo;
    }

    public void setApiOrderNo(String apiOrderNo) {
        this.apiOrderNo = apiOrderNo;
    }

    public Long getApiOrderId() {
        return apiOrderId;
    }

    public void setApiOrderId(Long apiOrderId) {
        this.apiOrderId = apiOrderId;
    }

    @Override
    public String toString() {
        return "FlightOrderVo{" +
                "flightPriceApiId=" + flightPriceApiId +
                ", adultAmount=" + adultAmount +
                ", childAmount=" + childAmount +
                ", passengerVoList=" + passengerVoList +
                ", status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", apiOrderNo='" + apiOrderNo + '\'' +
                ", apiOrderId=" + apiOrderId +
                '}';
    }
}
