package com.pelvobex.cn.model.biz;

public interface ISourceBiz {
    void querySuperDetailSeekList(String SuperSeekId, String superSeekClassType, OnBizListener onBizListener);

    /**
     * The query and save methods take the same three String arguments in the same order.
     */
    void querySuperLeaveDetail(String superSeekClassType, String userId, String showId, OnBizListener onBizListener);

    void saveSuperLeaveDetail(String superSeekClassType, String userId, String showId, OnBizListener onBizListener);
}
