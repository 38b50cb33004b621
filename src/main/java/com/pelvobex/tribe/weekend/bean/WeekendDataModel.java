/*
 * Process-wide holder, reached through getInstance, for the loaded activity types, a customer list
 * and the chosen city. Null() drops the instance, so the next getInstance builds a fresh model
 * with an empty cusList and null type list and city.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.ArrayList;
import java.util.List;

public class WeekendDataModel {

    private static WeekendDataModel instance;

    public static WeekendDataModel getInstance() {
        if(null == instance) {
            instance = new WeekendDataModel();
        }
        return instance;
    }

    public List<WeekendTypeList.WeekendTypeVo> weekendTypeList;

    public List<CustomerAx> cusList = new ArrayList<>();
    public WeekendCity.CityVo currentCity;

    public void Null(){
        instance = null;
    }
}
