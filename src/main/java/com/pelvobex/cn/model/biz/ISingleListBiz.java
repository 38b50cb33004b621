package com.pelvobex.cn.model.biz;

/**
 * No method returns a value; results come back only through OnBizListener.
 */
public interface ISingleListBiz {
    void queryRouteList(String cityId, String clazzType, OnBizListener onBizListener);

    void queryTimeLine(String routeId, OnBizListener onBizListener);

    void queryWeather(String cityId, OnBizListener onBizListener);

    void queryRouteListByLineId(String lineId, String countryName, OnBizListener onBizListener);

}
