/*
 * Contract for a view whose cities and play days can be read and set, while start date and adult
 * and child counts are only read.
 */
package com.pelvobex.cn.view;

public interface IBasicRequirementView {

    public String getStartCity();

    public void setStartCity(String city);

    public String getArriveCity();

    public void setArriveCity(String city);

    public int getPlayDays();

    public void setPlayDays(int day);

    public String getStarDate();

    public int getAdultNumber();

    public int getChildNumber();

}
