/*
 * Keeps one shared store of itinerary data, reached through getInstance: a user id, timeline
 * entries, date and day numbers, route lists and two loading flags. getJsonStr turns the current
 * instance into JSON with Gson, and reSet replaces the instance with one parsed from such a
 * string, so together they save and restore the state. setNull empties the two initialized lists
 * and drops the instance, so the next getInstance starts fresh. The Gson object and the instance
 * are static, and Gson leaves static fields out of its JSON.
 */
package com.pelvobex.cn.model;

import com.google.gson.Gson;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.model.entity.SingleService.VoTimeLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车翻译助手，【自由行助手】、定制日程向导 数据存储类
 */
public class SingleServiceDataModel{

    /**
     * Assigned in the constructor, so it is set once any instance has been built; getJsonStr and
     * reSet rely on that.
     */
    private static Gson gson;

    private static SingleServiceDataModel instance = null;

    private String userId = "";

    private List<VoTimeLine> timeList = new ArrayList<>();
    private int dateNo;
    private int dayNo;
    private List<List<VoRouteOnway>> routeOnwayList = new ArrayList<>();

    private List<VoRouteOnway> routeList;

    private boolean isLoadFinish;
    private boolean haveToReLoad;

    private SingleServiceDataModel(){
        gson = new Gson();
        isLoadFinish = true;
        haveToReLoad = false;
    }

    public static SingleServiceDataModel getInstance(){
        if (instance == null){
            instance = new SingleServiceDataModel();
        }
        return instance;
    }

    /**
     * Clears the lists in place before dropping the instance, so a caller still holding a list
     * from getTimeList or getRouteOnwayList sees it emptied.
     */
    public void setNull() {
        timeList.clear();
        routeOnwayList.clear();
        instance= null;
    }

    /**
     * Creating the instance when it is missing also sets gson before toJson runs.
     */
    public static String getJsonStr(){
        if (instance == null){
            instance = new SingleServiceDataModel();
        }
        return gson.toJson(instance);
    }

    /**
     * The throwaway instance makes sure gson is set and supplies the class to parse into; on null
     * input the current instance is kept.
     */
    public static void reSet(String json){
        if (json != null){
            SingleServiceDataModel hotelRequireModel = new SingleServiceDataModel();
            instance = gson.fromJson(json, hotelRequireModel.getClass());
        }
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        isLoadFinish = loadFinish;
    }

    public boolean isHaveToReLoad() {
        return haveToReLoad;
    }

    public void setHaveToReLoad(boolean haveToReLoad) {
        this.haveToReLoad = haveToReLoad;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<VoTimeLine> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<VoTimeLine> timeList) {
        this.timeList = timeList;
    }

    public int getDateNo() {
        return dateNo;
    }

    public void setDateNo(int dateNo) {
        this.dateNo = dateNo;
    }

    public int getDayNo() {
        return dayNo;
    }

    public void setDayNo(int dayNo) {
        this.dayNo = dayNo;
    }

    public List<List<VoRouteOnway>> getRouteOnwayList() {
        return routeOnwayList;
    }

    public void setRouteOnwayList(List<List<VoRouteOnway>> routeOnwayList) {
        this.routeOnwayList = routeOnwayList;
    }

    /**
     * Unlike the other two lists, this one stays null until first read, and while it is null the
     * default Gson output leaves it out.
     */
    public List<VoRouteOnway> getRouteList() {
        if (routeList == null){
            routeList = new ArrayList<>();
        }
        return routeList;
    }

    public void setRouteList(List<VoRouteOnway> routeList) {
        this.routeList = routeList;
    }


}
