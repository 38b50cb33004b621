/*
 * Lazily created singleton for downloading images into a fixed external-storage folder and for
 * posting share-log records. downloadFile names the local file from an MD5 of its URL, so the same
 * URL always maps to the same file, and it skips the network when that file already exists.
 * Otherwise it builds the request through TokenDownloadRequest and queues it on the CallServer
 * download queue. setShareLog sends a JSON body with a listener that only logs.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;
import android.os.Environment;

import com.pelvobex.cn.utils.EncryptUtil;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ToChatNet {

    private static final String TAG = "-----------------------";

    private static ToChatNet mInstance;

    /**
     * 获取实例 通过双重同步锁
     */
    public static ToChatNet getInstance() {
        if (mInstance == null) {
            synchronized (ToChatNet.class) {
                if (mInstance == null) {
                    mInstance = new ToChatNet();
                }
            }
        }
        return mInstance;
    }

    /**
     * 下载图片
     */
    public DownloadRequest downloadFile(Context context, String path, final DownloadListener downloadListener) {
        String folder = getFolder();
        String fileName = getFileName(path);
        File file = new File(folder, fileName);
        DownloadRequest downloadRequest = null;
        // On a cache hit, onFinish(0, path) runs synchronously on the calling thread and the
        // method returns null, so callers must allow a null request; onStart and onProgress are
        // not called in this case.
        if (file.exists()) {
            if (downloadListener != null) {
                downloadListener.onFinish(0, file.getPath());
            }

        } else {
            LogUtils.d("downloadFile:folder" + folder + "/   fileName:" + fileName);
            downloadRequest = TokenDownloadRequest.createDownloadRequest(context, path, folder, fileName, RequestMethod.GET);
            // what is always 0, so one DownloadListener cannot tell several downloads apart by
            // that value.
            CallServer.getDownloadInstance().add(0, downloadRequest, downloadListener);
        }
        return downloadRequest;
    }

    public String getFolder() {
        return Environment.getExternalStorageDirectory() + "/IO图片";
    }

    public String getFileName(String url) {
        String s = "____";
        if (url == null) {
            s = "____";
        } else if (url != null) {
            int i = url.lastIndexOf(".");
            String type = "";
            if (i > 0 && i > url.lastIndexOf("/")) {
                type = url.substring(i, url.length());
            }
            // The name is the MD5 of the whole URL, query included, plus that extension; a null
            // URL always maps to "____".
            s = EncryptUtil.Md5Encrypt(url) + type;
        }
        return s;
    }

    /**
     * @param context    activity
     * @param prductId   id
     * @param prductType 类型
     */
    public Request<String> setShareLog(Context context, int prductId,
                                       int prductType) {
        Request<String> stringRequest = setShareLog2(context, prductId,
                prductType, new HttpListener<String>() {

                    @Override
                    public void onSucceed(int what, Response<String> response)
                            throws JSONException {
                        LogUtils.d("setShareLog:" + response.get());
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag,
                                         Exception exception, int responseCode,
                                         long networkMillis) {

                    }

                });
        return stringRequest;
    }


    private Request<String> setShareLog2(Context context, int prductId,
                                         int prductType, HttpListener<String> mHttpListener) {

        String url = "https://admin.service.example:28894/recmd/rest/share/log";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", prductId);
            jsonObject.put("productType", prductType);
            // The body becomes {"productId":…, "productType":…, "platform":2}; if building it
            // throws, the request is still returned but never queued.
            jsonObject.put("platform", 2);
            String serverStr = jsonObject.toString();
            stringRequest.setDefineRequestBodyForJson(serverStr);
            LogUtils.d("setShareLog:" + serverStr);
            stringRequest.setContentType("application/json;charset=utf-8");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, mHttpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringRequest;
    }
}
