// Stand-in replacement for NoHttp (com.yolanda.nohttp.download): downloads on worker threads over HttpURLConnection,
// written to "<name>.nohttp" and renamed when complete; progress and the end reported on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs each added download on a pool thread: add marks the request started and pending, and the
 * task always finishes it and drops it from pending, posting any exception to onDownloadError on
 * the main thread. An existing file without isDeleteOld finishes at once. With isRange, a partial
 * temp file of 500 bytes asks for bytes=500-; a 206 appends, any other answer rewrites from zero.
 * Progress is posted only when its whole percent changes; a cancel stops between reads, keeping
 * the temp file.
 */
public class DownloadQueue {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private final Set<BasicRequest> pending = Collections.synchronizedSet(new HashSet<BasicRequest>());

    public DownloadQueue(int threadPoolSize) {
        executor = RequestQueue.newExecutor(threadPoolSize, "NoHttp-download");
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        pending.add(request);
        request.start();
        executor.execute(new RequestQueue.Task(request) {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                } finally {
                    request.finish();
                    pending.remove(request);
                }
            }
        });
    }

    public void cancelAll() {
        synchronized (pending) {
            for (BasicRequest r : pending) r.cancel();
            pending.clear();
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        File folder = new File(request.getFileDir());
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
        final File target = new File(folder, request.getFileName());
        File temp = new File(folder, target.getName() + ".nohttp");
        if (target.exists()) {
            if (!request.isDeleteOld()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(what, target.getAbsolutePath());
                    }
                });
                return;
            }
            target.delete();
        }
        long range = request.isRange() && temp.exists() ? temp.length() : 0;
        if (range == 0) temp.delete();
        Map<String, String> extra = new HashMap<>();
        if (range > 0) extra.put("Range", "bytes=" + range + "-");
        HttpURLConnection conn = request.connect(extra);
        try {
            int code = conn.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + request.url());
            final boolean resume = code == 206;
            if (!resume) range = 0;
            final Headers headers = new Headers(code, conn.getHeaderFields());
            long length = headers.getContentLength();
            final long allCount = length < 0 ? 0 : range + length;
            final long rangeSize = range;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, resume, rangeSize, headers, allCount);
                }
            });
            long done = range;
            int last = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp, resume);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (request.isCanceled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                    if (progress != last) {
                        last = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, allCount);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) throw new IOException("cannot rename " + temp + " to " + target);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
        } finally {
            conn.disconnect();
        }
    }
}
