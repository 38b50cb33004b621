/*
 * Wraps one shared Volley request queue behind a lazily created singleton and offers GET and POST
 * helpers for string, JSON-object and JSON-array responses. Each helper cancels pending requests
 * carrying the same tag, builds the request with the callback's Volley listeners, sets the tag and
 * a retry policy, then adds it to the queue and starts it. The last request of each kind is also
 * kept in a static field.
 */
package com.pelvobex.cn.network.http.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.Map;

import org.json.JSONObject;

public class VolleyReuest { 
    private Context mCtx;  
    private static VolleyReuest instance;  
    /**
     * queues is static and created in the private constructor, so every helper relies on
     * getInstance having run first.
     */
    private static RequestQueue queues;  
    private static JsonArrayRequest jsonArrayRequest;
    private static StringRequest stringRequest;
    private static JsonObjectRequest jsonObjectRequest;
    
    private VolleyReuest(Context context) {  
        super();  
        mCtx = context;  
        queues = Volley.newRequestQueue(mCtx);  
        PelvoBexLog.e("Volley.newRequestQueue(mCtx);");
    }  
  
    /**
     * Only the first call's context is used to build the instance and its queue; contexts passed
     * on later calls are ignored.
     */
    public static VolleyReuest getInstance(Context context) {  
        if (instance == null) {  
            instance = new VolleyReuest(context);  
        }  
        return instance;  
    }  
    
    /**
     * String CallBack
     */
    public void StringGet(String url, final String tag, IVolleyString callback) {
    	
    	// Cancelling by tag first means only the newest request per tag delivers a response; a
    	// cancelled request reaches neither listener.
    	queues.cancelAll(tag);
    	
    	stringRequest = new StringRequest(Method.GET, url, callback.loadingListener(), callback.errorListener());
    	
    	stringRequest.setTag(tag);
    	// 60000 ms timeout, one retry, backoff multiplier 1.0: the retry's timeout grows by 60000
    	// × 1.0, so the second attempt waits up to 120000 ms.
    	stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
    	
    	queues.add(stringRequest);
    	queues.start();
    }
    
    public void StringPost(String url, final String tag,
    		final Map<String, String> map, IVolleyString callback) {
    	
    	queues.cancelAll(tag);
    	
    	stringRequest = new StringRequest(Method.POST, url,
    			callback.loadingListener(), callback.errorListener()
    			){
					// Volley form-encodes this map as the POST body; a null or empty map sends no
					// body.
					protected Map<String,String> getParams() throws com.android.volley.AuthFailureError {
						return map;
					};
		};
		stringRequest.setTag(tag);
    	stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queues.add(stringRequest);
		queues.start();
    }
    
    /**
     * jsonObject CallBack
     */
    public void JsonObjectGet(String url, final String tag, JSONObject jsonRequest,IVolleyJsonObject callback) {
    	
    	queues.cancelAll(tag);
    	
    	// When jsonRequest is non-null it is sent as the JSON body, even though the method is GET.
    	// The getParams override only returns super's value.
    	jsonObjectRequest = new JsonObjectRequest(Method.GET, url,jsonRequest,callback.loadingListener(),callback.errorListener()){
    		@Override
    		protected Map<String, String> getParams()
    				throws com.android.volley.AuthFailureError {
    			return super.getParams();
    		};
    	};
    	
    	jsonObjectRequest.setTag(tag);  // 设置tag 用于在别的地方取消请求
    	jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queues.add(jsonObjectRequest);
		queues.start();
    }
    
    public void JsonObjectPost(String url, final String tag, JSONObject jsonRequest,IVolleyJsonObject callback) {
    	queues.cancelAll(tag);
    	
    	// jsonRequest is serialized as the JSON request body; a null one sends none.
    	jsonObjectRequest = new JsonObjectRequest(Method.POST, url,jsonRequest,
    			callback.loadingListener(), callback.errorListener());
    	
    	jsonObjectRequest.setTag(tag);  // 设置tag 用于在别的地方取消请求
    	jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queues.add(jsonObjectRequest);
		queues.start();
    }
    
    /**
     * jsonArray callback
     */
    public void JsonArrayGet( String url, final String tag, JSONObject jsonRequest,IVolleyJsonArray callback) {
    	queues.cancelAll(tag);
    	
    	// This constructor issues a GET with no body.
    	jsonArrayRequest = new JsonArrayRequest(
    			url, callback.loadingListener(),callback.errorListener());
    	jsonArrayRequest.setTag(tag);
    	jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queues.add(jsonArrayRequest);
		queues.start();
    } 
    
}
