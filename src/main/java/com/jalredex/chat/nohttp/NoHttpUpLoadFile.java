/*
 * Lazily created singleton that wraps local files into multipart POST requests under the form
 * field "file" and queues them: most go through CallServer_1, and the two uploadIco overloads go
 * through CallServer. Each method turns a path into a File, usually wrapped in a FileBinary with
 * an upload listener. It adds that to a request from TokenStringRequest, then passes the caller's
 * HttpListener and what value to the queue. uploadFileHuZhu is the one multi-file path: it shrinks
 * large images into cache files first and tags each part with its list index. The shared
 * mOnUploadListener only logs, so callers that need progress use the overloads taking their own
 * OnUploadListener.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalredex.chat.utils.BitmapOptUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoHttpUpLoadFile {
    private static NoHttpUpLoadFile upLoadFile;

    public static NoHttpUpLoadFile getInstance() {
        if (upLoadFile == null) {
            synchronized (NoHttpUpLoadFile.class) {
                if (upLoadFile == null) {
                    upLoadFile = new NoHttpUpLoadFile();
                }
            }
        }
        return upLoadFile;
    }


    private NoHttpUpLoadFile() {
    }

    /**
     * Upload events go to the internal logging listener with what 0, so the caller sees only the
     * final HttpListener result; the five-argument overload lets the caller observe progress
     * instead.
     */
    public void uploadFileNoHttp(Context context, int what, String filePath, HttpListener<String> httpListener) {


        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://admin.service.example:28919/file-service/rest/file/uploadForApp", RequestMethod.POST);
        File file = new File(filePath);
        FileBinary fileBinary = new FileBinary(file);
        fileBinary.setUploadListener(0, mOnUploadListener);
        stringRequest.add("file", fileBinary);
        // 10 * 60 * 1000 = 600000 ms, ten minutes, for both connecting and reading.
        stringRequest.setConnectTimeout(10*60*1000);
        stringRequest.setReadTimeout(10*60*1000);
        CallServer_1.getRequestInstance().add(context, what, stringRequest, httpListener, false, false);
    }


    /**
     * Matches the progress-reporting uploadFileNoHttp overload except for the endpoint path.
     */
    public void uploadFileToDfs(Context context, int what, String filePath, HttpListener<String> httpListener, OnUploadListener onUploadListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://admin.service.example:28919/file-service/rest/file/uploadDFSForApp", RequestMethod.POST);
        File file = new File(filePath);
        FileBinary fileBinary = new FileBinary(file);
        fileBinary.setUploadListener(0, onUploadListener);
        stringRequest.add("file", fileBinary);
        stringRequest.setConnectTimeout(10*60*1000);
        stringRequest.setReadTimeout(10*60*1000);
        CallServer_1.getRequestInstance().add(context, what, stringRequest, httpListener, false, false);

    }

    public void uploadFileNoHttp(Context context, int what, String filePath, HttpListener<String> httpListener,OnUploadListener onUploadListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://admin.service.example:28919/file-service/rest/file/uploadForApp", RequestMethod.POST);
        File file = new File(filePath);
        FileBinary fileBinary = new FileBinary(file);
        fileBinary.setUploadListener(0, onUploadListener);
        stringRequest.add("file", fileBinary);
        stringRequest.setConnectTimeout(10*60*1000);
        stringRequest.setReadTimeout(10*60*1000);
        CallServer_1.getRequestInstance().add(context, what, stringRequest, httpListener, false, false);
    }

    /**
     * The File is added directly, not wrapped in a FileBinary, so no upload listener is attached
     * and the request keeps its default timeouts.
     */
    public void uploadIco(Context context, String filePath, HttpListener<String> httpListener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://admin.service.example:28919/file-service/rest/file/uploadForApp", RequestMethod.POST);
        File file = new File(filePath);
        stringRequest.add("file", file);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, false, false);
    }

    /**
     * Takes the endpoint from the caller; progress goes to the internal logging listener, and the
     * request is queued with add and what 0 on CallServer.
     */
    public void uploadIco(Context context, String url, String filePath, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url, RequestMethod.POST);
        File file = new File(filePath);
        FileBinary fileBinary = new FileBinary(file);
        fileBinary.setUploadListener(0, mOnUploadListener);
        stringRequest.add("file", fileBinary);
        CallServer.getRequestInstance().add(context, 0, stringRequest, httpListener, false, false);
    }

    public void uploadFileHuZhu(Context context, int what, List<String> filePaths, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://admin.service.example:28919/file-service/rest/file/uploadForApp", RequestMethod.POST);
        List<Binary> fileBinarys = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            String paths = filePaths.get(i);
            File file = new File(paths);
            LogUtils.d("FileBinary:file.length():" + file.length());
            // Large images are downscaled into a cache file before upload
            if (file.length() > 450 * 1024) {
                try {
                    // The prefix starts with the index, as in "0temp", which also meets
                    // createTempFile's three-character minimum for prefixes.
                    File file1 = File.createTempFile(i + "temp", ".jpg", context.getCacheDir());
                    FileOutputStream out = new FileOutputStream(file1);
                    try {
                        BitmapOptUtils.getMinBitmap(file.getAbsolutePath(), BitmapOptUtils.getSimpleSize(file.getAbsolutePath(), 400)).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        // Closing in finally releases the stream even when decoding or compress
                        // throws.
                        out.close();
                    }
                    // file is reassigned only after the copy is written and closed; on IOException
                    // the original, unshrunk file is uploaded.
                    file = file1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d("FileBinary:file1.length():" + file.length());
            FileBinary fileBinary = new FileBinary(file);
            // Using the loop index as what lets upload callbacks tell which part they concern, 0
            // for the first path.
            fileBinary.setUploadListener(i, mOnUploadListener);
            fileBinarys.add(fileBinary);
        }
        // All parts share the field name "file", in list order.
        stringRequest.add("file", fileBinarys);
        stringRequest.setConnectTimeout(10*60*1000);
        stringRequest.setReadTimeout(10*60*1000);
        CallServer_1.getRequestInstance().add(context, what, stringRequest, httpListener, false, false);
    }


    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "uploadFileNoHttp: " + response.get());
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
        }
    };

    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {
            LogUtils.d("-----------------------", "文件开始上传");
        }

        @Override
        public void onCancel(int what) {
            LogUtils.d("-----------------------", "onCancel");
        }

        @Override
        public void onProgress(int what, int progress) {

        }

        @Override
        public void onFinish(int what) {
            LogUtils.d("-----------------------", "文件上传完成");
        }

        @Override
        public void onError(int what, Exception exception) {
            LogUtils.d("-----------------------", "文件上传发生异常");
        }
    };
}
