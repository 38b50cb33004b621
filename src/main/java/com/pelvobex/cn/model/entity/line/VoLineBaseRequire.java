/*
 * Carries the base requirements for building a line: dates and day count, party size, start and
 * return cities, user id, a bargain flag and a list of destinations. It is a plain bean with no
 * validation in any setter. Field initializers give a new instance a day count of 5, two adults
 * and no children. toString prints every field, and prints the destination list through the list's
 * own toString.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.List;

public class VoLineBaseRequire {
    /**
     * lineId, like every int here without an initializer, starts at 0, which a reader cannot tell
     * apart from an explicit 0.
     */
    private int lineId;
    /**
     * 行程天数
     */
    private int dateCount = 5;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;

    /**
     * 总人数
     */
    private int totalPerson;
    /**
     * 成人数目
     */
    private int adultNum = 2;
    /**
     * 儿童数目
     */
    private int childNum = 0;
    /**
     * 出发城市id
     */
    private int startCityId;
    /**
     * 出发城市名称
     */
    private String startCityName;
    /**
     * 返回城市id
     */
    private int backCityId;
    /**
     * 返回城市名称
     */
    private String backCityName;
    /**
     * 用户id
     */
    private int userId;
    /**
     * 目的地列表
     */
    private List<VoRequireDestination> destinationList;

    /**
     * isBargainLine is an int flag that starts at 0 and accepts any value.
     */
    private int isBargainLine;

    public int getIsBargainLine() {
        return isBargainLine;
    }

    public void setIsBargainLine(int isBargainLine) {
        this.isBargainLine = isBargainLine;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    /**
     * Returns 5 on a fresh instance; nothing here ties dateCount to startDate or endDate, so the
     * caller must keep them consistent.
     */
    public int getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * totalPerson is stored on its own and no setter recomputes it from adultNum + childNum; with
     * the default 2 adults and 0 children it still reads 0 until setTotalPerson is called.
     */
    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public int getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public int getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBackCityId() {
        return backCityId;
    }

    public void setBackCityId(int backCityId) {
        this.backCityId = backCityId;
    }

    public String getBackCityName() {
        return backCityName;
    }

    public void setBackCityName(String backCityName) {
        this.backCityName = backCityName;
    }

    public List<VoRequireDestination> getDestinationList() {
        return destinationList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getDestinationList.
     */
    public void setDestinationList(List<VoRequireDestination> destinationList) {
        this.destinationList = destinationList;
    }

    /**
     * String fields are printed in quotes and numbers without them; a null destinationList prints
     * as null.
     */
    @Override
    public String toString() {
        return "VoLineBaseRequire{" +
                "lineId=" + lineId +
                ", dateCount=" + dateCount +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", totalPerson=" + totalPerson +
                ", adultNum=" + adultNum +
                ", childNum=" + childNum +
                ", startCityId=" + startCityId +
                ", startCityName='" + startCityName + '\'' +
                ", backCityId=" + backCityId +
                ", backCityName='" + backCityName + '\'' +
                ", userId=" + userId +
                ", destinationList=" + destinationList +
                ", isBargainLine=" + isBargainLine +
                '}';
    }
}
