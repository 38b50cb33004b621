/*
 * Pairs a scenic spot's name with its map coordinates as a maps2d LatLng, with plain getters and
 * setters and a toString that prints both; either field stays null until set.
 */
package com.pelvobex.cn.model.entity;

import com.amap.api.maps2d.model.LatLng;

public class ScenicMarker {
    private String ScenicName;//景点名称
    private LatLng ScenicLatLng;//景点的经纬度

    public String getScenicName() {
        return ScenicName;
    }

    public void setScenicName(String scenicName) {
        ScenicName = scenicName;
    }

    public LatLng getScenicLatLng() {
        return ScenicLatLng;
    }

    public void setScenicLatLng(LatLng scenicLatLng) {
        ScenicLatLng = scenicLatLng;
    }

    @Override
    public String toString() {
        return "ScenicMarker{" +
                "ScenicName='" + ScenicName + '\'' +
                ", ScenicLatLng=" + ScenicLatLng +
                '}';
    }
}
