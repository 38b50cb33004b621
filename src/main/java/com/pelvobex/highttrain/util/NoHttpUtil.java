/*
 * Runs one NoHttp request inside an AsyncTask and reports the outcome through NoHttpUtilListener.
 * onPreExecute checks the network, calls perReFresh and builds the JavaBeanRequest into the shared
 * request field. In async mode it then puts the request on a new request queue whose callbacks
 * drive the listener. In sync mode doInBackground runs the request and stores it in the response
 * field, and onPostExecute dispatches it. The response field is written only on the synchronous
 * path, so the async onStart and onFinish callbacks receive whatever that field holds.
 */
package com.pelvobex.highttrain.util;

import android.os.AsyncTask;

import com.pelvobex.highttrain.bean.JavaBeanRequest;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * NoHttp 封装类
 */
public class NoHttpUtil<T>  {

	private JavaBeanRequest<T> request = null;
	private Response<T> response;

	/**
	 * @param url               请求url
	 * @param requestMethodMode 请求方法，可为空
	 * @param isSync            是否同步
	 * @param noHttpUtilListener 请求回调
	 * @param needToken         是否需要token
	 * @param num               并发数,小于等于0为默认
	 */
	public void noHttpOperator(final String url, final RequestMethod requestMethodMode, final boolean isSync,
							   final NoHttpUtilListener noHttpUtilListener,
							   final boolean needToken, final int num) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				// Returning here skips building the request, so on a fresh instance request stays
				// null and doInBackground makes no call.
				if(!NetUtils.hasNetwork(UIUtils.getContext())) {
					ToastUtil.show(UIUtils.getContext(), "网络连接失败，请检查网络设置");
					return;
				}
				String requestUrl = url;
				if (noHttpUtilListener != null) {
					noHttpUtilListener.perReFresh();
				}
				if (requestMethodMode != null) {
					request = new JavaBeanRequest<T>(url, requestMethodMode);
				} else {
					request = new JavaBeanRequest<T>(url);
				}
				if (!isSync) {
					final RequestQueue requestQueue;
					// A positive num sets the queue's concurrency, and zero or a negative value
					// falls back to NoHttp's default queue.
					if (num > 0) {
						requestQueue = NoHttp.newRequestQueue(num);
					} else {
						requestQueue = NoHttp.newRequestQueue();
					}
					if(request != null && noHttpUtilListener != null) {
						// Each call builds its own queue holding this single request, added with
						// what value 0.
						requestQueue.add(0, request, new OnResponseListener<T>() {

							@Override
							public void onStart(int what) {
								noHttpUtilListener.onStart(response);
							}

							@Override
							public void onSucceed(int what, Response<T> response) {
								// A delivered response whose code is not 200 (for example 404) is
								// routed to onFailedReFresh, not onSucceedReFresh.
								if (response.responseCode() == 200)
									noHttpUtilListener.onSucceedReFresh(response);
								else
									noHttpUtilListener.onFailedReFresh(response);
							}

							public void onFailed(int what, Response<T> response) {
								noHttpUtilListener.onFailedReFresh(response);
							}

							@Override
							public void onFinish(int what) {
								noHttpUtilListener.onFinish(response);
								// Stopping here shuts down the per-call queue once its only
								// request has finished.
								requestQueue.stop();
							}

							@Override
							public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
								noHttpUtilListener.onFailedReFresh(response);
							}
						});
					} else {
						// Without a listener the request is never enqueued, so nothing is sent and
						// the queue is stopped at once.
						requestQueue.stop();
					}
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				// This blocking call runs on the AsyncTask's background thread, and its result is
				// handed to onPostExecute through the response field.
				if (isSync && request != null) {
					response = NoHttp.startRequestSync(request);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// A synchronous result with a 200 code goes to onSucceedReFresh, others to onFailedReFresh. A null
				// response only shows a toast, and only if the network is gone.
				if (noHttpUtilListener != null && isSync) {
					if (response == null) {
						if(!NetUtils.hasNetwork(UIUtils.getContext()))
							ToastUtil.show(UIUtils.getContext(), "网络连接失败，请检查网络设置");
					} else if (response.responseCode() == 200) {
						noHttpUtilListener.onSucceedReFresh(response);
					} else {
						noHttpUtilListener.onFailedReFresh(response);
					}
				}
			}
		};
		// onPreExecute runs on the calling thread before the background step, so the request is
		// built before doInBackground reads it.
		task.execute();
	}
	
	/**
	 * Callback contract: perReFresh comes before the request is built, and the success or failure
	 * methods receive the NoHttp Response.
	 */
	public interface NoHttpUtilListener<T> {

		public void perReFresh();

		public void onStart(Response<T> response);

		public void onSucceedReFresh(Response<T> response);

		public void onFailedReFresh(Response<T> response);

		public void onFinish(Response<T> response);

	}

	public void downLoad() {
	
	}

}
