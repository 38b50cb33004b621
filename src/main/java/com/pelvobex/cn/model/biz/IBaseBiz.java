/*
 * Declares requests for holidays, adverts, recommended items, hot provinces, areas and scenery,
 * index orders and destination holidays. Each method returns void and hands its outcome to the
 * listener passed in. That is mostly the untyped OnBizListener, while the three recommendation
 * calls use list-typed listeners.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.base.QueryDestData;

import java.util.List;

/**
 * 描述:首页接口
 */
public interface IBaseBiz {

    /**
     * 获取节假日
     *
     * @param holidayId
     * @param bizListener
     */
    void findHoliday(String holidayId, OnBizListener bizListener);

    /**
     * 查询主页面广告列表
     *
     * @param type
     * @param bizListener
     */

    void findSysAdvertList(String type, OnBizListener bizListener);


    void getHotRecommend(OnHotListener onHotListener);

    /**
     * Unlike the other methods here, the listener comes first and cityId last.
     */
    void getHotalRecommend(OnHotalListener onHotalListener,String cityId);

    void getLineRecommend(OnLineListener onLineListener);

    void getHotProvince(OnBizListener bizListener);

    void getHotArea(OnBizListener bizListener);

    void getHotScenery (OnBizListener bizListener);

    void queryAppIndexOrder(OnBizListener bizListener);

    /**
     * @param destinationList 目的地列表
     * @param month           月份
     * @param bizListener
     */
    void queryDestHoliday(List<QueryDestData> destinationList, String month, OnBizListener bizListener);
}
