/*
 * Declares route-list, timeline, weather and line-route queries, each reporting through the
 * OnBizListener passed last.
 */
package com.pelvobex.cn.model.biz;

public interface ISingleListBiz {
    void queryRouteList(String userId, String date, OnBizListener onBizListener);

    void queryTimeLine(String userId, OnBizListener onBizListener);

    void queryWeather(String cityName, OnBizListener onBizListener);

    void queryRouteListByLineId(String lineId, String date, OnBizListener onBizListener);

}
