/*
 * Shows a trip-line web page in a WebView, built from the lineId and dayNum in the launching
 * Intent, and lets a logged-in user share that same URL. A main-thread Handler drives the loading
 * GIF: message 1 shows it, 2 hides it, and 3 hides the GIF, the WebView and its container. Page
 * start posts 1 and a delayed 3. A load error, or the page calling pageLoadFinished through the
 * JSO bridge, posts 2 and cancels the pending 3, so the page stays visible only if it reports back
 * within 30 seconds. The refresh image makes the views visible again and reloads.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import pl.droidsonroids.gif.GifImageView;

public class TravelFrameworkWebActivity extends BaseActivity {
    private GifImageView gifLoading;
    private WebView webView;
    /**
     * Built with no Looper argument, the Handler binds to the thread that creates the activity,
     * the main thread. JavascriptInterface calls arrive on a WebView background thread, so they
     * reach the views only by posting messages here.
     */
    private Handler LoadindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (gifLoading !=null) {
                        gifLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.GONE);
                    }
                    break;

                // Message 3 is the timeout case. Once it runs, only a click on ivOnRefresh makes
                // the page views visible again.
                case 3:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (rlWeb != null) {
                        rlWeb.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private RelativeLayout rlWeb;
    private int lineId;
    private int dayNum;
    private ImageButton ibShare;
    private ShareSDKUtils shareSDKUtils;
    private String url;
    private ImageView ivOnRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_framework_web);
        webView = (WebView) findViewById(R.id.wv_travel_framework);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Missing extras default to 0, which then goes into the URL as lineId=0 and totalDays=0.
        lineId = getIntent().getIntExtra("lineId", 0);
        dayNum = getIntent().getIntExtra("dayNum", 0);
        PelvoBexLog.d("lineId --->" + lineId);
        PelvoBexLog.d("dayNum --->" + dayNum);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareSDKUtils = new ShareSDKUtils(this);
        // For example, lineId 12 and dayNum 3 give
        // tripShare.html?lineId=12&totalDays=3&isAck=1&from=single after the server URL from Tags.
        // This one string is both loaded and shared.
        url = Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + lineId + "&totalDays=" + dayNum + "&isAck=1&from=single";
        ibShare = ((ImageButton) findViewById(R.id.ib_share));
        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user from getUser_2, the click opens login instead of sharing, and the
                // share is not retried after login.
                if (PelvoBexApplication.getUser_2() == null) {
                    startActivity(new Intent(TravelFrameworkWebActivity.this, LoginRegisterActivity.class));
                } else {

                    // The page URL is passed as several link arguments. The last argument takes
                    // its line id from the LineDataModel singleton, not from the lineId field read
                    // from the Intent, so the two can differ.
                    shareSDKUtils.share("你的朋友" + PelvoBexApplication.getUser_2().getUserName() + "通过IO定制游向你分享一条智能定制线路",
                            url
                            , "点击查看智能定制线路详情",
                            url, "智能定制线路",
                            "IO定制游"
                            , url, Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/assets/appImg/share-icon.jpg",
                            "DZ", LineDataModel.getInstance().getLineId()+"");

                }
            }
        });
        ivOnRefresh = (ImageView) findViewById(R.id.iv_on_refresh);


        gifLoading = (GifImageView) findViewById(R.id.gif_loading);
        rlWeb = (RelativeLayout) findViewById(R.id.rl_web);
        ivOnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views must be made visible again because message 3 or onReceivedError left
                // them GONE. onPageStarted then shows the GIF and re-arms the timeout only while
                // loadFinish is false.
                rlWeb.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });

        webView.setWebViewClient(new IOWebViewClient(this, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // loadFinish turns true at the first onPageFinished and is never reset. After
                // that, later reloads show no GIF and start no timeout.
                if (!TravelFrameworkWebActivity.this.loadFinish) {
                    LoadindHandler.sendEmptyMessage(1);
                    // hide the page if it has not reported loading within 30 seconds
                    LoadindHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TravelFrameworkWebActivity.this.loadFinish = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // WebViewClient callbacks run on the main thread, so views are hidden directly
                // here. The pending message 3 is removed so the timeout cannot fire later.
                TravelFrameworkWebActivity.this.webView.setVisibility(View.GONE);
                rlWeb.setVisibility(View.GONE);
                LoadindHandler.sendEmptyMessage(2);
                LoadindHandler.removeMessages(3);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once lets the page's alert() return without any dialog, and
                // returning true suppresses the default dialog.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PelvoBexLog.d("WebConsoleMessage --- >" + consoleMessage.message());
                // Returning true marks the message as handled, so it only reaches PelvoBexLog.
                return true;
            }
        });
        // Exposes JSO to page script as huilvapp. Only methods marked @JavascriptInterface can be
        // called from the page.
        webView.addJavascriptInterface(new JSO(this, webView), "huilvapp");
        LogUtils.d("TravelFrameworkWebActivity:"+url);
        webView.loadUrl(url);
    }

    private boolean loadFinish;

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

    @Override
    protected void onDestroy() {
        // Clears every pending message, including a delayed 3, so the Handler cannot touch views
        // after the activity is destroyed.
        LoadindHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * As an inner class, JSO reaches the activity's Handler. It overrides two HuZhuPublishJS
     * callbacks the page calls.
     */
    class JSO extends HuZhuPublishJS {
        public JSO(Activity activity, WebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        @Override
        public void pageLoadFinished() {
            PelvoBexLog.d("pageLoadFinished");
            // This is the page's own readiness signal, separate from onPageFinished. Like the
            // error path, it hides the GIF and cancels the timeout.
            LoadindHandler.sendEmptyMessage(2);
            LoadindHandler.removeMessages(3);
        }

        @JavascriptInterface
        @Override
        public void loadingShow() {
            PelvoBexLog.d("H5调用: loadingShow");
            // This shows the GIF but arms no timeout. The GIF stays until the page calls
            // pageLoadFinished or a load error arrives.
            LoadindHandler.sendEmptyMessage(1);

        }

    }
}
