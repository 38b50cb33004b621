/*
 * Builds and queues the HTTP calls behind the traveler-post screens: feed and owner listings, top
 * reads, details, search, drafts, comments, rewards, praise, favorites, publishing, and file
 * upload and download. One lazily created instance holds no per-request state. Each request method
 * builds a token-carrying request through TokenStringRequest or TokenDownloadRequest, fills in a
 * JSON body, a form map or URL path segments, and hands it to one of CallServer's shared queues
 * with the caller's what code and listener. Results reach the caller only through that listener,
 * though several methods also return the queued Request.
 */
package com.pelvobex.traveler.http;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.pelvobex.traveler.bean.TravelerPublishInfo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenDownloadRequest;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要出行ToHttp单例类
 */

public class ToHttp {
    /**
     * Set on the first getInstance call and reused after that; the private constructor means
     * getInstance is the only way to obtain an instance.
     */
    private static ToHttp mInstance;
    private ToHttp() {

    }
    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, keeps two threads that both saw null from each creating an instance.
     */
    public static ToHttp getInstance() {
        if (mInstance == null) {
            synchronized (ToHttp.class) {
                if (mInstance == null) {
                    mInstance = new ToHttp();
                }
            }
        }
        return mInstance;
    }


    /**
     * 下载文件
     * @param context
     * @param what
     * @param url
     * @param downloadListener
     */
    public void downloadFile(Context context, int what, String url, DownloadListener downloadListener){
        // Downloads go into a "voice" subfolder of the app's private files directory.
        String folder = context.getFilesDir() + "/voice/";
        String[] split = url.split("/");
        // This fallback name is the calling thread's CPU time in milliseconds. It is overwritten
        // whenever the split below yields any element.
        String fileName = SystemClock.currentThreadTimeMillis()+"";
        if( split != null && split.length > 0){
            fileName = split[split.length-1];
        }
        LogUtils.d("downloadFile:folder"+folder+"   fileName:"+fileName);
        DownloadRequest downloadRequest = TokenDownloadRequest.createDownloadRequest(
                context, url, folder, fileName, RequestMethod.GET);
        // The download is queued with the what value the caller passed in.
        CallServer.getDownloadInstance().add(what, downloadRequest, downloadListener);
    }

    /**
     * 上传文件列表——数组
     * @param context
     * @param what
     * @param path
     * @param httpListener
     * @param mOnUploadListener
     */
    public void uploadFileList(Context context, int what, ArrayList<String> path,
                               HttpListener<String> httpListener, OnUploadListener mOnUploadListener){
        // A null list sends nothing, and the listener is never called.
        if ( path != null ) {
            Request<String> StrReq = TokenStringRequest.createStringRequest(context
                    ,"https://admin.travel.example:28919/app-file/rest/file/uploadForApp",
                    RequestMethod.POST);
            List<Binary> binaryList = new ArrayList<>();
            for (int i = 0; i < path.size(); i++) {
                File Ifile = new File(path.get(i));
                FileBinary imageBinary = new FileBinary(Ifile);
                // Passing the loop index lets one OnUploadListener tell the files apart. Index i
                // matches position i in path.
                imageBinary.setUploadListener(i,mOnUploadListener);
                binaryList.add(imageBinary);
            }
            // All files are sent as parts under the same "file" form field.
            StrReq.add("file",binaryList);
            // Unlike every other call in this class, this passes false for both trailing flags.
            CallServer.getRequestInstance().addNew(context,what, StrReq,httpListener,false,false);
        }

    }


    /**
     * pageAndSize is appended verbatim after "index/", so any slash inside it becomes a further
     * path segment.
     */
    public void getCanSeeSHow(Context context, int what, String pageAndSize, HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context,
                "https://admin.travel.example:28901/sns/rest/show/query/index/" + pageAndSize, RequestMethod.GET);
        // This method and getOwnerShow queue through add, while the other string requests use
        // addNew.
        CallServer.getRequestInstance().add(context,what, strRE,httpListener,true,true);
    }


    public void getOwnerShow(Context context, int what, int recId, int pageSize, HttpListener<String> httpListener){
        // The path ends with recId and then pageSize. For example, recId 5 with pageSize 20 gives
        // ".../owner/5/20".
        Request<String> strRE = TokenStringRequest.createStringRequest(context,
                "https://admin.travel.example:28901/sns/rest/show/query/owner/" + recId+"/"+pageSize, RequestMethod.GET);
        CallServer.getRequestInstance().add(context,what, strRE,httpListener,true,true);
    }

    public void publish(Context context, TravelerPublishInfo tpi,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context,
                "https://admin.travel.example:28999/supers/rest/superDetailApp/saveSuperDetail",RequestMethod.POST);
        // The body comes from a Gson instance obtained with the "typeItem" argument, not from the
        // plain GsonUtils.toJson used for logging elsewhere.
        String json = GsonUtils.getGson("typeItem").toJson(tpi);
        LogUtils.d("TravelerPublishInfo:publish:json:"+json);
        strRE.setDefineRequestBody(json, "application/json");
        // The what code is fixed at 0, so the listener cannot tell this response apart from others
        // by what alone.
        CallServer.getRequestInstance().addNew(context,0, strRE,httpListener,true,true);
    }

    /**
     * A plain GET with no body or parameters.
     */
    public void getTop10(Context context,int what ,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/querySuperDetailTopRead",RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }


    public void getPiazzaList(Context context, int what,int currentPage,int pageSize ,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/querySuperDetailList",RequestMethod.POST);
        // If building the body throws, the exception is only printed and the request is still
        // queued below, without the JSON body.
        try {
            // The body looks like {"currentPage":1,"pageSize":10}.
            JSONObject js = new JSONObject();
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            LogUtils.d("getPiazzaList:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }

    public void getDetailList(Context context, int what,int recId,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/querySuperDetailByKeyId",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            // The body carries only the record key, for example {"recId":42}.
            js.put("recId",recId);
            LogUtils.d("getDetailList:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }



    /**
     * The request is queued and then returned to the caller. The body names the article and the
     * page and always sets articleType to "SuperDetail".
     */
    public Request<String> getGiveList(Activity activity, final int  what, int articleId, int currentPage, int pageSize, HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(activity
                ,"https://admin.travel.example:28999/source/rest/rewardApp/queryRewardList",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("articleId",articleId);
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            js.put("articleType","SuperDetail");
            LogUtils.d("getGiveList:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(activity,what, strRE,httpListener,true,true);
        return strRE;
    }

    /**
     * Same page fields as getGiveList but without articleType, sent to the comment-list endpoint.
     */
    public Request<String> getMsgList(Activity activity,  final int  what,int articleId, int currentPage, int pageSize, HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(activity
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/querySuperLeaveDetail",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("articleId",articleId);
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            LogUtils.d("getMsgList:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(activity,what, strRE,httpListener,true,true);
        return strRE;
    }

    public Request<String> saveLeaveMsg(Activity activity, final int  what, int articleId, String content, int parentId, HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(activity
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/saveSuperLeaveDetail",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("articleId",articleId);
            // With org.json, putting a null content removes the key, so a null content leaves
            // "content" out of the body.
            js.put("content",content);
            // A parentId of 0 leaves the field out. For example, articleId 7, content "hi" and
            // parentId 0 give {"articleId":7,"content":"hi"}, while parentId 12 adds
            // "parentId":12.
            if( parentId != 0){
                js.put("parentId",parentId);
            }
            LogUtils.d("saveLeaveMsg:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(activity,what, strRE,httpListener,true,true);
        return strRE;
    }

    public Request<String> giveMoney(Activity activity, final int  what,int businessId, String payMoney,String toUserId,HttpListener<String> httpListener) {
        Request<String> strRE = TokenStringRequest.createStringRequest(activity
                , "https://admin.travel.example:28893/order/rest/app/engine/saveRewardOrder", RequestMethod.POST);
        // This request is form-encoded, not JSON, so every value is put as a String. businessId 9
        // becomes "9".
        HashMap<String, String> map =new HashMap<>();

        map.put("businessId",businessId+"");
        // businessType and orderSource are fixed; only businessId, payMoney and toUserId come from
        // the caller.
        map.put("businessType","SuperDetail");
        map.put("orderSource","APP_ANDROID");
        map.put("payMoney",payMoney);
        map.put("toUserId",toUserId);
        strRE.set(map);
        strRE.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity,what, strRE,httpListener,true,true);
        // The map is logged after the request is already queued.
        LogUtils.d("giveMoney:"+GsonUtils.toJson(map));
        return strRE;
    }

    public void savePraise(Context context, final int  what, String recId,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/source/rest/praiseApp/savePraiseDetail/" + recId+"/SuperDetail",RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }

    public void getSearchList(Context context, final int  what,int currentPage,int pageSize ,String seekName ,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/querySuperDetailSeekList",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            // A null seekName removes the key, so the body then carries only the paging fields.
            js.put("seekName",seekName);
            LogUtils.d("getSearchList:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }

    /**
     * Same paging body as getSearchList, but filtered by userId instead of a search name.
     */
    public void getSeeMoreList(Context context, final int  what,int currentPage,int pageSize ,int userId ,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/querySuperDetailListByUser",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            js.put("userId",userId);
            LogUtils.d("getSeeMoreList:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }

    public void getTravelerDraft(Context context, final int  what,int currentPage,int pageSize ,int userId ,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/queryMySuperDetail",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            js.put("userId",userId);
            // getTravelerDraft and getTravelerDraftPublish hit the same endpoint with the same
            // body. They differ only in status, "edit" here and "publish" there, while type stays
            // "publish".
            js.put("status","edit");
            js.put("type","publish");
            LogUtils.d("getTravelerDraft:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }
    public void getTravelerDraftPublish(Context context, final int  what,int currentPage,int pageSize ,int userId ,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context
                ,"https://admin.travel.example:28999/supers/rest/superDetailApp/queryMySuperDetail",RequestMethod.POST);
        try {
            JSONObject js = new JSONObject();
            js.put("currentPage",currentPage);
            js.put("pageSize",pageSize);
            js.put("userId",userId);
            // "publish" here selects published records, whereas the draft query sends "edit".
            js.put("status","publish");
            js.put("type","publish");
            LogUtils.d("getTravelerDraftPublish:"+js.toString());
            strRE.setDefineRequestBody(js.toString(), "application/json");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }
    public Request<String> setFavorite(Activity activity, final int  what, String weekendId,HttpListener<String> httpListener) {
        Request<String> strRE = TokenStringRequest.createStringRequest(activity
                , "https://admin.travel.example:28896/app-mutual/rest/mutual/saveOrUpdateCommonCollection", RequestMethod.POST);
        HashMap<String, String> map =new HashMap<>();

        // Uses the fixed type "4" and the weekendId. Unlike getFavorite, no userId is put into
        // this form.
        map.put("type","4");
        map.put("weekendId",weekendId);
        strRE.set(map);
        strRE.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity,what, strRE,httpListener,true,true);
        LogUtils.d("setFavorite:"+GsonUtils.toJson(map));
        return strRE;
    }
    public Request<String> getFavorite(Activity activity, final int  what, String weekendId,HttpListener<String> httpListener) {
        Request<String> strRE = TokenStringRequest.createStringRequest(activity
                , "https://admin.travel.example:28896/app-mutual/rest/mutual/getIsCollectionById", RequestMethod.POST);
        HashMap<String, String> map =new HashMap<>();

        map.put("type","4");
        // Only the collection-status query adds the user id, read through Utils.getChatActivityId
        // from the given activity.
        map.put("userId",Utils.getChatActivityId(activity));
        map.put("weekendId",weekendId);
        strRE.set(map);
        strRE.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity,what, strRE,httpListener,true,true);
        LogUtils.d("getFavorite:"+GsonUtils.toJson(map));
        return strRE;
    }
    /**
     * 进套餐
     * @param context
     * @param what
     * @param json
     * @param httpListener
     */
    public void setShowToTraveler(Context context, int what,String json,HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context,
                "https://admin.travel.example:28999/supers/rest/superDetailApp/addSuperDetailProduct",RequestMethod.POST);
        // The caller supplies the complete JSON body, which is sent as-is.
        strRE.setDefineRequestBody(json, "application/json");
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }

    /**
     * A GET with no parameters. Which user's count is returned depends on the token that
     * TokenStringRequest attaches.
     */
    public void getPublishCount(Context context, int what, HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context,
                "https://admin.travel.example:28999/supers/rest/superDetailApp/queryMySupersCount",RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }


    public void getUserInfo(Context context, int what, HttpListener<String> httpListener){
        Request<String> strRE = TokenStringRequest.createStringRequest(context,
                "https://admin.travel.example:28887/support/rest/member/queryMemberInfo", RequestMethod.POST);
        // A POST with neither body nor form fields.
        CallServer.getRequestInstance().addNew(context,what, strRE,httpListener,true,true);
    }

}
