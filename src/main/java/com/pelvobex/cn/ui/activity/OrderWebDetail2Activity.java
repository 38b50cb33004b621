/*
 * Hosts an order-detail web page in a WebView and bridges it to the app. The intent's type picks
 * one of four detail pages (air, hotel, transport or insurance by page name, for 1 to 4), each
 * loaded with lineId and isCancel as query parameters; any other type loads nothing. Page scripts
 * reach the app through an object named huilvapp, which can flag an order change, open login,
 * close this screen or read the current token.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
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

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.line.ConfirmOrder2Activity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.IOWebViewClient;

public class OrderWebDetail2Activity extends BaseActivity {
    private WebView wv;

    /**
     * Intent extras, each 0 when absent. type selects the page, and the other two are passed
     * through to it.
     */
    private int type;
    private int lineId;
    private int isCancel;

    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_web_detail);

        wv = (WebView) findViewById(R.id.wv_order_detail);

        type = getIntent().getIntExtra("type", 0);
        lineId = getIntent().getIntExtra("lineId", 0);
        isCancel = getIntent().getIntExtra("isCancel", 0);

        WebSettings setting = wv.getSettings();
        // JavaScript must be on for the page and the huilvapp bridge to work. DOM storage is
        // enabled for page scripts that use it.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        wv.setWebViewClient(new IOWebViewClient(this, wv));
        wv.addJavascriptInterface(new JsInterface(), "huilvapp");
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the app log, and returning true marks it as handled.
                PelvoBexLog.d("WebConsoleMessage --- >" + consoleMessage.message());
                return true;
            }

        });

        switch (type) {
            case 1:
                wv.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderAirDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderAirDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                break;
            case 2:
                wv.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderHotelDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderHotelDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                break;
            case 3:
                wv.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderTransportDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderTransportDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                break;
            case 4:
                wv.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderInsureDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/orderInsureDetail.html?lineId=" + lineId + "&isCancel=" + isCancel);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back returns RESULT_OK with the isChange extra to the caller before closing.
                Intent intent = new Intent();
                intent.putExtra("isChange", isChange);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Bridge calls arrive on a WebView background thread, so close requests are posted here and
     * the activity finishes on the main thread. The message content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    public class JsInterface {

        @JavascriptInterface
        public void orderChange() {
            // Sets a static flag on ConfirmOrder2Activity. This state is shared across screens and
            // stays after this one closes.
            ConfirmOrder2Activity.isOrderChange = true;
        }

        @JavascriptInterface
        public void gotoLogin() {
            startActivity(new Intent(OrderWebDetail2Activity.this, LoginRegisterActivity.class));
        }

        @JavascriptInterface
        public void finish() {
            // This method shadows Activity.finish inside the bridge. It only posts to the handler,
            // which calls the activity's finish.
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public String getToken() {
            // Returns null when no user is logged in, so the page can tell that case apart.
            return PelvoBexApplication.getUser_2() == null ? null : PelvoBexApplication.getUser_2().getToken();
        }
    }
}
