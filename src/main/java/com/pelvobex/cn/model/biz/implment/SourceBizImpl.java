/*
 * Queries and saves article comments and lists published star products, passing outcomes to an
 * OnBizListener. Each method packs its string inputs into a String-valued map and sends it with
 * NoHttpJsonPost through the HttpManager instance for the stored context. An anonymous callback
 * forwards success values and the failure code and message unchanged. The two queries supply a
 * model object, and the comment save uses the overload without one.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;

import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.SourceModel.DraftListModel;
import com.pelvobex.cn.model.SourceModel.QuerySuperLeaveDetailModel;
import com.pelvobex.cn.model.biz.ISourceBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.UrlSourceConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售资料业务实现类
 */
public class SourceBizImpl implements ISourceBiz {
    /**
     * Passed to HttpManager.getInstance each time a request is sent. It is assigned once in the
     * constructor.
     */
    private Context context;

    public SourceBizImpl(Context mContext) {
        this.context = mContext;
    }

    /**
     * Description   明星产品-文章评论内容查询
     */
    @Override
    public void querySuperLeaveDetail(String articleId, String currentPage, String pageSize, final OnBizListener bizListener) {
        // currentPage and pageSize are strings, not numbers, so the caller formats them, for
        // example "1" and "10". They are sent in the JSON body next to articleId.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("articleId", articleId);
        postMap.put("currentPage", currentPage);
        postMap.put("pageSize", pageSize);
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlSourceConstants.getQuerySuperLeaveDetail(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new QuerySuperLeaveDetailModel());
    }

    /**
     * Description   查询明星产品池-已发布
     */
    @Override
    public void querySuperDetailSeekList(String currentPage, String pageSize, final OnBizListener bizListener) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("currentPage", currentPage);
        postMap.put("pageSize", pageSize);
        // The fixed values "edit" and "publish" are sent with every call. Callers control only the
        // paging fields.
        postMap.put("status", "edit");
        postMap.put("type", "publish");
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlSourceConstants.getQuerySuperDetailSeekList(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new DraftListModel());
    }

    /**
     * Description   发表评论
     */
    @Override
    public void saveSuperLeaveDetail(String articleId, String content, String parentId, final OnBizListener bizListener) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("articleId", articleId);
        postMap.put("content", content);
        postMap.put("parentId", parentId);
        // This is the only call in this group with no model argument. Whatever HttpManager
        // supplies to onSuccess for this overload reaches bizListener unchanged.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlSourceConstants.getSaveSuperLeaveDetail(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                });
    }
}
