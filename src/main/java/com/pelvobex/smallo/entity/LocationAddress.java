/*
 * Pairs a province name and a city name with a numeric location id. The only constructor sets all
 * three public fields, so the default of 0 is always replaced.
 */
package com.pelvobex.smallo.entity;

public class LocationAddress {
    public String province;
    public String city;
    public int locationId = 0;

    public LocationAddress(String province, String city,int locationId) {
        this.province = province;
        this.city = city;
        this.locationId = locationId;
    }

}
