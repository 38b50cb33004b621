package com.pelvobex.cn.model.biz;

public interface ISourceBiz {
    void querySuperDetailSeekList(String currentPage, String pageSize, OnBizListener onBizListener);

    /**
     * The query and save methods both take three String arguments, with articleId first.
     */
    void querySuperLeaveDetail(String articleId, String currentPage, String pageSize, OnBizListener onBizListener);

    void saveSuperLeaveDetail(String articleId, String content, String parentId, OnBizListener onBizListener);
}
