/*
 * Shows a scenic spot's detail page in a WebView, built from the web server URL with the intent's
 * "sightId" as a query parameter. The page can call into the app through a JavaScript object named
 * "huilvapp" to open the login screen or read the current user's token. The back button finishes
 * the activity.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;

public class SceneryDetailWebActivity extends BaseActivity {
    private WebView webView;
    private String sightId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery_detail_web);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        // Null if the extra is missing; string concatenation then puts the text null into the URL.
        sightId = getIntent().getStringExtra("sightId");
        PelvoBexLog.d("sightId --->" + sightId);

        // Remote WebView debugging is turned on only for debuggable builds on API 19 and later,
        // where setWebContentsDebuggingEnabled exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("景点详情页");
        webView = (WebView) findViewById(R.id.wv_scenery_detail);
        WebSettings webSettings = webView.getSettings();
        // Set before loadUrl, so the client also handles the first page load.
        IOWebViewClient client = new IOWebViewClient(this, webView);
        webView.setWebViewClient(client);
        // JavaScript has to be on for both the page and the huilvapp bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        webSettings.setDefaultTextEncodingName("utf-8");
        // On API 17 and later, the page can call only methods marked @JavascriptInterface.
        webView.addJavascriptInterface(new JsInterface(), "huilvapp");
        webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/sightDetail.html?sightId=" + sightId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    public class JsInterface {
        @JavascriptInterface
        public void gotoLogin() {
            startActivity(new Intent(SceneryDetailWebActivity.this, LoginRegisterActivity.class));

        }

        @JavascriptInterface
        public String getToken() {
            // Returns null when no user is logged in; getUser_2 is called twice, once for the
            // check and once for the read.
            String token = null;
            if (PelvoBexApplication.getUser_2() != null) {
                token = PelvoBexApplication.getUser_2().getToken();
            }
            return token;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
