/*
 * Builds and queues HTTP requests for mutual-help posts, appeals, notification settings, orders,
 * refunds, cities and pictures. Each method follows one pattern: it creates a token-bearing string
 * request for a fixed endpoint and method, then attaches parameters as form fields, as a
 * caller-built JSON body or as path segments. It then hands the request to the shared CallServer
 * queue with the caller's request code and listener, so replies reach the caller only through that
 * listener. The class is a lazily created singleton and keeps no per-request state. Which queue
 * entry point (add, addNew or addOriginal) an endpoint uses is fixed per method.
 */
package com.pelvobex.huzhu.http;

import android.content.Context;

import com.pelvobex.huzhu.bean.AppealVoInfo;
import com.pelvobex.huzhu.bean.MutualVoInfo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 访问网络
 */
public class ToNetHuZhu {
    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static ToNetHuZhu mInstance = null;
    private Context mContext;
    private static final String TAG = "-----------------------";
    /**
     * Public order-status values kept as string constants for callers of this class.
     */
    public static final String WAIT_PAY = "WAIT_PAY";//待付款
    public static final String NOT_COMPLETE = "NOT_COMPLETE";//待完成
    public static final String COMPLETE = "COMPLETE";//已完成
    public static final String CANCEL = "CANCEL";//已取消
    public static final String PAIED_ALL = "PAIED_ALL";//已全额支付
    public static final String REFUND = "REFUND";//退款
    public static final String ALL = "";//全部


    private ToNetHuZhu() {

    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ToNetHuZhu getInstance() {
        if (mInstance == null) {
            synchronized (ToNetHuZhu.class) {
                if(mInstance == null){
                    mInstance = new ToNetHuZhu();
                }
            }
        }
        return mInstance;
    }

    /**
     * 申诉
     */
    public void postShenShu(Context context, int what, AppealVoInfo mInfo,HttpListener<String> httpListener) {
        // The appeal goes out as POST form fields. promiseId and mutualId are concatenated with ""
        // to turn them into text, so a mutualId of 12 is sent as "12". A null mInfo throws
        // NullPointerException at the first field read, before anything is queued.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/saveMutualAppeal",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("contractNumber",mInfo.contractNumber);
        map.put("reason",mInfo.reason);
        map.put("mobile",mInfo.mobile);
        map.put("promiseId",""+mInfo.promiseId);
        map.put("mutualId",""+mInfo.mutualId);
        map.put("picUrl",mInfo.picUrl);
        stringRequest.set(map);
        // Every request in this class is queued with the same two true flags after the listener.
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 功能：保存并发布互助
     */
    public void postFabuHuZhu(Context context, int what, MutualVoInfo mutualVoInfo,HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/saveAndReleaseMutual",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // Each value is concatenated with "", so a null field is sent as the text "null" rather
        // than left out. Numbers become their decimal text, so a beanPrice of 5 goes out as "5".
        map.put("mutualType",mutualVoInfo.mutualType+"");
        map.put("mutualTitle",mutualVoInfo.mutualTitle+"");
        map.put("outLine",mutualVoInfo.outLine+"");
        map.put("url",mutualVoInfo.url+"");
        map.put("mobileUrl",mutualVoInfo.url+"");
        map.put("serviceCity",mutualVoInfo.serviceCity+"");
        map.put("beanPrice",mutualVoInfo.beanPrice+"");
        map.put("label",mutualVoInfo.label+"");
        map.put("openObject",mutualVoInfo.openObject+"");
        map.put("remark",mutualVoInfo.content+"");
        map.put("startLng",mutualVoInfo.startLng+"");
        map.put("startLat",mutualVoInfo.startLat+"");
        map.put("groupId",mutualVoInfo.groupId+"");
        map.put("content",mutualVoInfo.content+"");
        // The complete field map is logged before it is attached, which shows exactly what the
        // server receives.
        LogUtils.d("mutualVoInfo::",map);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context,what, stringRequest,httpListener, true, true);
    }

    //查询互助分类
    public void postLabel(Context context, int what,HttpListener<String> httpListener) {
        // The label query attaches no parameters and is sent as a bare POST.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/queryLabel",
                RequestMethod.POST);
        CallServer.getRequestInstance().add(context,what, stringRequest,httpListener, true, true);
    }
    
    //查询个人设置
    public void postMePrivate(Context context, int what, String userId, HttpListener<String> httpListener) {
        // Private settings are looked up by the single userId form field and sent to a different
        // service port from the mutual-help calls.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28887/support/rest/member/selectPrivateNotifyByUserId",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context,what, stringRequest,httpListener, true, true);
    }

    /**
     * 功能：退出互助群
     */
    public void exitHelpGroup(Context context, int what, String userId, String groupId,HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/exitHelpGroup",
                RequestMethod.POST);
        // Leaving a group needs both ids as form fields; the server's reply reaches only the
        // caller's listener.
        Map<String, String> map = new HashMap<>();
        map.put("groupId",groupId);
        map.put("userId",userId);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context,what, stringRequest,httpListener, true, true);
    }

    /**
     * 查询公共设置
     */
    public void postMeNotify(Context context, int what, String userId, HttpListener<String> httpListener) {
        // Same shape as postMePrivate but for the shared notification settings, again keyed by
        // userId alone.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28887/support/rest/member/selectNotifyByUserId",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context,what, stringRequest,httpListener, true, true);
    }

    /**
     * 修改个人设置
     *
     */
    public void postUpdateMePrivate(Context context, int what, String parms, HttpListener<String> httpListener) {
        // Takes a ready JSON string and sends it as the raw request body instead of form fields,
        // so the caller must build the whole payload.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28887/support/rest/member/addOrUpdatePrivateNotifySet",
                RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(parms);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }
    /**
     * 充值卡支付完成
     */
    public void sureRechargeOrder(Context context, int what, String parms, HttpListener<String> httpListener) {
        // The recharge confirmation also sends a caller-built JSON body, but it is queued through
        // addNew rather than add.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28893/order/rest/respectCard/card/updateOrderStatusOk",
                RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(parms);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }
    /**
     * 修改公共设置
     */
    public void postUpdateMeNotify(Context context, int what, String parms, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28887/support/rest/member/addOrUpdateNotifySet",
                RequestMethod.POST);
        // The shared-settings update mirrors postUpdateMePrivate: a raw JSON body queued through
        // add.
        stringRequest.setDefineRequestBodyForJson(parms);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    //获取所有订单
    public void getOrder(Context context, int what, String unionOrderStatus, String currentPage,String pageSize, HttpListener<String> httpListener) {
        // A GET whose three map entries NoHttp sends as query parameters. Page number and size are
        // passed as strings exactly as the caller gives them.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28893/order/rest/app/engine/orderList",
                RequestMethod.GET);
        Map<String, String> map = new HashMap<>();
        map.put("unionOrderStatus",unionOrderStatus);
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context,what, stringRequest,httpListener, true, true);
    }

    public void getOrderList(Context context, int what, String unionOrderStatus,String orderType, String currentPage, String pageSize, HttpListener<String> httpListener) {
        // Adds orderType to the getOrder parameters, but uses POST and is queued through addNew.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28893/order/rest/app/engine/queryOrderList",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("unionOrderStatus",unionOrderStatus);
        map.put("orderType",orderType);
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        stringRequest.set(map);
        LogUtils.d("getOrderList:",map);
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }

    //强制刷新Web缓存
    public void getClearWebCacheForService(Context context, int what, HttpListener<String> httpListener) {
        // One of only two GET requests here that override the content type to text/html with
        // UTF-8. Neither of them attaches parameters.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:18801/pelvobex_web_app/version.json",
                RequestMethod.GET);
        stringRequest.setContentType("text/html;charset=utf-8");
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }

    //获取城市信息
    public void getAllCity(Context context, int what, HttpListener<String> httpListener) {
        // The city list is the only request in this class queued through addOriginal.
        String path = "https://admin.service.example:28891/base/rest/region/queryAllCity";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                path,
                RequestMethod.GET);
        stringRequest.setContentType("text/html;charset=utf-8");
        CallServer.getRequestInstance().addOriginal(context,what, stringRequest,httpListener, true, true);
    }

    //获取退款列表
    public void getOrderRefundList(Context context, int what, String currentPage,String pageSize, HttpListener<String> httpListener) {
        // Refunds are paged like orders, with only currentPage and pageSize as form fields, and
        // the map is logged before queuing.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28893/order/rest/app/engine/queryRefundList",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        stringRequest.set(map);
        LogUtils.d("getOrderRefundList:",map);
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }
    //按用户查询互助数量
    public void getMutualCountByIdOrToken(Context context, int what, String userId,HttpListener<String> httpListener) {
        // The user's mutual-help count is looked up by userId as a single form field, queued
        // through addNew.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/getMutualCountByIdOrToken",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        stringRequest.set(map);
        LogUtils.d("getOrderRefundList:",map);
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }

    public void savePic(Context context, int what, String picUrl,HttpListener<String> httpListener) {
        // Sends one picUrl form field to the member service; the saved result reaches only the
        // caller's listener.
        String path = "https://admin.service.example:28887/support/rest/member/savePic";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                path,
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("picUrl",picUrl);
        stringRequest.set(map);
        LogUtils.d("savePic:",map);
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }

    //我发布的互助
    public void queryMutualByUserId(Context context, int what,int currentPage,int pagesize,int mutualstate, HttpListener<String> httpListener) {
        // Page, size and state are built into the path rather than sent as fields. For example,
        // currentPage 1, pagesize 10 and mutualstate 0 end the path with
        // "/queryMutualByUserId/1/10/0".
        String path = "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/queryMutualByUserId/"+currentPage+"/"+pagesize+"/"+mutualstate;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                path,
                RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }

    public void delPCMutual(Context context, int what,int mutualId, HttpListener<String> httpListener) {
        // The id is appended to the path with no form fields, so a mutualId of 42 ends it with
        // "/delMutualById/42".
        String path = "https://admin.service.example:28896/pelvobex-mutual/rest/mutual/delMutualById/"+mutualId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context,
                path,
                RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context,what, stringRequest,httpListener, true, true);
    }

    /**
     * Logs the raw reply on success and only the exception message on failure, and changes no
     * state.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------","ToNet: "+ response.get());
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------","onFailed: " +exception.getMessage());
        }
    };
}
