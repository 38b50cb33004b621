/*
 * Holds one detail record as a data-binding model, filled either through the all-argument
 * constructor or field by field through setters and read back through getters. Fourteen setters
 * call notifyPropertyChanged after storing their value, and their getters carry @Bindable, so
 * layouts bound to those properties refresh on change while every other field changes silently.
 * The explainList, myPhoto, tags and cardImg getters create an empty ArrayList on first read when
 * the field is null, so their callers can add items without a null check. Explanation entries are
 * held as YiQiYouExplain objects in explainList.
 */
package com.pelvobex.cn.model.entity.line;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseObservable so that notifyPropertyChanged reaches the listeners data binding
 * registers on the instance.
 */
public class VoTogetherDetailResp extends BaseObservable {

    // The numbers passed to notifyPropertyChanged are the data-binding property ids.

    private String detailId;
    private String lineId;
    private String title;
    private String content;
    /**
     * Starts as "open" only for objects built with the no-argument constructor or not yet set; the
     * full constructor replaces it with whatever it is given, null included.
     */
    private String privilege ="open";
    /**
     * Same rule as privilege: the "common" default survives only until the constructor or setter
     * overwrites it.
     */
    private String detailType = "common";
    private String detailTitle;
    private String playStartTime;
    private String playEndTime;
    private String startPlace;
    private String endPlace;
    /**
     * An int cannot be null, so an unset value reads as 0; endProvinceId below behaves the same
     * way.
     */
    private int endPlaceId;
    private String routeId;
    /**
     * Defaults to "AA" until the constructor or setCostType stores something else.
     */
    private String costType ="AA";
    private String payExplain;
    private String payment;
    private String totalNum;
    private String detailStatus;
    private String payStatus;
    private String createrId;
    private String upStartTime;
    private String upEndTime;
    private String updateTime;
    private String addTime;
    /**
     * May stay null until getMyPhoto is first called, which stores an empty list here.
     */
    private List<String> myPhoto;
    /**
     * Unlike the lists with lazy getters, nothing ever replaces null here, so getSightPhoto
     * returns null when never set.
     */
    private List<String> sightPhoto;
    private List<String> tags;
    private List<String> cardImg;
    private String userName;
    private String portrait;
    private String gender;
    private String violateMoney;
    private int  endProvinceId;
    private String endProvinceName;
    private List<YiQiYouExplain> explainList;
    private String appointDiscussId;
    private String commonDiscussId;
    private String lineAdultNum;
    private String lineChildNum;
    private String lineEndTime;
    private String lineStartCity;
    private String lineStartTime;
    private String lineTitle;
    private String lineBackCity;

    /**
     * Leaves the three string defaults above in place, 0 in both int fields and null everywhere
     * else; setters fill the object in afterwards.
     */
    public VoTogetherDetailResp() {
    }

    /**
     * Assigns all 44 fields in declaration order with no checks; list arguments are stored by
     * reference, so later changes to a passed list show through this object. No
     * notifyPropertyChanged is fired here, so building an object this way notifies nobody.
     */
    public VoTogetherDetailResp(String detailId, String lineId, String title, String content, String privilege, String detailType, String detailTitle, String playStartTime, String playEndTime, String startPlace, String endPlace, int endPlaceId, String routeId, String costType, String payExplain, String payment, String totalNum, String detailStatus, String payStatus, String createrId, String upStartTime, String upEndTime, String updateTime, String addTime, List<String> myPhoto, List<String> sightPhoto, List<String> tags, List<String> cardImg, String userName, String portrait, String gender, String violateMoney, int endProvinceId, String endProvinceName, List<YiQiYouExplain> explainList, String appointDiscussId, String commonDiscussId, String lineAdultNum, String lineChildNum, String lineEndTime, String lineStartCity, String lineStartTime, String lineTitle, String lineBackCity) {
        this.detailId = detailId;
        this.lineId = lineId;
        this.title = title;
        this.content = content;
        this.privilege = privilege;
        this.detailType = detailType;
        this.detailTitle = detailTitle;
        this.playStartTime = playStartTime;
        this.playEndTime = playEndTime;
        this.startPlace = startPlace;
        this.endPlace = endPlace;
        this.endPlaceId = endPlaceId;
        this.routeId = routeId;
        this.costType = costType;
        this.payExplain = payExplain;
        this.payment = payment;
        this.totalNum = totalNum;
        this.detailStatus = detailStatus;
        this.payStatus = payStatus;
        this.createrId = createrId;
        this.upStartTime = upStartTime;
        this.upEndTime = upEndTime;
        this.updateTime = updateTime;
        this.addTime = addTime;
        this.myPhoto = myPhoto;
        this.sightPhoto = sightPhoto;
        this.tags = tags;
        this.cardImg = cardImg;
        this.userName = userName;
        this.portrait = portrait;
        this.gender = gender;
        this.violateMoney = violateMoney;
        this.endProvinceId = endProvinceId;
        this.endProvinceName = endProvinceName;
        this.explainList = explainList;
        this.appointDiscussId = appointDiscussId;
        this.commonDiscussId = commonDiscussId;
        this.lineAdultNum = lineAdultNum;
        this.lineChildNum = lineChildNum;
        this.lineEndTime = lineEndTime;
        this.lineStartCity = lineStartCity;
        this.lineStartTime = lineStartTime;
        this.lineTitle = lineTitle;
        this.lineBackCity = lineBackCity;
    }

    /**
     * Returns the stored list itself, creating and keeping an empty one on first call when the
     * field is null, so items added to the result become part of this object.
     */
    public List<YiQiYouExplain> getExplainList() {
        if (explainList==null){
            explainList = new ArrayList<>();
        }
        return explainList;
    }
    @Bindable
    public String getLineId() {
        return lineId;
    }

    /**
     * Stores the value before notifying id 14, so a bound view that re-reads getLineId during the
     * callback already sees the new value; reversing the two lines would show the old one.
     */
    public void setLineId(String lineId) {
        this.lineId = lineId;
        notifyPropertyChanged(14);
    }

    /**
     * Null is accepted: the next getExplainList call puts a fresh empty list in its place. No
     * notification is fired.
     */
    public void setExplainList(List<YiQiYouExplain> explainList) {
        this.explainList = explainList;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(25);
    }
    @Bindable
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(5);
    }
    @Bindable
    public String getPrivilege() {
        return privilege;
    }

    /**
     * A null passed here replaces the "open" default, and getPrivilege then returns null.
     */
    public void setPrivilege(String privilege) {
        this.privilege = privilege;
        notifyPropertyChanged(19);
    }
    @Bindable
    public String getDetailType() {
        return detailType;
    }

    /**
     * Notifies id 10 after storing, following the same store-then-notify order as every notifying
     * setter in this class.
     */
    public void setDetailType(String detailType) {
        this.detailType = detailType;
        notifyPropertyChanged(10);
    }
    @Bindable
    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
        notifyPropertyChanged(9);
    }
    @Bindable
    public String getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(String playStartTime) {
        this.playStartTime = playStartTime;
        notifyPropertyChanged(18);
    }
    @Bindable
    public String getPlayEndTime() {
        return playEndTime;
    }

    public void setPlayEndTime(String playEndTime) {
        this.playEndTime = playEndTime;
        notifyPropertyChanged(17);
    }
    @Bindable
    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
        notifyPropertyChanged(23);
    }
    @Bindable
    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
        notifyPropertyChanged(12);
    }

    public int getEndPlaceId() {
        return endPlaceId;
    }

    /**
     * Not observable: changing the id here does not refresh views even though setEndPlace notifies
     * for the place name.
     */
    public void setEndPlaceId(int endPlaceId) {
        this.endPlaceId = endPlaceId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
    @Bindable
    public String getCostType() {
        return costType;
    }

    /**
     * Any string is stored as given; nothing checks it against the "AA" default or another set of
     * values before id 6 is notified.
     */
    public void setCostType(String costType) {
        this.costType = costType;
        notifyPropertyChanged(6);
    }

    public String getPayExplain() {
        return payExplain;
    }

    public void setPayExplain(String payExplain) {
        this.payExplain = payExplain;
    }
    @Bindable
    public String getPayment() {
        return payment;
    }

    /**
     * Payment is kept as text; nothing parses or validates it, so null, blank or non-numeric
     * strings are stored as given before id 16 is notified.
     */
    public void setPayment(String payment) {
        this.payment = payment;
        notifyPropertyChanged(16);
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }
    @Bindable
    public String getUpStartTime() {
        return upStartTime;
    }

    /**
     * Notifies id 28, while setUpEndTime below notifies nobody, so only changes to the start time
     * reach bound views.
     */
    public void setUpStartTime(String upStartTime) {
        this.upStartTime = upStartTime;
        notifyPropertyChanged(28);
    }

    public String getUpEndTime() {
        return upEndTime;
    }

    public void setUpEndTime(String upEndTime) {
        this.upEndTime = upEndTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Same lazy creation as getExplainList: a null field becomes an empty list that is stored and
     * returned.
     */
    public List<String> getMyPhoto() {
        if (myPhoto==null){
            myPhoto = new ArrayList<>();
        }
        return myPhoto;
    }

    public void setMyPhoto(List<String> myPhoto) {
        this.myPhoto = myPhoto;
    }

    /**
     * Can return null, so callers must check before iterating or adding.
     */
    public List<String> getSightPhoto() {
        return sightPhoto;
    }

    public void setSightPhoto(List<String> sightPhoto) {
        this.sightPhoto = sightPhoto;
    }

    /**
     * Returns the live tags list, creating an empty one when null; for example two calls on a
     * fresh object return the same list instance.
     */
    public List<String> getTags() {
        if (tags==null){
            tags = new ArrayList<>();
        }
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Lazily creates and keeps an empty list, so the result is never null.
     */
    public List<String> getCardImg() {
        if (cardImg==null){
            cardImg = new ArrayList<>();
        }
        return cardImg;
    }

    /**
     * Storing null here is undone lazily: the next getCardImg call installs a new empty list.
     */
    public void setCardImg(List<String> cardImg) {
        this.cardImg = cardImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    @Bindable
    public String getViolateMoney() {
        return violateMoney;
    }

    /**
     * Notifies id 29, the highest id used in this class; the value stays a string with no numeric
     * check.
     */
    public void setViolateMoney(String violateMoney) {
        this.violateMoney = violateMoney;
        notifyPropertyChanged(29);
    }

    public int getEndProvinceId() {
        return endProvinceId;
    }

    /**
     * Plain setter; pairs with setEndProvinceName, and neither notifies.
     */
    public void setEndProvinceId(int endProvinceId) {
        this.endProvinceId = endProvinceId;
    }

    public String getEndProvinceName() {
        return endProvinceName;
    }

    public void setEndProvinceName(String endProvinceName) {
        this.endProvinceName = endProvinceName;
    }

    public String getAppointDiscussId() {
        return appointDiscussId;
    }

    public void setAppointDiscussId(String appointDiscussId) {
        this.appointDiscussId = appointDiscussId;
    }

    public String getCommonDiscussId() {
        return commonDiscussId;
    }

    public void setCommonDiscussId(String commonDiscussId) {
        this.commonDiscussId = commonDiscussId;
    }

    /**
     * Counts are held as strings; turning them into numbers is left to callers, which must handle
     * null and non-numeric text.
     */
    public String getLineAdultNum() {
        return lineAdultNum;
    }

    public void setLineAdultNum(String lineAdultNum) {
        this.lineAdultNum = lineAdultNum;
    }

    public String getLineChildNum() {
        return lineChildNum;
    }

    public void setLineChildNum(String lineChildNum) {
        this.lineChildNum = lineChildNum;
    }

    public String getLineEndTime() {
        return lineEndTime;
    }

    public void setLineEndTime(String lineEndTime) {
        this.lineEndTime = lineEndTime;
    }

    public String getLineStartCity() {
        return lineStartCity;
    }

    public void setLineStartCity(String lineStartCity) {
        this.lineStartCity = lineStartCity;
    }

    public String getLineStartTime() {
        return lineStartTime;
    }

    public void setLineStartTime(String lineStartTime) {
        this.lineStartTime = lineStartTime;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public void setLineTitle(String lineTitle) {
        this.lineTitle = lineTitle;
    }

    public String getLineBackCity() {
        return lineBackCity;
    }

    /**
     * Last of the plain setters; stores the reference only.
     */
    public void setLineBackCity(String lineBackCity) {
        this.lineBackCity = lineBackCity;
    }

    /**
     * Reads raw fields rather than getters, so lists never touched through their lazy getters
     * print as null: a fresh object shows tags=null, but after one getTags() call it shows
     * tags=[]. explainList entries print through YiQiYouExplain.toString.
     */
    @Override
    public String toString() {
        return "VoTogetherDetailResp{" +
                "detailId='" + detailId + '\'' +
                ", lineId='" + lineId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", privilege='" + privilege + '\'' +
                ", detailType='" + detailType + '\'' +
                ", detailTitle='" + detailTitle + '\'' +
                ", playStartTime='" + playStartTime + '\'' +
                ", playEndTime='" + playEndTime + '\'' +
                ", startPlace='" + startPlace + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", endPlaceId=" + endPlaceId +
                ", routeId='" + routeId + '\'' +
                ", costType='" + costType + '\'' +
                ", payExplain='" + payExplain + '\'' +
                ", payment='" + payment + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", detailStatus='" + detailStatus + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", createrId='" + createrId + '\'' +
                ", upStartTime='" + upStartTime + '\'' +
                ", upEndTime='" + upEndTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", addTime='" + addTime + '\'' +
                ", myPhoto=" + myPhoto +
                ", sightPhoto=" + sightPhoto +
                ", tags=" + tags +
                ", cardImg=" + cardImg +
                ", userName='" + userName + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender='" + gender + '\'' +
                ", violateMoney='" + violateMoney + '\'' +
                ", endProvinceId=" + endProvinceId +
                ", endProvinceName='" + endProvinceName + '\'' +
                ", explainList=" + explainList +
                ", appointDiscussId='" + appointDiscussId + '\'' +
                ", commonDiscussId='" + commonDiscussId + '\'' +
                ", lineAdultNum='" + lineAdultNum + '\'' +
                ", lineChildNum='" + lineChildNum + '\'' +
                ", lineEndTime='" + lineEndTime + '\'' +
                ", lineStartCity='" + lineStartCity + '\'' +
                ", lineStartTime='" + lineStartTime + '\'' +
                ", lineTitle='" + lineTitle + '\'' +
                ", lineBackCity='" + lineBackCity + '\'' +
                '}';
    }
}
