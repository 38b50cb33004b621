/*
 * Serializable holder for a city name and a list of places, each with a name, an address and
 * coordinates.
 */
package com.pelvobex.keyun.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressInfo implements Serializable{

    public ArrayList<Data> dataList;
    public String city;


    /**
     * An inner, non-static class, so each Data instance is tied to an enclosing AddressInfo. Both
     * classes must be Serializable for the list to serialize.
     */
    public class Data implements Serializable{

        public double latitude;
        public double longtitude;
        public String name;
        public String address;

        @Override
        public String toString() {
            return "Data{" +
                    "address='" + address + '\'' +
                    ", latitude=" + latitude +
                    ", longtitude=" + longtitude +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints only dataList; city is not included.
        return "AddressInfo{" +
                "dataList=" + dataList +
                '}';
    }
}
