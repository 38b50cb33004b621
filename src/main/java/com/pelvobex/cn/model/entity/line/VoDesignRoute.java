/*
 * Holds one designed route as an observable model for Android data binding. Seven getters are
 * @Bindable: name, start city, back city, start date, end date, adult count and child count. Each
 * of their setters stores the value and then calls notifyPropertyChanged, so observers refresh
 * just that property. The other fields are plain getter/setter pairs. equals and hashCode both
 * cover all eighteen fields, and toString lists them in declaration order.
 */
package com.pelvobex.cn.model.entity.line;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class VoDesignRoute extends BaseObservable {
    /**
     * lineId is a boxed Integer, so unlike the int ids below it can be null, which is its value
     * after the no-arg constructor; equals treats two nulls as a match, and hashCode adds 0 for
     * null.
     */
    private Integer lineId;
    private String name;
    private String startCityName;
    private String backCityName;
    private String startDate;
    private String endDate;
    /**
     * The adult and child counts are held as Strings, so a caller must parse them before doing
     * arithmetic; toString prints them without quotes, unlike the other String fields.
     */
    private String adultNum;
    private String childNum;
    private String orderTime;
    /**
     * isConfirm and isFinish are int flags; nothing in this class limits the values they may hold.
     */
    private int isConfirm;
    private int isFinish;
    private int dateNum;
    private String addTime;
    private String imgUrl;
    /**
     * 参考线路的id
     */
    private int oldLineId;
    /**
     * 参考线路的userid
     */
    private int oldUserId;

    private String oldUserPortrait;

    private String oldUserName;

    /**
     * Leaves every reference field null, lineId included, and every int at 0, for code that builds
     * the object first and fills it through setters.
     */
    public VoDesignRoute() {
    }

    /**
     * Assigns all eighteen fields directly and sends no change notifications; no observer can be
     * attached before construction ends, so none is needed.
     */
    public VoDesignRoute(Integer lineId, String name, String startCityName, String backCityName, String startDate, String endDate, String adultNum, String childNum, String orderTime, int isConfirm, int isFinish, int dateNum, String addTime, String imgUrl, int oldLineId, int oldUserId, String oldUserPortrait, String oldUserName) {
        this.lineId = lineId;
        this.name = name;
        this.startCityName = startCityName;
        this.backCityName = backCityName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.adultNum = adultNum;
        this.childNum = childNum;
        this.orderTime = orderTime;
        this.isConfirm = isConfirm;
        this.isFinish = isFinish;
        this.dateNum = dateNum;
        this.addTime = addTime;
        this.imgUrl = imgUrl;
        this.oldLineId = oldLineId;
        this.oldUserId = oldUserId;
        this.oldUserPortrait = oldUserPortrait;
        this.oldUserName = oldUserName;
    }

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    // the numbers passed to notifyPropertyChanged are generated data binding property ids
    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // The notification comes after the assignment, so a listener that calls getName in its
        // callback already sees the new value.
        notifyPropertyChanged(15);
    }
    @Bindable
    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
        notifyPropertyChanged(21);
    }
    @Bindable
    public String getBackCityName() {
        return backCityName;
    }

    public void setBackCityName(String backCityName) {
        this.backCityName = backCityName;
        notifyPropertyChanged(3);
    }
    @Bindable
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        notifyPropertyChanged(22);
    }
    @Bindable
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        notifyPropertyChanged(11);
    }
    @Bindable
    public String getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(String adultNum) {
        this.adultNum = adultNum;
        notifyPropertyChanged(1);
    }
    @Bindable
    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
        notifyPropertyChanged(4);
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getDateNum() {
        return dateNum;
    }

    public void setDateNum(int dateNum) {
        this.dateNum = dateNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOldLineId() {
        return oldLineId;
    }

    public void setOldLineId(int oldLineId) {
        this.oldLineId = oldLineId;
    }

    public int getOldUserId() {
        return oldUserId;
    }

    public void setOldUserId(int oldUserId) {
        this.oldUserId = oldUserId;
    }

    public String getOldUserPortrait() {
        return oldUserPortrait;
    }

    public void setOldUserPortrait(String oldUserPortrait) {
        this.oldUserPortrait = oldUserPortrait;
    }

    public String getOldUserName() {
        return oldUserName;
    }

    public void setOldUserName(String oldUserName) {
        this.oldUserName = oldUserName;
    }

    @Override
    public String toString() {
        return "VoDesignRoute{" +
                "lineId=" + lineId +
                ", name='" + name + '\'' +
                ", startCityName='" + startCityName + '\'' +
                ", backCityName='" + backCityName + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", adultNum=" + adultNum +
                ", childNum=" + childNum +
                ", orderTime='" + orderTime + '\'' +
                ", isConfirm=" + isConfirm +
                ", isFinish=" + isFinish +
                ", dateNum=" + dateNum +
                ", addTime='" + addTime + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", oldLineId=" + oldLineId +
                ", oldUserId=" + oldUserId +
                ", oldUserPortrait='" + oldUserPortrait + '\'' +
                ", oldUserName='" + oldUserName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The identity shortcut comes first; the getClass test, rather than instanceof, means an
        // instance of a subclass never equals a VoDesignRoute.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoDesignRoute that = (VoDesignRoute) o;

        // The five primitive fields are compared first as cheap early exits, before the null-safe
        // object comparisons.
        if (isConfirm != that.isConfirm) return false;
        if (isFinish != that.isFinish) return false;
        if (dateNum != that.dateNum) return false;
        if (oldLineId != that.oldLineId) return false;
        if (oldUserId != that.oldUserId) return false;
        // Each object field uses the same null-safe pattern: two nulls match, but a null against a
        // value does not.
        if (lineId != null ? !lineId.equals(that.lineId) : that.lineId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (startCityName != null ? !startCityName.equals(that.startCityName) : that.startCityName != null)
            return false;
        if (backCityName != null ? !backCityName.equals(that.backCityName) : that.backCityName != null)
            return false;
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null)
            return false;
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;
        if (adultNum != null ? !adultNum.equals(that.adultNum) : that.adultNum != null)
            return false;
        if (childNum != null ? !childNum.equals(that.childNum) : that.childNum != null)
            return false;
        if (orderTime != null ? !orderTime.equals(that.orderTime) : that.orderTime != null)
            return false;
        if (addTime != null ? !addTime.equals(that.addTime) : that.addTime != null) return false;
        if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
        if (oldUserPortrait != null ? !oldUserPortrait.equals(that.oldUserPortrait) : that.oldUserPortrait != null)
            return false;
        // The last comparison is returned directly, so reaching it means the other seventeen
        // fields already matched.
        return oldUserName != null ? oldUserName.equals(that.oldUserName) : that.oldUserName == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and a null field adds 0; for
        // example, lineId 7 and a null name give 31*7+0 = 217 after the second step. Every field
        // is mutable, so calling a setter on an instance stored as a HashMap key or HashSet
        // element changes its hash, and the lookup no longer finds it.
        int result = lineId != null ? lineId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (startCityName != null ? startCityName.hashCode() : 0);
        result = 31 * result + (backCityName != null ? backCityName.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (adultNum != null ? adultNum.hashCode() : 0);
        result = 31 * result + (childNum != null ? childNum.hashCode() : 0);
        result = 31 * result + (orderTime != null ? orderTime.hashCode() : 0);
        // An int field adds its raw value, so an isConfirm of 1 adds exactly 1 here before the
        // later multiplications.
        result = 31 * result + isConfirm;
        result = 31 * result + isFinish;
        result = 31 * result + dateNum;
        result = 31 * result + (addTime != null ? addTime.hashCode() : 0);
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + oldLineId;
        result = 31 * result + oldUserId;
        result = 31 * result + (oldUserPortrait != null ? oldUserPortrait.hashCode() : 0);
        result = 31 * result + (oldUserName != null ? oldUserName.hashCode() : 0);
        return result;
    }
}
