/*
 * Static helpers that build NoHttp download requests carrying the session token and a
 * serviceVersion query parameter, with ten-minute timeouts and the HTTPS setup shared with
 * TokenStringRequest. downloadFile builds one and queues it on the CallServer download queue with
 * what 0, and getFileName derives a local name from a path.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

public class TokenDownloadRequest {

    public static String getFileName(String path) {
        String name = System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(path)) {
            // "a/b/c.jpg" gives "c.jpg"; for "a/b/", split drops the trailing empty piece and
            // gives "b"; "/" splits to an empty array, which leaves the timestamp name.
            String[] split = path.split("/");
            if (split != null && split.length > 0) {
                name = split[split.length - 1];
            }
        }
        return name;
    }

    /**
     * 下载图片
     */
    public static DownloadRequest downloadFile(Context context, String path, String folder, String fileName, final DownloadListener downloadListener) {
        LogUtils.d("downloadFile:folder" + folder + "   fileName:" + fileName);

        DownloadRequest downloadRequest = TokenDownloadRequest.createDownloadRequest(context, path, folder, fileName, RequestMethod.GET);
        CallServer.getDownloadInstance().add(0, downloadRequest, downloadListener);
        return downloadRequest;
    }

    public static DownloadRequest createDownloadRequest(Context context, String url, String fileFolder, String fileName, RequestMethod requestMethod) {
        // The token is cached in the static ContentUrl.token, which every other user of that field
        // shares; it is read from shared preferences only while that cache is empty.
        if (TextUtils.isEmpty(ContentUrl.token)) {
            ContentUrl.token = SharedPFUtils.getInstance(context).read("token");
        }
        boolean contains = url.contains("token=");
        if (!contains && (!TextUtils.isEmpty(ContentUrl.token))) {
            url = url + (url.contains("?") ? "&" : "?") + "token=" + ContentUrl.token;
        }

        if (!url.contains("?")) {
            url = url + "?serviceVersion=" + 1.7;
        } else {
            url = url + "&serviceVersion=" + 1.7;
        }

        // The token is replaced by "***" before logging, so the logged URL does not show it.
        LogUtils.d("TokenStringRequest:path:" + (TextUtils.isEmpty(ContentUrl.token) ? url : url.replace(ContentUrl.token, "***")));
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, requestMethod, fileFolder, fileName, true, false);

        downloadRequest.setConnectTimeout(10*60*1000);
        downloadRequest.setReadTimeout(10*60*1000);
        //添加https验证
        TokenStringRequest.setHttps(context, downloadRequest);
        return downloadRequest;
    }

}
