/*
 * A list of stations, each holding only an id and a display name.
 */
package com.pelvobex.highttrain.bean;

import java.util.List;

/**
 * queryHighStation 的回应
 */
public class StationList {
    public List<Station> highStationList;

    public static class Station {
        public String stationId;
        public String stationName;
    }
}
