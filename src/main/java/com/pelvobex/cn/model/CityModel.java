/*
 * Response with two arrays: hot cities and the provinces that contain cities. Both stay null until
 * set, and the getters hand back the stored arrays themselves.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLineCity;
import com.pelvobex.cn.model.entity.line.VoLineProvince;

import java.util.Arrays;

/**
 * 获取添加来自，目的地推荐页面model
 * 由于使用gson解析城市json，所以其他均以省开始，后接市
 */
public class CityModel extends ResultInterface{
    private VoLineCity[] hotList;    // 国内热门城市列表
    private VoLineProvince[] cityList;// 国内热门城市包括的省市列表



    public VoLineCity[] getHotList() {
        return hotList;
    }

    public void setHotList(VoLineCity[] hotList) {
        this.hotList = hotList;
    }

    public VoLineProvince[] getCityList() {
        return cityList;
    }

    public void setCityList(VoLineProvince[] cityList) {
        this.cityList = cityList;
    }

    /**
     * Arrays.toString prints each element and gives the text "null" for a missing array, so this
     * never throws on unset fields.
     */
    @Override
    public String toString() {
        return "CityModel{" +
                "hotList=" + Arrays.toString(hotList) +
                ", cityList=" + Arrays.toString(cityList) +
                '}';
    }
}
