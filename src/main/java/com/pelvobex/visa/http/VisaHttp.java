/*
 * Builds visa-service requests and queues them on the shared CallServer queues, with results going
 * back to the caller's listener. Most methods put their arguments into a string map as form fields
 * and POST it through a token-carrying string request. visaSaveOrder posts a ready-made JSON body
 * instead. downloadFile queues a GET on the separate download queue and returns the request
 * object. The class keeps no fields, so each call is independent and calls can come in any order.
 */
package com.pelvobex.visa.http;

import android.content.Context;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenDownloadRequest;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

public class VisaHttp {

    /*************************************** 签证 *************************************/

    /**
     * 获取签证列表
     * */
    public void getVisaList(Context mContext, int mSelectPage, int mPageSize, String keyWord, HttpListener<String> httpListener) {
        // Paging values go out as decimal text, so page 2 with size 10 is sent as "2" and "10".
        // The keyword is stored exactly as given.
        Request<String> mRequestGetObject = TokenStringRequest.createStringRequest(mContext, "https://api.visa-service.example:28883/single/rest/app/visaAPPFacade/findProductPageList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", mSelectPage+"");
        map.put("pageSize", mPageSize+"");
        map.put("keyword", keyWord);
        mRequestGetObject.set(map);
        LogUtils.d("getVisaList:map:"+map.toString());
        // Every method here passes 0 as the request code. A listener shared across several of
        // these calls therefore cannot tell them apart by its what argument.
        CallServer.getRequestInstance().addNew(mContext, 0, mRequestGetObject, httpListener, true, true);
    }

    /**
     * 发送邮件
     * */
    public void sendEmail(Context mContext, String mPeopleType, String mEmail, int mVisaId, HttpListener<String> httpListener) {
        Request<String> mRequestGetObject = TokenStringRequest.createStringRequest(mContext, "https://api.visa-service.example:28893/order/rest/mail/sendEmailVisaTempletToUser", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // String concatenation turns a null people type or email into the text "null". The field
        // is still sent rather than left out.
        map.put("peopleType", mPeopleType+"");
        map.put("email", mEmail+"");
        map.put("visaId", mVisaId+"");
        mRequestGetObject.set(map);
        LogUtils.d("sendEmail:map:"+map.toString());
        CallServer.getRequestInstance().addNew(mContext, 0, mRequestGetObject, httpListener, true, true);
    }

    /**
     * 获取签证详情
     * */
    public void getVisaDetail(Context mContext, int mId, HttpListener<String> httpListener) {
        Request<String> mRequestGetObject = TokenStringRequest.createStringRequest(mContext, "https://api.visa-service.example:28883/single/rest/app/visaAPPFacade/getVisaDetailInfo", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // The visa id is sent as decimal text under the same visaId key that sendEmail uses.
        map.put("visaId", mId+"");
        mRequestGetObject.set(map);
        LogUtils.d("getVisaDetail:map:"+map.toString());
        CallServer.getRequestInstance().addNew(mContext, 0, mRequestGetObject, httpListener, true, true);
    }

    /**
     * 获取订单Pay详情
     * */
    public void getVisaPayInfo(Context mContext, String mOrderId, HttpListener<String> httpListener) {
        // The order id is passed as a String and sent unchanged under orderId. getVisaDocument
        // sends it the same way.
        Request<String> mRequestGetObject = TokenStringRequest.createStringRequest(mContext, "https://api.visa-service.example:28893/order/rest/visa/app/getOrderDetail", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", mOrderId+"");
        mRequestGetObject.set(map);
        LogUtils.d("getVisaPayInfo:"+map.toString());
        CallServer.getRequestInstance().addNew(mContext, 0, mRequestGetObject, httpListener, true, true);
    }

    /**
     * 获取签证资料
     */
    public void getVisaDocument(Context mContext, String mOrderId, HttpListener<String> httpListener) {
        Request<String> mRequestGetObject = TokenStringRequest.createStringRequest(mContext, "https://api.visa-service.example:28893/order/rest/visa/app/findFileList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", mOrderId+"");
        mRequestGetObject.set(map);
        LogUtils.d("getVisaDocument:map:"+map.toString());
        CallServer.getRequestInstance().addNew(mContext, 0, mRequestGetObject, httpListener, true, true);
    }

    /**
     * 签证 预定接口
     */
    public void visaSaveOrder(Context mContext, String body, HttpListener<String> httpListener) {
        // No form map is set here. The caller must pass an already serialized JSON string, which
        // becomes the whole request body.
        Request<String> mRequestPostObject = TokenStringRequest.createStringRequest(mContext, "https://api.visa-service.example:28893/order/rest/visa/saveVisaOrder", RequestMethod.POST);
        mRequestPostObject.setDefineRequestBodyForJson(body);
        LogUtils.d("visaSaveOrder:json:"+body);
        CallServer.getRequestInstance().addNew(mContext, 0, mRequestPostObject, httpListener, true, true);
    }

    /**
     * 下载文件
     * @param mContext  context
     * @param mFileName  要下载的文件对应的url
     * @param mSaveFolderName 要下载的文件保存的父亲 文件夹的名字
     * @param mOrderId  保存的文件名字
     * @param mListener  接口回调
     */
    public DownloadRequest downloadFile(Context mContext, String mFileName, String mSaveFolderName, String mOrderId, final DownloadListener mListener) {
        // The log shows the folder and the file name. The URL itself is not logged.
        LogUtils.d("downloadFile:folder"+mSaveFolderName+"/"+"   fileName:"+mOrderId );
        // Argument order follows the javadoc: the URL, then the parent folder name, then mOrderId
        // as the saved file name.
        DownloadRequest downloadRequest = TokenDownloadRequest.createDownloadRequest(mContext, mFileName, mSaveFolderName, mOrderId, RequestMethod.GET);
        // Download requests use their own queue instead of the string-request queue used above.
        CallServer.getDownloadInstance().add(0, downloadRequest, mListener);
        return downloadRequest;
    }

}
