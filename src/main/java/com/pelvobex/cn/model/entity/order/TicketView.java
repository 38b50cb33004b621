/*
 * Holds the display data for one ticket. The text fields cover route status, start time and
 * weekday, customer type, pickup address, ticket name, sight address and id, size and an image
 * link. A coordinate pair and a city id complete it. Accessors are plain reads and writes with no
 * checks. toString wraps every value in quotes, numbers included, so lng 120.5 prints as
 * lng='120.5'.
 */
package com.pelvobex.cn.model.entity.order;

public class TicketView {

  private String routeStatus;
  /**
   * startTime and startWeek are set separately. No method derives the weekday from the time, so
   * callers must keep them in agreement.
   */
  private String startTime;
  private String startWeek;
  private String ticketCustType;
  private String ticketGetAddr;
  private String ticketName;
  private String ticketSightAddress;
  /**
   * The sight id is text, so matching ids means comparing strings with equals, not numbers.
   */
  private String ticketSightId;
  private String ticketSize;
  private String imgUrl;

   /**
    * lng and lat are primitives that default to 0.0, so an unset position cannot be told apart
    * from a real 0.0.
    */
   private double lng;
  private double lat;
  /**
   * cityid is an int that defaults to 0. Unlike the text fields, it can never be null.
   */
  private int cityid;

  /**
   * The image link is kept as given and never checked or resolved.
   */
  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Returns 0 when no city id was set.
     */
    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getRouteStatus() {
        return routeStatus;
    }

    public void setRouteStatus(String routeStatus) {
        this.routeStatus = routeStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public String getTicketCustType() {
        return ticketCustType;
    }

    public void setTicketCustType(String ticketCustType) {
        this.ticketCustType = ticketCustType;
    }

    public String getTicketGetAddr() {
        return ticketGetAddr;
    }

    public void setTicketGetAddr(String ticketGetAddr) {
        this.ticketGetAddr = ticketGetAddr;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTicketSightAddress() {
        return ticketSightAddress;
    }

    public void setTicketSightAddress(String ticketSightAddress) {
        this.ticketSightAddress = ticketSightAddress;
    }

    public String getTicketSightId() {
        return ticketSightId;
    }

    public void setTicketSightId(String ticketSightId) {
        this.ticketSightId = ticketSightId;
    }

    public String getTicketSize() {
        return ticketSize;
    }

    public void setTicketSize(String ticketSize) {
        this.ticketSize = ticketSize;
    }

    /**
     * Null text fields appear as 'null' inside quotes. The numeric fields are also quoted, for
     * example cityid='0' when unset.
     */
    @Override
    public String toString() {
        return "TicketView{" +
                "routeStatus='" + routeStatus + '\'' +
                ", startTime='" + startTime + '\'' +
                ", startWeek='" + startWeek + '\'' +
                ", ticketCustType='" + ticketCustType + '\'' +
                ", ticketGetAddr='" + ticketGetAddr + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", ticketSightAddress='" + ticketSightAddress + '\'' +
                ", ticketSightId='" + ticketSightId + '\'' +
                ", ticketSize='" + ticketSize + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", cityid='" + cityid + '\'' +
                '}';
    }
}
