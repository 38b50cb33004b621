/*
 * Declares traffic requests for a line: reading and saving its traffic requirement, paged and
 * sorted route or traffic searches, transfer price lookup and booking, and replacing one traffic
 * choice on a day.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;
import com.pelvobex.cn.model.entity.traffic.BusTransportRequireVo;
import com.pelvobex.cn.model.entity.traffic.PriceView;

public interface IVolineTrafficBiz {
    void queryLineRequireTraffic(int lineId, OnBizListener onBizListener);

    void saveLineRequireTraffic( VoLineRequireTraffic voLineRequireTraffic, OnBizListener onBizListener);

    void queryLineRoute(int lineId,int dateNo,int pageNum,int pageSize,int isPriceAsc,int isTimeAsc,int isDirect, OnBizListener onBizListener);

    /**
     * Takes the same paging and sort ints as findTraffic, with start and arrive city ids added at
     * the end.
     */
    void findCityTraffic(int lineId,int dateNo,int pageNum,int pageSize,int isPriceAsc,int isTimeAsc,int isDirect,int startCityId,int arriveCityId, OnBizListener onBizListener);

    void findTraffic(int lineId,int dateNo,int pageNum,int pageSize,int isPriceAsc,int isTimeAsc,int isDirect, OnBizListener onBizListener);

    void queryTransferPriceList(int currentPage,int pageSize, BusTransportRequireVo busTransportRequireVo, OnBizListener onBizListener);

    void bookTransfer( PriceView priceView,OnBizListener onBizListener);

    /**
     * newTrafficId comes before oldTrafficId, both ints, followed by a String tag.
     */
    void updateTraffic(int lineId,int dateNo,int newTrafficId,int oldTrafficId,String tag, OnBizListener onBizListener);
}
