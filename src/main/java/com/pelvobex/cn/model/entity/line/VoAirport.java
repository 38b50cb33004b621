/*
 * Holds an airport's String id and display name, read through getters only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 机场
 */
public class VoAirport {
    private String airportId;
    private String airportName;

    public String getAirportId() {
        return airportId;
    }

    public String getAirportName() {
        return airportName;
    }
}
