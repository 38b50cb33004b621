/*
 * Hosts an H5 page in a WebView and bridges it to native features. onCreate configures the WebView
 * and installs a client that sends tel: links to the dialer and hides the page on load errors. It
 * registers JsInterface under the name huilvapp, then loads either the intent's url, tagged with
 * appFrom=android, or a default page built from the logged-in user. The page calls JsInterface
 * methods to read user data, dial, log in, open chats or set the title, and replies go back
 * through LoadUrl as javascript: calls. Bridge methods reach the views only through LoadindHandler
 * messages or runOnUiThread.
 */
package com.pelvobex.cn.ui.activity.TaiWanDiy;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class TaiWanDiyActivity extends BaseActivity {

    private WebView wv;

    /**
     * Page address from the intent extra url; onCreate may append appFrom=android to it before
     * loading.
     */
    private String url;


    /**
     * Header title, first taken from the intent, later overwritten by the page through setTitle
     * and applied by handler message 4.
     */
    private String titleStr = "";
    private RelativeLayout rlWeb;


    private IPayBiz payBiz;
    private GifImageView gifLoading;


    private JsInterface jsInterface;

    /**
     * Created together with the activity, so it runs on the main looper and bridge methods on
     * other threads can post here to change views. Codes: 1 shows the loading GIF, 2 hides it, 3
     * hides the GIF, the WebView and its container, 4 copies titleStr into the header.
     */
    private Handler LoadindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (gifLoading != null)
                        gifLoading.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (gifLoading != null)
                        gifLoading.setVisibility(View.GONE);
                    break;
                case 3:
                    if (gifLoading != null)
                        gifLoading.setVisibility(View.GONE);
                    if (wv != null)
                        wv.setVisibility(View.GONE);
                    if (rlWeb != null)
                        rlWeb.setVisibility(View.GONE);
                    break;
                case 4:
                    // Reads titleStr only when the message is handled, so if setTitle runs twice
                    // before that, the later title is the one shown.
                    title.setText(titleStr);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weedend);
        // Both extras may be absent: an empty url selects the default page below, and an empty
        // title selects the fixed default text.
        url = getIntent().getStringExtra("url");
        titleStr = getIntent().getStringExtra("title");





        title = (TextView) findViewById(R.id.tv_title);
        if(TextUtils.isEmpty(titleStr)){

            title.setText("台湾定制游");
        }else{

            title.setText(titleStr);
        }

        jsInterface = new JsInterface();
        wv = (WebView) findViewById(R.id.wb_weekend);
        ivRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);
        gifLoading = (GifImageView) findViewById(R.id.gif_loading);
        rlWeb = (RelativeLayout) findViewById(R.id.rl_web);

        // JavaScript must be on or neither the page script nor the huilvapp bridge would run; DOM
        // storage lets the page use localStorage.
        WebSettings setting = wv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);

        //设置编码，防止出现乱码
        setting.setDefaultTextEncodingName("utf-8");
        String ua = setting.getUserAgentString();
        // Appends a suffix to the stock user agent, so "Mozilla/5.0 ... Mobile" becomes
        // "Mozilla/5.0 ... Mobile_huilvapp", and every request from this WebView carries it.
        setting.setUserAgentString(ua + "_huilvapp");


        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        payBiz = new PayBizImpl(this);

        wv.setWebViewClient(new IOWebViewClient(this, wv) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override = false;
                // tel: URLs open the dialer with the number prefilled instead of being loaded, and
                // returning true stops the WebView from navigating; every other URL keeps whatever
                // the base client decides.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    override = true;
                } else {

                    override = super.shouldOverrideUrlLoading(view, url);

                }

                return override;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After the base handling, hides both the WebView and its container so no error
                // page shows. It then hides the spinner through message 2 and drops any queued
                // message 3, which would otherwise repeat the hiding later.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 加载出错，隐藏网页
                wv.setVisibility(View.GONE);
                rlWeb.setVisibility(View.GONE);
                LoadindHandler.sendEmptyMessage(2);
                LoadindHandler.removeMessages(3);
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms the alert at once and returns true, so no dialog appears and the page's
                // alert() returns immediately.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so the WebView does not log
                // them itself.
                return true;
            }
        });


        // Remote inspection is turned on only for debuggable builds on API 19 and above, where the
        // method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The page sees JsInterface as window.huilvapp; only methods annotated with
        // @JavascriptInterface are callable from script.
        wv.addJavascriptInterface(jsInterface, "huilvapp");
        if (TextUtils.isEmpty(url)) {

            // With no url extra and no logged-in user, nothing is loaded and the WebView stays
            // blank.
            if (PelvoBexApplication.getUser_2() != null) {
                wv.loadUrl(Tags.getTaiWanDiyWebServerUrl() + "/wap/view/index.html?appFrom=android&version=personal&isFromApp=true" +
                        "&parent_user_id=" + PelvoBexApplication.getUser_2().getUserId());
            }
        } else {
            // Adds appFrom=android only if it is absent. "h/p?a=1&b=2" becomes
            // "h/p?a=1&b=2&appFrom=android", "h/p?a=1" becomes "h/p?a=1&appFrom=android" and "h/p"
            // becomes "h/p?appFrom=android". A URL holding & but no ? matches no branch and is
            // loaded unchanged.
            if (!url.contains("appFrom=android")) {
                if (url.contains("?") && url.contains("&")) {
                    url += "&appFrom=android";
                } else if (url.contains("?") && !url.contains("&")) {
                    url += "&appFrom=android";
                } else if (!url.contains("?") && !url.contains("&")) {
                    url += "?appFrom=android";
                }
            }
            PelvoBexLog.d(url);
            wv.loadUrl(url);
        }

        LogUtils.d("TaiWanDiyActivity:Url:" + wv.getUrl());

    }

    /**
     * Makes the WebView visible and reloads; unlike the refresh button in onClick, it leaves rlWeb
     * hidden if an error or message 3 hid it.
     */
    public void OnRefresh(View v) {
        wv.setVisibility(View.VISIBLE);
        wv.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;


            case R.id.iv_on_refresh:
                // Restores both the container and the WebView before reloading, since a load error
                // or message 3 hides them.
                rlWeb.setVisibility(View.VISIBLE);
                wv.setVisibility(View.VISIBLE);
                wv.reload();
                break;
        }
    }


    /**
     * Calls a page function by name: json is the function name and data its argument text.
     * LoadUrl("cb", "{"a":1}") loads javascript:cb({"a":1}), and empty data gives javascript:cb().
     * It is posted to the UI thread because the WebView must be driven from there, while bridge
     * methods arrive on another thread. data is inserted raw, so it must be valid script.
     */
    private void LoadUrl(final String json, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PelvoBexLog.d("javascript:" + json + "(" + data + ")");
                wv.loadUrl("javascript:" + json + "(" + data + ")");
            }
        });
    }

    /**
     * Calls the page's appCallShare function, the same script that appCallShare(View) sends.
     */
    public void appCallSummary(View v) {

        wv.loadUrl("javascript:appCallShare()");
    }

    public void appCallShare(View v) {
        wv.loadUrl("javascript:appCallShare()");
    }


    /**
     * function: 返回键的监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            // The back key walks the web history first; only when there is no history does the
            // base activity get the key.
            wv.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gson serializes fields by name, so the page receives the keys longitude, latitude and
     * description, all as strings.
     */
    private class position {
        private String longitude;
        private String latitude;
        private String description;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return "position{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * Serialized by getUserInfo into the keys userId, username and portraitUrl.
     */
    private class User {
        private String userId;
        private String username;
        private String portraitUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        @Override
        public String toString() {
            return "User{" +
                    "userId='" + userId + '\'' +
                    ", username='" + username + '\'' +
                    ", portraitUrl='" + portraitUrl + '\'' +
                    '}';
        }
    }


    /**
     * Plain holder for an order id and its status, both strings.
     */
    private class Order {
        private String orderId;
        private String orderStatus;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        @Override
        public String toString() {
            return "Order{" +
                    "orderId='" + orderId + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    '}';
        }
    }


    // 供H5页面调用的接口
    public class JsInterface {
        /**
         * 进入群聊
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public void intoGroup(String jsonParams) {
            // The raw string from the page becomes the chat receiver with no parsing here, and
            // name is always empty.
            Intent it = new Intent(TaiWanDiyActivity.this, ChatActivity.class);
            it.putExtra("receiver", jsonParams);
            it.putExtra("name", "");
            it.putExtra("type",
                    "活动");
            TaiWanDiyActivity.this.startActivity(it);
        }


        /**
         * 电话
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public void telephone(String jsonParams) {      //打开拨号界面
            // The page's string is appended to tel: unchecked, so "123456" opens the dialer on
            // tel:123456. ACTION_DIAL only prefills the number; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + jsonParams));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * h5电话指令
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public void takePhone(String jsonParams) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + jsonParams));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * 获取用户信息
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public void getUserInfo(String jsonParams) {
            // Answers through a callback: jsonParams names a page function. When logged in, it is
            // called with the user JSON, for example
            // cb({"userId":"7","username":"a","portraitUrl":"u"}). When logged out, it is called
            // with no argument, as cb().
            User u = new User();
            if (PelvoBexApplication.getUser_2() != null) {
                u.setUserId(PelvoBexApplication.getUser_2().getUserId());
                u.setUsername(PelvoBexApplication.getUser_2().getUserName());
                u.setPortraitUrl(PelvoBexApplication.getUser_2().getImageUrl());
                LoadUrl(jsonParams, new Gson().toJson(u));
            } else {
                LoadUrl(jsonParams, "");
            }
        }

        /**
         * 获取位置信息
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public String getLocation(String jsonParams) {
            // Shows a toast echoing the argument, then replies twice with the same fixed place and
            // coordinates: once by calling the page function named in jsonParams, and once as the
            // bridge call's return value.
            showToast("获取位置信息 ：" + jsonParams);

            position p = new position();
            p.setDescription("西安");
            p.setLatitude("34.341568");
            p.setLongitude("108.940174");
            LoadUrl(jsonParams, new Gson().toJson(p));
            return new Gson().toJson(p);
        }

        /**
         * 分享成功回调
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public void shareCallBack(String jsonParams) {        //接受js 回调
            // Only echoes the page's argument in a toast.
            showToast("JsCallBack ---> " + jsonParams);
        }

        /**
         * 收藏成功回调
         *
         * @param jsonParams
         */
        @JavascriptInterface
        public void favoriteCall(String jsonParams) {        //接受js 回调
            showToast("JsCallBack ---> " + jsonParams);
        }

        /**
         * 去登录
         */
        @JavascriptInterface
        public void gotoLogin() {
            startActivity(new Intent(TaiWanDiyActivity.this, LoginRegisterActivity.class));
        }


        /**
         * 获取token
         *
         * @return
         */
        @JavascriptInterface
        public String getToken() {
            // Returns null while logged out; otherwise returns the current user's stored token.
            if (PelvoBexApplication.getUser_2() == null) {
                return null;
            }
            return PelvoBexApplication.getUser_2().getToken();
        }


        /**
         * 页面加载完成
         */
        @JavascriptInterface
        public void pageLoadFinished() {
            PelvoBexLog.d("pageLoadFinished");
            // Hides the spinner and drops any pending message 3, so a queued hide of the whole
            // page cannot fire after the page reported it has loaded.
            LoadindHandler.sendEmptyMessage(2);
            LoadindHandler.removeMessages(3);
        }

        @JavascriptInterface
        public void loginError(String s) {
            PelvoBexLog.d("H5调用: loginError");
            Utils.reLogin(TaiWanDiyActivity.this, s);
        }

        @JavascriptInterface
        public void loadingShow() {
            PelvoBexLog.d("H5调用: loadingShow");
            // Only shows the spinner. It stays until pageLoadFinished, a load error or a gotoGroup
            // reply sends message 2.
            LoadindHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public String getUserId() {
            PelvoBexLog.d("getUserId");
            // Returns an empty string, not null, when logged out; the + "" turns the id into a
            // String.
            String UserId = "";
            if (PelvoBexApplication.getUser_2() != null) {
                UserId = PelvoBexApplication.getUser_2().getUserId() + "";
            }
            return UserId;
        }

        @JavascriptInterface
        public String getUser() {
            PelvoBexLog.d("getUser");
            // Reply used while logged out: a JSON object with all six keys present and empty.
            String userString = "{\"userName\":\"\"," +   //用户名
                    "\"mobile\":\"\"," +    //电话
                    "\"userId\":\"\"," +   //Id
                    "\"imageUrl\":\"\"," +    //头像
                    "\"gender\":\"\"," +   //性别
                    "\"nickName\":\"\"" +  //别名
                    "}";
            if (PelvoBexApplication.getUser_2() != null) {
                // When logged in, the app's own JSON of the user replaces the default, so its keys
                // follow that serializer rather than the list above.
                userString = PelvoBexApplication.getUser_2Json();
            }
            return userString;
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // Stores the title and defers the view update to the main thread through message 4.
            titleStr = title;

            LoadindHandler.sendEmptyMessage(4);
        }

        /**
         * 跳转定制游
         */
        @JavascriptInterface
        public void gotoDiy() {
            PelvoBexLog.d("h5 go to diy");
            // Records the DZ_startDIY event, then opens scenery selection with isContainTaiwan set
            // to true.
            Utils.mobclickAgent(TaiWanDiyActivity.this, "DZ_startDIY");
            startActivity(new Intent(TaiWanDiyActivity.this, SelectSceneryActivity.class).putExtra("isContainTaiwan", true));
        }


        /**
         * 跳转组队聊天
         */
        @JavascriptInterface
        public void gotoGroup(final String groupId, final String groupName) {
            // All of this runs on the UI thread. It needs a chat user id, shows the spinner, asks
            // RongGroupMessage to add that single user to groupId, and opens the group chat only
            // when the server answers retcode "0".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ChatActivity.userId is a static field; when it is empty the call ends with a
                    // toast and sends no request.
                    if (TextUtils.isEmpty(ChatActivity.userId)) {
                        Utils.toast(TaiWanDiyActivity.this, "请登录");
                        return;
                    }
                    LoadindHandler.sendEmptyMessage(1);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(ChatActivity.userId);
                    // Request code 0; the array holds only the current user's id, followed by the
                    // target group's id and name.
                    RongGroupMessage.getInstance().joinGroupNew(TaiWanDiyActivity.this, 0, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            // Hides the spinner before parsing, so it disappears even if parsing
                            // throws. getString throws JSONException when retcode or retmsg is
                            // missing, and onSucceed declares that exception.
                            LoadindHandler.sendEmptyMessage(2);
                            String result = response.get();
                            JSONObject jsonObject = new JSONObject(result);

                            final String retcode = jsonObject.getString("retcode");
                            // Only the exact string "0" counts as success; the group id goes in as
                            // receiver, along with typeEvent 1.
                            if (TextUtils.equals(retcode, "0")) {
                                Intent it = new Intent(TaiWanDiyActivity.this, ChatActivity.class);
                                it.putExtra("receiver", groupId);
                                it.putExtra("name", "");
                                it.putExtra("type", "活动");
                                it.putExtra("typeEvent", 1);
                                TaiWanDiyActivity.this.startActivity(it);
                            } else {
                                final String retmsg = jsonObject.getString("retmsg");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // retcode cannot be null here, because getString would
                                        // have thrown. An empty retcode therefore shows the fixed
                                        // fallback text, and any other value shows retmsg.
                                        Utils.toast(TaiWanDiyActivity.this, TextUtils.isEmpty(retcode) ? "获取数据失败，请稍后再试！" : retmsg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            // A failed request only hides the spinner and logs the exception
                            // message; the page is not told.
                            LoadindHandler.sendEmptyMessage(2);
                            Log.d("----------------", "connect(token)--onFailed: " + exception.getMessage());
                        }
                    }, jsonArray, groupId, groupName);
                }
            });
        }


    }
}
