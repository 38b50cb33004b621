/*
 * Hosts a WebView that shows the invitation page and lets its script call back into the app
 * through a JavaScript bridge named huilvapp. onPageStarted records each page URL in mCurrentUrl,
 * and getToken hands out the stored token only while that URL shares scheme, host and port with
 * INVITE_URL. Bridge calls can close the screen through a Handler, post shared JSON on EventBus,
 * or open the login screen. After each page load the client runs the page's getTag function with
 * "Invite".
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;

import org.greenrobot.eventbus.EventBus;

public class InviteActivity extends Activity {
    private static final String INVITE_URL = "https://admin.travel.example:18811/web_app/webApp/view/myorder/invitationDiscount.html?appFrom=android";
    private WebView mWebView;
    /**
     * volatile because onPageStarted writes it on the UI thread while bridge methods read it on
     * the WebView's background thread.
     */
    private volatile String mCurrentUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
    }
    private void initView() {
        mWebView = (WebView) findViewById(R.id.huzhu_webview);
        mWebView.addJavascriptInterface(new OrderJS(), "huilvapp");
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // The cache is cleared before the first load, so the page is fetched anew each time the
        // screen opens.
        mWebView.clearCache(true);
        setting.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new IOWebViewClient(this, mWebView){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mCurrentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, including later navigations, so the script call
                // happens each time.
                String js = "javascript:getTag('Invite')";
                LogUtils.d("javascript:getToken:" + js);
                mWebView.loadUrl(js);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        mWebView.loadUrl(INVITE_URL);
        // Remote debugging of WebView content is turned on only for debuggable builds on KitKat or
        // newer, where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
    /**
     * The host is matched ignoring case, while scheme and port must match exactly. Uri.getPort
     * gives -1 when a URL names no port, so a page without an explicit port does not match
     * INVITE_URL, which names one. An empty URL, as before any page starts, fails.
     */
    private static boolean isInviteOrigin(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(INVITE_URL);
        return TextUtils.equals(page.getScheme(), base.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && page.getPort() == base.getPort();
    }
    class OrderJS {
        /**
         * Bridge calls arrive off the main thread, so finishing is posted through handler rather
         * than done here.
         */
        @JavascriptInterface
        public void finish(){handler.sendEmptyMessage(0);}
        @JavascriptInterface
        public void sharelistV2V3V4V5V6V7V8(String json){
            // The JSON is posted unchanged on the default EventBus to subscribers of
            // EventBusInvert.
            EventBusInvert bean = new EventBusInvert();
            bean.json = json;
            EventBus.getDefault().post(bean);
        }
        @JavascriptInterface
        public void gotoLogin(){
            try {
                // The login screen is resolved by class name at run time. If the class is absent,
                // the error is printed and nothing opens.
                String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class clazz = Class.forName(className);
                Intent intentLogin = new Intent(InviteActivity.this, clazz);
                startActivity(intentLogin);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public String getToken(){
            // Returns null unless the current page is on the invite origin, and also when no token
            // is stored.
            if (!isInviteOrigin(mCurrentUrl)) {
                return null;
            }
            String result = SharedPFUtils.getInstance(InviteActivity.this).read("token");
            if (TextUtils.isEmpty(result)) { result = null;}
            return result;
        }
    }
    /**
     * Any message finishes the activity on the main thread, where this Handler was created.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
}
