/*
 * Hosts the egg-exchange web page in a WebView and bridges it to the native app. The page URL
 * carries the stored login token, and without a token the screen closes at once. Script calls
 * OrderJS, exposed as "huilvapp", to read user data and the token, hand back an egg total, open an
 * order payment screen, post payment requests on EventBus or close the screen. Payment outcomes
 * arrive as EventBusEggPay events and are passed into the page through its goldeggPayResult
 * function. That is why the activity stays registered with EventBus from onCreate until onDestroy.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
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
import com.jalredex.chat.bean.EventBusEggPay;
import com.jalredex.chat.bean.EventBusWebPay;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebEggChangeActivity extends Activity {
    private WebView mWebView;
    /**
     * JavaScript interface methods run on a WebView background thread, so they close the activity
     * by sending a message here. The handler is created on the main thread along with the
     * activity, so it calls finish there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusEggPay eventBusEggPay) {
        // Copied to a final local so the Runnable can use it; the value goes into the script call
        // as a plain number.
        final int type = eventBusEggPay.type;
        LogUtils.d("eventBusEggPay1:" + type);
        // Subscribers run on the posting thread by default, but WebView calls must be made on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:goldeggPayResult(" + type + ")");
            }
        });
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.huzhu_webview);
        mWebView.addJavascriptInterface(new OrderJS(), "huilvapp");
        WebSettings setting = mWebView.getSettings();


        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true); // 打开本地缓存提供JS调用,至关重要

        setting.setDefaultTextEncodingName("utf-8");
        // Clears cached resources so the exchange page is fetched fresh each time the screen is
        // created.
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new IOWebViewClient(WebEggChangeActivity.this, mWebView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });


        String token = SharedPFUtils.getInstance(this).read("token");
        // Without a stored token the page cannot be opened, so the user sees a failure toast and
        // the screen closes before any URL is loaded.
        if (TextUtils.isEmpty(token)) {
            Utils.toast(this, "登录失败");
            finish();
        } else {
            String url = "https://admin.service.example:18811/web_app/webApp/view/myIO/myIoappExchange.html?appFrom=android&token="
                    + token + "&GoldEgg=GoldEgg";
            // The token is masked in the log line so it does not appear in logcat.
            LogUtils.d("WEB_EGG_Change:" + url.replace(token, "***"));
            mWebView.loadUrl(url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one goTopay uses when "noJump" is set, so when that order screen
        // returns RESULT_OK this screen closes as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            finish();
        }
    }


    class OrderJS {
        @JavascriptInterface
        public String getUser() {
            User user = new User();
            user.setUserName(Utils.getUserName(WebEggChangeActivity.this));
            user.setNickName(Utils.getNickName(WebEggChangeActivity.this));
            user.setImageUrl(ChatActivity.receiverIco);
            user.setMobile(ContentUrl.mobile);
            user.setUserId(Utils.getChatActivityId(WebEggChangeActivity.this));
            user.setGender(ContentUrl.gender);
            String json = GsonUtils.toJson(user);
            LogUtils.d("getUser:" + json);
            return json;
        }

        @JavascriptInterface
        public void resultSum(int eggSum) {
            Intent intent = new Intent();
            intent.putExtra("eggSum", eggSum);
            setResult(RESULT_OK, intent);
            LogUtils.d("resultSum:" + eggSum);
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void goTopay(String orderId, String orderType) {
            LogUtils.d("testlog", "goTopay:" + orderId + "--orderType:" + orderType);
            // The order screen is looked up by name at runtime; if the class cannot be loaded, the
            // exception is printed and nothing opens.
            String clzssName = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
            try {
                Class aClass = Class.forName(clzssName);
                Intent intent = new Intent(WebEggChangeActivity.this, aClass);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", 24);
                intent.putExtra("isNeedCoupon", false);
                intent.putExtra("isNeedDiKou", false);
                intent.putExtra("isNeedCash", false);
                intent.putExtra("isShowMinutes", false);
                intent.putExtra("finish", true);
                // With "noJump" set, the order screen is started for a result and told not to jump
                // onward, so its RESULT_OK comes back to onActivityResult.
                boolean noJump = getIntent().getBooleanExtra("noJump", false);
                if (noJump) {
                    intent.putExtra("noJump", true);
                    startActivityForResult(intent, 101);
                } else
                    startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void finish() {
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void gotoPayAli(String payInfo, int type) {
            EventBusWebPay eventBusWebPay = new EventBusWebPay();
            // Posts a request with type 1, the payment string from the page and eggChange set, for
            // whichever subscriber handles web payments; gotoPayWX does the same with type 2.
            eventBusWebPay.type = 1;
            eventBusWebPay.eggChange = true;
            eventBusWebPay.payInfo = payInfo;
            EventBus.getDefault().post(eventBusWebPay);
        }

        @JavascriptInterface
        public void gotoPayWX(String paymentInfo, int type) {
            EventBusWebPay eventBusWebPay = new EventBusWebPay();
            eventBusWebPay.type = 2;
            eventBusWebPay.eggChange = true;
            eventBusWebPay.payInfo = paymentInfo;
            EventBus.getDefault().post(eventBusWebPay);
        }

        @JavascriptInterface
        public void gotoLogin() {
            try {
                String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class clazz = Class.forName(className);
                Intent intent = new Intent(WebEggChangeActivity.this, clazz);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getToken() {
            String token = SharedPFUtils.getInstance(WebEggChangeActivity.this).read("token");
            // An empty stored token is returned as null, so the page gets a null value rather than
            // an empty string.
            if (TextUtils.isEmpty(token))
                token = null;
            return token;
        }

        @JavascriptInterface
        public void eggExchangeByWallet(int eggSum) {
            boolean noJump = getIntent().getBooleanExtra("noJump", false);
            // Only with "noJump" does a wallet exchange end the screen. The unqualified finish()
            // here is OrderJS.finish, which goes through the handler rather than calling
            // Activity.finish directly.
            if (noJump) {
                setResult(RESULT_OK);
                finish();
            }
        }


    }


}
