/*
 * Hosts a web page in a WebView and registers a JavaScript bridge under the name "huilvapp",
 * through which the page drives native login state, sharing, phone calls, friend requests, signed
 * codes and Alipay or WeChat payments. The loading GIF is driven by LoadindHandler: each page
 * start shows it and arms a 30-second timeout, and a load error or the page calling
 * pageLoadFinished hides it and cancels that timeout. Alipay results (via mHandler) and WeChat
 * results (via the broadcast receiver) both reach CallBackPayResultTOH5. That method picks a
 * JavaScript callback or a redirect from the h5OrderType the page passed with its pay call. Bridge
 * calls arrive on a WebView background thread, which is why most results are posted back through
 * Handlers or runOnUiThread.
 */
package com.pelvobex.cn.ui.activity.WangHongAction;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.model.entity.order.Payment;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.update.AppUtils;
import com.pelvobex.cn.utils.EncryptUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.PayResult;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusEggPay;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

public class WHWebViewActivity extends BaseActivity {
    /**
     * Value of what for the message the Alipay worker thread posts to mHandler; mHandler ignores
     * any other what.
     */
    private static final int SDK_PAY_FLAG = 100;
    private WebView webView;

    /**
     * Non-null only while a web video is in fullscreen; showCustomView, hideCustomView and
     * onKeyDown all branch on it.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Match-parent params shared by the fullscreen holder inside the decor view and by the video
     * view inside the holder.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private DbManager dbManager;
    private GifImageView gifLoading;
    private RelativeLayout rlWeb;

    /**
     * Sends WeChat pay requests; registerApp in onCreate must run before gotoPayWX calls sendReq.
     */
    private IWXAPI api;
    /**
     * Registered by gotoPayWX just before each request and unregistered by itself on the first
     * result, or by onDestroy.
     */
    private WXPayResultBroadCaseReceiver receiver;
    private IntentFilter filter;

    /**
     * Lets the bridge's finish() close the activity from the main thread; any message closes it,
     * whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    /**
     * Overwritten by gotoPayAli and gotoPayWX from the page's type argument. CallBackPayResultTOH5
     * reads it: 1 calls payResult, 2 calls goldeggPayResult, 3 redirects to the enjoyable pay
     * page, and any other value reports nothing. Being one field, a later pay call replaces the
     * type used for an earlier pending result.
     */
    private int h5OrderType = 1;// 支付结果回调类型，默认1

    /**
     * Set only by resultEnjoyable and read only when building the type 3 redirect; until it is set
     * the URL carries "null".
     */
    private String EnjoyOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.wv);
        // Database used by LoginSucceSS to persist the logged-in user.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);// 支持js
        setting.setDomStorageEnabled(true);// 开启本地dom存储
        //make webview support large viewport
        setting.setUseWideViewPort(true);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);

        jsInterface = new JsInterface(this, webView);
        ivRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);
        gifLoading = (GifImageView) findViewById(R.id.gif_loading);
        rlWeb = (RelativeLayout) findViewById(R.id.rl_web);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        receiver = new WXPayResultBroadCaseReceiver();
        // The receiver reads an int "code" extra from broadcasts with this action.
        filter = new IntentFilter();
        filter.addAction("com.pelvobex.cn.WXPayResult");
        webView.setWebViewClient(new IOWebViewClient(this, webView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the GIF and schedules message 3, which hides the page after 30 s unless
                // pageLoadFinished or onReceivedError removes it first. The same sequence runs
                // again on each reload.
                LoadindHandler.sendEmptyMessage(1);
                LoadindHandler.sendEmptyMessageDelayed(3, 30000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //网页加载结束
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load hides the page and its container; the refresh view in onClick
                // makes them visible again. Removing message 3 stops the timeout from firing
                // later.
                webView.setVisibility(View.GONE);
                rlWeb.setVisibility(View.GONE);
                LoadindHandler.sendEmptyMessage(2);
                LoadindHandler.removeMessages(3);
                //加载失败
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Forwards page console output to the app log before default handling.
                PelvoBexLog.d("WebView Log"+" ----> "+consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public View getVideoLoadingProgressView() {

                // An empty full-size frame stands in as the progress view while a video loads.
                FrameLayout frameLayout = new FrameLayout(WHWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen video requests from the page are handled by the activity's own
                // showCustomView and hideCustomView.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        // Remote debugging of web content is turned on only in debuggable builds, and only from
        // API 19, where setWebContentsDebuggingEnabled exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.addJavascriptInterface(jsInterface, "huilvapp");
        // The appFrom=android query parameter tells the page which platform is hosting it.
        webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/anchorActivity/index.html?appFrom=android");
    }

    /**
     * Message 1 shows the loading GIF, 2 hides it, and 3 is the timeout that hides the GIF,
     * WebView and container together. Each case checks its views for null before using them.
     */
    private Handler LoadindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (gifLoading != null) gifLoading.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (gifLoading != null) gifLoading.setVisibility(View.GONE);
                    break;
                case 3:
                    if (gifLoading != null) gifLoading.setVisibility(View.GONE);
                    if (webView != null) webView.setVisibility(View.GONE);
                    if (rlWeb != null) rlWeb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_on_refresh:
                // Undoes the hiding done by an error or the timeout before reloading; the reload
                // passes through onPageStarted, which shows the GIF and re-arms the timeout.
                rlWeb.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * Calls a page function by name on the main thread. For example LoadUrl("payResult", "0")
     * loads "javascript:payResult(0)". data is inserted without quotes, so the page receives it as
     * a JavaScript expression.
     */
    private void LoadUrl(final String json, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PelvoBexLog.d("javascript:" + json + "(" + data + ")");
                webView.loadUrl("javascript:" + json + "(" + data + ")");
            }
        });
    }

    /**
     * Same as the two-argument form, with an empty argument list.
     */
    private void LoadUrl(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + json + "()");
            }
        });
    }

    /**
     * Navigates the WebView from any thread; CallBackPayResultTOH5 uses it for the type 3
     * redirect.
     */
    private void ChangeUrl(final String url){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public class JsInterface extends HuZhuPublishJS {

        /**
         * Instantiate the interface and set the context
         *
         * @param mActivity
         * @param mWebView
         */
        public JsInterface(Activity mActivity, WebView mWebView) {
            super(mActivity, mWebView);
        }

        @JavascriptInterface
        public void finish() {
            // Inside this inner class, finish() names this bridge method, so closing the activity
            // goes through handler on the main thread.
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void gotoWHApply(int type) {
            PelvoBexLog.d("gotoWHApply" + " --> " + type);
            // Request code 1 is matched in onActivityResult, which passes the returned "id" extra
            // to the page's gotoPlayerDetailFuntion.
            startActivityForResult(new Intent(WHWebViewActivity.this, ApplyActivity.class).putExtra("type", type), 1);
        }

        @JavascriptInterface
        public void sharelistV2V3V4V5V6V7V8(String json) {
            // Parses the page's JSON into Share and passes its eight fields to ShareSDKUtils in a
            // fixed order.
            Gson gson = new Gson();
            Share share = gson.fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            new ShareSDKUtils(WHWebViewActivity.this).share(share.getTitle(),
                    share.getTitleUrl(),
                    share.getText(),
                    share.getUrl(),
                    share.getComment(),
                    share.getSite(),
                    share.getSiteUrl(),
                    share.getImageUrl());
        }

        @JavascriptInterface
        public void shareLineId(String json, int lineId) {
            PelvoBexLog.d("shareLineId" + " ---> " + json + " lineId: " + lineId);
            Gson gson = new Gson();
            Share share = gson.fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            // Same share as above with two extra arguments: the fixed "DZ" and lineId as a string.
            new ShareSDKUtils(WHWebViewActivity.this).share(share.getTitle(),
                    share.getTitleUrl(),
                    share.getText(),
                    share.getUrl(),
                    share.getComment(),
                    share.getSite(),
                    share.getSiteUrl(),
                    share.getImageUrl(), "DZ", lineId + "");
        }

        @JavascriptInterface
        public void LoginSucceSS(String json) {
            // Stores the user application-wide, then forces id 1 before saveOrUpdate, so every
            // login writes to the same database row id. It then marks the result RESULT_OK for the
            // caller, records the sign-in with analytics and broadcasts the login.
            Gson gson = new Gson();
            User user = gson.fromJson(json, User.class);
            PelvoBexApplication.setUser(user);
            user.setId(1);
            try {
                dbManager.saveOrUpdate(user);
            } catch (DbException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            PelvoBexLog.d(user.toString());
            MobclickAgent.onProfileSignIn(user.getUserId());
            sendBroadCast(user);
        }

        @JavascriptInterface
        public String getToken() {
            String s = null;
            // Returns null to the page when no user is logged in, otherwise the user's token.
            if (PelvoBexApplication.getUser_2() == null) {
                PelvoBexLog.d("getToken" + "  null");
            } else {
                PelvoBexLog.d("getToken");
                s = PelvoBexApplication.getUser_2().getToken();
            }
            return s;
        }

        @JavascriptInterface
        public String getVersion() {
            return AppUtils.getVersionName(WHWebViewActivity.this);
        }

        @JavascriptInterface
        public String getVersionCode() {
            // The version code is returned as a string, for example 12 becomes "12".
            return AppUtils.getVersionCode(WHWebViewActivity.this) + "";
        }

        @JavascriptInterface
        public String getSystem() {
            return "Android";
        }

        @JavascriptInterface
        public void gotoPayAli(final String payInfo, int type) {
            // Stored before the pay starts so the result handler knows which page callback to use.
            h5OrderType = type;
            PelvoBexLog.d("gotoPayAli" + " ----> " + payInfo);
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
            // result string is handed to mHandler, which handles it on the main thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(WHWebViewActivity.this);
                    String result = alipay.pay(payInfo, true);
                    PelvoBexLog.d("alipay result" + " ---> " + result);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @JavascriptInterface
        public void resultEnjoyable(String orderId) {
            EnjoyOrderId = orderId;
        }

        @JavascriptInterface
        public void gotoPayWX(final String paymentInfo, int type) {
            // Records the callback type, then copies the Payment JSON fields into a PayReq with
            // the fixed package value "Sign=WXPay".
            h5OrderType = type;
            PelvoBexLog.d("gotoPayWX");
            PelvoBexLog.d("paymentInfo" + " ---> " + paymentInfo);
            Gson gson = new Gson();
            Payment payment = gson.fromJson(paymentInfo, Payment.class);
            PelvoBexLog.d(payment.toString());
            PayReq request = new PayReq();
            request.appId = payment.getAppid();
            request.partnerId = payment.getPartnerid();
            request.prepayId = payment.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payment.getNoncestr();
            request.timeStamp = payment.getTimestamp();
            request.sign = payment.getSign();
            // Registered before sendReq so the result broadcast cannot arrive before a receiver is
            // listening; each call registers it again.
            registerReceiver(receiver, filter);
            api.sendReq(request);
        }

        @JavascriptInterface
        public void gotoLogin() {
            PelvoBexLog.d("gotoLogin");
            startActivity(new Intent(WHWebViewActivity.this, LoginRegisterActivity.class));
        }

        @Override
        @JavascriptInterface
        public void addFriend(String userId) {
            PelvoBexLog.d("addFriend" + " " + userId);
            final DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            dialogApplyFriend.setArguments(bundle);
            dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                @Override
                public void success(boolean isSuccess) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("retcode", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl("javascript:onAddFriend('" + jsonObject.toString() + "')");
                }
            });
            dialogApplyFriend.show(getFragmentManager(), "DialogApplyFriend");
        }


        @Override
        @JavascriptInterface
        public void startChatNamePic(String userId, String name, String icoPath) {
            //名称  ID 头像
            Intent intent = new Intent(WHWebViewActivity.this, ChatActivity.class);
            // Opens ChatActivity in single-chat mode with the receiver id and display name as
            // extras.
            intent.putExtra("type", "单聊");
            intent.putExtra("receiver", userId);
            intent.putExtra("name", name);
            WHWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public String getIOLocation() {
            //{"destLat":"110.22","destLng":"116.03"}
            String json = "{\"destLat\":\"0\",\"destLng\":\"0\"}";
            if (PelvoBexApplication.location != null) {
                json = "{\"destLat\":\"" + PelvoBexApplication.location.getLatitude() + "\",\"destLng\":\"" + PelvoBexApplication.location.getLongitude() + "\"}";
            }
            return json;
        }

        @Override
        @JavascriptInterface
        public String getREGCode(String phone, String code, String timeMillis) {
            PelvoBexLog.d("getREGCode" + " ---> " + "phone :" + phone + "   code : " + code + " timeMillis : " + timeMillis);
            // The code is an MD5 computed by EncryptUtil over timeMillis, phone, code and a fixed
            // salt. Argument order is part of the input, so reordering changes every code
            // produced.
            return EncryptUtil.getMd5Encrypt(timeMillis, phone, code, "YOUR_REG_CODE_SALT");
        }

        @JavascriptInterface
        public String getEGGCode(String anchorId, String eggNum, String timeMillis) {
            PelvoBexLog.d("getEGGCode" + " ----> " + "anchorId : " + anchorId + "  eggNum : " + eggNum + " timeMillis : " + timeMillis);
            // Without a logged-in user this opens the login screen and returns an empty string;
            // otherwise the user id joins the hashed inputs.
            String s = "";

            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(WHWebViewActivity.this, LoginRegisterActivity.class));
            } else {
                s = EncryptUtil.getMd5Encrypt(timeMillis, anchorId + "", eggNum, PelvoBexApplication.getUser_2().getUserId(), "YOUR_EGG_CODE_SALT");
            }
            return s;
        }

        @JavascriptInterface
        public String getLotteryCode(String Grade, String timeMillis) {
            PelvoBexLog.d("getLotteryCode" + " ----> " + "Grade : " + Grade + " timeMillis : " + timeMillis);
            // Same login rule as getEGGCode; the hash covers timeMillis, Grade, the user id and
            // its own salt.
            String s = "";
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(WHWebViewActivity.this, LoginRegisterActivity.class));
            } else {
                s = EncryptUtil.getMd5Encrypt(timeMillis, Grade, PelvoBexApplication.getUser_2().getUserId(), "YOUR_LOTTERY_CODE_SALT");
            }
            return s;
        }

        @JavascriptInterface
        public String getSighCode(String timeMillis) {
            PelvoBexLog.d("getSighCode" + " ----> " + "  timeMillis : " + timeMillis);
            // Same login rule; the hash covers only timeMillis, the user id and its own salt.
            String s = "";
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(WHWebViewActivity.this, LoginRegisterActivity.class));
            } else {
                s = EncryptUtil.getMd5Encrypt(timeMillis, PelvoBexApplication.getUser_2().getUserId(), "YOUR_SIGN_CODE_SALT");
            }
            return s;
        }

        @JavascriptInterface
        public void callPhone(String phoneNo) {
            PelvoBexLog.d("takePhone" + " ---> " + phoneNo);
            // ACTION_CALL dials immediately but is started only when CALL_PHONE is already
            // granted. Otherwise the call is silently dropped and no permission is requested.
            Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
            //判断是否运行拨打电话权限
            if (ActivityCompat.checkSelfPermission(WHWebViewActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callintent);
            }
        }

        @Override
        @JavascriptInterface
        public void takePhone(String phone) {
            LogUtils.d("takePhone:" + phone);
            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
            // permission; NEW_TASK lets it start as its own task.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void telephone(String phone) {
            LogUtils.d("takePhone:" + phone);
            // Same behaviour as takePhone under the name the page may call instead.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public void addFriend(final String userId, String friendsVerfiy) {
            PelvoBexLog.d("addFriend" + " " + userId + " " + friendsVerfiy);
            // Any friendsVerfiy other than "0" sends the request at once, for example "1". A value
            // of "0" shows the dialog below instead.
            if (!TextUtils.equals("0", friendsVerfiy)) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(userId);
                NewFriendTable newFriendTable = new NewFriendTable();
                newFriendTable.setState("等待认证");
                newFriendTable.setReceiver_id(userId);
                newFriendTable.setUser_id(ChatActivity.userId);
                newFriendTable.setCreateTime(System.currentTimeMillis());
                newFriendTable.setLable("自动添加");
                // The earlier pending row for this receiver is deleted before saving, so repeated
                // requests leave one "等待认证" row.
                DbMessage.getInstance(WHWebViewActivity.this).delNewFriendTable(newFriendTable.getReceiver_id());
                DbMessage.getInstance(WHWebViewActivity.this).save(newFriendTable);
                RongSendMessage.getInstance(WHWebViewActivity.this).sendAddContactNew("SQ", 0, ChatActivity.userId, jsonArray, "WH", ContentUrl.nickName, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        PelvoBexLog.d("sendAddContact( SQ : " + response.get()); // 响应结果
                        String json = response.get();
                        Log.d("----------------", "sendAddContact( SQ : " + json);
                        JSONObject object = new JSONObject(json);
                        String retcode = object.optString("retcode");
                        String retmsg = object.optString("retmsg");
                        if (!TextUtils.equals(retcode, "0")) {
                            if (!TextUtils.isEmpty(retmsg)) {
                                showToast(retmsg);
                            }
                            // A non-zero retcode removes the pending row again, and shows retmsg
                            // when it is not empty.
                            DbMessage.getInstance(WHWebViewActivity.this).delNewFriendTable(userId);
                        } else {
                            // Shows "添加成功" when retmsg is "success" and otherwise retmsg itself,
                            // then tells the page onAddFriend with retcode 0.
                            showToast(TextUtils.equals(retmsg, "success") ? "添加成功" : retmsg == null ? "添加失败" : retmsg);
                            // 回调添加好友成功
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("retcode", "0");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            webView.loadUrl("javascript:onAddFriend('" + jsonObject.toString() + "')");
                        }
                    }


                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        // 请求失败
                        PelvoBexLog.d(url); // 请求的url地址
                        showToast("添加失败，请重试");
                        // A network failure also removes the pending row, so no stale request
                        // stays in the local table.
                        DbMessage.getInstance(WHWebViewActivity.this).delNewFriendTable(userId);
                    }
                });
            } else {
                final DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                dialogApplyFriend.setArguments(bundle);
                dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                    @Override
                    public void success(boolean isSuccess) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("retcode", "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        webView.loadUrl("javascript:onAddFriend('" + jsonObject.toString() + "')");
                    }
                });
                dialogApplyFriend.show(getFragmentManager(), "DialogApplyFriend");
            }
        }

        @Override
        @JavascriptInterface
        public void pageLoadFinished() {
            PelvoBexLog.d("pageLoadFinished");
            // The page, not onPageFinished, marks loading as done: the GIF is hidden and the
            // 30-second timeout cancelled.
            LoadindHandler.sendEmptyMessage(2);
            LoadindHandler.removeMessages(3);
        }

        @Override
        @JavascriptInterface
        public void loginError(String error) {
            PelvoBexLog.d("H5调用: loginError");
            // Delegates the page's login failure to Utils.reLogin with the error text.
            Utils.reLogin(WHWebViewActivity.this, error);
        }

        @Override
        @JavascriptInterface
        public void loadingShow() {
            PelvoBexLog.d("H5调用: loadingShow");
            // Shows the GIF only; unlike onPageStarted it arms no timeout.
            LoadindHandler.sendEmptyMessage(1);
        }

        @Override
        @JavascriptInterface
        public String getUserId() {
            PelvoBexLog.d("getUserId");
            // Returns an empty string, not null, when no user is logged in.
            String id = "";
            if (PelvoBexApplication.getUser_2() != null) {
                id = "" + PelvoBexApplication.getUser_2().getUserId();
            }
            return id;
        }

        @Override
        @JavascriptInterface
        public String getUser() {
            PelvoBexLog.d("getUser");
            // Default JSON with every field empty, returned when no user is logged in.
            String user = "{\"userName\":\"\",\"mobile\":\"\",\"userId\":\"\",\"imageUrl\":\"\",\"gender\":\"\",\"nickName\":\"\"}";
            if (PelvoBexApplication.getUser_2() != null) {
                user = PelvoBexApplication.getUser_2Json();
            }
            return user;
        }

    }

    private JsInterface jsInterface;

    /**
     * 判断记录界面点击支付按钮之后的使用点
     */
    private boolean mEggChange = false;
    /**
     * Maps the Alipay resultStatus to a code: "9000" to 0, "6001" to 2 and any other status to 1,
     * except "8000". "8000" only shows a toast, so neither the page nor the event is told. The
     * same codes are used for EventBusEggPay.type.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (mEggChange) {//底部鹅蛋记录点击支付之后的回调
                            mEggChange = false;
                            EventBusEggPay eventBusEggPay = new EventBusEggPay();
                            eventBusEggPay.type = 0;//支付成功的标识
                            EventBus.getDefault().post(eventBusEggPay);

                        } else {
                            CallBackPayResultTOH5(0);
                            Toast.makeText(WHWebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WHWebViewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (mEggChange) {//底部鹅蛋记录点击支付之后的回调
                                mEggChange = false;
                                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                                eventBusEggPay.type = 2;//用户取消
                                EventBus.getDefault().post(eventBusEggPay);

                            } else {
                                CallBackPayResultTOH5(2);
                                Toast.makeText(WHWebViewActivity.this, "用户取消支付", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (mEggChange) {//底部鹅蛋记录点击支付之后的回调
                                mEggChange = false;
                                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                                eventBusEggPay.type = 1;//支付失败
                                EventBus.getDefault().post(eventBusEggPay);

                            } else {
                                // 支付失败
                                CallBackPayResultTOH5(1);
                                Toast.makeText(WHWebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reports a code to the page by type. For example, h5OrderType 2 with code 0 loads
     * "javascript:goldeggPayResult(0)". Type 3 redirects to the pay page with orderId and
     * succeed=code, except for code 2 (cancel), which does nothing.
     */
    public void CallBackPayResultTOH5(int code) {
        switch (h5OrderType) {
            case 1:
                LoadUrl("payResult", code + "");
                break;
            case 2:
                LoadUrl("goldeggPayResult", code + "");
                break;
            case 3:
                if (code != 2) { //取消支付不跳转
                    ChangeUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/enjoyable/pay.html?orderId=" + EnjoyOrderId + "&succeed=" + code);// 刷新跳转
                }
                break;
            default:
                break;
        }
    }

    /**
     * Carries the login fields as extras; setPackage limits delivery to receivers inside this app.
     */
    private void sendBroadCast(User user) {
        Intent intent = new Intent("com.pelvobex.LoginSuccess");
        intent.putExtra("userId", user.getUserId());
        intent.putExtra("imageUrl", user.getImageUrl());
        intent.putExtra("userName", user.getUserName());
        intent.putExtra("token", user.getToken());
        intent.putExtra("mobile", user.getMobile());
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Handles the WeChat result broadcast. The code extra defaults to -1 when missing and is
     * passed on unchanged. Unregistering after the first result is why gotoPayWX registers again
     * on each call.
     */
    private class WXPayResultBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            if (mEggChange) {//底部鹅蛋记录点击支付之后的回调
                mEggChange = false;
                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                eventBusEggPay.type = code;
                EventBus.getDefault().post(eventBusEggPay);

            } else {
                CallBackPayResultTOH5(code);
            }
            unregisterReceiver(receiver);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only request code 1 from gotoWHApply; that path
        // reads the "id" extra from data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://申请成功
                    LoadUrl("gotoPlayerDetailFuntion", data.getStringExtra("id"));
                    break;
                default:
                    break;
            }
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // When a fullscreen view is already showing, the new callback is told to hide at once, so
        // views never stack.
        if (customView != null) {
            callback.onCustomViewHidden();
        } else {
            PelvoBexLog.d("视频播放全屏");
            View decor = getWindow().getDecorView();
            FrameLayout decor1 = (FrameLayout) getWindow().getDecorView();
            // The video goes into a black FullscreenHolder added to the decor view, which is cast
            // to FrameLayout, and the status bar is hidden. The callback is kept for
            // hideCustomView.
            fullscreenContainer = new FullscreenHolder(this);
            fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor1.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
            customView = view;
            setStatusBarVisibility(false);
            customViewCallback = callback;
        }
    }

    /**
     * Reverses showCustomView: restores the status bar, removes the holder, clears both fields,
     * then tells the WebView through the saved callback that the view is gone.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        } else {
            PelvoBexLog.d("隐藏视频全屏");
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Black backdrop whose onTouchEvent returns true, so touches that reach it end there.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask only that bit changes. For example, visible=true sets
        // it to 0, which shows the status bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back first leaves fullscreen video; otherwise it closes the activity without stepping
        // through WebView history. Back is always consumed by returning true.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (customView != null) {
                hideCustomView();
            } else {
                PelvoBexLog.d("finish");
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PelvoBexLog.d("onDestroy");
        // Child views are removed before destroy releases the WebView.
        webView.removeAllViews();
        webView.destroy();
        try {
            // The receiver may not be registered here, since it is registered only by gotoPayWX
            // and unregistered on its first result; the exception from unregistering is caught.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册或已注销
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
