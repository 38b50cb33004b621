/*
 * Lazily created, process-wide singleton that holds home-page content (ads, orders, recommended
 * routes), a holiday lookup and per-user counters and flags. Callers reach it through
 * getInstance() and read or replace each piece through its getter and setter. The list getters and
 * getUserInfo() rebuild an empty value if a setter stored null. The holiday map is derived from
 * holidayModel only when initHolidayMap() is called. Null() drops the shared instance, so the next
 * getInstance() builds one with default values.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.BaseModel.SceneryHolidayModel;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.model.entity.base.DestHoliday;
import com.pelvobex.cn.model.entity.line.PaiedRoute;
import com.pelvobex.cn.model.entity.line.VoDesignRoute;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.pelvobex.cn.model.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDataModel {

    /**
     * Set on the first getInstance() call and cleared again by Null().
     */
    private static BaseDataModel instance = null;
    private BaseDataModel() {
    }
    /**
     * Returns the same object on every call until Null() clears it; after that the next call
     * creates a fresh instance with empty lists, zero counters and false flags.
     */
    public static BaseDataModel getInstance(){
        if(instance == null){
            instance = new BaseDataModel();
        }
        return instance;
    }

    /**
     * Date-keyed view of holidayModel's holiday list, filled only by initHolidayMap().
     */
    private Map<String, DestHoliday> holidayMap = new HashMap<>();

    // 首页广告轮播
    private List<AD> adList = new ArrayList<>();
    // 首页订单列表
    private List<HomeOrder> orderList = new ArrayList<>();
    // 首页推荐内容--自制线路
    private List<VoDesignRoute> designRouteList = new ArrayList<>();
    // 首页推荐内容--已付费线路
    private List<PaiedRoute> paiedRouteList = new ArrayList<>();

    private UserInfo userInfo = new UserInfo();
    private int points = 0;
    private int couponNum = 0;
    private boolean isCheckIn = false;
    private int mywaitPayOrder = 0;
    private int waitGoSize;
    private int refundSize; // 退款中数量
    private boolean isUpLever = false;
    private SceneryHolidayModel holidayModel= new SceneryHolidayModel();

    /**
     * When a setter has stored null, an empty list is created and kept, so this never returns
     * null; the stored list itself is returned, so caller edits change the shared state.
     */
    public List<AD> getAdList() {
        if (adList==null) {
            adList = new ArrayList<>();
        }
        return adList;
    }

    /**
     * Stores the reference as given, null included; getAdList() later replaces a null with an
     * empty list.
     */
    public void setAdList(List<AD> adList) {
        this.adList = adList;
    }



    public List<HomeOrder> getOrderList() {
        if (orderList==null) {
            orderList = new ArrayList<>();
        }
        return orderList;
    }

    public void setOrderList(List<HomeOrder> orderList) {
        this.orderList = orderList;
    }



    public List<VoDesignRoute> getDesignRouteList() {
        if (designRouteList==null) {
            designRouteList = new ArrayList<>();
        }
        return designRouteList;
    }

    public void setDesignRouteList(List<VoDesignRoute> designRouteList) {
        this.designRouteList = designRouteList;
    }



    public List<PaiedRoute> getPaiedRouteList() {
        if (paiedRouteList==null) {
            paiedRouteList = new ArrayList<>();
        }
        return paiedRouteList;
    }

    public void setPaiedRouteList(List<PaiedRoute> paiedRouteList) {
        this.paiedRouteList = paiedRouteList;
    }

    /**
     * Unlike the list getters, this can return null if setHolidayMap(null) was called.
     */
    public Map<String, DestHoliday> getHolidayMap() {
        return holidayMap;
    }

    public void setHolidayMap(Map<String, DestHoliday> holidayMap) {
        this.holidayMap = holidayMap;
    }

    public SceneryHolidayModel getHolidayModel() {
        return holidayModel;
    }

    /**
     * Replacing the model does not update holidayMap; call initHolidayMap() afterwards or lookups
     * keep the old dates.
     */
    public void setHolidayModel(SceneryHolidayModel holidayModel) {
        this.holidayModel = holidayModel;
    }

    public boolean isUpLever() {
        return isUpLever;
    }

    public void setUpLever(boolean upLever) {
        isUpLever = upLever;
    }

    /**
     * Only clears the static reference: code that still holds the old instance keeps seeing its
     * data, while getInstance() hands out a new, empty one.
     */
    public void Null(){
        instance = null;
    }


    public int getMywaitPayOrder() {
        return mywaitPayOrder;
    }

    public void setMywaitPayOrder(int waitPaySize) {
        this.mywaitPayOrder = waitPaySize;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    /**
     * Same null recovery as the list getters: a stored null is swapped for a new UserInfo, which
     * is kept.
     */
    public UserInfo getUserInfo() {
        if(userInfo == null){
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public int getWaitGoSize() {
        return waitGoSize;
    }

    public void setWaitGoSize(int waitGoSize) {
        this.waitGoSize = waitGoSize;
    }

    public int getRefundSize() {
        return refundSize;
    }

    public void setRefundSize(int refundSize) {
        this.refundSize = refundSize;
    }

    /**
     * Rebuilds holidayMap from holidayModel.getData().getDestHolidayList(). The map is recreated
     * if null and always emptied first, so no dates from an earlier model survive. If the model,
     * its data or its list is null, the map is simply left empty. Entries are keyed by getDate(),
     * so when two holidays share a date the later one in the list replaces the earlier.
     */
    public void initHolidayMap(){
        if(holidayMap == null){
            holidayMap = new HashMap<>();
        }
        holidayMap.clear();
        if(holidayModel!=null && holidayModel.getData()!=null && holidayModel.getData().getDestHolidayList()!=null){
            for(DestHoliday holiday : holidayModel.getData().getDestHolidayList()){
                holidayMap.put(holiday.getDate(),holiday);
            }
        }
    }
}
