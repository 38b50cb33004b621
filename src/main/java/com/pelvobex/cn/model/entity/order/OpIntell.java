/*
 * Collects one order request: scalar trip data plus five lists of hotels, flights, transport, link
 * men and customers. The lists start empty, and the getters return the live lists, so callers add
 * to them in place. The setters replace the list reference. removeHotelRoom, removeAir and
 * removeTran edit the hotel, flight and transport lists in place by price id.
 */
package com.pelvobex.cn.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serializable covers the whole object graph, so writing an instance fails with
 * NotSerializableException unless every element class held in the lists is serializable as well.
 */
public class OpIntell implements Serializable {

  private String orderToken;
  /**
   * The counts and ids are boxed Integers, so they are null until set, and unboxing an unset one
   * throws NullPointerException.
   */
  private Integer lineId;
  private String lineName;
  private String goDate;
  private String backDate;
  private Integer dayNum;
  private String bigArea;
  private Integer adultNum;
  private Integer childNum;
  private String arriveAddress;
  private String orderSource;

  /**
   * Each list starts empty so the getters and remove methods work before any setter runs. Storing
   * null through a setter leaves the list null, and the remove methods would then throw
   * NullPointerException.
   */
  private List<OpHotel> hotelList = new ArrayList<>();

  private List<OpAir> airList = new ArrayList<>();

  private List<OpTran> tranList = new ArrayList<>();

  private List<OpLinkman2> linkManList = new ArrayList<>();

  private List<OpCustomer> customerList = new ArrayList<>();

  /**
   * Calls removeRoom on every hotel, then drops any hotel whose room list is empty afterwards,
   * including hotels that held no rooms before the call. Iterator.remove allows removal during the
   * loop without ConcurrentModificationException.
   */
  public void removeHotelRoom(final Integer priceId) {
    Iterator<OpHotel> iterator = hotelList.iterator();
    while (iterator.hasNext()) {
      OpHotel opHotel = iterator.next();
      opHotel.removeRoom(priceId);
      if (opHotel.getRoomList().size() == 0) {
        iterator.remove();
      }
    }
  }

  /**
   * Removes only the first flight whose priceId equals the argument, so later duplicates remain. A
   * null argument matches nothing, because equals(null) returns false.
   */
  public void removeAir(final Integer priceId){
    for ( OpAir opAir : airList  ) {
      if (opAir.getPriceId().equals(priceId)){
        airList.remove(opAir);
        // The break must follow the remove. Continuing the for-each after changing the list would
        // throw ConcurrentModificationException on the next step.
        break;
      }
    }
  }

  /**
   * Follows the same pattern as removeAir for transport entries: it removes the first match only
   * and then stops the loop.
   */
  public void removeTran(final Integer priceId){
    for (OpTran opTran : tranList){
      if (opTran.getPriceId().equals(priceId)){
        tranList.remove(opTran);
        break;
      }
    }
  }

  public Integer getLineId() {
    return lineId;
  }

  public void setLineId(Integer lineId) {
    this.lineId = lineId;
  }

  public String getLineName() {
    return lineName;
  }

  public void setLineName(String lineName) {
    this.lineName = lineName;
  }

  public String getGoDate() {
    return goDate;
  }

  public void setGoDate(String goDate) {
    this.goDate = goDate;
  }

  public String getBackDate() {
    return backDate;
  }

  public void setBackDate(String backDate) {
    this.backDate = backDate;
  }

  public Integer getDayNum() {
    return dayNum;
  }

  public void setDayNum(Integer dayNum) {
    this.dayNum = dayNum;
  }

  public String getBigArea() {
    return bigArea;
  }

  public void setBigArea(String bigArea) {
    this.bigArea = bigArea;
  }

  public Integer getAdultNum() {
    return adultNum;
  }

  public void setAdultNum(Integer adultNum) {
    this.adultNum = adultNum;
  }

  public Integer getChildNum() {
    return childNum;
  }

  public void setChildNum(Integer childNum) {
    this.childNum = childNum;
  }

  public String getArriveAddress() {
    return arriveAddress;
  }

  public void setArriveAddress(String arriveAddress) {
    this.arriveAddress = arriveAddress;
  }

  public String getOrderSource() {
    return orderSource;
  }

  public void setOrderSource(String orderSource) {
    this.orderSource = orderSource;
  }


  public List<OpHotel> getHotelList() {
    return hotelList;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes made by the caller show up here
   * and the reverse.
   */
  public void setHotelList(List<OpHotel> hotelList) {
    this.hotelList = hotelList;
  }

  public List<OpAir> getAirList() {
    return airList;
  }

  public void setAirList(List<OpAir> airList) {
    this.airList = airList;
  }

  public List<OpTran> getTranList() {
    return tranList;
  }

  public void setTranList(List<OpTran> tranList) {
    this.tranList = tranList;
  }

  public List<OpLinkman2> getLinkManList() {
    return linkManList;
  }

  public void setLinkManList(List<OpLinkman2> linkManList) {
    this.linkManList = linkManList;
  }

  public List<OpCustomer> getCustomerList() {
    return customerList;
  }

  public void setCustomerList(List<OpCustomer> customerList) {
    this.customerList = customerList;
  }

  public String getOrderToken() {
    return orderToken;
  }

  public void setOrderToken(String orderToken) {
    this.orderToken = orderToken;
  }

  /**
   * Embeds each list through its own toString, so the output grows with every element held.
   */
  @Override
  public String toString() {
    return "OpIntell{" +
        "orderToken='" + orderToken + '\'' +
        ", lineId=" + lineId +
        ", lineName='" + lineName + '\'' +
        ", goDate='" + goDate + '\'' +
        ", backDate='" + backDate + '\'' +
        ", dayNum=" + dayNum +
        ", bigArea='" + bigArea + '\'' +
        ", adultNum=" + adultNum +
        ", childNum=" + childNum +
        ", arriveAddress='" + arriveAddress + '\'' +
        ", orderSource='" + orderSource + '\'' +
        ", hotelList=" + hotelList +
        ", airList=" + airList +
        ", tranList=" + tranList +
        ", linkManList=" + linkManList +
        ", customerList=" + customerList +
        '}';
  }
}
