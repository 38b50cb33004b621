/*
 * Hosts one web page in a WebView and exposes the JavaScript bridge object "huilvapp", through
 * which the page opens native screens, starts Alipay and WeChat payments, shares content, asks for
 * location, city or nationality choices and reads the signed-in user. Bridge methods run on the
 * WebView's bridge thread, so anything that touches views goes through runOnUiThread or one of the
 * four Handlers: LoadindHandler (loading GIF and 30-second timeout), gotoLineHandler (GoToLineTask
 * and PayBargainTask progress), mHandler (Alipay results) and the two finishing handlers. Results
 * return to the page as "javascript:" URLs built by LoadUrl, or as whole new pages loaded by
 * ChangeUrl. For payments, h5OrderType, callbackJs, mSuccUrl and mFailUrl decide which of these
 * happens. EventBus events and the flags read in onResume (isAuth, isNeedReload,
 * isModifyRemarkName) cause reloads, JS notifications or closing, and permission-gated calls go
 * through WebViewActivityPermissionsDispatcher.
 */
package com.pelvobex.cn.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.activity.ChooseNationalityActivity;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.aiyou.activity.SendShowActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.entity.events.BackToHomeEvent;
import com.pelvobex.cn.entity.events.ShowSingleEvent;
import com.pelvobex.cn.entity.events.ShowSingleProEvent;
import com.pelvobex.cn.entity.events.YQYPublishSuccEvent;
import com.pelvobex.cn.entity.events.YQYPublishSuccEventMe;
import com.pelvobex.cn.entitys.EventBusCloseActivity;
import com.pelvobex.cn.entitys.ReadLoadWebEvent;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.OrderIdModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.SummeryWeekendModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.model.entity.order.Payment;
import com.pelvobex.cn.task.GoToLineTask;
import com.pelvobex.cn.task.PayBargainTask;
import com.pelvobex.cn.ui.activity.TaiWanDiy.TaiWanDiyActivity;
import com.pelvobex.cn.ui.activity.line.BasicRequirementActivity;
import com.pelvobex.cn.ui.activity.line.ConfirmJourneyActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkActivity;
import com.pelvobex.cn.ui.activity.line.WriteTouristInformationActivity;
import com.pelvobex.cn.ui.activity.login.LoginActivity;
import com.pelvobex.cn.ui.activity.lvkashow.MessageBoardActivity;
import com.pelvobex.cn.ui.activity.me.MyPublishActivity;
import com.pelvobex.cn.ui.activity.me.StarMedalActivity;
import com.pelvobex.cn.ui.activity.weekend.WeekendActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.PublishYiQiYouActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.YQYData;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.widget.AgainOrderDetail;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.update.AppUtils;
import com.pelvobex.cn.update.DownloadFileService;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.EncryptUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.PayResult;
import com.pelvobex.cn.utils.RouterUtils;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.activity.HuZhuActivity;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.huzhu.activity.me.MePrivacyActivity;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.pelvobex.huzhu.http.JoinGroup;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.tribe.ethnic.bean.RelateInfo;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityCreateActivity;
import com.pelvobex.tribe.weekend.ui.view.SelectMapDialog;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.pelvobex.tribe.weekend.util.LocationUtils;
import com.pelvobex.tribe.weekend.util.MapUtil;
import com.pelvobex.visa.activity.VisaDocument;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.BackFromOrderEvent;
import com.jalredex.chat.bean.EventBusEggPay;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusSystemNotify;
import com.jalredex.chat.bean.EventBusUpdateIco;
import com.jalredex.chat.bean.EventBusWifiAddress;
import com.jalredex.chat.bean.EventButModifyRemarkName;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenDownloadRequest;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.ShareUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsLocation;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.DialogDelCache;
import com.jalredex.chat.widget.DialogGlobal;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.race.activity.RaceBonusDetail;
import com.jalredex.race.bean.BeventBusAuthSuccess;
import com.jalredex.race.bean.ZhimaInfo;
import com.jalredex.race.widget.ToNetRace;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import pl.droidsonroids.gif.GifImageView;

@RuntimePermissions
public class WebViewActivity extends BaseActivity {
    private WebView webView;//显示内容主体WebView
    private IWXAPI api;// 微信的api
    private int myIsConfirm = 0;
    /**
     * Receives the WeChat payment result. It is registered only in gotoPayWX, right before the
     * request is sent, and it unregisters itself after the first result. For that reason onDestroy
     * wraps its own unregister in a try block.
     */
    private WXPayResultBroadCaseReceiver receiver;
    /**
     * Matches only the "com.pelvobex.cn.WXPayResult" action added in onCreate, so the receiver
     * ignores every other broadcast.
     */
    private IntentFilter filter;
    /**
     * Holds the last URL handed to a gotoTaiWanDiy or gotoTaiWanDiyTitle variant. The variants
     * without a URL reset it to empty before opening the DIY screen.
     */
    private String taiWanUrl = "";
    /**
     * CallBackPayResultTOH5 reads this to choose how a payment result code reaches the page. 1
     * calls payResult(code), 2 calls goldeggPayResult(code), 3 loads the enjoyable pay page, 10
     * calls the function named in callbackJs, and 12 loads mSuccUrl or mFailUrl. Any other value
     * reports nothing.
     */
    private int h5OrderType = 1;// 支付结果回传给H5的方式
    private DbManager dbManager;
    /**
     * Kept as a field for two reasons. When goToLine sends the user to login with request code 0,
     * onActivityResult starts this same task on RESULT_OK. The expired-date dialog in
     * gotoLineHandler case 6 also calls querySaveLineRequireModel on it.
     */
    private GoToLineTask goToLineTask;
    private PayBargainTask payBargainTask; // 支付定金

    private GifImageView gifLoading;// 加载圈
    private RelativeLayout rlWeb;// 包裹WebView的父控件

    /**
     * Match-parent layout params used in showCustomView both to put the video view into its black
     * holder and to put the holder over the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Fullscreen video state. customView is non-null only between showCustomView and
     * hideCustomView, and the back key and hideCustomView use that as the test for being in
     * fullscreen.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    /**
     * Besides serving the page, the bridge instance receives activity results that
     * onActivityResult forwards to it: avatar upload data for request 2014 and camera results for
     * 16331 and 16332.
     */
    private JsInterface jsInterface;// Js接口类

    private IVoLineBaseBiz lineBaseBiz;// 业务接口类
    private CalPlaneDialog calPlaneDialog;
    private ShareSDKUtils shareSDKUtils;

    private View ibBack;// 竖屏状态下的关闭按钮的View
    private View vTitle;//竖屏状态下显示的标题

    /**
     * Decides whether onPageStarted shows the loading GIF. Because the field is static, every open
     * instance shares it, and each onCreate overwrites it from the "isNeedLoad" extra, which
     * defaults to true.
     */
    private static boolean isNeedLoading = true; // 是否需要加载动画

    /**
     * Order id set by resultEnjoyable. CallBackPayResultTOH5 puts it into the enjoyable pay page
     * URL when h5OrderType is 3.
     */
    private String EnjoyOrderId;
    private String HtmlViewId;// takeCity(id) 传来的输入框 id，选完城市回传给 H5
    /**
     * The what value of mHandler messages whose obj is the raw Alipay result string. It must not
     * clash with message 1, which refreshes the notification dots.
     */
    private static final int SDK_PAY_FLAG = 100;
    // 请求码
    private final int PAYORDER = 11111, Request_EffectiveAddress = 11122, Request_Nationality = 11123,
            RequestCode_publish = 11124;

    private String callbackJs = ""; // 接受H5传过来的支付结果回调js方法名称
    private String mSuccUrl = ""; // 支付成功后加载的地址
    private String mFailUrl = ""; // 支付失败后加载的地址
    private boolean isNeedReload = false; // 在发布页面返回时是否需要重新刷新当前界面
    private boolean isAuth;//实名认证标记，返回时判断是否调服务器，避免其他页面调用服务器
    /**
     * When true, the next Alipay or WeChat result is posted as an EventBusEggPay event instead of
     * being passed to the page. The flag is cleared as soon as that result is consumed.
     */
    private boolean mEggChange = false;
    /**
     * Set by the EventButModifyRemarkName subscriber and consumed in onResume, which then tells
     * the page through callPelvobexJSApi('onUserRemarkChange').
     */
    private boolean isModifyRemarkName = false;

    /**
     * Becomes true on the first onPageFinished and is never reset. After that, onPageStarted stops
     * showing the loading GIF, and reLoad and reLoadUrl only call pelvobex.reInitCurMod once it is
     * true.
     */
    private boolean loadFinish;
    private DialogCamera mDialogCamera;
    /**
     * One-shot location client created by initLocation. Any earlier client is stopped and
     * destroyed first, and onDestroy releases the last one.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: WebView settings, the "huilvapp" bridge and both clients are all
        // installed before loadUrl, so the first page already finds the bridge object and its
        // loading is already tracked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.wv);
        // Registers every @Subscribe method below for the activity's whole lifetime. onDestroy
        // holds the matching unregister.
        EventBus.getDefault().register(this);

        // 进行WebView的设置
        WebSettings setting = webView.getSettings();
        // JavaScript must be on for the page to call the bridge. DOM storage and the app cache let
        // the page keep its own state between loads.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        setting.setAllowFileAccess(true); //设置可以访问文件
        setting.setSupportZoom(true); //支持缩放
        setting.setAppCacheEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。

        // May be null or empty. In that case the later isEmpty check skips loadUrl and the WebView
        // stays blank.
        String url = getIntent().getStringExtra("url");

        // The default of true means pages show the loading GIF unless the caller passes
        // isNeedLoad=false.
        isNeedLoading = getIntent().getBooleanExtra("isNeedLoad", true);

        lineBaseBiz = new VoLineBaseImpl(WebViewActivity.this);

        jsInterface = new JsInterface(WebViewActivity.this, webView);

        ivRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);
        ibBack = findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        vTitle = findViewById(R.id.ll_title);
        title = (TextView) findViewById(R.id.tv_title_text);
        findViewById(R.id.ll_refreshView_title).setVisibility(View.VISIBLE);
        findViewById(R.id.ib_refreshView_back).setOnClickListener(this);

        gifLoading = (GifImageView) findViewById(R.id.gif_loading);
        // Hidden at start. LoadindHandler message 1 shows it, and messages 2 and 3 hide it again.
        gifLoading.setVisibility(View.GONE);

        rlWeb = (RelativeLayout) findViewById(R.id.rl_web);

        // The WeChat API object is created and registered here because gotoPayWX later calls
        // sendReq on it without registering again.
        api = WXAPIFactory.createWXAPI(WebViewActivity.this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Database used by onActivityResult to look up the HLCity row for the id returned by the
        // city picker.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());

        // Only the receiver and its filter are built here. Registration waits for gotoPayWX, so no
        // WeChat result is received unless a payment was started from this page.
        receiver = new WXPayResultBroadCaseReceiver();
        filter = new IntentFilter();
        filter.addAction("com.pelvobex.cn.WXPayResult");

        calPlaneDialog = new CalPlaneDialog(WebViewActivity.this);

        // Every @JavascriptInterface method of jsInterface becomes callable from the page as
        // window.huilvapp.methodName(...).
        webView.addJavascriptInterface(jsInterface, "huilvapp");
        webView.setWebViewClient(new IOWebViewClient(WebViewActivity.this, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The GIF appears only until the first page finishes and only if isNeedLoading is
                // true. The delayed message 3 hides the GIF and the page after 30000 ms unless
                // pageLoadFinished or onReceivedError removes it first; onPageFinished by itself
                // does not cancel it.
                if (!loadFinish && isNeedLoading) {
                    LoadindHandler.sendEmptyMessage(1);
                    LoadindHandler.sendEmptyMessageDelayed(3, 30000);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation decisions are left entirely to IOWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // From here on, onPageStarted no longer shows the loading GIF and the reLoad
                // methods are allowed to run.
                loadFinish = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, both the WebView and its container are hidden, the GIF is
                // hidden and the 30-second timeout is cancelled. The refresh icon handled in
                // onClick makes them visible again and reloads.
                webView.setVisibility(View.GONE);
                rlWeb.setVisibility(View.GONE);
                LoadindHandler.sendEmptyMessage(2);
                LoadindHandler.removeMessages(3);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends the page's console output to the app log, so page-side logging shows up in
                // native logs.
                PelvoBexLog.d("WebView Log ----> " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty match-parent FrameLayout, so nothing is drawn while a video is
                // loading.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // HTML5 video entering fullscreen hands its view here. onHideCustomView below
                // reverses it.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        // setWebContentsDebuggingEnabled exists from API 19 on. Here it is switched on only when
        // the app is debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (!TextUtils.isEmpty(url)) {
            PelvoBexLog.d("----------WebViewActivityURl:" + url);

            // Sends an analytics event when the together-trip list page is opened.
            if (url.contains("trip-together-index")) {
                Utils.mobclickAgent(WebViewActivity.this, "YQY_list");
            }
            // Appends appFrom=android once, unless it is already present. For example, "page"
            // becomes "page?appFrom=android" and "page?a=1" becomes "page?a=1&appFrom=android". A
            // URL with "&" but no "?" matches none of the branches and is left unchanged.
            if (!url.contains("appFrom=android")) {
                if (url.contains("?") && url.contains("&")) {
                    url = url + "&" + "appFrom=android";
                } else if (url.contains("?") && !url.contains("&")) {
                    url = url + "&" + "appFrom=android";
                } else if (!url.contains("?") && !url.contains("&")) {
                    url = url + "?appFrom=android";
                }
            }
            // The URL goes through BaseUtils.UrlEncoded after the parameter is added, so the
            // appended text is part of what gets encoded.
            url = BaseUtils.UrlEncoded(url);
            LogUtils.d("WebViewActivityURl:" + url);
            webView.loadUrl(url);
        }

        shareSDKUtils = new ShareSDKUtils(WebViewActivity.this);
        // Each share outcome calls the page's callPelvobexJSApi with a quoted event name, for
        // example callPelvobexJSApi('onShareSuccess'). Only shares made through this shareSDKUtils
        // instance report back this way.
        shareSDKUtils.setShareCallBack(new ShareSDKUtils.ShareCallBack() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LoadUrl("callPelvobexJSApi", "'onShareSuccess'");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LoadUrl("callPelvobexJSApi", "'onShareFail'");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LoadUrl("callPelvobexJSApi", "'onShareCancel'");
            }
        });
    }

    private void openZFB(String url) {
        doVerify(url);
    }

    /**
     * If some app handles the alipays scheme, it is launched with the target URL encoded as a
     * query parameter, and isAuth is set so that onResume asks the server for the verification
     * result when the user comes back. Otherwise a dialog offers to open a download page in the
     * browser.
     */
    private void doVerify(String url) {
        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(action);
            // Set after startActivity on purpose: only this path, and not other screens the user
            // returns from, makes onResume call zhimaCallBack.
            isAuth = true;
        } else {
            Utils.dialogGlobal(this, "提示", "是否下载并安装支付宝完成认证?", new DialogGlobal.CallBack() {
                @Override
                public void confirm(DialogGlobal dialog) {
                    Intent action = new Intent(Intent.ACTION_VIEW);
                    action.setData(Uri.parse(
                            "https://m.alipay.com"));
                    startActivity(action);
                    dialog.dismiss();
                }
            });
        }
    }

    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action,
                PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The close button walks back through WebView history first and finishes only when there
        // is none. The second back button always finishes. The refresh icon undoes the hiding done
        // by the error and timeout paths before reloading.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_back: // 关闭按钮
                if (webView.canGoBack()) {
                    webView.goBack();// 返回上一页面
                } else {
                    finish();
                }
                break;
            case R.id.ib_refreshView_back:
                finish();
                break;
            case R.id.iv_on_refresh: //点击了刷新界面
                rlWeb.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;

            default:
                break;
        }
    }

    private void initLocation(final String jsonjs) {
        // Utils.clickableForTime decides whether enough time has passed since the last call. If
        // not, the request is dropped and the page gets no callback.
        if (!Utils.clickableForTime()) return;
        // Called from the bridge thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.toast(WebViewActivity.this, "请稍等,正在定位....");
            }
        });

        LogUtils.d("开始定位..-----------------------");
        // Only one client lives at a time. The previous one is stopped and destroyed before it is
        // replaced.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次
        option.setOnceLocation(true);
        //应用定位参数
        mLocationClient.setLocationOption(option);
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                String result = UtilsLocation.getLocationStr(aMapLocation);
                LogUtils.d(result);
                // A null location produces no callback and no toast.
                if (null != aMapLocation) {
                    //解析定位结果
                    if (aMapLocation.getErrorCode() == 0) {
                        // The fix is cached application-wide, so later gotoUserLocation calls
                        // answer at once without locating again.
                        PelvoBexApplication.location = aMapLocation;
                        position p = new position();
                        p.setDescription(aMapLocation.getCity());
                        p.setLatitude("" + aMapLocation.getLatitude());
                        p.setLongitude("" + aMapLocation.getLongitude());
                        // Calls the page function named by jsonjs with a JSON object. For example,
                        // with jsonjs "onPos" the page receives
                        // onPos({"longitude":"120.1","latitude":"30.2","description":"Hangzhou"}).
                        // The values are strings because the position setters take strings.
                        LoadUrl(jsonjs, new Gson().toJson(p));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.toast(WebViewActivity.this, "定位失败,请检查定位是否打开.");
                            }
                        });
                    }
                }

            }

        });

        //启动定位
        mLocationClient.startLocation();

    }


    public class JsInterface extends HuZhuPublishJS {

        public JsInterface(Activity mActivity, WebView mWebView) {
            super(mActivity, mWebView);
        }

        /**
         * 通过Handler关闭当前Activity
         */
        @Override
        @JavascriptInterface
        public void finish() {
            // Closing goes through handler message 0 so that finish runs on the main thread
            // instead of the bridge thread.
            handler.sendEmptyMessage(0);
        }

        @Override
        @JavascriptInterface
        public void takePhone(String phoneNo) {
            PelvoBexLog.e("takePhone --->" + phoneNo);
            // The number goes through the CALL_PHONE permission check. The activity's callPhone
            // runs only after the permission is granted.
            WebViewActivityPermissionsDispatcher.callPhoneWithCheck(WebViewActivity.this, phoneNo);
        }

        /**
         * 由JS反馈刷新成功
         */
        @JavascriptInterface
        public void refreshUserInfo() {
        }

        private void setNikeName(String nikeName) {
            ContentUrl.nickName = nikeName;
            SharedPFUtils.getInstance(WebViewActivity.this).save("nickName", ContentUrl.nickName);
        }

        /**
         * 下载文件
         *
         * @param url
         */
        @Override
        @JavascriptInterface
        public void downloadFile(String url) {
            PelvoBexLog.d("downloadFile ---> " + url);
            // The download runs in DownloadFileService, so it continues even if this page is
            // closed.
            Intent intent = new Intent(WebViewActivity.this, DownloadFileService.class);
            intent.putExtra("url", url);
            startService(intent);
        }

        @JavascriptInterface
        public void callPhone(String phoneNo) {
            PelvoBexLog.d("takePhone --->" + phoneNo);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            // NEW_TASK is set because the intent is built on the bridge thread.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void telephone(String phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * JavaScript picks among the overloads of the same name by argument count. This one clears
         * taiWanUrl and opens the DIY screen with no extras.
         */
        @JavascriptInterface
        public void gotoTaiWanDiy() {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = "";
            startActivity(new Intent(WebViewActivity.this, TaiWanDiyActivity.class));
        }

        /**
         * 传入URL，去DIY台湾
         *
         * @param url
         */
        @JavascriptInterface
        public void gotoTaiWanDiy(String url) {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = url;
            // Puts the URL both in taiWanUrl and in the "url" extra of the DIY screen.
            startActivity(new Intent(WebViewActivity.this, TaiWanDiyActivity.class).putExtra
                    ("url", taiWanUrl));
        }

        /**
         * 传入标题，去DIY台湾
         *
         * @param title
         */
        @JavascriptInterface
        public void gotoTaiWanDiyTitle(String title) {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = "";
            startActivity(new Intent(WebViewActivity.this, TaiWanDiyActivity.class).putExtra
                    ("title", title));
        }

        /**
         * 传入URL和标题，去DIY台湾
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void gotoTaiWanDiyTitle(String url, String title) {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = url;
            startActivity(new Intent(WebViewActivity.this, TaiWanDiyActivity.class).putExtra
                    ("url", taiWanUrl).putExtra("title", title));
        }

        /**
         * 添加数据到发布页面
         *
         * @param json
         */
        @JavascriptInterface
        public void relateResult(String json) {
            // Reads groupinfoid and relaactivityid from this activity's own launch URL, not from
            // the page. A missing key stays an empty string.
            String url = getIntent().getStringExtra("url");
            Map<String, String> params = FormatUtils.urlSplit(url);
            String groupinfoid = "";//团队Id
            String relaactivityid = "";
            if (params.containsKey("groupinfoid")) {
                groupinfoid = params.get("groupinfoid");
            }
            if (params.containsKey("relaactivityid")) {
                relaactivityid = params.get("relaactivityid");
            }
            LogUtils.d("testlog", json);
            // Double quotes are turned into single quotes before parsing. The unchanged json is
            // what gets passed back in the edit case.
            String str = json.replaceAll("\"", "'");
            RelateInfo relateInfo = GsonUtils.fromJson(str, RelateInfo.class);
            if (relateInfo != null) {
                // Only a numeric relaActivityId is accepted. With an empty relaactivityid a new
                // activity is created, for example group "12" with chosen id "34". Otherwise the
                // choice is returned to the caller as RESULT_OK with "json" and "groupInfoId".
                // Both branches then finish this screen.
                if (FormatUtils.isNumeric(relateInfo.relaActivityId)) {//选择的活动id为数字类型
                    if (TextUtils.isEmpty(relaactivityid)) {// 新建活动
                        EthnicActivityCreateActivity.startActivity(WebViewActivity.this, Integer.valueOf(groupinfoid), relateInfo.relaActivityType, Integer.parseInt(relateInfo.relaActivityId), relateInfo.title, relateInfo.activityPic, relateInfo.startTime, relateInfo.endTime);
                    } else {// 编辑活动
                        Intent intent = new Intent();
                        intent.putExtra("json", json);
                        intent.putExtra("groupInfoId", groupinfoid);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    showToast("请选择一个活动");
                }
            }

        }

        /**
         * 跳转到登录页面
         */
        @Override
        @JavascriptInterface
        public void gotoLogin() {
            PelvoBexLog.d("gotoLogin");
            startActivity(new Intent(WebViewActivity.this, LoginRegisterActivity.class));
        }

        /**
         * 获取Token
         *
         * @return token，如果未登录则返回 null
         */
        @Override
        @JavascriptInterface
        public String getToken() {
            PelvoBexLog.d("getToken");
            // Returns null to the page when nobody is signed in.
            return PelvoBexApplication.getUser_2() == null ? null : PelvoBexApplication.getUser_2().getToken();
        }

        /**
         * 打开浏览器
         *
         * @param url
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            PelvoBexLog.d("openBrowser --->" + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        /**
         * 获取当前位置（经纬度）
         *
         */
        @Override
        @JavascriptInterface
        public String getIOLocation() {
            // Falls back to the string "0" for both coordinates when no fix is cached. With a
            // cached fix the result looks like {"destLat":"30.2","destLng":"120.1"}.
            String locationStr = "{\"destLat\":\"0\",\"destLng\":\"0\"}";
            if (PelvoBexApplication.location != null)
                locationStr = "{\"destLat\":\"" + PelvoBexApplication.location.getLatitude() + "\",\"destLng\":\"" + PelvoBexApplication.location.getLongitude() + "\"}";
            return locationStr;
        }

        /**
         * 清除缓存
         */
        @JavascriptInterface
        public void cleanCache() {
            DialogDelCache dialogDelCache = new DialogDelCache();
            // The clearing itself is done by DialogDelCache after the user confirms.
            dialogDelCache.show(getFragmentManager(), "cache");
        }

        /**
         * 跳转到周末游
         */
        @JavascriptInterface
        public void gotoWeekend(String url) {
            PelvoBexLog.d("h5 getoWeekend");
            // Logged-out users are sent to login with request code 1. onActivityResult has no case
            // for 1, so the weekend page does not open after login.
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(WebViewActivity.this,
                        LoginRegisterActivity.class), 1);
            } else {
                startActivity(new Intent(WebViewActivity.this, WeekendActivity.class).putExtra("url", url));
            }
        }

        /**
         * 跳转到设置通知详情
         *
         * @param userId
         */
        @JavascriptInterface
        public void gotoSetNotify(String userId) {
            Intent intent = new Intent(WebViewActivity.this, MeNotifyActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        /**
         * 跳转到设置隐私详情
         *
         * @param userId
         */
        @JavascriptInterface
        public void gotoSetPrivate(String userId) {
            Intent intent = new Intent(WebViewActivity.this, MePrivacyActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        /**
         * 跳转到订单管理（所有订单）
         *
         * @param userId
         */
        @JavascriptInterface
        public void gotoAllOrder(String userId) {
            // The userId argument is not used. The order list is always opened for the signed-in
            // user, and an empty orderType selects all orders.
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(WebViewActivity.this, LoginRegisterActivity.class), 1);
                return;
            }
            Intent intent = new Intent(WebViewActivity.this, MeOrderActivity.class);
            intent.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
            intent.putExtra("orderType", "");
            startActivity(intent);
        }

        /**
         * 跳转到订单管理（待付款）
         *
         * @param userId
         */
        @JavascriptInterface
        public void gotoPayOrder(String userId) {
            Intent intent = new Intent(WebViewActivity.this, MeOrderActivity.class);
            // Same screen as gotoAllOrder, filtered to orders waiting for payment.
            intent.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
            intent.putExtra("orderType", "WAIT_PAY");
            startActivity(intent);
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void Logout() {
            // The order is: clear the in-memory user, delete the stored User row with id 1, sign
            // out of analytics, reset SingleServiceDataModel, broadcast LoginOut, then open the
            // login screen and close this page.
            PelvoBexApplication.setUser(null);
            DbManager dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
            try {
                dbManager.deleteById(User.class, 1);
            } catch (DbException e) {
                e.printStackTrace();
            }
            MobclickAgent.onProfileSignOff();
            SingleServiceDataModel.getInstance().setLoadFinish(true);
            SingleServiceDataModel.getInstance().setNull();

            Intent intent = new Intent("com.pelvobex.LoginOut");
            // setPackage limits the logout broadcast to this app's own receivers.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            startActivity(new Intent(WebViewActivity.this, LoginActivity.class).putExtra("fromResetPwd", true));
            finish();
        }

        /**
         * 去支付
         *
         * @param orderId
         * @param orderName
         */
        @JavascriptInterface
        public void goOnToPay(String orderId, String orderName) {
            PelvoBexLog.d("goOnToPay ----> orderId=" + orderId
                    + "  orderName=" + orderName);
            Intent intent = new Intent(WebViewActivity.this, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderName", orderName);
            startActivity(intent);
        }

        @JavascriptInterface
        public void saveToAlbum(String url) {
            // The argument is a JSON string whose imageUrl holds base64 image data. saveFile
            // decodes and writes it once WRITE_EXTERNAL_STORAGE is granted.
            WebViewActivityPermissionsDispatcher.saveFileWithCheck(WebViewActivity.this, url);
        }

        @Override
        @JavascriptInterface
        public void sharelistV2V3V4V5V6V7V8(String json) {
            // Share types Help1, Help0 and Together go through shareWifi. The record id comes from
            // the share URL's detailId parameter for Together and from recId otherwise, so a
            // Together URL ending in "?detailId=57" shares record 57. All other types use a plain
            // share.
            Share share = new Gson().fromJson(json, Share.class);
            PelvoBexLog.d("sharelistV2V3V4V5V6V7V8:" + share.toString());
            if (TextUtils.equals(share.getType(), "Help1")
                    || TextUtils.equals(share.getType(), "Help0") || TextUtils.equals(share.getType(), "Together")) {
                Map<String, String> extraMap = new HashMap<>();
                // The extras map sent with the share holds a uuid and the shared URL, serialized
                // to JSON.
                extraMap.put("uuid", Utils.getUUID());
                extraMap.put("url", share.url);
                String key = TextUtils.equals(share.getType(), "Together") ? "detailId" : "recId";
                String recId = ShareUtils.getParameter(share.url, key);
                PelvoBexLog.d("sharelistV2V3V4V5V6V7V8:recId:" + recId);
                shareSDKUtils.shareWifi(share.title, share.titleUrl, share.text, share.url, share.text, share.site, share.siteUrl, share.imageUrl, Utils.parseInt(recId), share.type, 0.0d, GsonUtils.toJson(extraMap));
            } else {
                shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl());
            }
        }

        @JavascriptInterface
        public void gotoShare(String params) {
            Share share = new Gson().fromJson(params, Share.class);
            String platformType = "";
            // Maps the page's names to share platform names. An unknown type leaves platformType
            // empty and passes it on to shareSingle as is.
            if (TextUtils.equals(share.getType(), "wechat")) {
                platformType = Wechat.NAME;
            } else if (TextUtils.equals(share.getType(), "friendCricle")) {
                platformType = WechatMoments.NAME;
            } else if (TextUtils.equals(share.getType(), "qqFriend")) {
                platformType = QQ.NAME;
            } else if (TextUtils.equals(share.getType(), "qqZone")) {
                platformType = QZone.NAME;
            }
            LogUtils.d("testlog", "gotoShare--params:" + params + "--type:" + share.getType() + "--platformType:" + platformType);
            shareSDKUtils.shareSingle(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl(), platformType);
        }

        @Override
        @JavascriptInterface
        public void shareLineId(String json, int lineId) {
            PelvoBexLog.d("shareLineId ---> " + json + " lineId: " + lineId);
            Share share = new Gson().fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            // Shares with the fixed tag "DZ" and the line id as a string, so the line id travels
            // along with the share.
            shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl(), "DZ", "" + lineId);
        }

        /**
         * 去DIY  传入Id和编辑标志
         *
         * @param lineId    线路那的Id
         * @param isConfirm 是0否1编辑
         */
        @JavascriptInterface
        public void goToLine(int lineId, int isConfirm) {
            PelvoBexLog.d("goToLine ---> lineId = " + lineId + "  icConfirm = " + isConfirm);
            // The task is created before the login check on purpose. If login is needed,
            // onActivityResult request 0 starts this same task after a successful login.
            goToLineTask = new GoToLineTask(WebViewActivity.this, lineId, isConfirm, gotoLineHandler);
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(WebViewActivity.this, LoginRegisterActivity.class), 0);
            } else {
                goToLineTask.start();// 去DIY线路
            }
        }

        @Override
        @JavascriptInterface
        public void startCharEvent(final String groupName, final String groupId, String tag, String userId, String creator) {
            LogUtils.d("startCharEvent:creator: " + creator);
            // parseBoolean returns true only for "true" in any letter case, so any other creator
            // value, including null, counts as not the creator.
            boolean mCreator = Boolean.parseBoolean(creator);
            // "chat" opens the group chat at once and "join" goes through JoinGroup first. Any
            // other tag does nothing.
            if (tag.equals("chat")) {
                Intent intent = new Intent(WebViewActivity.this, ChatActivity.class);
                intent.putExtra("receiver", groupId);
                intent.putExtra("name", groupName);
                intent.putExtra("type", "活动");
                intent.putExtra("typeEvent", 2);
                intent.putExtra("Creator", mCreator);
                startActivity(intent);
            } else if (tag.equals("join")) {
                new JoinGroup(WebViewActivity.this, userId, groupId, groupName, true, mCreator);
            }
        }

        @Override
        @JavascriptInterface
        public void joinGroup(String userId, String groupId, String groupName) {
            LogUtils.d("startCharEvent:joinGroup:tag: ");
            new JoinGroup(WebViewActivity.this, userId, groupId, groupName, true, false);
        }

        @Override
        @JavascriptInterface
        public void gotoMePrivate() {
            final Intent intent = new Intent(WebViewActivity.this, MePrivacyActivity.class);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void gotoMeNotify() {
            final Intent intent = new Intent(WebViewActivity.this, MeNotifyActivity.class);
            startActivity(intent);
        }

        /**
         * 跳转到周末游详情
         *
         * @param url
         */
        @Override
        @JavascriptInterface
        public void gotoWeekendActivity(String url, String name) {
            PelvoBexLog.d("gotoWeekendActivity --- url = " + url);
            // The "url" argument is treated as a numeric weekend id. A non-numeric value is
            // ignored without any message.
            if (FormatUtils.isNumeric(url)) {
                AiyouUtils.openWeekendDetail(WebViewActivity.this, Integer.parseInt(url));
            }
        }

        /**
         * 跳转到周末游详情
         *
         * @param url
         */
        @Override
        @JavascriptInterface
        public void gotoWeekendActivity(String url) {
            PelvoBexLog.d("gotoWeekendActivity --- url = " + url);
            if (FormatUtils.isNumeric(url)) {
                AiyouUtils.openWeekendDetail(WebViewActivity.this, Integer.parseInt(url));
            }
        }

        /**
         * 返回到上一页面（关闭当前Activity）
         */
        @Override
        @JavascriptInterface
        public void goBack() {
            // finishHandler finishes on any message, so the what value 0 is not needed here.
            finishHandler.sendEmptyMessage(0);
        }

        /**
         * 选择城市
         */
        @Override
        @JavascriptInterface
        public void takeCity() {
            PelvoBexLog.d("takeCity");
            // Request code 90091 makes onActivityResult reply with backCity(name, longitude,
            // latitude, id).
            startActivityForResult(new Intent(WebViewActivity.this, HLCityPickerActivity.class), 90091);
        }

        @JavascriptInterface
        public void takeCity(String id) {
            PelvoBexLog.d("takeCity  box Id : " + id);
            // The box id is stored so that the 90092 reply can add it as a fifth backCity
            // argument, letting the page fill the right field.
            HtmlViewId = id;
            startActivityForResult(new Intent(WebViewActivity.this, HLCityPickerActivity.class), 90092);
        }

        /**
         * 获取当前版本
         *
         * @return versionName
         */
        @Override
        @JavascriptInterface
        public String getVersion() {
            return AppUtils.getVersionName(WebViewActivity.this);
        }

        @Override
        @JavascriptInterface
        public String getVersionCode() {
            // The numeric version code is returned as a string by concatenating it with an empty
            // string.
            return "" + AppUtils.getVersionCode(WebViewActivity.this);
        }

        @Override
        @JavascriptInterface
        public String getSystem() {
            return "Android";
        }


        /**
         * @param userId  聊天目标Id
         * @param name    聊天目标姓名
         * @param icoPath 聊天目标头像地址
         */
        @Override
        @JavascriptInterface
        public void startChatNamePic(String userId, String name, String icoPath) {
            // Opens a one-to-one chat using only the receiver id and name.
            Intent intent = new Intent(WebViewActivity.this, ChatActivity.class);
            intent.putExtra("type", "单聊");
            intent.putExtra("receiver", userId);
            intent.putExtra("name", name);
            startActivity(intent);
        }

        /**
         * 申请添加好友
         */
        @Override
        @JavascriptInterface
        public void addFriend(String userId) {
            LogUtils.d("addFriend:" + userId);
            DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            dialogApplyFriend.setArguments(bundle);
            // The callback ignores isSuccess and always calls onAddFriend('{"retcode":"0"}') with
            // the JSON wrapped in single quotes.
            dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                @Override
                public void success(boolean isSuccess) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("retcode", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl("javascript:onAddFriend(" + "'" + jsonObject.toString() + "'" + ")");
                }
            });
            dialogApplyFriend.show(getFragmentManager(), "DialogApplyFriend");
        }

        /**
         * 支付宝
         */
        @Override
        @JavascriptInterface
        public void gotoPayAli(final String payInfo, int type) {
            // PayTask.pay blocks until the payment UI finishes, so it runs on its own thread. The
            // result string is then handed to mHandler as SDK_PAY_FLAG, and h5OrderType, set
            // first, decides how the page hears about it.
            h5OrderType = type;
            PelvoBexLog.d("gotoPayAli ----> " + payInfo + "  type : " + type);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(WebViewActivity.this);
                    String result = alipay.pay(payInfo, true);
                    PelvoBexLog.d("alipay result ---> " + result);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * 支付宝
         */
        @JavascriptInterface
        public void gotoPayAli(final String payInfo, int type, String callback) {
            h5OrderType = type;
            // Stores the page's callback name, which CallBackPayResultTOH5 uses when type is 10.
            callbackJs = callback;
            PelvoBexLog.d("gotoPayAli ----> " + payInfo + "  type : " + type + "    callback"
                    + callback);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(WebViewActivity.this);
                    String result = alipay.pay(payInfo, true);
                    PelvoBexLog.d("alipay result ---> " + result);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * 去获取微信支付
         *
         * @param paymentInfo
         */
        @Override
        @JavascriptInterface
        public void gotoPayWX(String paymentInfo, int type) {
            // The server-built Payment JSON is copied field by field into a PayReq. packageValue
            // is always "Sign=WXPay".
            h5OrderType = type;
            PelvoBexLog.d("gotoPayWX");
            PelvoBexLog.d("gotoPayWX ----> " + paymentInfo + "  type : " + type);
            Payment payment = new Gson().fromJson(paymentInfo, Payment.class);
            PelvoBexLog.d(payment.toString());
            PayReq request = new PayReq();
            request.appId = payment.getAppid();
            request.partnerId = payment.getPartnerid();
            request.prepayId = payment.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payment.getNoncestr();
            request.timeStamp = payment.getTimestamp();
            request.sign = payment.getSign();
            // The receiver is registered before sendReq so that the result broadcast is not
            // missed. It unregisters itself after one result.
            registerReceiver(receiver, filter);
            api.sendReq(request);
        }

        /**
         * 去获取微信支付
         *
         * @param paymentInfo
         */
        @JavascriptInterface
        public void gotoPayWX(String paymentInfo, int type, String callback) {
            h5OrderType = type;
            callbackJs = callback;
            PelvoBexLog.d("gotoPayWX");
            PelvoBexLog.d("gotoPayWX ----> " + paymentInfo + "  type : " + type + "   " +
                    "callback : " + callback);
            Payment payment = new Gson().fromJson(paymentInfo, Payment.class);
            PelvoBexLog.d(payment.toString());
            PayReq request = new PayReq();
            request.appId = payment.getAppid();
            request.partnerId = payment.getPartnerid();
            request.prepayId = payment.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payment.getNoncestr();
            request.timeStamp = payment.getTimestamp();
            request.sign = payment.getSign();
            registerReceiver(receiver, filter);
            api.sendReq(request);
        }

        /**
         * 完成页面的加载动画的停止
         */
        @Override
        @JavascriptInterface
        public void pageLoadFinished() {
            PelvoBexLog.d("pageLoadFinished");
            // Hides the GIF, cancels the 30-second timeout, and 500 ms later asks mHandler to
            // deliver any stored system notifications.
            LoadindHandler.sendEmptyMessage(2);
            LoadindHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(1, 500);

            // Replays a pending together-trip detail once. With detail id 88 it calls
            // window.callPelvobexJSApi('gotoTripTogetherDetail',88) and then clears YQYData so the
            // jump does not happen again.
            if (!TextUtils.isEmpty(YQYData.getInstance().getDetailId())) { //从聊天跳转再回来
                LoadUrl("window.callPelvobexJSApi", "'gotoTripTogetherDetail'," + YQYData.getInstance().getDetailId());
                YQYData.setNull();
            }
        }

        @Override
        @JavascriptInterface
        public void loginError(String error) {
            PelvoBexLog.d("H5调用: loginError");
            Utils.reLogin(WebViewActivity.this, error);
        }

        /**
         * 显示加载动画
         */
        @Override
        @JavascriptInterface
        public void loadingShow() {
            PelvoBexLog.d("H5调用: loadingShow");
            // Unlike onPageStarted, this schedules no timeout. The GIF stays until a hide message
            // arrives.
            LoadindHandler.sendEmptyMessage(1); // 页面正在加载，显示加载动画
        }

        @Override
        @JavascriptInterface
        public void OpenUrl(String url) {
            PelvoBexLog.d("OpenUrl ---> " + url);

            // URLs with this credit-service prefix go to the Alipay flow in openZFB. Any other
            // URL, including null, opens a new instance of this activity, and a null URL leaves
            // that instance blank.
            if (url != null && url.startsWith("https://zmopenapi.zmxy.com.cn/openapi.do")) {//芝麻信用
                openZFB(url);
            } else {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        @Override
        @JavascriptInterface
        public String getUserId() {
            PelvoBexLog.d("getUserId");
            // Logged-out users get an empty string, never null.
            String user = "";
            if (PelvoBexApplication.getUser_2() != null) {
                user = PelvoBexApplication.getUser_2().getUserId() + "";
            }
            return user;
        }

        @JavascriptInterface
        public void togetherPublishForId(String detailId) {
            PelvoBexLog.d("togetherPublishForId  -->" + detailId);
            // An empty id or the literal string "undefined" opens the publish screen to create a
            // new trip. Any other value edits the trip with that detailId.
            if (TextUtils.isEmpty(detailId) || detailId.equals("undefined")) { // 创建
                startActivity(new Intent(WebViewActivity.this, PublishYiQiYouActivity.class).putExtra("istogether", true));
            } else {
                startActivity(new Intent(WebViewActivity.this, PublishYiQiYouActivity.class).putExtra("detailId", detailId).putExtra("istogether", true));//修改
            }
        }

        @JavascriptInterface
        public void copyTogether(String detailId) {
            PelvoBexLog.d("togetherPublishForId  -->" + detailId);
            if (TextUtils.isEmpty(detailId) || detailId.equals("undefined")) { // 创建
                // Same rule as togetherPublishForId, but the screen is opened in copy mode.
                startActivity(new Intent(WebViewActivity.this, PublishYiQiYouActivity.class).putExtra("iscopy", true));
            } else {
                startActivity(new Intent(WebViewActivity.this, PublishYiQiYouActivity.class).putExtra("detailId", detailId).putExtra("iscopy", true));//修改
            }
        }

        @JavascriptInterface
        public void setTogetherOrHelpList(String json) {
            LogUtils.d("testlog", "setTogetherOrHelpList json:" + json);
            // Returns the page's JSON to whoever started this activity for a result, then closes.
            setResult(RESULT_OK, new Intent().putExtra("json", json));
            finish();
        }

        @Override
        @JavascriptInterface
        public String getUser() {
            PelvoBexLog.d("getUser");
            // When logged out, the page still gets an object with every field present and empty.
            String json = "{\"userName\":\"\",\"mobile\":\"\",\"userId\":\"\",\"imageUrl\":\"\",\"gender\":\"\",\"nickName\":\"\"}";
            if (PelvoBexApplication.getUser_2() != null) {
                json = PelvoBexApplication.getUser_2Json();
            }
            PelvoBexLog.d(json);
            return json;
        }

        @JavascriptInterface
        public void OpenHuZhuDetail(String url) {
            PelvoBexLog.d("OpenHuZhuDetail ---> " + url);
            Intent intent = new Intent(WebViewActivity.this, HuZhuActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

        }

        @JavascriptInterface
        public void gotoAiyou() {
            // Opens the main screen on the page with index 2.
            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            intent.putExtra("page", 2);
            startActivity(intent);
        }

        /**
         * 声自游之星
         *
         * @param userId
         */
        @JavascriptInterface
        public void openTourStar(String userId) {
            StarMedalActivity.startActivity(WebViewActivity.this, userId);
        }

        /**
         * 快速定制
         */
        @JavascriptInterface
        public void gotoDiyFromBargain() {
            PelvoBexLog.d("gotoDiyFromBargain");
            // Goes through gotoLineHandler message 16, which opens scenery selection in bargain
            // mode and closes this page.
            gotoLineHandler.sendEmptyMessage(16);
        }

        /**
         * 随心DIY
         */
        @JavascriptInterface
        public void gotoDiy() {
            PelvoBexLog.d("h5 go to diy");
            Utils.mobclickAgent(WebViewActivity.this, "DZ_startDIY");
            startActivity(new Intent(WebViewActivity.this, SelectSceneryActivity.class));

        }

        /**
         * 支付订单
         *
         * @param orderId     订单号
         * @param showCoupon  是否显示优惠券
         * @param showDK      是否显示抵扣
         * @param showCash    是否显示返现
         * @param succUrl     支付成功后加载的地址
         * @param failUrl     支付失败后加载的地址
         */
        @JavascriptInterface
        public void payORDER(String orderId, boolean showCoupon, boolean showDK, boolean showCash,
                             String succUrl, String failUrl) {
            PelvoBexLog.d("payORDER   orderId=" + orderId + "   showCoupon=" + showCoupon + " showDK="
                    + showDK + "showCash=" + showCash + "succUrl=" + succUrl + "failUrl" +
                    failUrl);
            // Mode 12 makes the PAYORDER result load succUrl when the code is 0 and failUrl when
            // it is 1. For example, a cancelled payment that returns 2 leaves the page where it
            // is.
            h5OrderType = 12;
            mSuccUrl = succUrl;
            mFailUrl = failUrl;
            Intent intent = new Intent(WebViewActivity.this, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isNeedCoupon", showCoupon); // 是否需要显示优惠券
            intent.putExtra("isNeedDiKou", showDK);// 是否需要显示金蛋抵扣
            intent.putExtra("isNeedCash", showCash);// 是否需要显示返现
            intent.putExtra("orderType", 12); // 类型：12
            startActivityForResult(intent, PAYORDER);
        }

        /**
         * 支付订单
         *
         * @param orderId     订单号
         * @param showCoupon  是否显示优惠券
         * @param showDK      是否显示抵扣
         * @param showCash    是否显示返现
         * @param succUrl     支付成功后加载的地址
         * @param failUrl     支付失败后加载的地址
         * @param OrderTyle   订单类型
         */
        @JavascriptInterface
        public void payORDERT(String orderId, boolean showCoupon, boolean showDK, boolean showCash,
                              String succUrl, String failUrl, int OrderTyle) {
            PelvoBexLog.d("payORDER   orderId=" + orderId + "   showCoupon=" + showCoupon + " showDK="
                    + showDK + "showCash=" + showCash + "succUrl=" + succUrl + "failUrl" +
                    failUrl);
            // Same as payORDER except that the order type forwarded to the order screen comes from
            // the page. The reply mode is still 12.
            h5OrderType = 12;
            mSuccUrl = succUrl;
            mFailUrl = failUrl;
            Intent intent = new Intent(WebViewActivity.this, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isNeedCoupon", showCoupon); // 是否需要显示优惠券
            intent.putExtra("isNeedDiKou", showDK);// 是否需要显示金蛋抵扣
            intent.putExtra("isNeedCash", showCash);// 是否需要显示返现
            intent.putExtra("orderType", OrderTyle);
            startActivityForResult(intent, PAYORDER);
        }

        @JavascriptInterface
        public void payOrderForDetail(String orderId, String OrderTyle) {
            // h5OrderType is not changed here, so the PAYORDER result is reported in whatever mode
            // the last payment call set, which is payResult(code) if none has run.
            PelvoBexLog.d("payORDER   orderId=" + orderId + "   OrderTyle=" + OrderTyle);

            Intent intent = new Intent(WebViewActivity.this, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", OrderTyle);
            startActivityForResult(intent, PAYORDER);
        }

        /**
         * A logged-out user is sent to login and the page gets an empty string. Otherwise the
         * result is an MD5 signature of the time, grade, user id and a salt built by EncryptUtil.
         */
        @JavascriptInterface
        public String getLotteryCode(String Grade, String timeMillis) {
            PelvoBexLog.d("getLotteryCode ----> Grade : " + Grade + " timeMillis : " + timeMillis);
            String str = "";
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(WebViewActivity.this, LoginRegisterActivity.class));
            } else {
                str = EncryptUtil.getMd5Encrypt(timeMillis, Grade, PelvoBexApplication.getUser_2()
                        .getUserId(), "LOTTERY_SIGN_SALT");
            }

            return str;
        }

        @JavascriptInterface
        public void payBargain(int lineId) {
            PelvoBexLog.d("payBargain ----> lineId : " + lineId);
            // PayBargainTask reports its progress to gotoLineHandler, for example message 15
            // carrying the order id in obj, the line id in arg1 and the day count in arg2.
            payBargainTask = new PayBargainTask(WebViewActivity.this, lineId, gotoLineHandler);
            payBargainTask.start();
        }

        @JavascriptInterface
        public void payBargainOrder(int lineId, String orderId) {
            PelvoBexLog.d("payBargainOrder ----> orderId : " + orderId);
            payBargainTask = new PayBargainTask(WebViewActivity.this, lineId, gotoLineHandler);
            // Continues payment of an order that already exists instead of creating a new one.
            payBargainTask.goOnToPay(orderId);
        }

        @JavascriptInterface
        public void showSingle() {
            PelvoBexLog.d("showSingle");
            // The event is posted before finishing. gotoSinglePro does the reverse, which also
            // works because finish only schedules the activity's destruction.
            EventBus.getDefault().post(new ShowSingleEvent());
            finish();
        }

        @JavascriptInterface
        public void publishShow() {
            LogUtils.d("publishShow");
            Intent intent = new Intent(WebViewActivity.this, SendShowActivity.class);
            intent.putExtra("openShow", true);
            startActivity(intent);
        }

        @JavascriptInterface
        public void LoginSucceSS(String json) {
            LogUtils.d("LoginSucceSS:" + json);
            // If the JSON cannot be read as a User, a failure dialog is shown. Otherwise the user
            // fields are broadcast as LoginSuccess, limited to this app's package.
            User user = GsonUtils.fromJson(json, User.class);
            if (user == null) {
                Utils.dailog(WebViewActivity.this, "登录失败");
            } else {
                MobclickAgent.onProfileSignIn(user.getUserId());
                Intent intent = new Intent("com.pelvobex.LoginSuccess");
                intent.putExtra("userId", user.getUserId());
                intent.putExtra("imageUrl", user.getImageUrl());
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("token", user.getToken());
                intent.putExtra("mobile", user.getMobile());
                intent.putExtra("nickName", user.getNickName());
                intent.putExtra("gender", user.getGender());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }

        }

        @JavascriptInterface
        public void gotoSinglePro() {
            finish();
            EventBus.getDefault().post(new ShowSingleProEvent());
        }

        @JavascriptInterface
        public String getSighCode(String timeMillis) {
            PelvoBexLog.d("getSighCode ---->   timeMillis : " + timeMillis);
            String str = "";
            // Same login rule as getLotteryCode, but the signature covers only the time and the
            // user id.
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(WebViewActivity.this, LoginRegisterActivity.class));
            } else {
                str = EncryptUtil.getMd5Encrypt(timeMillis, PelvoBexApplication.getUser_2()
                        .getUserId(), "SIGN_SALT");
            }
            return str;
        }

        @JavascriptInterface
        public String getSighCodeNew(String timeMillis) {
            PelvoBexLog.d("getSighCodeNew ---->   timeMillis : " + timeMillis);
            // Signs only the time, so it needs no login.
            return EncryptUtil.getMd5Encrypt(timeMillis, "SIGN_SALT");
        }

        @JavascriptInterface
        public String getRateCode(String timeMillis) {
            PelvoBexLog.d("getRateCode ---->   timeMillis : " + timeMillis);

            String str = null;
            // Uses the chat user id. When that is empty, the method shows a toast and returns null
            // instead of an empty string.
            String usrId = Utils.getChatActivityId(WebViewActivity.this);
            if (TextUtils.isEmpty(usrId)) {
                Utils.toast(WebViewActivity.this, "请选登录!");
            } else {
                str = EncryptUtil.getMd5Encrypt(timeMillis, usrId, "RATE_SIGN_SALT");
            }
            return str;
        }

        @Override
        @JavascriptInterface
        public String getCodeModifyPwd(String timeMillis, String mobile) {
            LogUtils.d("getREGCodeSms:timeMillis:" + timeMillis + "   mobile:" + mobile);
            String user_API_key = "YOUR_USER_API_KEY";
            // The mobile number is passed twice, followed by the key, and EncryptUtil turns them
            // into the MD5 signature.
            String codeMD5 = EncryptUtil.getMd5Encrypt(timeMillis, mobile, mobile,
                    user_API_key); //MD5加密
            return codeMD5;
        }

        @JavascriptInterface
        public void resultEnjoyable(String orderId) {
            // Only stored here. It is used later, when an h5OrderType 3 payment result rebuilds
            // the enjoyable pay page URL.
            EnjoyOrderId = orderId;
        }

        @JavascriptInterface
        public void gotoTravelerMsg(String recId) {
            PelvoBexLog.d("gotoTravelerMsg ---> " + recId);
            startActivity(new Intent(WebViewActivity.this, MessageBoardActivity.class).putExtra("recId", recId));

        }

        @JavascriptInterface
        public void getNationality(String type) {
            Intent intent = new Intent(WebViewActivity.this, ChooseNationalityActivity.class);
            // "address" selects list type "2" and replies through addressResult(json). Anything
            // else selects type "1" and replies through nationalityResult(json).
            intent.putExtra("type", TextUtils.equals(type, "address") ? "2" : "1");
            startActivityForResult(intent, TextUtils.equals(type, "address") ? Request_EffectiveAddress : Request_Nationality);
        }

        @Override
        @JavascriptInterface
        public void AppNavigationLaLo(final String la, final String lo) {
            LogUtils.d("AppNavigationLaLo:la:" + la + "    lo:" + lo);
            //显示地图并选择地图导航
            if (la == null || lo == null) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double lad = Utils.parseDouble(la);
                    double lod = Utils.parseDouble(lo);
                    ChooseMapDialog chooseMapDialog = new ChooseMapDialog(WebViewActivity.this, lod, lad, "我的位置", "");
                    chooseMapDialog.show();
                }
            });
        }

        @Override
        @JavascriptInterface
        public void AppNavigationLaLo(final String latitude, final String longitude, final String
                addressName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("AppNavigationLaLo:la:" + latitude + "    lo:" + longitude + "  " +
                            "addressName:" + addressName);
                    // Looks for the two navigation apps by package name. The dialog offers only
                    // the installed ones, and with neither installed the user gets a toast
                    // instead.
                    boolean hasGaoDe = MapUtil.checkMapAppsIsExist(WebViewActivity.this, "com.autonavi.minimap");
                    boolean hasBaidu = MapUtil.checkMapAppsIsExist(WebViewActivity.this, "com.baidu.BaiduMap");
                    SelectMapDialog mSelectMapDialog = new SelectMapDialog(WebViewActivity.this, new SelectMapDialog.OnItemClickListener() {
                        @Override
                        public void onItemClicked(int type) {
                            // The destination is built from longitude, latitude and name. A null
                            // start location is passed to the map launchers along with it.
                            LocationUtils locationEnd = new LocationUtils(Utils.parseDouble(longitude), Utils.parseDouble(latitude), addressName);
                            // 打开高德
                            if (type == 1) {
                                MapUtil.openGaodeMap(WebViewActivity.this, null, locationEnd);
                            }// 打开百度
                            else if (type == 2) {
                                MapUtil.openBaiduMap(WebViewActivity.this, null, locationEnd);
                            }
                        }
                    });
                    if (!hasGaoDe && !hasBaidu) {
                        Utils.toast(WebViewActivity.this, "本机没有地图软件");
                    } else {
                        mSelectMapDialog.setSelection(hasGaoDe, hasBaidu);
                        mSelectMapDialog.show();
                    }


                }
            });
        }

        @JavascriptInterface
        public void gotoGroup(final String groupId, final String groupName) {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // ChatActivity.userId is used as the login test. An empty id stops here with a
                    // toast.
                    if (TextUtils.isEmpty(ChatActivity.userId)) {
                        Utils.toast(WebViewActivity.this, "请登录");
                    } else {
                        LoadindHandler.sendEmptyMessage(1);
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(ChatActivity.userId);
                        // Joins the group with the current user in the member array. A retcode of
                        // "0" opens the group chat with typeEvent 1. Otherwise the server's retmsg
                        // is shown, or a generic message when it is empty.
                        RongGroupMessage.getInstance().joinGroupNew(WebViewActivity.this, 0, new HttpListener<String>() {

                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                LoadindHandler.sendEmptyMessage(2);
                                String json = response.get();
                                final JSONObject object = new JSONObject(json);
                                String retcode = object.getString("retcode");
                                if (TextUtils.equals(retcode, "0")) {
                                    Intent intent = new Intent(WebViewActivity.this, ChatActivity.class);
                                    intent.putExtra("receiver", groupId);
                                    intent.putExtra("name", "");
                                    intent.putExtra("type", "活动");
                                    intent.putExtra("typeEvent", 1);
                                    startActivity(intent);
                                } else {
                                    final String retmsg = object.getString("retmsg");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.toast(WebViewActivity.this, TextUtils.isEmpty(retmsg) ? "获取数据失败，请稍后再试！" : retmsg);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception,
                                                 int responseCode, long networkMillis) {
                                // Hides the GIF on network failure too. LoadindHandler handles
                                // messages on the main looper, so sending from the listener's
                                // thread is fine.
                                LoadindHandler.sendEmptyMessage(2);
                                Log.d("----------------", "connect(token)--" + "onFailed: " + exception.getMessage());
                            }
                        }, jsonArray, groupId, groupName);
                    }
                }
            });

        }

        /**
         * 去支付
         * json: id, title, activityId, amount, timeMills
         */
        @JavascriptInterface
        public void gotoPayWeekend(String json) {
            LogUtils.d("gotoPayWeekend:" + json);
            // The JSON must hold id, title, activityId, amount and timeMills. A missing key throws
            // JSONException, which is printed, and no order is made.
            try {
                final JSONObject object = new JSONObject(json);
                final String id = object.getString("id");
                final String title = object.getString("title");
                final String activityId = object.getString("activityId");
                final String amount = object.getString("amount");
                final String timeMills = object.getString("timeMills");

                PayBizImpl payBiz = new PayBizImpl(WebViewActivity.this);
                payBiz.saveWeekendOrderNew(id, title, activityId, amount, PelvoBexApplication.getUser_2().getUserId(), timeMills,
                        new OnBizListener() {
                            @Override
                            public void onSuccess(Object... obj) {
                                // obj[1] is expected to be the OrderIdModel. A null model or null
                                // data ends the flow silently.
                                OrderIdModel model = (OrderIdModel) obj[1];
                                if (model != null) {
                                    if (model.getData() != null) {
                                        String orderId = model.getData().getOrderId();
                                        // A free order, for example amount "0.00", reports
                                        // payResult(0) at once. A paid one opens the order screen
                                        // with request code 5, whose RESULT_OK reply
                                        // onActivityResult turns into payResult(code).
                                        if (Double.valueOf(amount) == 0) {
                                            LoadUrl("payResult", "0");
                                        } else {
                                            Intent gotoPayIntent = new Intent(WebViewActivity.this,
                                                    OrderInfoActivity.class);
                                            gotoPayIntent.putExtra("orderId", orderId);
                                            gotoPayIntent.putExtra("orderType", 4);
                                            startActivityForResult(gotoPayIntent, 5);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int resultCode, String message) {
                                showToast("下单失败" + message);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getUserInfo(String json) {
            PelvoBexLog.d("获取用户信息 ：" + json);
            if (PelvoBexApplication.getUser_2() == null) {
                // When logged out, the named function is called with no argument, for example
                // "cb()". Otherwise it receives the UserWeekend JSON.
                LoadUrl(json, "");
            } else {
                UserWeekend u = new UserWeekend();
                u.setUserId(PelvoBexApplication.getUser_2().getUserId());
                u.setUsername(PelvoBexApplication.getUser_2().getUserName());
                u.setPortraitUrl(PelvoBexApplication.getUser_2().getImageUrl());
                u.setMobile(PelvoBexApplication.getUser_2().getMobile());
                LoadUrl(json, new Gson().toJson(u));
            }

        }

        /**
         * 去支付
         *
         * @param id
         * @param title
         * @param activityId
         * @param amount
         */
        @JavascriptInterface
        public void gotoPayIdTitleGoodsAmount(String id, String title, String activityId, final String amount) {
            PayBizImpl payBiz = new PayBizImpl(WebViewActivity.this);
            PelvoBexLog.d("gotoPayIdTitleGoodsAmount id =" + id + " title=" + title + " activityId=" + activityId + " amount=" + amount);
            // Same flow as gotoPayWeekend, but the order is saved without a timestamp and the
            // arguments come in separately.
            payBiz.saveWeekendOrder(id, title, activityId, amount, PelvoBexApplication.getUser_2().getUserId(),
                    new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            OrderIdModel model = (OrderIdModel) obj[1];
                            if (model != null) {
                                if (model.getData() != null) {
                                    String orderId = model.getData().getOrderId();
                                    if (Double.valueOf(amount) == 0) {
                                        LoadUrl("payResult", "0");
                                    } else {
                                        Intent gotoPayIntent = new Intent(WebViewActivity.this,
                                                OrderInfoActivity.class);
                                        gotoPayIntent.putExtra("orderId", orderId);
                                        gotoPayIntent.putExtra("orderType", 4);
                                        startActivityForResult(gotoPayIntent, 5);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            showToast("下单失败" + message);
                        }
                    });
        }

        @JavascriptInterface
        public void gotoUserLocation(String json) {
            LogUtils.d("gotoUserLocation" + json);
            // Answers at once from the cached fix if there is one. Otherwise it starts a one-shot
            // location request that answers later through the same named function.
            if (PelvoBexApplication.location != null) {
                position p = new position();
                p.setDescription(PelvoBexApplication.location.getCity());
                p.setLatitude("" + PelvoBexApplication.location.getLatitude());
                p.setLongitude("" + PelvoBexApplication.location.getLongitude());
                LoadUrl(json, new Gson().toJson(p));
            } else {
                initLocation(json);
            }
        }

        @JavascriptInterface
        public void shareCallBackTitleTitleUrlTextUrlCommnetSiteSiteUrlImageUrl(String title, String titleUrl, String text, String url, String Commnet, String site, String siteUrl, String imageUrl) {
            PelvoBexLog.d("shareCallBackTitleTitleUrlTextUrlCommnetSiteSiteUrlImageUrl:title ---> " +
                            title +
                            "titleUrl ---> " + titleUrl + "text ---> " + text + "url ---> " +
                            url + "Commnet ---> " + Commnet + "site ---> " + site +
                            "siteUrl ---> "
                            + siteUrl + "imageUrl ---> " + imageUrl
            );
            // Uses a new ShareSDKUtils without a callback, so the page gets no onShare* events for
            // this share.
            ShareSDKUtils utils = new ShareSDKUtils(WebViewActivity.this);
            utils.share(title, titleUrl, text, url, Commnet, site, siteUrl, imageUrl);

        }

        @JavascriptInterface
        public void summaryCallBack(String id) {
            PelvoBexLog.d("JsCallBack ---> " + id);
            UserBizImpl userBiz = new UserBizImpl(WebViewActivity.this);
            // The server toggles the favourite state. Type 1 in the reply means it was saved and
            // type 2 means it was removed, each with a toast.
            userBiz.summeryWeekend(PelvoBexApplication.getUser_2().getUserId(), id,
                    new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            if (obj[1] instanceof SummeryWeekendModel) {
                                SummeryWeekendModel model = (SummeryWeekendModel) obj[1];
                                switch (model.getData().getType()) {
                                    case 1: // 收藏
                                        showToast("收藏成功");
                                        handler.sendEmptyMessage(4);
                                        break;
                                    case 2: // 取消收藏
                                        showToast("取消成功");
                                        handler.sendEmptyMessage(5);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            BaseUtils.showToast(WebViewActivity.this, message);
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
        }

        @JavascriptInterface
        public void goToDownLoad(String type) {
            LogUtils.d("goToDownLoad:" + type);
            try {
                JSONObject object = new JSONObject(type);
                final String orderId = object.getString("orderId");
                String typeStr = object.getString("type");
                // Only the "VISA" type opens a screen. Any other type is ignored.
                if (TextUtils.equals(typeStr, "VISA")) {
                    Intent intent = new Intent(WebViewActivity.this, VisaDocument.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getStoreAddress(final String json) {
            // Posts the address JSON to subscribers and closes the page, both on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBusWifiAddress address = new EventBusWifiAddress();
                    address.json = json;
                    EventBus.getDefault().post(address);
                    finish();
                }
            });
        }

        /**
         * 跳转新的主题介绍页
         *
         * @param themeId
         */
        @JavascriptInterface
        public void goThemeForId(String themeId) {
            if (!TextUtils.isEmpty(themeId)) {
                ThemeInfoActivity.startActivity(WebViewActivity.this, themeId);
            }
        }

        @JavascriptInterface
        public void detailTypeAndContent(String type, String json) {
            // type 订单类型   json:{"retcode":0,"retmsg":"string","data":{"itineraryId":1111, "itineraryDataJson":"string" }
            new AgainOrderDetail().againBook(WebViewActivity.this, type, json);
        }

        @Override
        @JavascriptInterface
        public void openUserIndex(String userId) { // 用户首页详情
            // An empty user id is ignored.
            if (!TextUtils.isEmpty(userId))
                AiyouUtils.openMeInfo(WebViewActivity.this, userId);
        }

        @JavascriptInterface
        public void copyToClipboard(String text) {
            if (!TextUtils.isEmpty(text))
                Utils.copyToClipboardNoHint(WebViewActivity.this, text);
        }

        @JavascriptInterface
        public void goTopay(String orderId, String orderType) {
            LogUtils.d("goTopay:" + orderId + "  orderType:" + orderType);
            Intent intent = new Intent(WebViewActivity.this, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            int type = 0;
            // The order type name is mapped to a numeric type: RECHARGE_CARD to 18, RECHARGE_EGG
            // to 24, RECHARGE_COIN to 25, and anything else to 0. Coupon, deduction and cash
            // options are always hidden.
            if (TextUtils.equals(orderType, "RECHARGE_CARD")) { // 充值卡兑换
                type = 18;
            } else if (TextUtils.equals(orderType, "RECHARGE_EGG")) {
                type = 24;
            } else if (TextUtils.equals(orderType, "RECHARGE_COIN")) {
                type = 25;
            }
            intent.putExtra("orderType", type);
            // 控制是否显示优惠的东西，全隐藏
            intent.putExtra("isNeedCoupon", false);
            intent.putExtra("isNeedDiKou", false);
            intent.putExtra("isNeedCash", false);
            // Coin and egg recharges also hide the minutes display and ask the order screen to
            // finish. Because startActivity is used rather than startActivityForResult, no payment
            // result comes back to the page.
            if (TextUtils.equals(orderType, "RECHARGE_COIN") || TextUtils.equals(orderType, "RECHARGE_EGG")) {
                intent.putExtra("isShowMinutes", false);
                intent.putExtra("finish", true);
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void realNameResult(boolean result) {
            LogUtils.d("testlog", "realNameResult result:" + result);
            // Hands the verification result to the screen that started this one, then closes.
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void zhimaResult(boolean result, int score) {
            LogUtils.d("testlog", "zhimaResult--result:" + result + "--score:" + score);
            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.putExtra("score", score);
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void relatePublishActivity(String type) {
            // TOGETHER sets isNeedReload so that onResume reloads the page after the publish
            // screen closes. MUTUAL waits for RequestCode_publish instead and reloads only if the
            // result is RESULT_OK.
            if (TextUtils.equals("TOGETHER", type)) {
                isNeedReload = true;
                startActivity(new Intent(WebViewActivity.this, PublishYiQiYouActivity.class).putExtra("istogether", true));
            } else if (TextUtils.equals("MUTUAL", type)) {
                Intent intent = new Intent(WebViewActivity.this, PublishActivity.class);
                intent.putExtra("userId", Utils.getChatActivityId(WebViewActivity.this));
                startActivityForResult(intent, RequestCode_publish);
            }
        }

        /**
         * 打开原生标题栏 正常
         */
        @JavascriptInterface
        public void openAppTitle(final String title, final String state) {
            LogUtils.d("testlog", "openAppTitle title:" + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("testlog", "openAppTitle state:" + state);
                    WebViewActivity.this.title.setText(title);
                    // The native title bar is shown only for state "1". Any other value, including
                    // null, hides it.
                    vTitle.setVisibility(TextUtils.equals(state, "1") ? View.VISIBLE : View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void openBonusDetail(String json) {// 红包详细
            LogUtils.d("openBonusDetail:" + json);
            try {
                // groupInfoId and packetId are read with getInt, so non-numeric values throw and
                // no detail screen opens.
                JSONObject object = new JSONObject(json);
                Intent intent = new Intent(WebViewActivity.this, RaceBonusDetail.class);
                intent.putExtra("groupInfoId", object.getInt("groupInfoId"));
                intent.putExtra("packetId", object.getInt("packetId"));
                intent.putExtra("userId", object.getString("userId"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openEthnicChat(String json) {
            LogUtils.d("openEthnicChat:" + json);
            try {
                JSONObject object = new JSONObject(json);
                String groupId = object.getString("groupId");
                Intent intent = new Intent(WebViewActivity.this, ChatActivity.class);
                intent.putExtra("receiver", groupId);
                intent.putExtra("name", object.getString("groupName"));
                intent.putExtra("type", "活动");
                intent.putExtra("Creator", false);
                intent.putExtra("typeEvent", 5);
                // Groups whose id starts with "helpTribe" open as race type 3, and every other
                // group as type 1.
                if (groupId != null && groupId.startsWith("helpTribe")) {
                    intent.putExtra("race", 3);
                } else {
                    intent.putExtra("race", 1);
                }
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void brigitSaidShow() {//跳转到蒲公英
            TravelerUtils.toTraveler2Index(WebViewActivity.this);
        }

        @JavascriptInterface
        public void gotoMinePublishPage() {//跳转到原生的我的发布
            startActivity(new Intent(WebViewActivity.this, MyPublishActivity.class));
        }

        @JavascriptInterface
        public void gotoTravelDetailFromNotification(String jsonDict) {//从通知跳转到旅行详情
            LogUtils.d("testlog", "gotoTravelDetailFromNotification,json:" + jsonDict);
            try {
                JSONObject object = new JSONObject(jsonDict);
                object.optString("type");
                String superId = object.optString("superId");
                // An empty superId opens nothing.
                if (!TextUtils.isEmpty(superId)) {
                    AiyouUtils.openTravelerDetail(WebViewActivity.this, superId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void jump(final String json) {
            AD ad = GsonUtils.fromJson(json, AD.class);
            if (ad != null) {
                // Routing is decided by RouterUtils from the AD's target URL and extra. JSON that
                // cannot be parsed into an AD does nothing.
                RouterUtils.getInstance().jumpRouter(getActivity(), ad.getTargetUrl(), ad.getExtra());
            }
        }


    }


    /**
     * Builds the same LoginSuccess broadcast as LoginSucceSS, limited to this package, but without
     * nickName and gender.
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
     * 重新刷新当前页面
     */
    public void reLoad() {
        // Asks the page to reinitialise its current module, but only after the first page has
        // finished, when pelvobex.reInitCurMod can exist.
        if (loadFinish) {
            LoadUrl("pelvobex.reInitCurMod");
            PelvoBexLog.d("reload");
        }
    }

    /**
     * 原来的JavaScript调用方式<br/>
     * 注意，此方法只适用于所调用的JS函数是不带参数的情况。如果调用的JS函数存在参数，应用此版本：<br/>
     * {@link LoadUrl(String, String)}
     */
    private void LoadUrl(String json) {
        // Produces "javascript:name()", for example "javascript:pelvobex.reInitCurMod()". The call
        // is posted to the UI thread because callers include bridge methods and network callbacks.
        final String str = json;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + str + "()");
            }
        });
    }

    /**
     * Black layer that holds the fullscreen video. It takes every touch so nothing reaches the
     * page underneath.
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

    /**
     * @param json       请求的JS方法名
     * @param jsParamter 网页JS的函数参数
     */
    private void LoadUrl(String json, String jsParamter) {
        // jsParamter is pasted into the call text unchanged, so callers must pass JavaScript
        // literals. LoadUrl("payResult","0") runs payResult(0), and string arguments need their
        // own quotes, as in "'onShareSuccess'".
        final String str = json;
        final String data = jsParamter;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PelvoBexLog.d("javascript:" + str + "(" + data + ")");
                webView.loadUrl("javascript:" + str + "(" + data + ")");
            }
        });

    }

    /**
     * 改变当前的Url(加载新的链接地址)
     */
    private void ChangeUrl(String json) {
        // Loads a full URL in place of the current page, unlike LoadUrl, which runs script inside
        // it.
        final String u = json;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(u);
            }
        });
    }

    /**
     * Gson turns this into the location reply, with longitude, latitude and description as string
     * keys.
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
     * Gson turns this into the getUserInfo reply, with keys userId, username, portraitUrl and
     * mobile.
     */
    private class UserWeekend {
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
     * 微信支付结果广播接收器
     */
    private class WXPayResultBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1. Depending on mEggChange, the code goes either to
            // egg-payment subscribers or to the page through CallBackPayResultTOH5.
            int code = intent.getIntExtra("code", -1);
            if (mEggChange) {
                mEggChange = false;
                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                eventBusEggPay.type = code;
                EventBus.getDefault().post(eventBusEggPay);
            } else {
                CallBackPayResultTOH5(code);

            }
            // Unregistering after one result lets the next gotoPayWX register the receiver again.
            unregisterReceiver(receiver);
        }
    }

    /**
     * 收到消息0即关闭Activity
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only message 0 has an effect. Every other what value is ignored.
            if (msg.what == 0)
                finish();
        }

        ;
    };

    private Handler finishHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Finishes on any message.
            finish();
        }

        ;
    };

    /**
     * 加载动画：1显示，2隐藏，3超时后隐藏加载动画和页面
     */
    private Handler LoadindHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 1 shows the GIF and 2 hides it. 3, the 30-second timeout, also hides the WebView and
            // its container, and the refresh icon undoes that.
            switch (msg.what) {
                case 1:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.GONE);
                    }
                    break;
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
                default:
                    break;
            }
        }
    };


    /**
     * 详情页DIY
     */
    private Handler gotoLineHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Receives messages from GoToLineTask and PayBargainTask, which are given this
            // handler, plus message 16 from gotoDiyFromBargain. Each case below runs on the main
            // thread.
            switch (msg.what) {

                case 0:// 详情页已有diy行程进去编辑原单
                    startActivity(new Intent(WebViewActivity.this, TravelFrameworkActivity.class));
                    break;
                case 1:// 详情页已确认的不让下单
                    startActivity(new Intent(WebViewActivity.this, ConfirmJourneyActivity.class));
                    break;
                case 2:// 显示加载中
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();

                    }
                    break;
                case 3:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 4:
                    webView.reload();
                    break;
                case 5:// 时间过期，清空时间，重新开始
                    // Clears the stored start and end dates so the requirement screen starts over,
                    // then closes this page.
                    LineDataModel.getInstance().getVoLineBaseRequire().setStartDate(null);
                    LineDataModel.getInstance().getVoLineBaseRequire().setEndDate(null);
                    startActivity(new Intent(WebViewActivity.this, BasicRequirementActivity.class));
                    finish();
                    break;
                case 6:
                    NormalDialog.Builder builder = new NormalDialog.Builder(
                            WebViewActivity.this);
                    builder.setMessage("亲，该线路计划中的出发日期已过期，请重新选择游玩日期再进行线路规划。");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Relies on goToLineTask, which is set by goToLine before any task
                            // could send message 6.
                            goToLineTask.querySaveLineRequireModel(5);

                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.create().show();


                    break;
                case 7:
                    // Messages 7 to 11 move the planning dialog through its states. 7 and 10 show
                    // it, 8 and 9 change its state only while it is visible, and 11 dismisses it.
                    if (!calPlaneDialog.isShowing()) {
                        calPlaneDialog.show();
                        calPlaneDialog.setState(1);
                    }
                    break;
                case 8:
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.setState(2);
                    }
                    break;

                case 9:
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.setState(3);
                    }
                    break;
                case 10:
                    if (!calPlaneDialog.isShowing()) {
                        calPlaneDialog.show();
                    }
                    break;
                case 11:
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.dismiss();
                    }
                    break;
                case 12:
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.dismiss();
                    }
                    startActivity(new Intent(WebViewActivity.this, TravelFrameworkActivity.class));
                    finish();
                    break;
                case 13:
                    // Instead of navigating at once, the listener waits for the dialog to report
                    // it has finished and only then opens the framework screen and closes this
                    // one.
                    calPlaneDialog.setListener(new CalPlaneDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if (calPlaneDialog.isShowing()) {
                                calPlaneDialog.dismiss();
                            }
                            startActivity(new Intent(WebViewActivity.this,
                                    TravelFrameworkActivity.class));
                            finish();
                        }
                    });
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.setState(3);
                    }
                    break;

                case 14:// 跳转到填写出行人信息页面
                    startActivity(new Intent(WebViewActivity.this, WriteTouristInformationActivity
                            .class).putExtra("isFromBargain", true));
                    break;
                case 15:// 定金直接去确认出行人信息页面
                    // The order id arrives in obj, with the line id in arg1 and the day count in
                    // arg2. An empty id opens nothing.
                    String orderId = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(WebViewActivity.this, OrderInfoActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 1);
                        intent.putExtra("lineId", msg.arg1);
                        intent.putExtra("dayNum", msg.arg2);
                        startActivity(intent);
                    }
                    break;

                case 16:// 快速定制
                    startActivity(new Intent(WebViewActivity.this, SelectSceneryActivity.class).putExtra("isBargain", true));
                    finish();
                    break;

                default:
                    break;
            }

        }
    };

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw Alipay result string so its status can be read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mEggChange) {
                            mEggChange = false;
                            EventBusEggPay eventBusEggPay = new EventBusEggPay();
                            eventBusEggPay.type = 0;
                            EventBus.getDefault().post(eventBusEggPay);
                        } else {
                            CallBackPayResultTOH5(0);
                            Toast.makeText(WebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        Toast.makeText(WebViewActivity.this, "支付结果确认中", Toast
                                .LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (mEggChange) {
                            mEggChange = false;
                            EventBusEggPay eventBusEggPay = new EventBusEggPay();
                            eventBusEggPay.type = 2;
                            EventBus.getDefault().post(eventBusEggPay);
                        } else {
                            CallBackPayResultTOH5(2);
                            Toast.makeText(WebViewActivity.this, "用户取消支付", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // 其他值判断为支付失败
                        if (mEggChange) {
                            mEggChange = false;
                            EventBusEggPay eventBusEggPay = new EventBusEggPay();
                            eventBusEggPay.type = 1;
                            EventBus.getDefault().post(eventBusEggPay);
                        } else {
                            CallBackPayResultTOH5(1);
                            Toast.makeText(WebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 1:
                    // Sent 500 ms after pageLoadFinished so the page has had time to define
                    // systemNotify.
                    loadSystemNotifyDot();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * With h5OrderType 1, code 0 runs payResult(0). Mode 10 with an empty callbackJs builds
     * "javascript:(0)", which calls nothing.
     */
    public void CallBackPayResultTOH5(int code) {
        // 回调调用JS方法把支付结果传给H5
        switch (h5OrderType) {
            case 1:
                LoadUrl("payResult", code + "");
                break;
            case 2:
                LoadUrl("goldeggPayResult", code + "");
                break;
            case 3:
                // Skipped when the user cancelled (code 2). Otherwise loads the enjoyable pay page
                // on the web server with the stored order id, for example
                // "pay.html?orderId=A1&succeed=0".
                if (code != 2)
                    ChangeUrl(Tags
                            .getWebServerUrl() + "/pelvobex_web_app/webApp/view/enjoyable/pay" +
                            ".html?orderId=" + EnjoyOrderId + "&succeed=" + code);
                break;
            case 10:
                LoadUrl(callbackJs, code + "");
                break;
            case 12:
                // Only codes 0 and 1 navigate, and only when the matching URL is not empty.
                if (code == 0 && !TextUtils.isEmpty(mSuccUrl)) {
                    ChangeUrl(mSuccUrl);
                } else if (code == 1 && !TextUtils.isEmpty(mFailUrl)) {
                    ChangeUrl(mFailUrl);
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A screen left by cancelling, for example the order screen,
        // sends nothing to the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 登录页面返回到详情页，继续DIY按钮跳转
                    if (goToLineTask != null) {
                        goToLineTask.start();
                    }
                    break;

                case 5:
                    // A missing payResultCode is passed to the page as -1.
                    int code = data.getIntExtra("payResultCode", -1);
                    LoadUrl("payResult", code + "");
                    break;

                case 90091:// 额外单独页面选城市
                    HLCity city1;
                    String city_name = "";
                    String longtitude = "";
                    String latitude = "";
                    // A missing id reads as 0. If no HLCity row matches, the name and coordinates
                    // stay empty but the id is still sent, for example backCity("","","","0").
                    int id = data.getIntExtra("picked_city_id", 0);
                    try {
                        city1 = dbManager.findById(HLCity.class, id);
                        if (city1 != null) {
                            city_name = city1.getCityName();
                            longtitude = city1.getLongitude() + "";
                            latitude = city1.getLatitude() + "";
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    LoadUrl("backCity", "\"" + city_name + "\",\"" + longtitude + "\",\"" +
                            latitude + "\",\"" + id + "\"");
                    break;

                case 2014:
                    jsInterface.uploadIcoHuZhu(data);
                    break;

                case 90092:// 额外单独页面选城市
                    HLCity city2;
                    String city_name2 = "";
                    String longtitude2 = "";
                    String latitude2 = "";
                    int id2 = data.getIntExtra("picked_city_id", 0);
                    try {
                        city2 = dbManager.findById(HLCity.class, id2);
                        if (city2 != null) {
                            city_name2 = city2.getCityName();
                            longtitude2 = city2.getLongitude() + "";
                            latitude2 = city2.getLatitude() + "";
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Same lookup as request 90091, with HtmlViewId added so the page knows which
                    // box to fill.
                    LoadUrl("backCity", "\"" + city_name2 + "\",\"" + longtitude2 + "\",\"" +
                            latitude2 + "\",\"" + id2 + "\",\"" + HtmlViewId + "\"");
                    break;
                case PAYORDER:
                    CallBackPayResultTOH5(data.getIntExtra("payResultCode", -1));
                    break;
                case 16331:
                case 16332:
                    // Camera results are passed on only if the bridge currently has its camera
                    // dialog.
                    if (jsInterface.mDialogCamera != null)
                        jsInterface.mDialogCamera.onActivityResult(requestCode, resultCode, data);
                    break;
                case Request_EffectiveAddress:
                    NationalityInfo addressResult = (NationalityInfo) data.getSerializableExtra("info");
                    if (addressResult != null) {
                        String json = GsonUtils.toJson(addressResult);
                        // The nationality JSON is inserted as an object literal, so the page
                        // receives an object and not a string.
                        webView.loadUrl("javascript:" + "addressResult(" + json + ")");
                    }
                    break;
                case Request_Nationality:
                    NationalityInfo info = (NationalityInfo) data.getSerializableExtra("info");
                    if (info != null) {
                        String json = GsonUtils.toJson(info);
                        webView.loadUrl("javascript:" + "nationalityResult(" + json + ")");
                    }
                    break;
                case RequestCode_publish:
                    if (webView != null)
                        webView.reload();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves fullscreen video first. Otherwise it closes the activity without stepping
        // back through WebView history, unlike the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null)
                hideCustomView();
            else {
                PelvoBexLog.d("finish");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // If a video is already fullscreen, the new one is told at once that it is hidden, so only
        // one is ever shown.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        PelvoBexLog.d("视频播放全屏");
        // The decor view is a FrameLayout, so the holder added to it covers the whole window,
        // status bar area included.
        FrameLayout decor2 = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(WebViewActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor2.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept so that hideCustomView can tell the WebView when fullscreen ends.
        customViewCallback = callback;
    }

    /**
     * 显示的视频播放器隐藏掉
     */
    private void hideCustomView() {
        // Reverses showCustomView: brings back the status bar, removes the holder, clears the
        // state, then notifies the WebView and makes it visible.
        if (customView != null) {
            PelvoBexLog.d("隐藏视频全屏");
            setStatusBarVisibility(true);
            FrameLayout decor2 = (FrameLayout) getWindow().getDecorView();
            decor2.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags only changes the FLAG_FULLSCREEN bit. Passing 0 clears it and passing the flag
        // sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 页面加载完成后重新初始化当前模块
     */
    public void reLoadUrl() {
        if (loadFinish) {
            LoadUrl("pelvobex.reInitCurMod");
            PelvoBexLog.d("reload");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed first, and then the EventBus registration, the payment receiver
        // and the location client are released.
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
        try {
            // The receiver is registered only while a WeChat payment is pending, so unregistering
            // it here may throw.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册或已注销
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only by doVerify, so the server is asked for the credit result only when returning
        // from that flow. Success posts BeventBusAuthSuccess of type "name" and loads the success
        // page. Failure with a message shows it in a dialog.
        if (isAuth) {//实名认证标记，返回时判断是否调服务器，避免其他页面调用服务器
            isAuth = false;
            LoadindHandler.sendEmptyMessage(1);
            ToNetRace.getInstance().zhimaCallBack(this, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("zhimaCallBack:" + json);
                    LoadindHandler.sendEmptyMessage(2);
                    ZhimaInfo info = GsonUtils.fromJson(json, ZhimaInfo.class);
                    if (info == null) return;
                    if (TextUtils.equals("0", info.retcode)) {
                        BeventBusAuthSuccess auth = new BeventBusAuthSuccess();
                        auth.type = "name";
                        EventBus.getDefault().post(auth);
                        webView.loadUrl("https://admin.app.example:18811/pelvobex_web_app/webApp/view/realNameAll/authenticationYes.html");
                    } else if (!TextUtils.isEmpty(info.retmsg)) {
                        Utils.dailog(WebViewActivity.this, "实名认证提示", info.retmsg);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                                     long networkMillis) {
                    LoadindHandler.sendEmptyMessage(2);
                }
            });
        } else {
            // Pages opened with OpenType 1 reinitialise their current module on every resume.
            // onResume already runs on the UI thread, so the posted runnable runs at once.
            if (getIntent().getIntExtra("OpenType", 0) == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:pelvobex.reInitCurMod()");
                    }
                });
            }
        }
        // Set when the together-publish screen was opened, so the page shows the new entry when
        // the user returns.
        if (isNeedReload) {
            isNeedReload = false;
            if (webView != null)
                webView.reload();
        }
        if (isModifyRemarkName) {
            isModifyRemarkName = false;
            LoadUrl("window.callPelvobexJSApi", "'onUserRemarkChange'");
        }
    }

    @Subscribe
    public void onEventMainThread(YQYPublishSuccEvent event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(YQYPublishSuccEventMe event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(BackToHomeEvent event) {
        finish();
    }



    // 更新举报等刷新界面
    @Subscribe
    public void onEventMainThread(ReadLoadWebEvent event) {
        // Refreshes the current module through reLoadUrl, which does nothing before the first page
        // has finished.
        reLoadUrl();
    }

    @Subscribe
    public void onEventMainThread(EventBusUpdateIco event) {
        if (webView != null)
            webView.reload();
    }


    /**
     * 从订单被踢回来
     */
    @Subscribe
    public void onEventMainThread(BackFromOrderEvent event) {
        finish();
    }

    /**
     * 有地址时加载该地址，否则刷新当前页面
     */
    @Subscribe
    public void onEvent(EventBusReLoadHuzhu event) {
        // A non-empty url in the event is loaded. Otherwise the current page reloads.
        if (webView != null)
            if (!TextUtils.isEmpty(event.url))
                webView.loadUrl(event.url);
            else
                webView.reload();
    }

    @Subscribe
    public void onEvent(EventBusSystemNotify event) {
        // The event may be posted from any thread, so the WebView work is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadSystemNotifyDot();
            }
        });
    }

    @Subscribe
    public void onEvent(EventBusCloseActivity event) {
        finish();
    }

    @Subscribe
    public void onEvent(EventButModifyRemarkName event) {
        // Only sets a flag. onResume sends the change to the page, so it reaches a page that is
        // visible again.
        isModifyRemarkName = true;
    }

    private void loadSystemNotifyDot() {
        // Notifications are delivered only to pages whose URL contains "myIoappEmail". Any other
        // page, or no page yet, returns early and keeps the stored list.
        if (webView == null) return;
        if (webView.getUrl() == null) return;
        if (!webView.getUrl().contains("myIoappEmail")) return;
        String array = SharedPFUtils.getInstance(this).read("notifySytemArray");
        if (array != null) {
            ArrayList<String> list = (ArrayList<String>) GsonUtils.fromJson(array, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String json = list.get(i);
                    if (!TextUtils.isEmpty(json)) {
                        // JSONObject.quote turns each stored string into a JavaScript string
                        // literal. For example, {"a":1} becomes systemNotify("{\"a\":1}").
                        String js = "javascript:systemNotify(" + JSONObject.quote(json) + ")";
                        LogUtils.d("webview:javascript:" + js);
                        webView.loadUrl(js);
                    }
                }
                // The saved list is emptied after delivery, so each notification reaches the page
                // once.
                list.clear();
                SharedPFUtils.getInstance(this).save("notifySytemArray", GsonUtils.toJson(list));
            }
        }
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone(String number) {
        // Reached through callPhoneWithCheck once CALL_PHONE is granted. It still only opens the
        // dialer.
        Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(callintent);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveFile(String url) {
        // 获取存储路径
        String f = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IO图片";
        String fileNmae = TokenDownloadRequest.getFileName("");
        try {
            JSONObject jsonObject = new JSONObject(url);
            String string = jsonObject.optString("imageUrl");

            // Drops a data-URL prefix by keeping only the part after the first comma. For example,
            // "data:image/png;base64,xyz" becomes "xyz".
            if (string.contains(",")) {
                string = string.split(",")[1];
            }
            byte[] imageBytes = Base64.decode(string, Base64.DEFAULT);
            BufferedOutputStream outputStream = null;
            FileOutputStream fos = null;
            File file = null;
            try {
                // 路径不存在，创建路径
                File localFile = new File(f);
                // The folder is created on first use.
                if (!localFile.exists()) {
                    localFile.mkdirs();
                }

                file = new File(f + File.separator + fileNmae);
                fos = new FileOutputStream(file);
                outputStream = new BufferedOutputStream(fos);
                outputStream.write(imageBytes);
            } catch (Exception e) {
                e.printStackTrace();
                // A null file marks failure. A failed close of the buffered stream also counts as
                // failure, because buffered bytes may not have been written.
                file = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String s = file == null ? "" : file.getAbsolutePath();
            if (!TextUtils.isEmpty(s)) {
                Utils.toast(this, "成功保存到手机存储的'IO图片'目录下");
                // The media scanner broadcast makes the new image visible to gallery apps.
                Uri localUri = Uri.fromFile(file);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
            } else {
                Utils.toast(this, "保存失败，请稍后再试");
            }

        } catch (Exception e) {
            Utils.toast(this, "保存失败，请稍后再试");
            e.printStackTrace();
        }

    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCamera(final PermissionRequest request) {
        // Each rationale handler continues the request at once, without any explanation shown to
        // the user.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCameraDenied() {
        // Shown when a call needs CALL_PHONE and the user refuses it.
        Utils.toast(this, "拒绝后不能打电话");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCameraNeverAskAgain() {
        Utils.toast(this, "请先打开打电话权限");
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationDenied() {
        Utils.toast(this, "拒绝后不能打开地图");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationNeverAskAgain() {
        Utils.toast(this, "请先打开打定位权限");
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWrite(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteDenied() {
        Utils.toast(this, "拒绝后不能保存图片");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteNeverAskAgain() {
        Utils.toast(this, "请先打开文件读写权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the dispatcher, so a pending callPhone or saveFile runs, or
        // the matching denied or never-ask handler fires.
        WebViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
