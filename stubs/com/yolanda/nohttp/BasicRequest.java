// Stand-in replacement for NoHttp (com.yolanda.nohttp): what every request shares — URL, method, parameters, body,
// timeouts, TLS settings — and the java.net.HttpURLConnection that sends it (so http.proxyHost/proxyPort apply).
// Parameters go in the query string for GET/HEAD/OPTIONS/TRACE and for any request with a body of its own; otherwise
// they form the body (url-encoded, or multipart when a file is among them).
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public abstract class BasicRequest implements Comparable<BasicRequest> {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private final int sequence = SEQUENCE.incrementAndGet();
    private final String url;
    private final RequestMethod method;
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private String contentType;
    private String definedBody;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private int retryCount;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private Priority priority = Priority.DEFAULT;
    private volatile boolean canceled;
    private volatile boolean started;
    private volatile boolean finished;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    public String url() {
        return url;
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void add(String key, int value) {
        put(key, Integer.toString(value));
    }

    public void add(String key, double value) {
        put(key, Double.toString(value));
    }

    public void add(String key, File file) {
        put(key, new FileBinary(file));
    }

    public void add(String key, Binary binary) {
        put(key, binary);
    }

    public void add(String key, List<Binary> binaries) {
        if (binaries != null) {
            for (Binary b : binaries) put(key, b);
        }
    }

    /** Replaces the parameters of the same names with these. */
    public void set(Map<String, String> map) {
        if (map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.remove(e.getKey());
            put(e.getKey(), e.getValue());
        }
    }

    private void put(String key, Object value) {
        if (key == null || value == null) return;
        List<Object> list = params.get(key);
        if (list == null) params.put(key, list = new ArrayList<>());
        list.add(value);
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.definedBody = body;
        this.contentType = contentType;
    }

    public void setDefineRequestBodyForJson(String json) {
        setDefineRequestBody(json, "application/json");
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        // This never reports multipart, even when a file parameter is present, because connectOnce
        // sets that header on its own. NoHttp's own getContentType returns the multipart type with
        // its boundary in that case.
        return contentType != null ? contentType : "application/x-www-form-urlencoded; charset=utf-8";
    }

    public void setConnectTimeout(int millis) {
        this.connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        this.readTimeout = millis;
    }

    public void setRetryCount(int count) {
        this.retryCount = Math.max(0, count);
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
    }

    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.DEFAULT : priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        started = true;
        finished = false;
        canceled = false;
    }

    public void finish() {
        finished = true;
    }

    /** Higher priority first, then first come first served. */
    @Override
    public int compareTo(BasicRequest other) {
        int c = other.priority.ordinal() - priority.ordinal();
        return c != 0 ? c : sequence - other.sequence;
    }

    private boolean hasBinary() {
        for (List<Object> list : params.values()) {
            for (Object o : list) {
                if (o instanceof Binary) return true;
            }
        }
        return false;
    }

    private String encodedParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object o : e.getValue()) {
                if (o instanceof Binary) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(o.toString(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** The URL with the parameters that travel in the query string. */
    public String fullUrl() throws UnsupportedEncodingException {
        if (definedBody == null && method.allowRequestBody()) return url;
        String query = encodedParams();
        if (query.length() == 0) return url;
        return url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
    }

    /**
     * Opens the connection, sends the request and returns the connection with the answer waiting, retrying
     * failed attempts as often as setRetryCount asks. Failures come back as NoHttp's error classes.
     */
    public HttpURLConnection connect(Map<String, String> extraHeaders) throws Exception {
        IOException last = null;
        for (int attempt = 0; attempt <= retryCount && !canceled; attempt++) {
            try {
                return connectOnce(extraHeaders);
            } catch (MalformedURLException e) {
                throw new URLError(e.getMessage(), e);
            } catch (IOException e) {
                last = e;
                Logger.d("attempt " + (attempt + 1) + " failed: " + e);
            }
        }
        if (last instanceof SocketTimeoutException) throw new TimeoutError(last.getMessage(), last);
        if (last instanceof UnknownHostException) throw new UnKnownHostError(last.getMessage(), last);
        if (last instanceof ConnectException) throw new NetworkError(last.getMessage(), last);
        if (last != null) throw last;
        throw new IOException("canceled");
    }

    private HttpURLConnection connectOnce(Map<String, String> extraHeaders) throws IOException {
        String target = fullUrl();
        Logger.d(method + " " + target);
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        if (conn instanceof HttpsURLConnection) {
            if (sslSocketFactory != null) ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            if (hostnameVerifier != null) ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        if (method == RequestMethod.PATCH) {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        } else {
            conn.setRequestMethod(method.name());
        }
        // Only the caller's extra headers are added here. NoHttp's own requests also start out
        // with default Accept, Accept-Encoding, Accept-Language and User-Agent headers.
        if (extraHeaders != null) {
            for (Map.Entry<String, String> h : extraHeaders.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (method.allowRequestBody() || (method == RequestMethod.DELETE && definedBody != null)) {
            byte[] body = null;
            String boundary = null;
            if (definedBody != null) {
                body = definedBody.getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", getContentType());
            } else if (hasBinary()) {
                boundary = "NoHttpBoundary" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            } else {
                body = encodedParams().getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", getContentType());
            }
            conn.setDoOutput(true);
            // A multipart body goes out chunked, with no Content-Length. NoHttp's own executor
            // first measures the whole body, files included, and sends a fixed length.
            if (body != null) conn.setFixedLengthStreamingMode(body.length);
            else conn.setChunkedStreamingMode(8192);
            OutputStream out = conn.getOutputStream();
            try {
                if (body != null) out.write(body);
                else writeMultipart(out, boundary);
                out.flush();
            } finally {
                out.close();
            }
        }
        conn.getResponseCode();
        return conn;
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object o : e.getValue()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                if (o instanceof Binary) {
                    Binary b = (Binary) o;
                    head.append("; filename=\"").append(b.getFileName()).append("\"\r\n")
                            .append("Content-Type: ").append(b.getMimeType()).append("\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    b.writeTo(out);
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(o);
                    out.write(head.toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}
