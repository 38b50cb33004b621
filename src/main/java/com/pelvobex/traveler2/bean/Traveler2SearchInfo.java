package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * Destination search (/sight/rest/sight/queryDestination): data.destinations. The same Data also
 * holds a titled group of destinations for the search page's grid (e.g. "历史记录").
 * destinationLevel says which code names the place: 0 country, 1 province, 2 city, 8 sight.
 */
public class Traveler2SearchInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public List createList() {
        return new List();
    }

    public Data createData() {
        return new Data();
    }

    /**
     * The name to show for a destination.
     */
    public static String getName(List list) {
        return list == null || list.destinationName == null ? "" : list.destinationName;
    }

    public class Data {
        public String title;
        public ArrayList<List> list;
        public ArrayList<List> destinations;
    }

    /**
     * One destination.
     */
    public class List {
        public String destinationName;
        public int destinationCode;
        public int destinationLevel;
        public String countryName;
        public int countryCode;
        public String provinceName;
        public int provinceCode;
        public String cityName;
        public int cityCode;
        public int sightCode;
    }

    public static class FirstLaunchTravelerSearch {
        public boolean isFirstLaunchTravelerSearch = true;
    }
}
