/*
 * Carries the data for confirming an order on a line: the line's id and name, a float total, three
 * markup percentages, the chosen and not-yet-chosen order items, the creator, and the bargaining
 * flag with its explanation. It is a mutable bean with only accessors and toString. Nothing here
 * computes totalAmount from the items or applies the percentages, so callers must keep those
 * values consistent.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.ArrayList;
import java.util.List;

public class VoOrderConfirm {
    private int lineId;//线路ID
    private String lineName;//线路名称
    /**
     * A float, unlike the double percentages, so it keeps only about seven significant digits; an
     * amount such as 12345678.9 is stored as 12345679.
     */
    private float totalAmount;//线路总价
    private double trafficPercent;//交通费增价百分比
    private double hotelPercent;//酒店增价百分比(指套房)
    private double singlePercent;//酒店增价百分比(指单房)
    /**
     * Both item lists start as empty ArrayLists, so a fresh instance never returns null from their
     * getters. The setters accept any reference, including null.
     */
    private List<VoOrderItem> selectedList = new ArrayList<>();//已经选择的商品列表
    private List<VoOrderItem> unselectList = new ArrayList<>();//待选择的商品列表
    private int createrId;
    /**
     * A new instance starts at 0, so bargaining reads as not allowed until a caller sets 1.
     */
    private int isBargain;//是否可以议价（1可以;0不可以）
    private String bargainExplain;//议价说明

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTrafficPercent() {
        return trafficPercent;
    }

    public void setTrafficPercent(double trafficPercent) {
        this.trafficPercent = trafficPercent;
    }

    public double getHotelPercent() {
        return hotelPercent;
    }

    public void setHotelPercent(double hotelPercent) {
        this.hotelPercent = hotelPercent;
    }

    public double getSinglePercent() {
        return singlePercent;
    }

    public void setSinglePercent(double singlePercent) {
        this.singlePercent = singlePercent;
    }

    public List<VoOrderItem> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<VoOrderItem> selectedList) {
        this.selectedList = selectedList;
    }

    public List<VoOrderItem> getUnselectList() {
        return unselectList;
    }

    public void setUnselectList(List<VoOrderItem> unselectList) {
        this.unselectList = unselectList;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public int getIsBargain() {
        return isBargain;
    }

    public void setIsBargain(int isBargain) {
        this.isBargain = isBargain;
    }

    public String getBargainExplain() {
        return bargainExplain;
    }

    public void setBargainExplain(String bargainExplain) {
        this.bargainExplain = bargainExplain;
    }

    @Override
    public String toString() {
        return "VoOrderConfirm{" +
                "lineId=" + lineId +
                ", lineName='" + lineName + '\'' +
                ", totalAmount=" + totalAmount +
                ", trafficPercent=" + trafficPercent +
                ", hotelPercent=" + hotelPercent +
                ", singlePercent=" + singlePercent +
                ", selectedList=" + selectedList +
                ", unselectList=" + unselectList +
                ", createrId=" + createrId +
                ", isBargain=" + isBargain +
                ", bargainExplain='" + bargainExplain + '\'' +
                '}';
    }
}
