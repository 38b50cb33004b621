/*
 * Fetches trip timeline, route and weather data for the caller and forwards each result or failure
 * unchanged to an OnBizListener. Three methods put their inputs into URLs from UrlConstants and
 * send GETs; the weather query posts the city name as a form field. All four pass false as the
 * first HttpManager argument and give a new model instance with each request. The context is the
 * only state the methods share.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;

import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.SingleModel.RouteOnWayModel;
import com.pelvobex.cn.model.SingleModel.RouteOnWayModelNew;
import com.pelvobex.cn.model.SingleModel.TimeLineModel;
import com.pelvobex.cn.model.SingleModel.WeatherModel;
import com.pelvobex.cn.model.biz.ISingleListBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.UrlConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 自由行时间轴路线列表实现类
 */
public class SingleListBizImpl implements ISingleListBiz {
    /**
     * Given to HttpManager.getInstance on each call. It is set once in the constructor.
     */
    private Context context;

    public SingleListBizImpl(Context mContext) {
        this.context = mContext;
    }

    /**
     * Description 查询自由行时间轴
     *
     * @param userId      用户id
     */
    @Override
    public void queryTimeLine(String userId, final OnBizListener bizListener) {
        // userId goes into the URL through UrlConstants.getQueryTimeLine, so nothing is sent in a
        // body. The flag is false here, unlike the payment requests that pass true.
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryTimeLine(userId),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new TimeLineModel());
    }

    /**
     * Description 查询路线列表
     *
     * @param userId      用户id
     * @param date        日期
     */
    @Override
    public void queryRouteList(String userId, String date, final OnBizListener bizListener) {
        // Both userId and date are inserted into the URL. The caller must supply date in whatever
        // format getQueryRouteList places into the path or query.
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryRouteList(userId, date),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new RouteOnWayModel());
    }

    /**
     * Description 通过线路id获取相关路线信息
     *
     * @param lineId      线路id
     * @param date        日期
     */
    @Override
    public void queryRouteListByLineId(String lineId, String date, final OnBizListener bizListener) {
        // This takes the same date argument as queryRouteList but looks up by lineId. Its response
        // is handled by RouteOnWayModelNew instead of RouteOnWayModel, so the two route queries
        // are not interchangeable for callers.
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryRouteListByLineId(lineId, date),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new RouteOnWayModelNew());
    }

    /**
     * Description 查询城市对应天气
     *
     * @param cityName    城市名
     */
    @Override
    public void queryWeather(String cityName, final OnBizListener bizListener) {
        // The city name is posted as the form field "cityName" rather than placed in the URL. An
        // empty string is sent as given.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("cityName", cityName);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getQueryWeather(), postMap,
                new OnGetDataListener() {
            @Override
            public void onSuccess(Object... args) {
                bizListener.onSuccess(args);
            }

            @Override
            public void onFail(int resultCode, String errorMsg) {
                bizListener.onFailed(resultCode, errorMsg);
            }
        }, new WeatherModel());
    }
}
