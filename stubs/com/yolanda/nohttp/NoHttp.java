// Stand-in replacement for NoHttp (com.yolanda.nohttp): the entry point — the app context, queues, request factories
// and a request run on the calling thread. Written from this app's calls.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class NoHttp {
    private static Context context;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        NoHttp.context = app != null ? app : context;
    }

    public static Context getContext() {
        return context;
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(3);
    }

    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new StringRequest(url, requestMethod);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return createDownloadRequest(url, RequestMethod.GET, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod requestMethod, String fileFolder,
                                                        String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, requestMethod, fileFolder, fileName, isRange, isDeleteOld);
    }

    /** Sends the request on the calling thread; a request that got no answer carries its exception. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        BasicRequest basic = (BasicRequest) request;
        long begin = System.currentTimeMillis();
        basic.start();
        try {
            HttpURLConnection conn = basic.connect(null);
            try {
                int code = conn.getResponseCode();
                Headers headers = new Headers(code, conn.getHeaderFields());
                byte[] body = readBody(conn, code);
                long millis = System.currentTimeMillis() - begin;
                Logger.d(code + " " + request.url() + " " + millis + "ms");
                return new Response<>(request, headers, request.parseResponse(headers, body), null, millis);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.d("failed " + request.url() + ": " + e);
            // The exception is passed on exactly as thrown, for example a SocketTimeoutException
            // or UnknownHostException. NoHttp wraps such failures in its own error types, such as
            // TimeoutError or UnKnownHostError, so code that tests for those types never matches
            // here.
            return new Response<>(request, null, null, e, System.currentTimeMillis() - begin);
        } finally {
            basic.finish();
        }
    }

    private static byte[] readBody(HttpURLConnection conn, int code) throws IOException {
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
