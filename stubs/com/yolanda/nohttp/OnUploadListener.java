// Stand-in replacement for NoHttp (com.yolanda.nohttp): callbacks of a file part being uploaded, on the main thread.
package com.yolanda.nohttp;

public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
