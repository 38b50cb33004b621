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
     * @param dest
     * @param bizListener
     */
    void findHoliday(String dest, OnBizListener bizListener);

    /**
     * 查询主页面广告列表
     *
     * @param position
     * @param bizListener
     */

    void findSysAdvertList(String position, OnBizListener bizListener);


    /**
     * Unlike most queries here, results arrive as a typed HotRecommend list through OnHotListener,
     * not OnBizListener.
     */
    void getHotRecommend(OnHotListener onHotListener);

    /**
     * The listener comes before cityId here, the reverse of the order every other method in this
     * interface uses.
     */
    void getHotalRecommend(OnHotalListener onHotalListener,String cityId);

    void getLineRecommend(OnLineListener onLineListener);

    void getHotProvince(OnBizListener bizListener);

    void getHotArea(OnBizListener bizListener);

    void getHotScenery (OnBizListener bizListener);

    void queryAppIndexOrder(OnBizListener bizListener);

    /**
     * @param lists       节假日列表
     * @param destAddress 节假日标题
     * @param bizListener
     */
    void queryDestHoliday(List<QueryDestData> lists, String destAddress, OnBizListener bizListener);
}
