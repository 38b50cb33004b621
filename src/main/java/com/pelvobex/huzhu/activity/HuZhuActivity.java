/*
 * Hosts the help web page in a WebView and links it to native screens. initView wires the buttons,
 * exposes HuZhuPublishJS to page scripts as "huilvapp", installs the clients and loads the start
 * URL. pageLoadingStart, pageLoadingFinished and pageLoadingError switch the loading, page and
 * layout views, and a 30-second handler message acts as the load timeout. EventBus events and
 * onActivityResult push results back into the page, either by loading a URL or by calling the
 * page's JavaScript functions. isFinish, which only pageLoadingFinished sets to true, decides
 * whether the back key goes to the page.
 */
package com.pelvobex.huzhu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventButModifyRemarkName;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HuZhuActivity extends FragmentActivity {

    private WebView mWebView;
    /**
     * True only from pageLoadingFinished until the next pageLoadingStart or pageLoadingError;
     * onKeyDown reads it.
     */
    private boolean isFinish = false;
    /**
     * The address that the refresh button reloads. It comes from the "url" extra or is built in
     * loadUrl, and the delayed statistics message checks it.
     */
    private String mUrl;
    private View mLoading,mWebViewLayout;
    /**
     * Request codes matched in onActivityResult to decide how a returned result updates the page.
     */
    public static final int RequestCode_publish = 10;
    public static final int RequestCode_ChooseCity = 12;
    public static final int RequestCode_ShenShu = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        EventBus.getDefault().register(this);
        // Posts message 1 five seconds after creation, so the list-page statistic is recorded only
        // if the activity is still alive then.
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing all pending handler messages stop events and the timeout from
        // touching views after destroy.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if(mWebView!=null){
            mWebView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an "OpenType" extra above 0, the page module is re-initialised on every resume, not
        // just the first.
        if (getIntent().getIntExtra("OpenType", 0) > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:pelvobex.reInitCurMod()");
                }
            });
        }
        // The event sets this flag while the screen may be in the background, and it is consumed
        // once here, so the page hears about the change a single time when it returns.
        if(isModifyRemarkName){
            isModifyRemarkName = false;
            mWebView.loadUrl("javascript:window.callPelvobexJSApi('onUserRemarkChange')");// 刷新即可
        }
    }

    @Subscribe
    public void onEvent(EventBusReLoadHuzhu ss) {
        mWebView.reload();
    }

    @Subscribe
    public void onEvent(EventButModifyRemarkName ss) {
        isModifyRemarkName=true;
    }

    /**
     * Handles two delayed messages on the main thread: 0 is the load timeout posted by
     * pageLoadingStart, and 1 is the one-off statistics check posted in onCreate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://加载超时，加载失败

                    LogUtils.d("onReceivedError5:pageLoadingError");
                    pageLoadingError();
                    break;
                case 1://延时统计互助列表页
                    // Counts the event only when the loaded address is the help index page, such
                    // as the default URL built in loadUrl.
                    if (!TextUtils.isEmpty(mUrl)) {
                        if (mUrl.contains("travel-help-index")) {
                            LogUtils.d("MobclickAgent.onEvent(HuZhuActivity.this, HZ_list)");
                            Utils.mobclickAgent(HuZhuActivity.this, "HZ_list");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Calls the page's backCity with longitude before latitude, the reverse of the parameter
     * order; loadCity("A", 23.1, 113.2) loads javascript:backCity('A','113.2','23.1').
     */
    private void loadCity(String city, double latd,double lngd) {
        String loadCity = "javascript:backCity('" + city + "','" + lngd + "','" + latd + "')";
        LogUtils.d(loadCity);
        mWebView.loadUrl(loadCity);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        mWebView = (WebView) findViewById(R.id.huzhu_webview);
        mLoading = findViewById(R.id.huzhu_webview_loading);
        mWebViewLayout = findViewById(R.id.huzhu_webview_layout);
        View backBtn = findViewById(R.id.huzhu_webview_back);
        View refresh = findViewById(R.id.huzhu_webview_refresh);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageLoadingStart();
            }
        });
        // The bridge gets this activity and the WebView, and page scripts reach it as
        // window.huilvapp.
        HuZhuPublishJS huZhuPublishJS = new HuZhuPublishJS(this, mWebView);
        mWebView.addJavascriptInterface(huZhuPublishJS, "huilvapp");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        setWebView();
        // Remote WebView debugging is turned on only for debuggable builds;
        // setWebContentsDebuggingEnabled needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Runs after setWebView, so the first load already reports errors through the custom
        // clients.
        loadUrl();
    }

    private void loadUrl() {
        // Starts the timeout first. On first creation mUrl is still unset here, so
        // pageLoadingStart loads nothing and the load below is the only one.
        pageLoadingStart();
        mUrl = getIntent().getStringExtra("url");

        //如果URL为空,则加载推荐列表
        if (TextUtils.isEmpty(mUrl)) {
            // With a cached location, its longitude and latitude fill destLng and destLat and
            // serviceCity is left empty; otherwise a fixed city and fixed coordinates are used.
            if(ContentUrl.aMapLocation!=null) {
                //这个是帮助页面
                mUrl = "https://app.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&serviceCity=&destLng="+
                        ContentUrl.aMapLocation.getLongitude()+"&destLat="+ContentUrl.aMapLocation.getLatitude();
                mWebView.loadUrl(mUrl);
            }else {
                //这个是帮助页面
                mUrl = "https://app.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&serviceCity=广州市&destLng="+113.280637+"&destLat="+23.125178;
                mWebView.loadUrl(mUrl);
            }
        }else {
            mWebView.loadUrl(mUrl);
        }
        LogUtils.d("HuzhuAcitivty:url:" + mUrl);
    }

    private void setWebView() {
        // IOWebViewClient supplies the base behaviour; the overrides here add switching to the
        // error view.
        mWebView.setWebViewClient(new IOWebViewClient(HuZhuActivity.this, mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Left empty and does not call the base client's onPageFinished.
            @Override
            public void onPageFinished(WebView view, String url) {
            }


            // Both onReceivedError overloads, the int-code form and the request-based form, hide
            // the page through pageLoadingError.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.d("onReceivedError1:pageLoadingError");
                pageLoadingError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                pageLoadingError();
                LogUtils.d("onReceivedError2:pageLoadingError");
            }

            // HTTP error statuses are only logged and leave the page visible.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.d("onReceivedError3:pageLoadingError");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            private String mTitle;

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.d("onConsoleMessage: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // An error page can still load successfully, so its title is checked: a title
            // containing "error" in any case, or the phrase 找不到网页, counts as a failed load.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle = title;
                LogUtils.d("onReceivedTitle:" + title);
                if (!TextUtils.isEmpty(title)) {
                    if (mTitle.toLowerCase().contains("error") || mTitle.toLowerCase().contains("找不到网页")) {
                        LogUtils.d("onReceivedError4:pageLoadingError");
                        pageLoadingError();
                    }
                }
            }
        });
    }

    /**
     * Clears isFinish, removes any earlier timeout and posts a new 30-second one so only one is
     * pending, shows the loading view, and reloads mUrl if it is set. The refresh button uses this
     * too.
     */
    public void pageLoadingStart() {
        LogUtils.d("pageLoadingStart");
        isFinish = false;
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
        mLoading.setVisibility(View.VISIBLE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(mUrl)){
            mWebView.loadUrl(mUrl);
        }
        LogUtils.d("mUrl:" + mUrl);
    }

    /**
     * Cancels the pending timeout so message 0 cannot later hide a page that did load.
     */
    public void pageLoadingFinished() {
        LogUtils.d("pageLoadingFinished");
        isFinish = true;
        mHandler.removeMessages(0);
        mLoading.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebViewLayout.setVisibility(View.VISIBLE);
    }

    public void loadingShow() {
        LogUtils.d("pageLoadingFinished");
        mWebView.setVisibility(View.VISIBLE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading, page and layout views and clears isFinish, so the back key is no longer
     * routed to the page.
     */
    public void pageLoadingError() {
        LogUtils.d("pageLoadingError");
        isFinish = false;
        mLoading.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mWebViewLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the page only after a finished load, while the page is visible and has
        // history; the page's own toBack() then navigates, and returning true consumes the key. In
        // every other case default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFinish && mWebView.getVisibility() == View.VISIBLE) {
            if (mWebView.canGoBack()) {
                String loadUrl = "javascript:toBack()";
                mWebView.loadUrl(loadUrl);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Set by the remark-name event and consumed in onResume.
     */
    private boolean isModifyRemarkName = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode_publish) {
                // A missing "type" gives mutualType 0. Without a cached location, lat and lng stay
                // 0 and appear as 0.0 in the URL.
                int choose = data.getIntExtra("type", 0);
                String city = data.getStringExtra("city");
                double lat = 0;
                double lng = 0;
                if(ContentUrl.aMapLocation!=null){
                    lat = ContentUrl.aMapLocation.getLatitude();
                    lng = ContentUrl.aMapLocation.getLongitude();
                }
                // Loads a new help index URL directly rather than through pageLoadingStart, so
                // mUrl and the timeout are left unchanged.
                String url = "https://app.example:18811/web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + choose + "&serviceCity=" + city + "&destLng="+
                        lng+"&destLat="+lat;
                mWebView.loadUrl(url);
                LogUtils.d("url:" + url);
            } else if (requestCode == RequestCode_ChooseCity) {
                String mStartName = data.getStringExtra("addressName");
                double lat = 0;
                double lng = 0;
                if(ContentUrl.aMapLocation!=null){
                    lat = ContentUrl.aMapLocation.getLatitude();
                    lng = ContentUrl.aMapLocation.getLongitude();
                }
                loadCity(mStartName, lat, lng);
            } else if (requestCode == RequestCode_ShenShu) {
                // Reloads the WebView's current address, which may differ from mUrl after in-page
                // navigation.
                mWebView.loadUrl(mWebView.getUrl());
                LogUtils.d("url:::" + mWebView.getUrl());
            }
        }
    }
}
