package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;
import com.pelvobex.cn.model.entity.traffic.BusTransportRequireVo;
import com.pelvobex.cn.model.entity.traffic.PriceView;

public interface IVolineTrafficBiz {
    void queryLineRequireTraffic(int routeId, OnBizListener onBizListener);

    void saveLineRequireTraffic( VoLineRequireTraffic voLineRequireTraffic, OnBizListener onBizListener);

    /**
     * Seven int parameters; the compiler cannot detect a wrong order, so callers must follow this
     * declaration exactly.
     */
    void queryLineRoute(int routeId,int routeType,int busType,int queryType,int departCityId,int landCityId,int otherArrivalCityId, OnBizListener onBizListener);

    /**
     * Nine int parameters in a row, so the argument order must match this declaration exactly.
     */
    void findCityTraffic(int lineId,int routeType,int departCityId,int departTrafficType,int landCityId,int landingCodeTypeId,int otherArrivalCityId,int OtherLandingDays,int type, OnBizListener onBizListener);

    void findTraffic(int day,int lineId,int cityId,int flightInfoId,int fromCityId,int driveType,int flight, OnBizListener onBizListener);

    void queryTransferPriceList(int driveType,int driveId, BusTransportRequireVo busTransportRequireVo, OnBizListener onBizListener);

    void bookTransfer( PriceView priceView,OnBizListener onBizListener);

    /**
     * sightId is a String here, though sight ids elsewhere in these interfaces are ints.
     */
    void updateTraffic(int interactiveId,int driveType,int driveId,int type,String sightId, OnBizListener onBizListener);
}
