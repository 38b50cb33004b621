/*
 * A point given as latitude and longitude, with a nullable target id.
 */
package com.pelvobex.keyun.bean;

public class JourneyLocationVo {

    public double latitude;
    public double longitude;
    public Integer targetId;
}
