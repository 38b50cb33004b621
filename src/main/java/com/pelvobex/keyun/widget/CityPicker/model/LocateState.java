/*
 * Integer codes marking locating, success and failure of a location fix.
 */
package com.pelvobex.keyun.widget.CityPicker.model;

/**
 * 定位状态
 */
public class LocateState {

    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
