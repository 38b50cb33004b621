/*
 * Wraps a list of AirInfoData records taken from another package.
 */
package com.pelvobex.keyun.bean;

import com.pelvobex.aiyou.bean.AirInfoData;

import java.util.ArrayList;

public class AirInfo {
    public ArrayList<AirInfoData> dataList ;
}
