/*
 * Renders an HTML string passed in the "data" intent extra inside a WebView, with a back button
 * that closes the screen. The content arrives with the intent and nothing is fetched first, so the
 * title bar and web layout are shown and the loading view is hidden straight after loading starts.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

/**
 * 文件名：WebDataActivity
 * 功能描述：活动web数据界面
 */
public class WebDataActivity extends Activity {
    private WebView mWebView;
    private LoadingDialogRios mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.huzhu_webview);
        OrderJS orderJS = new OrderJS();
        // Registered before any content is loaded, so the page's script can find the huilvapp
        // object from its first run.
        mWebView.addJavascriptInterface(orderJS, "huilvapp");
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        // 12 dp is converted to pixels for the current screen density, so the default text size
        // grows with density.
        setting.setDefaultFontSize(Utils.dp2px(this, 12));
        // An initial scale of 100 starts the page at 100 percent instead of fitting it to the view
        // width.
        mWebView.setInitialScale(100);

        mWebView.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
        String data = getIntent().getStringExtra("data");
        LogUtils.d("data:" + data);
        // The string is loaded as HTML, with UTF-8 declared in the MIME type.
        mWebView.loadData(data, "text/html; charset=UTF-8", null);
        findViewById(R.id.tessre_web_date_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setWebViewClient(new IOWebViewClient(WebDataActivity.this, mWebView));

        findViewById(R.id.web_data_title_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.huzhu_webview_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.huzhu_webview_loading).setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the WebView contents is turned on only when the app is built
            // debuggable; this API exists from KitKat on, hence the version check.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

    }

    class OrderJS {
        @JavascriptInterface
        public void finish() {
        }
    }

}
