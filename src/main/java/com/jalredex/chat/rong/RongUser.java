/*
 * Sends the app's social and member requests to the backend through the shared CallServer queue.
 * Each public method builds a POST with TokenStringRequest, fills it, then hands it to CallServer
 * with the caller's what code and listener. Parameters go either as a JSON body through
 * setDefineRequestBodyForJson, as form parameters through request.set, or as a path segment
 * appended to the URL. The class keeps no per-call state, so a call only depends on its arguments,
 * and one shared instance comes from getInstance.
 */
package com.jalredex.chat.rong;

import android.content.Context;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云用户模块
 */

public class RongUser {
    private static final String TAG = "-----------------------";

    /**
     * Holds the single shared instance; it stays null until the first getInstance call creates it.
     */
    private static RongUser mInstance;
    /**
     * Parses a response body as a JSON object and reads its "token" field; a body that is not a
     * JSON object, or has no "token" key, throws JSONException, which is caught and printed, so a
     * bad response never reaches the caller as an exception.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------","1111111111111111111111111111111111111 response received");
            try {
                JSONObject json = new JSONObject(response.get());
                String token = json.getString("token");
                LogUtils.d("-----------------","token received");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A failure is only logged with the exception message; nothing is retried or reported
        // further.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------","onFailed: "+exception.getMessage());
        }
    };


    /**
     * Creates the instance lazily: the outer null check skips locking once it exists, and the
     * second check inside the class lock stops two threads that both saw null from creating two
     * instances.
     */
    public static RongUser getInstance() {
        if (mInstance == null) {
            synchronized (RongUser.class) {
                if (mInstance == null) {
                    mInstance = new RongUser();
                }
            }
        }
        return mInstance;
    }
    //************************************主客对接

    /**
     * 查询好友
     */
    public void getSearchUser(Context context,int what, HttpListener httpListener,String key,String userId) {
        // Sends the search text under "query" and the searching user's id as a JSON body, with the
        // content type set to UTF-8 JSON to match.
        Request<String> request = TokenStringRequest.createStringRequest(context,"https://admin.tripapp.example:28901/sns/rest/user/query/list",RequestMethod.POST);
        request.setContentType("application/json;charset=utf-8");
        try {
            JSONObject param = new JSONObject();
            param.put("query", key);
            param.put("userId", userId);
            request.setDefineRequestBodyForJson(param.toString());
            LogUtils.d("-----------------", "getSearchUser: " + param.toString());
            // The request is queued only after the body is set; if building the JSON throws,
            // nothing is sent and httpListener is never called back.
            CallServer.getRequestInstance().add(context, what, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    public void praiseShow(Context context,int what,HttpListener httpListener,String showId) {
        // showId goes straight into the URL path with no encoding, so showId "42" ends the path in
        // "/praise/42"; the request has no body.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28901/sns/rest/show/interact/praise/" + showId,
                RequestMethod.POST);
        request.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().add(context, what, request, httpListener, true, true);
    }

    /**
     * 评论
     */
    public void commentShow(Context context, int what, HttpListener httpListener, String userId, int showId, String comment, String replyUserId, String replyName) {
        // The body carries five fields. The reply target's id goes under the key "reply", not
        // "replyUserId". With Android's JSONObject, a null replyUserId or replyName removes that
        // key, so a plain comment with no reply target is sent without them.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28901/sns/rest/show/interact/comment",
                RequestMethod.POST);
        try {
            JSONObject param = new JSONObject();
            param.put("userId", userId);
            param.put("showId", showId);
            param.put("comment", comment);
            param.put("reply", replyUserId);
            param.put("replyName", replyName);
            request.setDefineRequestBodyForJson(param.toString());
            LogUtils.d("commentShow:" + param.toString());
            CallServer.getRequestInstance().add(context, what, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取金蛋
     */
    public void goldeggShow(Context context,int what,HttpListener httpListener,String showId) {
        // Same path-segment pattern as praiseShow, but queued through addNew instead of add.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28901/sns/rest/show/interact/goldenegg/" + showId,
                RequestMethod.POST);
        request.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, request, httpListener, true, true);
    }
    /**
     * 查询详細信息
     */
    public void queryUserInfoExtra(Context context,int what, String userId,HttpListener<String> httpListener){
        // Sends userId as a form parameter, not a JSON body, and sets no content type of its own.
        final Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28887/support/rest/member/queryMemberInfoExtra", RequestMethod.POST);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        request.set(params);
        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
    }
    /**
     * Posts to the same member-info endpoint as getEggNum, but passes userId as a form parameter
     * and queues through addNew.
     */
    public void getUserInfoForUserId(Context context,int what,String userId,HttpListener<String> httpListener){
        final Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28887/support/rest/member/queryMemberInfo", RequestMethod.POST);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        request.set(params);
        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
    }

    /**
     * 获取手机联系人
     */
    public void getPhoneContact(Context context, int what, HttpListener httpListener, String userId, JSONArray nums) {
        // The caller's JSONArray of numbers is nested as an array under "phoneNums", not flattened
        // into a string; "isgetAll" is always sent as 0.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28901/sns/rest/user/directory",
                RequestMethod.POST);
        try {
            JSONObject param = new JSONObject();
            param.put("userId", userId);
            param.put("phoneNums", nums);
            param.put("isgetAll", 0);
            LogUtils.d("getPhoneContact:" + param.toString());
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getRequestInstance().add(context, what, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取历史消息
     */
    public void getHistoryMessage(Context context, int what,String groupId, int page, int pageSize, HttpListener<String> httpListener) {
        // groupId is sent as "receiverId", and the message type is fixed to the group-message
        // value, so this only asks for a group's history. page and pageSize are passed through
        // unchanged, with no range check.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28901/sns/rest/message", RequestMethod.POST);
        try {
            JSONObject param = new JSONObject();
            param.put("receiverId", groupId);
            param.put("publishMessageType","PUBLISH_GROUP_MESSAGE");
            param.put("page",page);
            param.put("size",pageSize);
            LogUtils.d("getHistoryMessage:" + param.toString());
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getRequestInstance().addNew(context, what, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取互助方
     */
    public void getHuZhuId(Context context,int what, String userId, String groupId,HttpListener<String> httpListener){
        // Both ids go as form parameters; unlike getHuZhuRecId, no content type is set here.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28896/pelvobex-mutual/rest/mutual/queryMutualByGroupId", RequestMethod.POST);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        request.set(params);
        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
    }
    public void getHuZhuRecId(Context context,int what, String userId, String groupId,HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28896/pelvobex-mutual/rest/mutual/queryPormiseByGroupId", RequestMethod.POST);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        request.set(params);
        // Sets the form content type explicitly, matching the parameters passed through
        // request.set.
        request.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);
    }
    /**
     * recId goes into the URL path, so recId 7 ends the path in "/saveMyHelp/7"; there is no body.
     */
    public void saveToHuzhu(Context context,int what, int recId,HttpListener<String> httpListener){
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28896/pelvobex-mutual/rest/mutual/saveMyHelp/" + recId,
                RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, what, request, httpListener, true, true);
    }
    /**
     * 获取金蛋数
     */
    public void getEggNum(Context context,int what,HttpListener httpListener) {
        // Sends no parameters at all.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28887/support/rest/member/queryMemberInfo",
                RequestMethod.POST);
        CallServer.getRequestInstance().add(context, what, request, httpListener, true, true);
    }
    public void getEggNumNew(Context context,int what,HttpListener httpListener){
        // Like getEggNum it has no parameters, but it calls the member-account endpoint and is
        // queued through addNew.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://admin.tripapp.example:28887/support/rest/member/queryMemberAccount", RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context,what,request,httpListener,true,true);

    }
    //************************************主客对接完成

}
