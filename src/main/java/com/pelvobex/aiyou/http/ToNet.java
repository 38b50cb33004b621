/*
 * Builds and queues HTTP requests for a social-feed, contacts and live-gift backend, one method
 * per endpoint, behind a lazily created singleton. Each method makes a request with
 * TokenStringRequest.createStringRequest from a fixed URL, sometimes appends path segments or sets
 * a JSON body, and hands it to CallServer.getRequestInstance() via add or addNew together with the
 * caller's HttpListener. Results therefore arrive later through that listener, never as return
 * values. When building a JSON body throws JSONException, the exception is only printed, nothing
 * is queued and the listener is not called.
 */
package com.pelvobex.aiyou.http;

import android.content.Context;

import com.pelvobex.cn.utils.EncryptUtil;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtain through getInstance(); the request methods read no instance fields, so each call builds
 * an independent request from its arguments alone.
 */
public class ToNet {
    private static final String TAG = "-----------------------";
    private Context mContext;


    private static ToNet mInstance;


    /**
     * The outer null check skips locking once the instance exists; the inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ToNet getInstance() {
        if (mInstance == null) {
            synchronized (ToNet.class){
                if (mInstance == null) {
                    mInstance = new ToNet();
                }
            }
        }

        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ToNet() {

    }


    public void checkOnline(Context context, String userId) {

    }


    /**
     * A listener that only logs: the response body on success, or the exception message on
     * failure.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "ToNet: " + response.get()); // 响应结果
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
        }
    };


    public void login(Context context, int what, String userName, String pwd, HttpListener<String> httpListener) {

    }


    /**
     * pageAndSize is appended as the last part of the path exactly as given, e.g. "1/20" yields
     * .../show/query/index/1/20. Unlike most methods here this queues with add, not addNew.
     */
    public void getCanSeeSHow(Context context,int what, String pageAndSize, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/query/index/" + pageAndSize, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }



    /**
     * POST with no body or parameters set here, so the request carries only what
     * createStringRequest attaches.
     */
    public void getEggNumWH(Context context,int what,HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28886/mm/rest/app/live/getUserTotalGold", RequestMethod.POST);

        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    public void giveEggWH(Context context,int what,String userId,int anchorId,String goldNum,HttpListener<String> httpListener) {
     try {
         Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28886/mm/rest/app/live/GiveGoldToAnchor", RequestMethod.POST);
         JSONObject jsonObject=new JSONObject();
         jsonObject.put("userId",userId);
         jsonObject.put("anchorId",anchorId);
         jsonObject.put("goldNum",goldNum);
         // The clock is read once and the same value goes into both timeMillis and the signature
         // input, so the two always agree; reading it twice could make them differ by a
         // millisecond.
         long millis = System.currentTimeMillis();
         jsonObject.put("timeMillis",millis+"");
         // The token comes from EncryptUtil.getMd5Encrypt over timestamp, anchorId, goldNum,
         // userId and a fixed string, in that order, which differs from the order of the fields in
         // the body.
         jsonObject.put("sericodeToken", EncryptUtil.getMd5Encrypt(millis+"" ,anchorId+"",goldNum,userId,"YOUR_SIGN_SALT"));


         // The logged body includes the computed token.
         LogUtils.d("giveEggWH:jsonObject:"+jsonObject.toString());
         stringRequest.setDefineRequestBody(jsonObject.toString(), "application/json");

         CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
     } catch (JSONException e) {
         e.printStackTrace();
     }
}
    /**
     * userId travels in the JSON body rather than in the path.
     */
    public void getFirstFriendList(Context context,int what,String userId,HttpListener<String> httpListener) {

       try {
           Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/user/friendFrist", RequestMethod.POST);
           JSONObject jsonObject=new JSONObject();
           jsonObject.put("userId",userId);
           LogUtils.d("getFirstFriendList:"+jsonObject.toString());
           stringRequest.setDefineRequestBody(jsonObject.toString(), "application/json");

           CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }
    /**
     * Page 1 and size 20 are fixed in the URL, and no user id is sent.
     */
    public void getFriendList(Context context,int what,HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/contact/selectAllContactRecords/1/20", RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }


    /**
     * A fixed /0 segment follows userId, e.g. userId "42" yields .../interactCount/42/0.
     */
    public void noReadShow(Context context,int what,String userId,HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/interact/interactCount/" + userId + "/0", RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }
    public void getShowDetail(Context context,int what,int showId,HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/query/" + showId  , RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }
    /**
     * Same path shape as noReadShow followed by pageAndSize, e.g. "42" and "1/20" yield
     * .../interactList/42/0/1/20.
     */
    public void noReadShowList(Context context,int what,String userId,String pageAndSize,HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/interact/interactList/" + userId + "/0/"+pageAndSize, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }
    /**
     * The record id goes only in the path; a content type is set, but no body is attached.
     */
    public void commentDelete(Context context,int what,int recId,HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/interact/delete/" + recId, RequestMethod.POST);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * POST with no body, like getEggNumWH.
     */
    public void getMember(Context context,int what,HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28887/support/rest/member/selectMemberByUserId", RequestMethod.POST);

        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }



    /**
     * userId is appended as the last path segment; queued with add.
     */
    public void getLbsFriend(Context context,int what,String userId,HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/lbs/friends/location/" + userId, RequestMethod.GET);

        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }


    /**
     * Same endpoint and body as postShow plus flag, flagUrl and content. what is fixed at 0 here,
     * so callers sharing one listener cannot tell these responses apart by what.
     */
    public void postShareShow(Context context, String userId, String imageUrl, String description, String longitude, String latitude,
                         String location, String remindWho, String linkTitle, String link, String flag, String flagUrl, String content, HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/picture/create", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so any null argument is left
            // out of the body rather than sent as null.
            jsonObject.put("userId", userId);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("description", description);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("location", location);
            jsonObject.put("remindWho", remindWho);
            jsonObject.put("linkTitle", linkTitle);
            jsonObject.put("link", link);
            jsonObject.put("flag", flag);
            jsonObject.put("flagUrl", flagUrl);
            jsonObject.put("content", content);
            LogUtils.d("postShow:" + jsonObject.toString());
            // Uses the JSON-specific body setter, whereas giveEggWH and getFirstFriendList pass
            // the body together with an explicit content type.
            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as postShareShow without flag, flagUrl and content; what is again fixed at 0.
     */
    public void postShow(Context context, String userId, String imageUrl, String description, String longitude, String latitude,
                         String location, String remindWho, String linkTitle, String link, HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/picture/create", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("description", description);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("location", location);
            jsonObject.put("remindWho", remindWho);
            jsonObject.put("linkTitle", linkTitle);
            jsonObject.put("link", link);
            LogUtils.d("postShow:" + jsonObject.toString());
            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * id is appended to the path unchanged; POST with no body and what 0.
     */
    public void delShow(Context context, String id, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/show/delete/" + id, RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }


    /**
     * The followed user is sent under the key targetId and the current user under userId; queued
     * with add and what 0.
     */
    public void attentionFriend(Context context, String currentUserId, String focusUserId, HttpListener<String> httpListener) {
        try {
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/weibo/attention", RequestMethod.POST);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", currentUserId);
            jsonObject.put("targetId", focusUserId);
            stringRequest.setDefineRequestBody(jsonObject.toString(), "application/json");
            CallServer.getRequestInstance().add(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Equivalent to the overload below called with page 0 and size 20, since both build
     * .../list/<id>/0/20.
     */
    public void getMyAttentionList(Context context, String currentUserId, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/weibo/attention/list/" + currentUserId + "/0/20", RequestMethod.GET);
        CallServer.getRequestInstance().add(context, 0, stringRequest, httpListener, true, true);
    }


    /**
     * page and size become path segments after the user id, e.g. page 2 and size 10 yield
     * .../attention/list/<id>/2/10.
     */
    public void getMyAttentionList(Context context, int page, int size, String currentUserId, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/weibo/attention/list/" + currentUserId + "/" + page + "/" + size, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, 0, stringRequest, httpListener, true, true);
    }


    /**
     * Same path shape as getMyAttentionList, under fans/list instead.
     */
    public void getFansList(Context context, int page, int size, String currentUserId, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://service.example:28901/sns/rest/weibo/fans/list/" + currentUserId + "/" + page + "/" + size, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, 0, stringRequest, httpListener, true, true);
    }

}
