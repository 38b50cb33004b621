/*
 * Holds the display data for one flight leg as plain mutable properties. Names, ports, terminals,
 * times, cabins and status are text. Four doubles hold the start and arrival coordinates, and ints
 * hold the city codes and stop data. Each getter returns its field as stored and each setter
 * overwrites it with no check or conversion, so callers fill an instance through setters and read
 * it back later. toString joins the fields into one line of text.
 */
package com.pelvobex.cn.model.entity.order;

public class AirView {



  /**
   * The text fields, including the times and differMinutes, are kept exactly as set. Nothing here
   * parses, trims or validates them, and each stays null until its setter is called.
   */
  private String airName;
  private String airSize;
  private String arriveCity;
  private String arriveJetquay;
  private String arrivePort;
  private String arriveTime;
  private String cabins;
  private String company;
  /**
   * differMinutes is a String, not a number, so any arithmetic on it needs a parse by the caller;
   * "45" is stored as text.
   */
  private String differMinutes;
  private String flightNO;
  private String isAround;
  private String isGo;
  private String routeStatus;
  private String startCity;
  private String startJetquay;
  private String startPort;
  private String startTime;


  /**
   * Coordinates are primitives that default to 0.0 when never set, so this class cannot tell a
   * real 0.0 from a missing value.
   */
  private double goLat;
  private double goLng;
  private double arriveLat;
  private double arriveLng;


    /**
     * City codes are primitive ints, so an unset code reads as 0 rather than null.
     */
    private int startCityCode;

   private int endCityCode;

   /**
    * goIsStop is an int that defaults to 0. No method here ties it to goStopNum or goStopCityArr,
    * so callers must keep the three values consistent themselves.
    */
   private int goIsStop;

   /**
    * The stop cities are held as one string. This class neither splits it nor checks it against
    * goStopNum.
    */
   private String goStopCityArr;

  private int goStopNum;   //经停城市数量

  public String getAirName() {
    return airName;
  }

  public void setAirName(String airName) {
    this.airName = airName;
  }

  public String getAirSize() {
    return airSize;
  }

  public void setAirSize(String airSize) {
    this.airSize = airSize;
  }

  public String getArriveCity() {
    return arriveCity;
  }

  public void setArriveCity(String arriveCity) {
    this.arriveCity = arriveCity;
  }

  public String getArriveJetquay() {
    return arriveJetquay;
  }

  public void setArriveJetquay(String arriveJetquay) {
    this.arriveJetquay = arriveJetquay;
  }

  public String getArrivePort() {
    return arrivePort;
  }

  public void setArrivePort(String arrivePort) {
    this.arrivePort = arrivePort;
  }

  public String getArriveTime() {
    return arriveTime;
  }

  public void setArriveTime(String arriveTime) {
    this.arriveTime = arriveTime;
  }

  public String getCabins() {
    return cabins;
  }

  public void setCabins(String cabins) {
    this.cabins = cabins;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public String getDifferMinutes() {
    return differMinutes;
  }

  public void setDifferMinutes(String differMinutes) {
    this.differMinutes = differMinutes;
  }

  public String getFlightNO() {
    return flightNO;
  }

  public void setFlightNO(String flightNO) {
    this.flightNO = flightNO;
  }

  public String getIsAround() {
    return isAround;
  }

  public void setIsAround(String isAround) {
    this.isAround = isAround;
  }

  public String getIsGo() {
    return isGo;
  }

  public void setIsGo(String isGo) {
    this.isGo = isGo;
  }

  public String getRouteStatus() {
    return routeStatus;
  }

  public void setRouteStatus(String routeStatus) {
    this.routeStatus = routeStatus;
  }

  public String getStartCity() {
    return startCity;
  }

  public void setStartCity(String startCity) {
    this.startCity = startCity;
  }

  public String getStartJetquay() {
    return startJetquay;
  }

  public void setStartJetquay(String startJetquay) {
    this.startJetquay = startJetquay;
  }

  public String getStartPort() {
    return startPort;
  }

  public void setStartPort(String startPort) {
    this.startPort = startPort;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

    /**
     * Returns the primitive value, so a caller gets 0.0, never null, for a coordinate that was not
     * set.
     */
    public double getGoLat() {
        return goLat;
    }

    public void setGoLat(double goLat) {
        this.goLat = goLat;
    }

    public double getGoLng() {
        return goLng;
    }

    public void setGoLng(double goLng) {
        this.goLng = goLng;
    }

    public double getArriveLat() {
        return arriveLat;
    }

    public void setArriveLat(double arriveLat) {
        this.arriveLat = arriveLat;
    }

    public double getArriveLng() {
        return arriveLng;
    }

    public void setArriveLng(double arriveLng) {
        this.arriveLng = arriveLng;
    }

    /**
     * Returns 0 when no code was set, because the field is a primitive int.
     */
    public int getStartCityCode() {
        return startCityCode;
    }

    public void setStartCityCode(int startCityCode) {
        this.startCityCode = startCityCode;
    }

    public int getEndCityCode() {
        return endCityCode;
    }

    public void setEndCityCode(int endCityCode) {
        this.endCityCode = endCityCode;
    }

    public int getGoIsStop() {
        return goIsStop;
    }

    public void setGoIsStop(int goIsStop) {
        this.goIsStop = goIsStop;
    }

    public String getGoStopCityArr() {
        return goStopCityArr;
    }

    public void setGoStopCityArr(String goStopCityArr) {
        this.goStopCityArr = goStopCityArr;
    }

    /**
     * Returns 0 until set. No method here derives the count from goStopCityArr.
     */
    public int getGoStopNum() {
        return goStopNum;
    }

    public void setGoStopNum(int goStopNum) {
        this.goStopNum = goStopNum;
    }

    /**
     * Builds the text by string concatenation. A null text field appears as 'null' inside quotes,
     * so an unset airName gives airName='null'. The doubles print in Double's default form, for
     * example goLat=0.0, and the ints print as plain numbers.
     */
    @Override
    public String toString() {
        return "AirView{" +
                "airName='" + airName + '\'' +
                ", airSize='" + airSize + '\'' +
                ", arriveCity='" + arriveCity + '\'' +
                ", arriveJetquay='" + arriveJetquay + '\'' +
                ", arrivePort='" + arrivePort + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", cabins='" + cabins + '\'' +
                ", company='" + company + '\'' +
                ", differMinutes='" + differMinutes + '\'' +
                ", flightNO='" + flightNO + '\'' +
                ", isAround='" + isAround + '\'' +
                ", isGo='" + isGo + '\'' +
                ", routeStatus='" + routeStatus + '\'' +
                ", startCity='" + startCity + '\'' +
                ", startJetquay='" + startJetquay + '\'' +
                ", startPort='" + startPort + '\'' +
                ", startTime='" + startTime + '\'' +
                ", goLat=" + goLat +
                ", goLng=" + goLng +
                ", arriveLat=" + arriveLat +
                ", arriveLng=" + arriveLng +
                ", startCityCode=" + startCityCode +
                ", endCityCode=" + endCityCode +
                '}';
    }
}
