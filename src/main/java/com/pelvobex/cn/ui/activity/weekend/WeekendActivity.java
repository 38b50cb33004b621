/*
 * Hosts a WebView for weekend-activity pages and exposes a JavaScript bridge, registered as
 * "huilvapp", through which the page asks native code for user data, location, orders and payment,
 * favourites, sharing, group chat and phone dialing. Bridge methods run on a WebView worker
 * thread, so UI changes go either through the handler's message codes 1–5 or through
 * runOnUiThread. Answers return to the page through LoadUrl, which evaluates
 * "javascript:callback(data)" with a callback name the page supplies. Payment results come back
 * from OrderInfoActivity on request code 5. EventBus registration and the AMap location client
 * live from onCreate or first use until onDestroy.
 */
package com.pelvobex.cn.ui.activity.weekend;

import android.Manifest;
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
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entity.events.BackToHomeEvent;
import com.pelvobex.cn.entitys.EventBusFinishWeekend;
import com.pelvobex.cn.model.IsCollectionModel;
import com.pelvobex.cn.model.OrderIdModel;
import com.pelvobex.cn.model.SummeryWeekendModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.LocationUtils;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsLocation;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WeekendActivity
        extends BaseActivity {
    private WebView wv;
    /**
     * Page to open, read from the "url" intent extra; when empty, onCreate falls back to the
     * default activity index page.
     */
    private String url;
    /**
     * Bridge object bound to wv in onCreate; every page-to-native call enters through it.
     */
    private JsInterface jsInterface;
    /**
     * Progress dialog shown while a group join request is in flight and dismissed by either
     * callback of mHttpListener.
     */
    private LoadingDialogRios mLoading;
    private ImageButton share, favourite;
    private IPayBiz payBiz;
    /**
     * Single-shot location client; initLocation replaces it and onDestroy releases it, so at most
     * one exists at a time.
     */
    private AMapLocationClient mLocationClient;
    private IUserBiz userBiz;
    /**
     * Main-thread handler used as a small command set for the toolbar, so bridge and network
     * callbacks can change views: 1 shows share, 2 shows favourite, 3 hides both, 4 sets the gold
     * (collected) star, 5 sets the gray star. Messages are handled in the order sent, so sending 5
     * then 3 resets the star before the buttons disappear.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    share.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    favourite.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (share.getVisibility() == View.VISIBLE) {
                        share.setVisibility(View.GONE);
                    }
                    if (favourite.getVisibility() == View.VISIBLE) {
                        favourite.setVisibility(View.GONE);
                    }
                    break;
                // Codes 4 and 5 only swap the icon; they don't change visibility, so code 2 must
                // also be sent for the star to appear.
                case 4:
                    favourite.setImageResource(R.mipmap.gold_star);
                    break;
                case 5:
                    favourite.setImageResource(R.mipmap.gray_star);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weedend);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("格调周末");
        // May be null when the extra is absent; TextUtils.isEmpty below treats null and "" alike.
        url = getIntent().getStringExtra("url");
        wv = (WebView) findViewById(R.id.wb_weekend);
        // Created before the settings and clients so it can be attached with
        // addJavascriptInterface below.
        jsInterface = new JsInterface(this, wv);
        WebSettings setting = wv.getSettings();
        // JavaScript must be enabled or neither the bridge nor the "javascript:" URLs sent by
        // LoadUrl would run.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        back = (ImageButton) findViewById(R.id.ib_back);
        share = (ImageButton) findViewById(R.id.ib_share);
        favourite = (ImageButton) findViewById(R.id.ib_favourite);
        back.setOnClickListener(this);
        payBiz = new PayBizImpl(this);
        userBiz = new UserBizImpl(this);
        // Paired with unregister in onDestroy; without it the two BackToHomeEvent and
        // EventBusFinishWeekend subscribers never fire.
        EventBus.getDefault().register(this);
        wv.setWebViewClient(new IOWebViewClient(this, wv) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation inside the WebView resets the star and hides both buttons; the
                // new page must call showShareButton or showFavouriteButton again to bring them
                // back.
                handler.sendEmptyMessage(5);
                handler.sendEmptyMessage(3);
                PelvoBexLog.d("URl Change --->  " + url);
                // Whether the URL is loaded in place is left to IOWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page on a load error; OnRefresh is the path that shows it again.
                wv.setVisibility(View.GONE);
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms the alert at once and returns true, so no dialog is shown, the page
                // script continues, and the text only goes to the log.
                result.confirm();
                PelvoBexLog.d("WebConsole Log ---> " + message);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PelvoBexLog.d("WebConsole Log ---> " + consoleMessage.message());
                // Returning true marks the message handled, so it reaches only PelvoBexLog.
                return true;
            }
        });

        // Remote inspection of page content is enabled only on KitKat or later and only in builds
        // flagged debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // "huilvapp" is the global name page scripts use; only methods annotated
        // @JavascriptInterface are reachable through it.
        wv.addJavascriptInterface(jsInterface, "huilvapp");

        if (TextUtils.isEmpty(url)) {
            wv.loadUrl(Tags.getWeekendWebServerUrl() +"/Activity/index.html");
        } else {
            wv.loadUrl(url);
        }
        mLoading = new LoadingDialogRios(this);
        LogUtils.d("WeekendActivity:"+wv.getUrl());
    }

    /**
     * Undoes the hide from onReceivedError and reloads the current page; takes a View so it
     * matches a click-handler signature.
     */
    public void OnRefresh(View view) {
        wv.setVisibility(View.VISIBLE);
        wv.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back walks WebView history first, resetting the star and hiding the toolbar
                // buttons as shouldOverrideUrlLoading does; the activity closes only when there is
                // no history left.
                if (wv.canGoBack()) {
                    handler.sendEmptyMessage(5);
                    handler.sendEmptyMessage(3);
                    wv.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    public class JsInterface
            extends HuZhuPublishJS {
        public JsInterface(Activity mActivity, WebView mWebView) {
            super(mActivity, mWebView);
        }

        @JavascriptInterface
        public void gotoGroup(final String groupId,final String groupName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGroupId = groupId;
                    if(TextUtils.isEmpty(ChatActivity.userId)){
                        Utils.toast(WeekendActivity.this,"请登录");
                        return;
                    }
                    mLoading.show();
                    JSONArray jsonArray = new JSONArray();
                    // The join call takes the member ids as a JSON array; here it holds just the
                    // current chat user.
                    jsonArray.put(ChatActivity.userId);
                    RongGroupMessage.getInstance().joinGroupNew(WeekendActivity.this,0,mHttpListener,jsonArray,groupId,groupName);
                }
            });
        }
        /**
         * Group id from the most recent gotoGroup call, read by mHttpListener when the join
         * succeeds.
         */
        private String mGroupId;
        /**
         * Handles the join response. The body must be JSON with a "retcode" key, and "retmsg" as
         * well when retcode isn't "0"; a missing key throws JSONException out of onSucceed after
         * the dialog is dismissed.
         */
        private HttpListener<String> mHttpListener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String json = response.get();
                JSONObject object = new JSONObject(json);
                final String retcode = object.getString("retcode");
                // Only retcode "0" opens the chat, as a group chat marked with the "type" and
                // "typeEvent" extras and addressed by mGroupId.
                if(TextUtils.equals(retcode,"0")){
                    Intent intent = new Intent(WeekendActivity.this, ChatActivity.class);
                    intent.putExtra("receiver", mGroupId);
                    intent.putExtra("name", "");
                    intent.putExtra("type", "活动");
                    intent.putExtra("typeEvent", 1);
                    startActivity(intent);
                }else {
                    final String retmsg = object.getString("retmsg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The generic failure text is used only when retcode is empty; for
                            // example retcode "3" with retmsg "full" shows "full".
                            Utils.toast(WeekendActivity.this, TextUtils.isEmpty(retcode) ?
                                    "获取数据失败，请稍后再试！" : retmsg);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failure just closes the dialog and logs; the page receives nothing.
                mLoading.dismiss();
                Log.d("----------------", "connect(token)--onFailed: " + exception.getMessage());
            }
        };
        @JavascriptInterface
        public void getUserInfo(String json) {
            PelvoBexLog.d("获取用户信息 ："+json);
            if(PelvoBexApplication.getUser_2()==null){
                LoadUrl(json,"");
            }else {
                User u = new User();
                u.setUserId(PelvoBexApplication.getUser_2().getUserId());
                u.setUsername(PelvoBexApplication.getUser_2().getUserName());
                u.setPortraitUrl(PelvoBexApplication.getUser_2().getImageUrl());
                u.setMobile(PelvoBexApplication.getUser_2().getMobile());
                LoadUrl(json,new Gson().toJson(u));
            }
        }

        @Override
        @JavascriptInterface
        public void OpenUrl(final String url) {
            PelvoBexLog.d("OpenUrl ---> " + url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(WeekendActivity.this, WebViewActivity.class).putExtra("url", url));
                }
            });
        }

        @Override
        @JavascriptInterface
        public String getUserId() {
            PelvoBexLog.d("getUserId");
            String id = "";
            if (PelvoBexApplication.getUser_2() != null) {
                id = PelvoBexApplication.getUser_2().getUserId() + "";
            }
            return id;
        }

        @Override
        @JavascriptInterface
        public String getUser() {
            PelvoBexLog.d("getUser");
            String user = "{\"userName\":\"\",\"mobile\":\"\",\"userId\":\"\",\"imageUrl\":\"\",\"gender\":\"\"," +
                    "\"nickName\":\"\"}";
            if (PelvoBexApplication.getUser_2() != null) {
                user = PelvoBexApplication.getUser_2Json();
            }
            return user;
        }

        @JavascriptInterface
        public void gotoPayIdTitleGoodsAmount(String id, String title, String activityId, final String amount) {
            PelvoBexLog.d("gotoPayIdTitleGoodsAmount id =" + id + " title=" + title + " activityId=" +
                    activityId + " amount=" + amount);
            payBiz.saveWeekendOrder(id, title, activityId, amount, PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // The order result is taken from the second callback argument; a null model or
                    // missing data ends the flow without notifying the page.
                    OrderIdModel model=(OrderIdModel)obj[1];
                    if(model!=null&&model.getData()!=null){
                        String orderId=model.getData().getOrderId();
                        // A free order skips the payment screen: amount "0" or "0.00" parses to
                        // 0.0 and the page gets "javascript:payResult(0)". Text that doesn't parse
                        // as a number throws NumberFormatException here.
                        if (Double.valueOf(amount) == 0) {
                            LoadUrl("payResult", "0");
                        } else {
                            Intent gotoPayIntent = new Intent(WeekendActivity.this, OrderInfoActivity.class);
                            gotoPayIntent.putExtra("orderId", orderId);
                            gotoPayIntent.putExtra("orderType", 4);
                            // Request code 5 and orderType 4 are paired with the case in
                            // onActivityResult that reports the payment result back to the page.
                            startActivityForResult(gotoPayIntent, 5);
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    showToast("下单失败"+message);
                }
            });
        }

        @JavascriptInterface
        public void gotoPayWeekend(String json) {
            LogUtils.d("gotoPayWeekend:"+json);
            try {
                JSONObject object = new JSONObject(json);
                String id=object.getString("orderNo");
                String title = object.getString("title");
                String activityId = object.getString("activityId");
                final String amount = object.getString("amount");
                String timeMills = object.getString("timeMills");
                payBiz.saveWeekendOrderNew(id, title, activityId, amount, PelvoBexApplication.getUser_2().getUserId(), timeMills, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        OrderIdModel model=(OrderIdModel)obj[1];
                        if(model!=null&&model.getData()!=null){
                            String orderId=model.getData().getOrderId();
                            if (Double.valueOf(amount) == 0) {
                                LoadUrl("payResult", "0");
                            } else {
                                Intent gotoPayIntent = new Intent(WeekendActivity.this, OrderInfoActivity.class);
                                gotoPayIntent.putExtra("orderId", orderId);
                                gotoPayIntent.putExtra("orderType", 4);
                                startActivityForResult(gotoPayIntent, 5);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        showToast("下单失败"+message);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void gotoUserLocation(String json) {
            LogUtils.d("gotoUserLocation" + json);
            if (PelvoBexApplication.location != null) {
                position p = new position();
                p.setDescription(PelvoBexApplication.location.getCity());
                p.setLatitude(PelvoBexApplication.location.getLatitude() + "");
                p.setLongitude(PelvoBexApplication.location.getLongitude() + "");
               LoadUrl(json, new Gson().toJson(p));
            } else {
                initLocation(json);
            }
        }

        @JavascriptInterface
        public void shareCallBackTitleTitleUrlTextUrlCommnetSiteSiteUrlImageUrl(final String title, final String titleUrl,
                                                                                 final String text, final String url,
                                                                                 final String Commnet, final String site,
                                                                                 final String siteUrl,
                                                                                 final String imageUrl) {
            PelvoBexLog.d("title ---> " + title + "titleUrl ---> " + titleUrl + "text ---> " + text + "url ---> " + url +
                    "Commnet ---> " + Commnet + "site ---> " + site + "siteUrl ---> " + siteUrl + "imageUrl ---> " + imageUrl);
            new ShareSDKUtils(WeekendActivity.this).share(title, titleUrl, text, url, Commnet, site, siteUrl, imageUrl);
        }

        @JavascriptInterface
        public void summaryCallBack(String id) {
            PelvoBexLog.d("JsCallBack ---> " + id);
            userBiz.summeryWeekend(PelvoBexApplication.getUser_2().getUserId(), id, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // The instanceof check makes any other result object a no-op rather than a
                    // ClassCastException.
                    if (obj[1] instanceof SummeryWeekendModel) {
                        SummeryWeekendModel model = (SummeryWeekendModel) obj[1];
                        switch (model.getData().getType()) {
                            case 1:
                                showToast("收藏成功");
                                handler.sendEmptyMessage(4);
                                break;
                            case 2:
                                showToast("取消成功");
                                handler.sendEmptyMessage(5);
                                break;
                        }
                    }

                }

                @Override
                public void onFailed(int resultCode, String message) {
                    BaseUtils.showToast(WeekendActivity.this, message);
                }
            });
        }

        @JavascriptInterface
        public void showShareButton() {
            PelvoBexLog.d("showShareButton");
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void showFavouriteButton(String id) {
            PelvoBexLog.d("showFavouriteButton");
            handler.sendEmptyMessage(2);
            if (PelvoBexApplication.getUser_2() != null) {
                userBiz.getIsCollectionById(PelvoBexApplication.getUser_2().getUserId(), id, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        IsCollectionModel model = (IsCollectionModel) obj[1];
                        if (model.getData().isCollection()) {
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {

                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void takePhone(String phoneNo) {
            PelvoBexLog.e("takePhone --->" + phoneNo);
            WeekendActivityPermissionsDispatcher.callPhoneWithCheck(WeekendActivity.this, phoneNo);
        }
    }

    /**
     * Calls back into the page on the UI thread, because WebView calls must happen there while
     * bridge and network callbacks run elsewhere. data is pasted in as a raw expression: json
     * "payResult" with data "0" gives "javascript:payResult(0)", and empty data gives
     * "payResult()". JSON text therefore reaches the script as an object literal.
     */
    private void LoadUrl(final String json, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String uri="javascript:" +json+ "(" + data + ")";
                PelvoBexLog.e(uri);
                wv.loadUrl(uri);
            }
        });
    }

    /**
     * Native-to-page trigger; loadUrl is called directly, so this must run on the main thread as
     * view handlers do.
     */
    public void appCallSummary(View view) {
        wv.loadUrl("javascript:appCallSummary()");
    }

    public void appCallShare(View view) {
        wv.loadUrl("javascript:appCallShare()");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    int code = data.getIntExtra("payResultCode", -1);
                    LoadUrl("payResult", code + "");
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(BackToHomeEvent enevn) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(EventBusFinishWeekend enevn) {
        finish();
    }

    @NeedsPermission({Manifest.permission.CALL_PHONE})
    public void callPhone(String number) {
        Intent callintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
        startActivity(callintent);
    }

    @OnShowRationale({Manifest.permission.CALL_PHONE})
    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CALL_PHONE})
    void onCameraDenied() {
        Utils.toast(this, "拒绝后不能打电话");
    }

    @OnNeverAskAgain({Manifest.permission.CALL_PHONE})
    void onCameraNeverAskAgain() {
        Utils.toast(this, "请先打开打电话权限");
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    public void showLocation(String jsonjs) {
        LogUtils.d("showLocation:ACCESS_FINE_LOCATION");
        LocationUtils.getInstance(this, new LocationUtils.GetLocationListener() {
            @Override
            public void onGetLocation(AMapLocation location) {

            }
        });

    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationDenied() {
        Utils.toast(this, "拒绝后不能打开地图");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationNeverAskAgain() {
        Utils.toast(this, "请先打开打定位权限");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WeekendActivityPermissionsDispatcher.onRequestPermissionsResult(WeekendActivity.this, requestCode, grantResults);
    }


    /**
     * Requests one high-accuracy fix and sends it to the page callback named by jsonjs. Runs only
     * when Utils.clickableForTime() returns true; otherwise the call does nothing and the page
     * gets no answer.
     */
    private void initLocation(final String jsonjs) {
        if (Utils.clickableForTime()) {
            // The toast is posted to the UI thread because this method is reached from the bridge
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.toast(WeekendActivity.this, "请稍等,正在定位....");
                }
            });
            LogUtils.d("开始定位..-----------------------");
            // The previous client is stopped and destroyed first so listeners from earlier
            // requests can't also fire.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true); //仅单次定位;
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    String result = UtilsLocation.getLocationStr(aMapLocation);
                    LogUtils.d(result);
                    // A null result is ignored silently. Error code 0 means success: the fix is
                    // cached in PelvoBexApplication.location so later gotoUserLocation calls
                    // answer without locating again.
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                            PelvoBexApplication.location = aMapLocation;
                            position p = new position();
                            p.setDescription(aMapLocation.getCity());
                            p.setLatitude(aMapLocation.getLatitude() + "");
                            p.setLongitude(aMapLocation.getLongitude() + "");
                            LoadUrl(jsonjs, new Gson().toJson(p));
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.toast(WeekendActivity.this, "定位失败,请检查定位是否打开.");
                                }
                            });
                        }
                    }
                }
            });
            mLocationClient.startLocation();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Gson payload for location callbacks; the field names longitude, latitude and description
     * become the JSON keys, and the coordinates are held as strings.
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
     * Gson payload for getUserInfo; the field names userId, username, portraitUrl and mobile
     * become the keys the page reads.
     */
    private class User {
        private String userId;
        private String username;
        private String portraitUrl;
        private String mobile;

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return "User{" +
                    "userId='" + userId + '\'' +
                    ", username='" + username + '\'' +
                    ", portraitUrl='" + portraitUrl + '\'' +
                    ", mobile='" + mobile + '\'' +
                    '}';
        }
    }


    /**
     * Holds an order id and status as strings, with a toString for logging.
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
}
