/*
 * Describes one hotel booking line: hotel and price ids, a booked quantity, and start and end
 * dates kept as strings.
 */
package com.pelvobex.cn.model.entity.order;

public class OrderHotel {

  /**
   * The ids and bookNum are primitive ints, so an unset value reads as 0, not null. Nothing here
   * checks that bookNum is positive or that endDate follows startDate.
   */
  private int hotelId;
  private int priceId;
  private int bookNum;
  private String startDate;
  private String endDate;


  public int getHotelId() {
    return hotelId;
  }

  public void setHotelId(int hotelId) {
    this.hotelId = hotelId;
  }

  public int getPriceId() {
    return priceId;
  }

  public void setPriceId(int priceId) {
    this.priceId = priceId;
  }

  public int getBookNum() {
    return bookNum;
  }

  public void setBookNum(int bookNum) {
    this.bookNum = bookNum;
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

  @Override
  public String toString() {
    return "OrderHotel{" +
        "hotelId=" + hotelId +
        ", priceId=" + priceId +
        ", bookNum=" + bookNum +
        ", startDate='" + startDate + '\'' +
        ", endDate='" + endDate + '\'' +
        '}';
  }
}
