/*
 * Lazily created singleton that builds token-carrying NoHttp string requests for the
 * recommendation, location and destination services. Each method creates a fresh request, fills it
 * with either a JSON body or form parameters, queues it through CallServer, and returns it.
 * Results reach the supplied HttpListener under the given what code. Only the advance and
 * no-interest requests are also kept in fields, and cancelAll reaches those fields alone. Any
 * other request must be cancelled by the caller through the object it got back.
 */
package com.pelvobex.smallo.net;

import android.content.Context;

import com.pelvobex.smallo.entity.net.request.AdvanceBean;
import com.pelvobex.smallo.entity.net.request.CollectInfoBean;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

public class ToNet{
    private static final String TAG = "-----------------------";
    private static ToNet mInstance;
    private Context mContext;
    /**
     * Holds the latest request from either getAdvanceInfo or getAdvanceExraInfo. Both write this
     * one field, so starting one replaces the other as the request cancelAll targets.
     */
    private Request<String> advanceRequest;
    /**
     * Holds the latest setNoInterest request, kept so that cancelAll can reach it.
     */
    private Request<String> noInterestRequest;

    private ToNet() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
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

    //收集偏好信息
    public Request<String> updateCollectInfo(Context context,int what, CollectInfoBean infoBean, HttpListener<String> listener) {
        // Posts the whole bean as a JSON body. The same JSON string is logged afterwards.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:28894/recmd/rest/user/saveUserLike", RequestMethod.POST);
        String data = GsonUtils.toJson(infoBean);
        stringRequest.setDefineRequestBodyForJson(data);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, listener, true, true);
        LogUtils.d("testlog", "收集偏好信息:" + data);
        return stringRequest;
    }

    /**
     * Sends queryType and pageSize as form parameters, not as JSON, and leaves the bean's cityId
     * unused.
     */
    public Request<String> getAdvanceInfo(Context context,int what, AdvanceBean bean, HttpListener<String> listener) {
        advanceRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:28894/recmd/rest/fetchLikeResult", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("queryType", bean.queryType);
        map.put("pageSize", bean.pageSize);
        advanceRequest.set(map);

        CallServer.getRequestInstance().addNew(context, what, advanceRequest, listener, true, true);

        // Logs the parameter map rendered as JSON, although the request itself carries those
        // values as form fields.
        LogUtils.d( "获取推荐结果:" + GsonUtils.toJson(map));
        return advanceRequest;
    }

    /**
     * Works like getAdvanceInfo but calls the Exra endpoint and also sends cityId. A null cityId
     * is still put into the map, since HashMap accepts null values.
     */
    public Request<String> getAdvanceExraInfo(Context context,int what, AdvanceBean bean, HttpListener<String> listener) {
        advanceRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:28894/recmd/rest/fetchLikeResultExra", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("queryType", bean.queryType);
        map.put("pageSize", bean.pageSize);
        map.put("cityId",bean.cityId);
        advanceRequest.set(map);

        CallServer.getRequestInstance().addNew(context, what, advanceRequest, listener, true, true);

        LogUtils.d( "获取推荐结果:" + GsonUtils.toJson(map));
        return advanceRequest;
    }

    public Request<String> setNoInterest(Context context, int what, NoInterestNetBean netBean, HttpListener<String> listener){
        // Posts the bean as a JSON body and stores the request so that cancelAll can cancel it.
        noInterestRequest = TokenStringRequest.createStringRequest(context,"https://admin.service.example:28894/recmd/rest/user/saveUserBack",RequestMethod.POST);
        String data = GsonUtils.toJson(netBean);
        noInterestRequest.setDefineRequestBodyForJson(data);
        noInterestRequest.setContentType("application/json;charset=utf-8");

        CallServer.getRequestInstance().addNew(context,what,noInterestRequest,listener,true,true);
        // data is already a JSON string, so converting it again logs it as one quoted string with
        // escaped inner quotes.
        LogUtils.d( "获取推荐结果:" +GsonUtils.toJson(data));
        return noInterestRequest;
    }

    //获取收集的用户感兴趣的数据
    public Request<String> getLoveDatas(Context context, int what, HttpListener<String> listener) {
        // Sends a GET request with no parameters of its own.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:28894/recmd/rest/user/queryUserLike", RequestMethod.GET);
        stringRequest.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, listener, true, true);
        return stringRequest;
    }

    //获取用户手机地址信息
    public Request<String> getPhoneAddress(Context context, int what, HttpListener<String> listener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:28891/base/rest/mobileLocation/getMobileLocation", RequestMethod.POST);
        stringRequest.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        // Reads the number stored under loginMobile from shared preferences at call time, so a
        // later login changes what is sent.
        stringRequest.add("phoneNum", SharedPFUtils.getInstance(context).readNoDel("loginMobile"));
        CallServer.getRequestInstance().addNew(context, what, stringRequest, listener, true, true);
        return stringRequest;
    }

    //获取热门目的地
    public Request<String> getWannaAddress(Context context, int what, HttpListener<String> listener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:28892//sight/rest/sight/findIoHotDestination", RequestMethod.POST);
        stringRequest.setContentType("application/json;charset=utf-8");
        // Fixed JSON body asking for a page size of 75. The method takes no paging input from the
        // caller.
        stringRequest.setDefineRequestBodyForJson("{\"pageSize\":75}");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, listener, true, true);
        return stringRequest;
    }

    //获取标题动图
    public Request<String> getLoveGif(Context context, int what, HttpListener<String> listener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.service.example:18811/pelvobex_web_app/webApp/view/assets/appImg/banner.png", RequestMethod.POST);
        stringRequest.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        stringRequest.add("paramType", "RECOMMEND");
        stringRequest.add("paramCode", "AI_PIC_URL");
        // Queued with addString rather than addNew, carrying the two form fields paramType and
        // paramCode.
        CallServer.getRequestInstance().addString(context, what, stringRequest, listener, true, true);
        return stringRequest;
    }

    /**
     * Cancels only the most recent stored advance and no-interest requests. The fields are not
     * cleared, so a second call cancels the same objects again.
     */
    public void cancelAll(){
        if(advanceRequest!=null){
            advanceRequest.cancel();
        }
        if(noInterestRequest!=null){
            noInterestRequest.cancel();
        }
    }

}
