/*
 * Integer codes for the state of a location lookup: in progress, succeeded or failed.
 */
package com.pelvobex.cn.ui.widget.CityPicker.model;

/**
 * 定位状态
 */
public class LocateState {
    public final static int LOCATING = 111;
    public final static int SUCCESS = 888;
    public final static int FAILED = 666;
}
