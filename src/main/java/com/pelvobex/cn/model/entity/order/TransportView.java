/*
 * Holds the display data for one car transport booking. Addresses, car size and level, rent type
 * and its name, route status, start date and time, day count, and driver name, phone and plate are
 * all strings. Each has a plain getter and setter with no check or conversion. startCityCode
 * differs: it is a public int field read and written directly, with no accessor. It starts at 0
 * and does not appear in the toString output.
 */
package com.pelvobex.cn.model.entity.order;

public class TransportView {

  private String arriveAddress;
  private String carSize;
  private String rentTypeName;
  private String routeStatus;
  private String startAddress;
  /**
   * startDate and startTime are separate strings. Nothing here combines them or checks their
   * format.
   */
  private String startDate;
  private String startTime;
  private String tranCarLevel;
  /**
   * The day count is text, so "3" is stored rather than 3, and callers must parse it before any
   * arithmetic.
   */
  private String tranDayNum;
  /**
   * tranRentType and rentTypeName are independent fields, so setting one does not update the
   * other.
   */
  private String tranRentType;
  /**
   * The driver name, phone and plate are set one by one. Nothing here requires them to be filled
   * together.
   */
  private String tranSendDriverName;
  private String tranSendDriverTel;
  private String tranSendPlateNum;

  /**
   * Any code can assign this field directly, so no setter runs on change. Being a primitive, it
   * reads as 0 until assigned.
   */
  public  int startCityCode ;

  public String getArriveAddress() {
    return arriveAddress;
  }

  public void setArriveAddress(String arriveAddress) {
    this.arriveAddress = arriveAddress;
  }

  public String getCarSize() {
    return carSize;
  }

  public void setCarSize(String carSize) {
    this.carSize = carSize;
  }

  public String getRentTypeName() {
    return rentTypeName;
  }

  public void setRentTypeName(String rentTypeName) {
    this.rentTypeName = rentTypeName;
  }

  public String getRouteStatus() {
    return routeStatus;
  }

  public void setRouteStatus(String routeStatus) {
    this.routeStatus = routeStatus;
  }

  public String getStartAddress() {
    return startAddress;
  }

  public void setStartAddress(String startAddress) {
    this.startAddress = startAddress;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getTranCarLevel() {
    return tranCarLevel;
  }

  public void setTranCarLevel(String tranCarLevel) {
    this.tranCarLevel = tranCarLevel;
  }

  public String getTranDayNum() {
    return tranDayNum;
  }

  public void setTranDayNum(String tranDayNum) {
    this.tranDayNum = tranDayNum;
  }

  public String getTranRentType() {
    return tranRentType;
  }

  public void setTranRentType(String tranRentType) {
    this.tranRentType = tranRentType;
  }

  public String getTranSendDriverName() {
    return tranSendDriverName;
  }

  public void setTranSendDriverName(String tranSendDriverName) {
    this.tranSendDriverName = tranSendDriverName;
  }

  public String getTranSendDriverTel() {
    return tranSendDriverTel;
  }

  public void setTranSendDriverTel(String tranSendDriverTel) {
    this.tranSendDriverTel = tranSendDriverTel;
  }

  public String getTranSendPlateNum() {
    return tranSendPlateNum;
  }

  public void setTranSendPlateNum(String tranSendPlateNum) {
    this.tranSendPlateNum = tranSendPlateNum;
  }

  /**
   * Null fields print as 'null' inside quotes, so an unset carSize shows carSize='null'.
   */
  @Override
  public String toString() {
    return "TransportView{" +
        "arriveAddress='" + arriveAddress + '\'' +
        ", carSize='" + carSize + '\'' +
        ", rentTypeName='" + rentTypeName + '\'' +
        ", routeStatus='" + routeStatus + '\'' +
        ", startAddress='" + startAddress + '\'' +
        ", startDate='" + startDate + '\'' +
        ", startTime='" + startTime + '\'' +
        ", tranCarLevel='" + tranCarLevel + '\'' +
        ", tranDayNum='" + tranDayNum + '\'' +
        ", tranRentType='" + tranRentType + '\'' +
        ", tranSendDriverName='" + tranSendDriverName + '\'' +
        ", tranSendDriverTel='" + tranSendDriverTel + '\'' +
        ", tranSendPlateNum='" + tranSendPlateNum + '\'' +
        '}';
  }
}
