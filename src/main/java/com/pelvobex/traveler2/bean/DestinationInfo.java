/*
 * Serializable holder for one place at several levels (country, province, city, destination and
 * sight), each given as a name and a nullable Integer code.
 */
package com.pelvobex.traveler2.bean;

import java.io.Serializable;

public class DestinationInfo implements Serializable {

    public String countryName;
    public Integer countryCode;
    public String provinceName;
    public Integer provinceCode;
    public String cityName;
    public Integer cityCode;
    public String destinationName;
    public Integer destinationCode;
    public Integer destinationLevel;
    public String sightName;
    public Integer sightCode;
}
