// Stand-in replacement for NoHttp (com.yolanda.nohttp.rest): a queue sending requests on worker threads, highest
// priority first, and handing each answer to its listener on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.NoHttp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private final Set<BasicRequest> pending = Collections.synchronizedSet(new HashSet<BasicRequest>());

    public RequestQueue(int threadPoolSize) {
        this.executor = newExecutor(threadPoolSize, "NoHttp-request");
    }

    /** Worker threads (daemons, idle ones end) taking the highest-priority waiting task first. */
    public static ThreadPoolExecutor newExecutor(int threads, final String name) {
        int n = Math.max(1, threads);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** A worker task ordered by its request's priority. */
    public abstract static class Task implements Runnable, Comparable<Task> {
        final BasicRequest ordered;

        public Task(BasicRequest request) {
            this.ordered = request;
        }

        @Override
        public int compareTo(Task other) {
            return ordered.compareTo(other.ordered);
        }
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final BasicRequest basic = (BasicRequest) request;
        pending.add(basic);
        executor.execute(new Task(basic) {
            @Override
            public void run() {
                if (basic.isCanceled()) {
                    pending.remove(basic);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!basic.isCanceled()) listener.onStart(what);
                    }
                });
                final Response<T> response = NoHttp.startRequestSync(request);
                pending.remove(basic);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (basic.isCanceled()) return;
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            // The tag argument is always null in this stub, whereas NoHttp passes
                            // the tag set on the request.
                            listener.onFailed(what, request.url(), null, response.getException(),
                                    response.responseCode(), response.getNetworkMillis());
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Ends the worker threads; requests still waiting are not sent. */
    public void stop() {
        executor.shutdownNow();
    }

    public void cancelAll() {
        synchronized (pending) {
            for (BasicRequest r : pending) r.cancel();
            pending.clear();
        }
    }
}
