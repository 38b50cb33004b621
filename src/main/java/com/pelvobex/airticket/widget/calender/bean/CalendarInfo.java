/*
 * Public-field holder for one calendar day's fare, vacation and date-label data.
 */
package com.pelvobex.airticket.widget.calender.bean;

public class CalendarInfo {

    public boolean adult;

    public double adultSalePrice;

    public boolean isVacation;

    public String vacationName;

    public String lunar;

    public String solar;


}
