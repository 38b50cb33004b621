/*
 * Builds and sends the app's HTTP calls, one method per endpoint. Each method creates a
 * TokenStringRequest for a UrlContent address and adds form fields or a JSON body when the
 * endpoint needs them. It then hands the request, with the caller's what code and listener, to
 * CallServer and returns that same request object. The methods read only their arguments, so they
 * can be called in any order on the lazily created singleton. The two location methods share one
 * parameter rule: both coordinates when present, otherwise the city id.
 */
package com.pelvobex.cn.network.http;

import android.content.Context;

import com.pelvobex.cn.entity.UrlContent;
import com.pelvobex.cn.model.HotSeasonAndRemindModel;
import com.pelvobex.cn.model.mainModel.requestModel.AddressModel;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

public class ToNet {
    private static final String TAG = "-----------------------";
    private static ToNet mInstance;
    private Context mContext;

    private ToNet() {

    }

    /**
     * Uses double-checked creation: the outer check skips locking once the instance exists, and
     * the inner check inside the lock stops two threads that both saw null from each building one.
     */
    public static ToNet getInstance() {
        if (mInstance == null) {
            synchronized (ToNet.class) {
                if (mInstance == null) {
                    mInstance = new ToNet();
                }
            }
        }
        return mInstance;
    }
    public Request<String> getMainUserInfo(Context context, int what, HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.user_main_info, RequestMethod.GET);
        // The what value and httpListener pass through unchanged, and the two true flags are the
        // same in every method here.
        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        return request;
    }


    /**
     * 获取附近目的地
     */
    public Request<String> getSightNearBy(Context context, int what, AddressModel addressModel, HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.get_sight_near_by, RequestMethod.POST);
        // Sets a form-encoded body for the fields added below.
        request.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        // Coordinates are sent only when both are set; lat 31.2 with lng null takes the else
        // branch and sends cityId instead. In that case cityId must be non-null, because intValue
        // on a null Integer throws NullPointerException.
        if (addressModel.lat != null && addressModel.lng != null){
            request.add("lat",addressModel.lat.doubleValue());
            request.add("lng",addressModel.lng.doubleValue());
        }else{
            request.add("cityId",addressModel.cityId.intValue());
        }

        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        return request;
    }

    /**
     * 获取附近信息
     */
    public Request<String> getNearByInfo(Context context, int what, AddressModel addressModel, HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.get_near_by_info, RequestMethod.POST);
        request.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        // Follows the same rule as getSightNearBy: both coordinates, or else cityId, which then
        // must not be null.
        if (addressModel.lat != null && addressModel.lng != null){
            request.add("lat",addressModel.lat.doubleValue());
            request.add("lng",addressModel.lng.doubleValue());
        }else{
            request.add("cityId",addressModel.cityId.intValue());
        }

        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        return request;
    }

    /**
     * 获取团队排行
     */
    public Request<String> getGroupRank(Context context,int what,HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.group_rank, RequestMethod.GET);

        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        return request;
    }


    /**
     * 获取超级列表
     */
    public Request<String> getSuperList(Context context,int what,HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.get_super_list, RequestMethod.GET);

        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        return request;
    }

    public Request<String> getHotInfo(Context context,int what,HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.get_hot_info,RequestMethod.POST);
        // Only appLocation is set; this value is the sole difference in body from getSmallORemind,
        // which uses ioRemind and another URL.
        HotSeasonAndRemindModel seasonAndRemindModel = new HotSeasonAndRemindModel();
        seasonAndRemindModel.appLocation= "hotSeason";

        // Serialized first because the request takes the body as a ready JSON string.
        String s = GsonUtils.toJson(seasonAndRemindModel);

        //然后把这个json字符串传进去
        request.setDefineRequestBodyForJson(s);

        request.setContentType("application/json;charset=utf-8");

        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        // Logs the JSON body after the request is handed to CallServer.
        LogUtils.d("testlog","当季热门:"+s);
        return request;
    }



    /**
     * Takes the same steps as getHotInfo; only the appLocation value and the target URL differ,
     * and the log line reuses getHotInfo's label.
     */
    public Request<String> getSmallORemind(Context context,int what,HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, UrlContent.get_remind_info,RequestMethod.POST);
        HotSeasonAndRemindModel seasonAndRemindModel = new HotSeasonAndRemindModel();
        seasonAndRemindModel.appLocation= "ioRemind";

        String s = GsonUtils.toJson(seasonAndRemindModel);

        //然后把这个json字符串传进去
        request.setDefineRequestBodyForJson(s);

        request.setContentType("application/json;charset=utf-8");

        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
        LogUtils.d("testlog","当季热门:"+s);
        return request;
    }

}
