/*
 * Sends the home-screen queries and passes each outcome back to the caller's listener. Every
 * method builds its inputs (a map, a list or a URL segment), gets the HttpManager instance for the
 * stored context, and sends a GET or POST. It wraps the caller's listener in an anonymous callback
 * that forwards the success values, or the failure code and message, unchanged. Most calls also
 * pass a new model object with the callback; the three recommendation queries use dedicated
 * HttpManager methods whose typed listeners deliver a ready list. The only shared state is the
 * context, and the methods need no call order.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;

import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.BaseModel.ADModel;
import com.pelvobex.cn.model.BaseModel.FindHolidayModel;
import com.pelvobex.cn.model.BaseModel.HotAreaModel;
import com.pelvobex.cn.model.BaseModel.HotProvinceModel;
import com.pelvobex.cn.model.BaseModel.HotRecommend;
import com.pelvobex.cn.model.BaseModel.HotSceneryModel;
import com.pelvobex.cn.model.BaseModel.HotalRecommend;
import com.pelvobex.cn.model.BaseModel.LineRecommend;
import com.pelvobex.cn.model.BaseModel.SceneryHolidayModel;
import com.pelvobex.cn.model.OrderModel.HomeOrderModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.OnHotListener;
import com.pelvobex.cn.model.biz.OnHotalListener;
import com.pelvobex.cn.model.biz.OnLineListener;
import com.pelvobex.cn.model.entity.base.QueryDestData;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.cn.utils.UrlBaseConstants;
import com.pelvobex.cn.utils.UrlOrderConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页业务实现类
 */
public class BaseBizImpl implements IBaseBiz {
    /**
     * Passed to HttpManager.getInstance on every request rather than keeping a manager reference.
     * It is set once in the constructor and never reassigned, so it stays the same for the whole
     * life of this object.
     */
    private Context context;

    public BaseBizImpl(Context mContext) {
        this.context = mContext;
    }

    /**
     * Description 查询目的地假期
     */
    @Override
    public void queryDestHoliday(List<QueryDestData> destinationList, String month, final OnBizListener bizListener) {
        // The map is Object-valued because destinationList is a List, not a string. NoHttpJsonPost
        // receives the map as built, so the list is sent as a nested value under "destinationList"
        // next to the month string.
        Map<String, Object> map = new HashMap<>();
        map.put("destinationList", destinationList);
        map.put("month", month);
        // The leading boolean is true here but false in getHotScenery, getHotArea and
        // findSysAdvertList, so it is chosen per method. Keep it as it is when copying a method as
        // a template.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlBaseConstants.getQueryDestHoliday(), map,
                new OnGetDataListener() {
                    // The args from HttpManager reach bizListener without any checks or unpacking.
                    // bizListener is dereferenced only when a callback fires, so a null listener
                    // shows up as a NullPointerException at response time, not at call time.
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    // The onFail callback of OnGetDataListener is mapped onto onFailed of
                    // OnBizListener. The result code and error message pass through unchanged.
                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new SceneryHolidayModel());
    }


    /**
     * Description 获取热门目的地
     */
    @Override
    public void getHotScenery(final OnBizListener bizListener) {
        // This URL is built by joining Tags.getSightServerUlr() with a fixed path, while the
        // sibling methods take a complete URL from UrlBaseConstants. A change to the sight server
        // path therefore has to be made here.
        HttpManager.getInstance(context).NoHttpStringGet(false, Tags.getSightServerUlr() + "/sight/rest/sight/findHotDestination",
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new HotSceneryModel());
    }

    /**
     * Description 获取推荐区域
     */
    @Override
    public void getHotArea(final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlBaseConstants.getQueryRecomRegion(),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new HotAreaModel());
    }

    @Override
    public void findHoliday(String holidayId, final OnBizListener bizListener) {
        // holidayId is put into the URL by UrlBaseConstants.getFindHoliday, so the GET sends no
        // parameter map.
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlBaseConstants.getFindHoliday(holidayId),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new FindHolidayModel());
    }

    /**
     * Description 获取广告数据
     *
     * @param type        广告类型
     */
    @Override
    public void findSysAdvertList(String type, final OnBizListener bizListener) {
        // Every field here is a plain string, so a String-valued map goes through NoHttpStringPost
        // rather than the JSON post used by queryDestHoliday.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("adType", type);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlBaseConstants.getFindSysAdvertList(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new ADModel());
    }

    /**
     * Description 获取首页热推订单
     */
    @Override
    public void queryAppIndexOrder(final OnBizListener bizListener) {
        // The map stays empty, so the endpoint receives a POST with no fields. The map is still
        // passed because NoHttpStringPost expects one.
        Map<String, String> postMap = new HashMap<>();
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlOrderConstants.getQueryAppIndexOrder(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new HomeOrderModel());
    }

    /**
     * Description 获取热门省份数据
     */
    @Override
    public void getHotProvince(final OnBizListener bizListener) {
        Map<String, String> postMap = new HashMap<>();
        // These two values pick which system parameter the shared getGetSystemParamValue endpoint
        // returns. This method and the three recommendation methods all post to that one URL and
        // differ only in these values: "RecommendProvince"/"SYSTEM" here, and "user_buy",
        // "hot_recommend" or "line_recommend" with "INDEX" below.
        postMap.put("paramCode", "RecommendProvince");
        postMap.put("paramType", "SYSTEM");
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlBaseConstants.getGetSystemParamValue(), postMap, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... args) {
                bizListener.onSuccess(args);
            }

            @Override
            public void onFail(int resultCode, String errorMsg) {
                bizListener.onFailed(resultCode, errorMsg);
            }
        }, new HotProvinceModel());
    }

    /**
     * Description 获取酒店推荐数据
     */
    @Override
    public void getHotalRecommend(final OnHotalListener bizListener, String cityId) {
        // Unlike every other method, the listener comes before the data argument here. cityId is
        // added as a third field, so "user_buy" results can differ by city.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("paramCode", "user_buy");
        postMap.put("paramType", "INDEX");
        postMap.put("cityId", cityId);
        // NoHttpStringPostHotal takes an OnHotalListener and no model object. A new anonymous
        // OnHotalListener wraps the caller's listener, and the typed List<HotalRecommend> is
        // relayed as received.
        HttpManager.getInstance(context).NoHttpStringPostHotal(true, UrlBaseConstants.getGetSystemParamValue(), postMap, new OnHotalListener() {
            @Override
            public void onSuccess(List<HotalRecommend> args) {
                bizListener.onSuccess(args);
            }


            @Override
            public void onFailed(int resultCode, String errorMsg) {
                bizListener.onFailed(resultCode, errorMsg);
            }
        });
    }

    /**
     * Description 获取热门推荐数据
     */
    @Override
    public void getHotRecommend(final OnHotListener bizListener) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("paramCode", "hot_recommend");
        postMap.put("paramType", "INDEX");
        // The hot-recommend call follows the same typed pattern with OnHotListener: no model
        // object, and the List<HotRecommend> goes straight to the caller.
        HttpManager.getInstance(context).NoHttpStringPostHot(true, UrlBaseConstants.getGetSystemParamValue(), postMap, new OnHotListener() {
            @Override
            public void onSuccess(List<HotRecommend> args) {
                bizListener.onSuccess(args);
            }


            @Override
            public void onFailed(int resultCode, String errorMsg) {
                bizListener.onFailed(resultCode, errorMsg);
            }
        });
    }

    /**
     * Description 获取线路推荐数据
     */
    @Override
    public void getLineRecommend(final OnLineListener bizListener) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("paramCode", "line_recommend");
        postMap.put("paramType", "INDEX");
        // The line-recommend call follows the same typed pattern with OnLineListener, relaying the
        // List<LineRecommend> unchanged.
        HttpManager.getInstance(context).NoHttpStringPostLine(true, UrlBaseConstants.getGetSystemParamValue(), postMap, new OnLineListener() {
            @Override
            public void onSuccess(List<LineRecommend> args) {
                bizListener.onSuccess(args);
            }


            @Override
            public void onFailed(int resultCode, String errorMsg) {
                bizListener.onFailed(resultCode, errorMsg);
            }
        });
    }
}
