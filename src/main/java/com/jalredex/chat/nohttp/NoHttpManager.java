/*
 * Lazily created singleton that builds token-carrying string requests through TokenStringRequest
 * and hands them to the CallServer request queue, where the caller's listener receives the result.
 * The three post methods share one path: they pair each key with the value at the same index into
 * a JSON object, set its text as the request body, then queue it. They differ only in timeouts, in
 * priority and in whether add or addNew is used. saveToMyLine and queryUserInfo build fixed
 * endpoints themselves: the first carries its ids in the URL path, the second sends them as a form
 * parameter.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;

import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.Priority;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoHttpManager {
    private static NoHttpManager noHttpManager;

    /**
     * Double-checked creation: the outer null test skips locking after the first call, and the
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static NoHttpManager getInstance() {
        if (noHttpManager == null) {
            synchronized (NoHttpManager.class) {
                if (noHttpManager == null) {
                    noHttpManager = new NoHttpManager();
                }
            }
        }
        return noHttpManager;
    }

    private NoHttpManager() {
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "getToken:::: " + response.get());
            try {
                JSONObject jsonObject = new JSONObject(response.get());
                String s = jsonObject.getString("code");
                LogUtils.d("-----------------", "code: " + s);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
        }
    };


    public void postToService(Context context, int serverType, String url, String[] keys, Object[] values, RequestMethod method, HttpListener<String> mHttpListener) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // values must hold at least keys.length entries, or the loop throws
            // ArrayIndexOutOfBoundsException; extra values are ignored, and a repeated key keeps
            // only its last value because put replaces it.
            for (int i = 0; i < keys.length; i++) {
                jsonObject.put(keys[i], values[i]);
            }
            String serverStr = jsonObject.toString();
            LogUtils.d("postToService:" + serverStr);
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                    url, method);
            stringRequest.setDefineRequestBodyForJson(serverStr);
            // Both timeouts are 60 * 1000 = 60000 ms, one minute; postToServiceNew sets neither,
            // so its request keeps the defaults.
            stringRequest.setConnectTimeout(60 * 1000);
            stringRequest.setReadTimeout(60 * 1000);
            CallServer.getRequestInstance().addNew(context, serverType, stringRequest, mHttpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postToServicePriorityHIGHEST(Context context, int serverType, String url, String[] keys, Object[] values, RequestMethod method, HttpListener<String> mHttpListener) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                jsonObject.put(keys[i], values[i]);
            }
            String serverStr = jsonObject.toString();
            LogUtils.d("postToServicePriorityHIGHEST:" + serverStr);
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                    url, method);
            stringRequest.setDefineRequestBodyForJson(serverStr);
            // HIGHEST lets this request be dispatched ahead of lower-priority requests waiting in
            // the same queue; it is also the only post variant queued with add rather than addNew.
            stringRequest.setPriority(Priority.HIGHEST);
            CallServer.getRequestInstance().add(context, serverType, stringRequest, mHttpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postToServiceNew(Context context, int serverType, String url, String[] keys, Object[] values, RequestMethod method, HttpListener<String> mHttpListener) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                jsonObject.put(keys[i], values[i]);
            }
            String serverStr = jsonObject.toString();
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                    url, method);

            LogUtils.d("postToServiceNew:" + serverStr);
            stringRequest.setDefineRequestBodyForJson(serverStr);
            CallServer.getRequestInstance().addNew(context, serverType, stringRequest, mHttpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void saveToMyLine(Context context, String userId,String lineId,HttpListener<String> mHttpListener) {
        // userId and lineId become the last two path segments exactly as given, with no encoding.
        String url="https://admin.service.example:28888/services/onway/saveRouteUser/"+userId+"/"+lineId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        // Queued with what 0, so the listener cannot tell this response apart from other calls
        // that also pass 0.
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, mHttpListener, true, true);
    }


    public void queryUserInfo(Context context, String memberId, int type, HttpListener<String> mHttpListener){
        String url="https://admin.service.example:28887/support/rest/member/queryMemberInfo";
        Map<String,String> map=new HashMap<>();
        map.put("userId",memberId);
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url, RequestMethod.POST);
        // set(map) sends userId as a request parameter rather than as a JSON body; type is passed
        // on as the what value the listener receives.
        stringRequest.set(map);
        CallServer.getRequestInstance().addNew(context, type, stringRequest, mHttpListener, true, true);
    }


}
