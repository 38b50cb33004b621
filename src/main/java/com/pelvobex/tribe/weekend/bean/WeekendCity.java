/*
 * Response shape for the city list: dataList holds one CityVo per city with its ids, name,
 * coordinate text, province and numeric status.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class WeekendCity {
    public List<CityVo> dataList;
    public class CityVo{
        public int cityId;
        public String cityName;
        public String coordinate;
        public int id;
        public int openTime;
        public int provinceId;
        public String provinceName;
        public int status;
    }
}
