/*
 * Shows a hotel's detail page from the web server in a WebView and exposes a small JavaScript
 * bridge to that page. onCreate reads hotelName and hotelId from the launching intent and sets up
 * the WebView with JavaScript, DOM storage and a suffixed user agent. It then loads the detail
 * page with the hotel id as a query parameter. The WebViewClient records each page's URL in
 * currentUrl as loading starts. getToken and takePhone compare that URL's host with the web
 * server's host before acting.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;

public class HotelWebDetailActivity extends BaseActivity {

    private String hotelId;

    private WebView webView;
    private String hotelName;
    /**
     * onPageStarted writes this field on the UI thread, and the bridge methods read it on the
     * WebView's JavaScript thread, so it is volatile. It is null until the first page starts
     * loading.
     */
    private volatile String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_web_detail);
        webView = (WebView) findViewById(R.id.wv_hotel_detail);
        title = (TextView) findViewById(R.id.tv_title);
        hotelName = getIntent().getStringExtra("hotelName");
        title.setText(hotelName);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hotelId = getIntent().getStringExtra("hotelId");
        final WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        String ua = setting.getUserAgentString();
        // Appends a fixed suffix to the default user agent, so every request from this WebView
        // carries it.
        setting.setUserAgentString(ua + "_huilvapp");
        // Page scripts can call the @JavascriptInterface methods of JSInterFace as methods of a
        // global object under this name.
        webView.addJavascriptInterface(new JSInterFace(), "huilvapp");
        // Remote debugging of WebView content is turned on only for debuggable builds on API 19
        // and above, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new IOWebViewClient(this, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is stored before calling super, so the host check sees the new page as
                // soon as its load begins.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/hotelDetail.html?hotelId=" + hotelId);
        LogUtils.d("HotelWebDetailActivity:" + webView.getUrl());

    }

    /**
     * Compares hosts without regard to letter case. It returns false when no page has started yet,
     * when the URL has no host (as with a data: URL), or when the host differs. Scheme, port and
     * path are not compared.
     */
    private boolean isWebServerPage() {
        String url = currentUrl;
        if (url == null) {
            return false;
        }
        String pageHost = Uri.parse(url).getHost();
        String serverHost = Uri.parse(Tags.getWebServerUrl()).getHost();
        return !TextUtils.isEmpty(pageHost) && pageHost.equalsIgnoreCase(serverHost);
    }

    public class JSInterFace {
        @JavascriptInterface
        public void gotoLogin() {
            startActivity(new Intent(HotelWebDetailActivity.this, LoginRegisterActivity.class));
        }

        @JavascriptInterface
        public String getToken() {
            // Pages from any other host get an empty string instead of the user's token. An empty
            // string is also returned when no user is logged in.
            if (!isWebServerPage()) {
                return "";
            }
            return PelvoBexApplication.getUser_2() == null ? "" : PelvoBexApplication.getUser_2().getToken();
        }

        @JavascriptInterface
        public void takePhone(String phoneNo) {
            PelvoBexLog.d("takePhone --->" + phoneNo);
            if (!isWebServerPage()) {
                return;
            }
            // The number from the page is appended to tel: unchanged. The call starts only if
            // CALL_PHONE is already granted; otherwise nothing happens and no permission is
            // requested.
            Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
            if (ActivityCompat.checkSelfPermission(HotelWebDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callintent);
            }
        }
    }
}
