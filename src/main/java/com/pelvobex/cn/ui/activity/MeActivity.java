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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pelvobex.aiyou.bean.EventNotifyContact1List;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.activity.CropperActivity;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.entity.events.BackToHomeEvent;
import com.pelvobex.cn.entity.events.YQYPublishSuccEventMe;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.UpdateModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.order.Payment;
import com.pelvobex.cn.task.GoToLineTask;
import com.pelvobex.cn.ui.activity.line.BasicRequirementActivity;
import com.pelvobex.cn.ui.activity.line.ConfirmJourneyActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkActivity;
import com.pelvobex.cn.ui.activity.weekend.WeekendActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.PublishYiQiYouActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.YQYData;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.update.AppUtils;
import com.pelvobex.cn.update.DownloadFileService;
import com.pelvobex.cn.update.UpdateDialog;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.PayResult;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.pelvobex.huzhu.activity.ShenShuActivity;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;
import com.pelvobex.huzhu.activity.me.MePrivacyActivity;
import com.pelvobex.huzhu.bean.EventBusMeFragmentReload;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.pelvobex.huzhu.http.JoinGroup;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusEggPay;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.EventNotifyShow;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.DialogDelCache;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的页面
 */
public class MeActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. A publish
     * result reloads the travel-help page with the returned type, a ShenShu result reloads the
     * current URL, and a Cropper result uploads the cropped image.
     */
    public static int RequestCode_publish = 2012;
    public static int RequestCode_ShenShu = 2013;
    public static int RequestCode_Cropper = 2014;

    /**
     * Message.what value the Alipay worker thread uses to hand the raw result string to mHandler
     * on the main thread.
     */
    private static final int SDK_PAY_FLAG = 100;
    private final int REQ_IMAGE = 1433;
    /**
     * Request code for OrderInfoActivity opened by payORDER and payORDERT; the result's
     * "payResultCode" extra is forwarded to CallBackPayResultTOH5.
     */
    private final int PAYORDER = 11111;
    /**
     * Set to true only by SystemNotifyRecevier when a payment is requested by broadcast. While it
     * is true, the next Alipay or WeChat result is posted as EventBusEggPay instead of being sent
     * to the page, and the flag is then cleared. An Alipay "8000" pending result leaves it set.
     */
    private boolean mEggChange = false;
    /**
     * Selects the reporting path in CallBackPayResultTOH5: 1 calls payResult, 2 calls
     * goldeggPayResult, 3 opens the enjoyable pay page, 10 calls callbackJs, and 12 navigates to
     * mSuccUrl or mFailUrl. Any other value, such as the 0 used by broadcast-started payments,
     * drops the result.
     */
    private int h5OrderType = 1;
    /**
     * JavaScript function name given to the three-argument gotoPayAli or gotoPayWX.
     * CallBackPayResultTOH5 uses it only when the same call passed type 10.
     */
    private String callbackJs = "";
    /**
     * Success and failure pages stored by payORDER and payORDERT and used only when h5OrderType is
     * 12; an empty value means no navigation.
     */
    private String mSuccUrl = "";
    private String mFailUrl = "";
    private int myIsConfirm = 0;
    /**
     * Static, so every instance of this activity shares one reference, and each onCreate replaces
     * it with its own view.
     */
    private static WebView webView;
    /**
     * Set by other code before onCreate. loadNotifyForCreate consumes this pair once to open the
     * message list for mSenderUserId.
     */
    public boolean isLoadPageForCreate;
    public String mSenderUserId;
    /**
     * Set by the page through canReInitCurMod(). When it is false, reLoadUrl does not ask the page
     * to reinitialise its current module.
     */
    private boolean canReInitCurMod = true;
    /**
     * Becomes true at the first onPageFinished and is reset only by Logout. It suppresses the
     * loading GIF on later navigations, stops loadPage from reloading, and gates reLoad and
     * reLoadUrl.
     */
    private boolean loadFinish;
    private Activity activity;
    private ImageView ivOnRefresh;
    private GifImageView gifLoading;
    private RelativeLayout rlWeb;
    /**
     * Created by goToLine, and reused by the expired-date dialog (message 6) to run
     * querySaveLineRequireModel(5) on the same task.
     */
    private GoToLineTask goToLineTask;
    /**
     * filter carries the WeChat result action and is registered with receiver for each WeChat
     * payment; filter2 carries the login-success action and is registered once in onCreate.
     */
    private IntentFilter filter;
    private IntentFilter filter2;
    private SystemNotifyRecevier mSystemNotifyRecevier;
    private LoginSuccessReceiver loginSuccessReceiver;
    private JSObject jsObject;
    /**
     * Stays false until the page calls messageNotifierLoaded. Until then, dot broadcasts are not
     * pushed, and the stored notification JSON waits in preferences until loadSystemNotifyDot
     * runs.
     */
    private boolean isHasLoadDot = false;
    private IWXAPI api;
    private IPayBiz payBiz;
    private IVoLineBaseBiz lineBaseBiz;
    private IUserBiz userBiz;
    private LoadingDialog loadingDialog;
    private CalPlaneDialog calPlaneDialog;
    private WXPayResultBroadCaseReceiver receiver;
    /**
     * Order id recorded by resultEnjoyable and placed in the enjoyable pay page URL when
     * h5OrderType is 3.
     */
    private String EnjoyOrderId;
    private DialogCamera mDialogCamera;
    private ShareSDKUtils shareSDKUtils;

    /**
     * The page's goBack() runs on the WebView's JavaScript thread, so finish() is sent through
     * this handler. Because the handler is created during construction on the main thread,
     * finish() runs there.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.finish();
        }
    };

    /**
     * Turns what codes from GoToLineTask, which receives this handler in goToLine, and code 4 from
     * LoginSuccessReceiver into UI work on the main thread.
     */
    private Handler gotoLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startActivity(new Intent(activity, TravelFrameworkActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(activity, ConfirmJourneyActivity.class));
                    break;
                // Toggles the loading dialog, so a pair of code-3 messages first shows it and then
                // hides it.
                case 3:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.show();
                    }
                    break;
                case 4:
                    webView.reload();
                    break;
                // Clears the saved start and end dates before reopening BasicRequirementActivity,
                // so the user must pick new dates.
                case 5:
                    LineDataModel.getInstance().getVoLineBaseRequire().setStartDate(null);
                    LineDataModel.getInstance().getVoLineBaseRequire().setEndDate(null);
                    startActivity(new Intent(activity, BasicRequirementActivity.class));
                    break;
                case 6:
                    // Warns that the plan's departure date has passed; confirming queries the
                    // saved requirement again with 5, which comes back as message 5.
                    final NormalDialog.Builder builder = new NormalDialog.Builder(activity);
                    builder.setMessage("亲，该线路计划中的出发日期已过期，请重新选择游玩日期再进行线路规划。");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goToLineTask.querySaveLineRequireModel(5);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;

                // Codes 7 to 9 step CalPlaneDialog through states 1, 2 and 3. Code 7 shows the
                // dialog, while 8 and 9 only advance a dialog that is already showing.
                case 7:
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
                // Code 10 shows the dialog without changing its state, code 11 dismisses it, and
                // code 12 dismisses it and opens TravelFrameworkActivity.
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
                    startActivity(new Intent(activity, TravelFrameworkActivity.class));
                    break;
                case 13:
                    // Unlike code 12, navigation is deferred: the listener opens
                    // TravelFrameworkActivity only when the dialog reports onFinish after being
                    // moved to state 3.
                    calPlaneDialog.setListener(new CalPlaneDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if (calPlaneDialog.isShowing()) {
                                calPlaneDialog.dismiss();
                            }
                            startActivity(new Intent(activity, TravelFrameworkActivity.class));
                        }
                    });
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.setState(3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Code 1 shows the loading GIF and code 2 hides it. Code 3 is the timeout: it hides the GIF,
     * the WebView and its container, and ivOnRefresh's click makes them visible again and reloads.
     * The null checks cover messages that arrive before the views are bound.
     */
    private Handler LoadindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.fragment4);
        webView = (WebView) findViewById(R.id.wv_me);
        ivOnRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        gifLoading = (GifImageView) findViewById(R.id.gif_loading);
        rlWeb = (RelativeLayout) findViewById(R.id.rl_web);
        // JavaScript and DOM storage must be enabled for the H5 page and for the huilvapp bridge
        // to work.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        jsObject = new JSObject(this, webView);
        webView.setWebViewClient(new IOWebViewClient(activity, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The GIF and the 30000 ms timeout (30 * 1000) are armed only until the first page
                // finishes. pageLoadFinished or onReceivedError removes message 3, which cancels
                // the timeout.
                if (!loadFinish) {
                    LoadindHandler.sendEmptyMessage(1);
                    LoadindHandler.sendEmptyMessageDelayed(3, 30 * 1000);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This marks only that the first load completed; the GIF is hidden by the page
                // calling pageLoadFinished, not here.
                loadFinish = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, the page and GIF are hidden at once and the pending timeout is
                // cancelled so it cannot fire later.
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
                // Copies page console output into the app log.
                PelvoBexLog.d("WebView Log ----> " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // Remote WebView debugging is turned on only on KitKat or later and only in debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }
        // The page reaches JSObject as window.huilvapp, and only its @JavascriptInterface methods
        // are callable from script.
        webView.addJavascriptInterface(jsObject, "huilvapp");

        ivOnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the timeout state from LoadindHandler code 3 by showing the container and
                // WebView again before reloading.
                rlWeb.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
        // Receivers are registered before the page is loaded. loadNotifyForCreate may load the
        // message list straight away if another screen requested it.
        regRecevier();
        loadNotifyForCreate();
        payBiz = new PayBizImpl(this);
        lineBaseBiz = new VoLineBaseImpl(this);
        userBiz = new UserBizImpl(this);
        loadingDialog = new LoadingDialog(this);
        calPlaneDialog = new CalPlaneDialog(activity);
        loadingDialog.setBackKeyToDismiss(true);
        // The WeChat API must be created and registered with the app id before gotoPayWX calls
        // sendReq.
        api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // Subscribes the onEvent handlers; onStop undoes this registration.
        EventBus.getDefault().register(this);
        // receiver is only created here. gotoPayWX registers it for each payment, and it
        // unregisters itself when the result arrives.
        receiver = new WXPayResultBroadCaseReceiver();
        filter = new IntentFilter();
        filter.addAction("com.pelvobex.cn.WXPayResult");
        loginSuccessReceiver = new LoginSuccessReceiver();
        filter2 = new IntentFilter();
        filter2.addAction("com.pelvobex.LoginSuccess");
        // After a login elsewhere, LoginSuccessReceiver makes gotoLineHandler reload the page with
        // message 4.
        BaseUtils.registerAppReceiver(activity, loginSuccessReceiver, filter2);
        shareSDKUtils = new ShareSDKUtils(activity);
        // Share outcomes are reported by running javascript:callPelvobexJSApi(onShareSuccess);
        // both error and cancel report onShareFail.
        shareSDKUtils.setShareCallBack(new ShareSDKUtils.ShareCallBack() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LoadUrl("callPelvobexJSApi", "onShareSuccess");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LoadUrl("callPelvobexJSApi", "onShareFail");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LoadUrl("callPelvobexJSApi", "onShareFail");
            }
        });

        // 获取会员 签到信息
        findMemberSignInfo();
        // 获取订单状态信息
        getOrderState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only when a user is logged in. It copies data.continuousSignDay into BaseDataModel's
     * points and data.isSign into its check-in flag; JSON errors are printed and the failure
     * callback is empty.
     */
    private void findMemberSignInfo() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.findMemberSignInfo(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];
                    try {
                        JSONObject data = new JSONObject(jsonStr).getJSONObject("data");
                        BaseDataModel.getInstance().setPoints(data.getInt("continuousSignDay"));
                        BaseDataModel.getInstance().setCheckIn(data.getBoolean("isSign"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }

    /**
     * Runs only when a user is logged in. It stores data.memberExtra.mywaitPayOrder, the count of
     * orders awaiting payment, in BaseDataModel; parse errors are printed and failures ignored.
     */
    private void getOrderState() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.queryUserInfoExtra(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];
                    try {
                        JSONObject userExtraVo = new JSONObject(jsonStr).getJSONObject("data").getJSONObject("memberExtra");
                        BaseDataModel.getInstance().setMywaitPayOrder(userExtraVo.getInt("mywaitPayOrder"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }


    /**
     * The page calls these methods on the WebView's JavaScript thread, not the main thread. That
     * is why view and dialog work is moved with runOnUiThread or handlers, while plain intents are
     * started directly.
     */
    @SuppressWarnings("unused")
    public class JSObject extends HuZhuPublishJS {

        public JSObject(Activity mActivity, WebView mWebView) {
            super(mActivity, mWebView);
        }

        @Override
        @JavascriptInterface
        public void TakePhoto() {
            // Starts the photo flow: a camera dialog, then cropping, then upload through
            // mUploadListener, after which the page is reloaded.
            PickPhoto();
        }

        @Override
        @JavascriptInterface
        public void messageNotifierLoaded() {
            //  加载消息气泡
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isHasLoadDot = true;
                    loadSystemNotifyDot();
                }
            });
        }

        @JavascriptInterface
        public void cleanCache() {
            //      弹出提示框，提示清理缓存
            DialogDelCache dialogDelCache = new DialogDelCache();
            dialogDelCache.show(getActivity().getFragmentManager(), "cache");

        }

        @JavascriptInterface
        public void gotoWeekend(String url) {
            PelvoBexLog.d("h5 getoWeekend");
            // 判断是否登录， 跳转到登陆页面
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 1);
                return;
            }
            //  h5 到 每周约
            startActivity(new Intent(activity, WeekendActivity.class).putExtra("url", url));
        }

        /**
         * h5 的消息设置，进入到消息界面
         */
        @JavascriptInterface
        public void gotoSetNotify(String userId) {
            // Opens notification settings for the user id the page passes.
            Intent intent = new Intent(activity, MeNotifyActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        /**
         * h5 的隐私设置
         */
        @JavascriptInterface
        public void gotoSetPrivate(String userId) {
            // Opens privacy settings for the user id the page passes.
            Intent intent = new Intent(activity, MePrivacyActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        /**
         * 进入到联系人界面
         */
        @Override
        @JavascriptInterface
        public void gotoContacts(final int pager) {
            // Treats the host activity as MainActivity: switches its pager to index 2 without
            // animation, opens the contacts page given by pager in aiYoutFragment, and sets
            // background index 5.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("gotoContacts:" + pager);
                    MainActivity mainActivity = (MainActivity) activity;
                    AiYouFragment aiYoutFragment = mainActivity.aiYoutFragment;
                    mainActivity.mPager.setCurrentItem(2, false);
                    aiYoutFragment.gotoContacts(pager);
                    mainActivity.setBackGrourp(5);

                }
            });

        }

        @Override
        @JavascriptInterface
        public void gotoPayAli(final String payInfo, int type) {
            // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread.
            // The true argument lets the SDK show its own loading view, and the raw result string
            // reaches mHandler as SDK_PAY_FLAG.
            h5OrderType = type;

            PelvoBexLog.d("gotoPayAli ----> " + payInfo);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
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

        @JavascriptInterface
        public void gotoPayAli(final String payInfo, int type, String callback) {
            // Same as the two-argument form but also stores the callback name, which is only used
            // when type is 10.
            h5OrderType = type;
            callbackJs = callback;

            PelvoBexLog.d("gotoPayAli ----> " + payInfo + "  type : " + type + "    callback" + callback);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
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

        @Override
        @JavascriptInterface
        public void gotoPayWX(final String paymentInfo, int type) {
            h5OrderType = type;
            PelvoBexLog.d("gotoPayWX");
            PelvoBexLog.d("paymentInfo ---> " + paymentInfo);
            // Gson maps the page's JSON into Payment, whose fields fill the PayReq; packageValue
            // is the fixed "Sign=WXPay" that WeChat app payments require.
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
            // The receiver is registered before sendReq so the com.pelvobex.cn.WXPayResult
            // broadcast is caught; it unregisters itself on delivery.
            activity.registerReceiver(receiver, filter);
            api.sendReq(request);
        }

        @JavascriptInterface
        public void gotoPayWX(final String paymentInfo, int type, String callback) {
            // Stores the callback name; CallBackPayResultTOH5 uses it only when type is 10.
            h5OrderType = type;
            callbackJs = callback;
            PelvoBexLog.d("gotoPayWX");
            PelvoBexLog.d("gotoPayWX ----> " + paymentInfo + "  type : " + type + "   callback : " + callback);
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
            activity.registerReceiver(receiver, filter);
            api.sendReq(request);
        }

        @JavascriptInterface
        public void Logout() {
            // Clears the in-memory user, deletes the stored User row with id 1, and ends the
            // analytics session before the shared data model is reset.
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
            // Resetting loadFinish lets loadPage load the index page again and re-arms the loading
            // GIF for the next login.
            loadFinish = false;
            Intent intent = new Intent("com.pelvobex.LoginOut");
            // setPackage limits the logout broadcast to this app, which includes this activity's
            // own SystemNotifyRecevier.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 1);
        }

        @JavascriptInterface
        public void goOnToPay(String orderId, String orderName) {
            PelvoBexLog.d("goOnToPay ----> orderId=" + orderId + "  orderName=" + orderName);
            // Opens the order without a request code, so its payment result does not come back to
            // the page the way payORDER's does.
            Intent intent = new Intent(activity, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderName", orderName);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void gotoLogin() {
            PelvoBexLog.d("gotoLogin");
            Intent intent = new Intent(activity, LoginRegisterActivity.class);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public String getToken() {
            PelvoBexLog.d("getToken");
            // Returns null to JavaScript when nobody is logged in.
            return PelvoBexApplication.getUser_2() == null ? null : PelvoBexApplication.getUser_2().getToken();
        }

        /**
         * 分享
         *
         * @param json
         */
        @Override
        @JavascriptInterface
        public void sharelistV2V3V4V5V6V7V8(String json) {
            // Gson parses the page's share JSON, and its fields are passed to ShareSDKUtils in a
            // fixed order; results return through the share callback set in onCreate.
            Share share = new Gson().fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl());

        }

        /**
         * 带线路Id的分享
         *
         * @param json
         * @param lineId
         */
        @Override
        @JavascriptInterface
        public void shareLineId(String json, int lineId) {
            PelvoBexLog.d("shareLineId ---> " + json + " lineId: " + lineId);
            Share share = new Gson().fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            // Same as the plain share, plus the tag "DZ" and the line id as a string.
            shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl(), "DZ", lineId + "");
        }

        @JavascriptInterface
        public void goToLine(int lineId, int isConfirm) {
            PelvoBexLog.d("goToLine ---> lineId = " + lineId + "  icConfirm = " + isConfirm);
            // A new task per call. It reports progress and the next screen as what codes handled
            // by gotoLineHandler.
            goToLineTask = new GoToLineTask(activity, lineId, isConfirm, gotoLineHandler);
            goToLineTask.start();
        }


        /**
         * 申述
         *
         * @param number
         * @param phone
         * @param promiseId
         * @param mutualId
         */
        @Override
        @JavascriptInterface
        public void shenshu(String number, String phone, int promiseId, int mutualId) {
            LogUtils.d("shenshu(String number, int promiseId, int mutualId) ");
            // Opens the appeal screen for a result; RESULT_OK with RequestCode_ShenShu reloads the
            // current page.
            Intent intent = new Intent(activity, ShenShuActivity.class);
            intent.putExtra("number", number);
            intent.putExtra("phone", phone);
            intent.putExtra("promiseId", promiseId);
            intent.putExtra("mutualId", mutualId);
            startActivityForResult(intent, RequestCode_ShenShu);
        }

        /**
         * 群聊或加入群组
         *
         * @param groupName
         * @param groupId
         * @param tag
         * @param userId
         * @param creator
         */
        @Override
        @JavascriptInterface
        public void startCharEvent(String groupName, String groupId, String tag, String userId, String creator) {
            LogUtils.d("startCharEvent:creator: " + creator);
            // Boolean.parseBoolean yields true only for "true" in any letter case. A tag other
            // than "chat" or "join" does nothing.
            boolean mCreator = Boolean.parseBoolean(creator);
            if (tag.equals("chat")) {
                Intent intent = new Intent(activity, ChatActivity.class);
                // Opens the group chat for the activity's groupId, with type "活动" and typeEvent 2.
                intent.putExtra("receiver", groupId);
                intent.putExtra("name", groupName);
                intent.putExtra("type", "活动");
                intent.putExtra("typeEvent", 2);
                intent.putExtra("Creator", mCreator);
                activity.startActivity(intent);
            } else if (tag.equals("join")) {
                // 参加活动加入群组
                new JoinGroup(activity, userId, groupId, groupName, true, mCreator);
            }
        }

        /**
         * 加入群组
         *
         * @param userId
         * @param groupId
         * @param groupName
         */
        @Override
        @JavascriptInterface
        public void joinGroup(String userId, String groupId, String groupName) {
            LogUtils.d("startCharEvent:joinGroup:tag: ");
            // Joins as a non-creator; the same JoinGroup call as the "join" tag path with creator
            // false.
            new JoinGroup(activity, userId, groupId, groupName, true, false);
        }

        /**
         * 发布页面
         *
         * @param userId
         */
        @JavascriptInterface
        public void publish(String userId) {
            LogUtils.d("publish-- :" + userId);
            // Opens the publish screen for a result; RESULT_OK returns a "type" used to reload the
            // travel-help page.
            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtra("userId", userId);
            startActivityForResult(intent, RequestCode_publish);
        }

        /**
         * 隐私
         */
        @Override
        @JavascriptInterface
        public void gotoMePrivate() {
            Intent intent = new Intent(activity, MePrivacyActivity.class);
            activity.startActivity(intent);
        }

        /**
         * 进入通知设置
         */
        @Override
        @JavascriptInterface
        public void gotoMeNotify() {
            Intent intent = new Intent(activity, MeNotifyActivity.class);
            activity.startActivity(intent);
        }

        /**
         * 进入每周约
         *
         * @param url
         * @param name
         */
        @Override
        @JavascriptInterface
        public void gotoWeekendActivity(String url, String name) {
            PelvoBexLog.d("gotoWeekendActivity --- url = " + url);
            activity.startActivity(new Intent(activity, WeekendActivity.class).putExtra("url", url));
        }

        /**
         * 进入每周约
         *
         * @param url
         */
        @Override
        @JavascriptInterface
        public void gotoWeekendActivity(String url) {
            PelvoBexLog.d("gotoWeekendActivity --- url = " + url);
            activity.startActivity(new Intent(activity, WeekendActivity.class).putExtra("url", url));
        }

        @Override
        @JavascriptInterface
        public void goBack(String userId) {
            // mHandler handles only SDK_PAY_FLAG, so message 0 falls to its default branch.
            mHandler.sendEmptyMessage(0);
        }

        @Override
        @JavascriptInterface
        public void goBack() {
            // Finishes this activity on the main thread through finishHandler.
            finishHandler.sendEmptyMessage(0);
        }

        /**
         * 读取消息，
         */
        @Override
        @JavascriptInterface
        public void readNotify() {
            // Clears the "DotMe" flag and the stored notify and sender values, then lets
            // MainActivity redraw its dot on the UI thread.
            final MainActivity mainActivity = (MainActivity) activity;
            SharedPFUtils.getInstance(activity).saveBoolean("DotMe", false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.initDot();
                    SharedPFUtils.getInstance(mainActivity).save("notify", "");
                    SharedPFUtils.getInstance(mainActivity).save("notifySenderUserId", "");
                }
            });
        }

        /**
         * 我的城市
         */
        @Override
        @JavascriptInterface
        public void takeCity() {
            // Opens city choice in city-only mode with request code 12; onActivityResult here has
            // no branch for 12.
            Intent intent = new Intent(activity, ChooseCityActivity.class);
            intent.putExtra("onlyCity", true);
            intent.putExtra("type", "选择城市");
            activity.startActivityForResult(intent, 12);
        }

        @JavascriptInterface
        public void callPhone(String phoneNo) {
            PelvoBexLog.d("takePhone --->" + phoneNo);
            // ACTION_CALL dials at once. The call is started only if CALL_PHONE is already
            // granted; otherwise nothing happens and no prompt is shown.
            Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callintent);
            }
        }

        @Override
        @JavascriptInterface
        public String getVersion() {
            return AppUtils.getVersionName(activity);
        }

        @Override
        @JavascriptInterface
        public String getVersionCode() {
            // The numeric version code is returned as a string, since the bridge passes it to the
            // page as text.
            return AppUtils.getVersionCode(activity) + "";
        }

        @Override
        @JavascriptInterface
        public String getSystem() {
            return "Android";
        }

        @JavascriptInterface
        public void checkVersion() {
            CheckVersion();
        }

        /**
         * 用浏览器打开链接
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            // Hands the URL to any app that handles ACTION_VIEW for it; if none exists,
            // startActivity throws ActivityNotFoundException.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        /**
         * 记录 enjoyable 订单Id
         */
        @JavascriptInterface
        public void resultEnjoyable(String orderId) {
            // Used later by CallBackPayResultTOH5 when h5OrderType is 3.
            EnjoyOrderId = orderId;
        }

        /**
         * 和指定的人聊天
         *
         * @param userId
         * @param name
         * @param icoPath
         */
        @Override
        @JavascriptInterface
        public void startChatNamePic(String userId, String name, String icoPath) {
            // Opens a one-to-one chat, type "单聊", with the given user id and name.
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("type", "单聊");
            intent.putExtra("receiver", userId);
            intent.putExtra("name", name);
            activity.startActivity(intent);
        }

        /**
         * 申请添加好友
         *
         * @param userId
         */
        @Override
        @JavascriptInterface
        public void addFriend(String userId) {
            LogUtils.d("addFriend:" + userId);
            // The dialog's success callback reports {"retcode":"0"} to onAddFriend whatever
            // isSuccess holds, with the JSON wrapped in single quotes as a JavaScript string.
            DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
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
            dialogApplyFriend.show(activity.getFragmentManager(), "DialogApplyFriend");
        }

        @Override
        @JavascriptInterface
        public void addFriend(String userId, String friendsVerfiy) {
            // Same dialog flow as the one-argument addFriend.
            DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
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
            dialogApplyFriend.show(activity.getFragmentManager(), "DialogApplyFriend");
        }

        /**
         * 下载文件服务
         */
        @Override
        @JavascriptInterface
        public void downloadFile(String url) {
            PelvoBexLog.d("downloadFile ---> " + url);
            // DownloadFileService receives the URL as the "url" extra and does the download.
            Intent intent = new Intent(activity.getApplicationContext(), DownloadFileService.class);
            intent.putExtra("url", url);
            activity.startService(intent);
        }

        /**
         * 删除好友
         *
         * @param userId
         */
        @Override
        @JavascriptInterface
        public void delFriend(final String userId) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The new LoadingDialog replaces the shared field. delContact is tagged what
                    // 2, so mHttpListener's delete branch handles the reply and dismisses this
                    // dialog.
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.setTitle("提交...");
                    loadingDialog.show();
                    RongSendMessage.getInstance(activity).delContact(2, ChatActivity.userId, userId, mHttpListener);
                }
            });
        }

        /**
         * H5 获取位置
         */
        @Override
        @JavascriptInterface
        public String getIOLocation() {
            // Without a location, the page gets latitude and longitude "0"; otherwise both are
            // sent as quoted strings.
            String json = "{\"destLat\":\"0\",\"destLng\":\"0\"}";
            if (PelvoBexApplication.location != null) {
                json = "{\"destLat\":\"" + PelvoBexApplication.location.getLatitude() + "\",\"destLng\":\"" + PelvoBexApplication.location.getLongitude() + "\"}";
            }

            return json;
        }

        @Override
        @JavascriptInterface
        public void pageLoadFinished() {
            PelvoBexLog.d("pageLoadFinished");
            // Hides the GIF and removes the pending timeout, so the page stays visible.
            LoadindHandler.sendEmptyMessage(2);
            LoadindHandler.removeMessages(3);
        }

        @Override
        @JavascriptInterface
        public void loginError(String error) {
            PelvoBexLog.d("H5调用: loginError");
            // Hands the page's error text to Utils.reLogin.
            Utils.reLogin(activity, error);
        }

        @Override
        @JavascriptInterface
        public void loadingShow() {
            PelvoBexLog.d("H5调用: loadingShow");
            // Shows the GIF without arming the 30-second timeout; only pageLoadFinished or an
            // error hides it again.
            LoadindHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void canReInitCurMod(boolean reInitCurMod) {
            PelvoBexLog.d("canReInitCurMod  :  " + reInitCurMod);
            // The next reLoadUrl reads this flag.
            canReInitCurMod = reInitCurMod;
        }

        @Override
        @JavascriptInterface
        public void OpenUrl(String url) {
            PelvoBexLog.d("OpenUrl ---> " + url);
            startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", url));
        }

        @Override
        @JavascriptInterface
        public String getUserId() {
            PelvoBexLog.d("getUserId");
            // Returns an empty string when logged out.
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
            // When logged out, returns JSON with every field empty, so the page always receives
            // the same keys.
            String user = "{\"userName\":\"\",\"mobile\":\"\",\"userId\":\"\",\"imageUrl\":\"\",\"gender\":\"\",\"nickName\":\"\"}";
            if (PelvoBexApplication.getUser_2() != null) {
                user = PelvoBexApplication.getUser_2Json();
            }
            return user;
        }

        @JavascriptInterface
        public void togetherPublishForId(String detailId) {
            PelvoBexLog.d("togetherPublishForId  -->" + detailId);
            // An empty id or the literal "undefined", which is how a JavaScript undefined arrives
            // as text, opens a new publish form; any other value edits that detail.
            if (TextUtils.isEmpty(detailId) || detailId.equals("undefined")) {
                startActivity(new Intent(activity, PublishYiQiYouActivity.class));
            } else {
                startActivity(new Intent(activity, PublishYiQiYouActivity.class)
                        .putExtra("detailId", detailId));
            }
        }

        /**
         * H5 跳转到 orderinfo
         */
        @JavascriptInterface
        public void payORDER(String orderId, boolean showCoupon, boolean showDK, boolean showCash, String succUrl, String failUrl) {
            PelvoBexLog.d("payORDER   orderId=" + orderId +
                    "   showCoupon=" + showCoupon +
                    " showDK=" + showDK + "showCash=" + showCash +
                    "succUrl=" + succUrl +
                    "failUrl" + failUrl
            );
            // h5OrderType 12 makes the OrderInfoActivity result, returned under PAYORDER, navigate
            // to succUrl on code 0 or to failUrl on code 1.
            h5OrderType = 12;
            mSuccUrl = succUrl;
            mFailUrl = failUrl;

            Intent intent = new Intent(activity, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isNeedCoupon", showCoupon);
            intent.putExtra("isNeedDiKou", showDK);
            intent.putExtra("isNeedCash", showCash);
            intent.putExtra("orderType", 12);

            startActivityForResult(intent, PAYORDER);
        }

        /**
         * H5 跳转到 orderinfo
         *
         * @param orderId   订单Id
         * @param showCoupon 是否显示使用红包
         * @param showDK 是否显示使用嗨币抵扣
         * @param showCash 是否显示使用代金券
         * @param succUrl 支付成功回调的h5地址
         * @param failUrl 支付失败回调的h5地址
         * @param OrderTyle 支付订单类型
         */
        @JavascriptInterface
        public  void payORDERT(String orderId , boolean showCoupon,boolean showDK,boolean showCash,String succUrl,String failUrl,int OrderTyle){
            PelvoBexLog.d("payORDER   orderId=" + orderId +
                    "   showCoupon=" + showCoupon +
                    " showDK=" + showDK + "showCash=" + showCash +
                    "succUrl=" + succUrl +
                    "failUrl" + failUrl
            );
            // Like payORDER, but the caller's order type is passed to OrderInfoActivity;
            // h5OrderType is still 12, so the result uses the two URLs.
            h5OrderType = 12;
            mSuccUrl = succUrl;
            mFailUrl = failUrl;

            Intent intent = new Intent(activity, OrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isNeedCoupon", showCoupon);
            intent.putExtra("isNeedDiKou", showDK);
            intent.putExtra("isNeedCash", showCash);
            intent.putExtra("orderType",OrderTyle);
            startActivityForResult(intent, PAYORDER);
        }
    }

    /**
     * Builds javascript:name(data) with data inserted as written, so string arguments must arrive
     * already quoted. For example, ("payResult","0") runs payResult(0). The load is posted to the
     * UI thread because WebView calls must run there.
     */
    private void LoadUrl(String json, String data) {
        final String jsonT = json;
        final String dataT = data;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PelvoBexLog.d("javascript:" + jsonT + "(" + dataT + ")");
                webView.loadUrl("javascript:" + jsonT + "(" + dataT + ")");
            }
        });
    }

    /**
     * Navigates the WebView to a full URL on the UI thread; used by the type 3 and type 12 payment
     * paths.
     */
    private void ChangeUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Calls a JavaScript function with no arguments. It skips quietly if the activity or WebView
     * is null.
     */
    private void LoadUrl(final String json) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:" + json + "()");
                    }
                }
            });
        }
    }


    private void PickPhoto() {
        // One photo at a time ("count" 1). Only the first path is sent to CropperActivity, and an
        // empty list is ignored.
        mDialogCamera = new DialogCamera();
        // Sets a static marker on DialogCamera to 1.
        DialogCamera.callParent = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("count", 1);
        bundle.putBoolean("type", true);
        mDialogCamera.setArguments(bundle);
        mDialogCamera.setCallBack(new DialogCamera.CallBack() {
            @Override
            public void callback(ArrayList<String> paths) {
                LogUtils.d("paths:" + paths);
                if (paths.size() > 0) {
                    String path = paths.get(0);
                    Intent intent = new Intent(activity, CropperActivity.class);
                    intent.putExtra("path", path);
                    activity.startActivityForResult(intent, RequestCode_Cropper);
                    LogUtils.d("startActivityForResult--CropperActivity:" + path);
                }
            }
        });
        mDialogCamera.show(getSupportFragmentManager(), "MeFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the camera dialog first so its camera or gallery requests complete;
        // only RESULT_OK results are then handled here.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("camera 3:" + requestCode);
        if (mDialogCamera != null) {
            if (activity != null) {
                mDialogCamera.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode_publish) {
                // Missing type defaults to 0 and is appended as mutualType.
                int type = data.getIntExtra("type", 0);
                String url = "https://admin.travelapp.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + type;
                webView.loadUrl(url);
            } else if (requestCode == RequestCode_ShenShu) {
                // Loading the current URL again refreshes the page after an appeal.
                webView.loadUrl(webView.getUrl());
            } else if (requestCode == RequestCode_Cropper) {
                String path = data.getStringExtra("path");
                // Uploads the cropped image as the user icon; mUploadListener reloads the page on
                // success.
                NoHttpUpLoadFile.getInstance().uploadIco(getActivity(), path, mUploadListener);
                LogUtil.d("path:" + path);

            } else if (requestCode == PAYORDER) {
                // A missing code gives -1. Under h5OrderType 12, -1 matches neither 0 nor 1, so no
                // page is opened.
                int code = data.getIntExtra("payResultCode", -1);
                CallBackPayResultTOH5(code);
            }
        }
    }

    /**
     * Created on the main thread, so Alipay results from the worker thread are handled where
     * toasts and WebView calls are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string; getResult's return value is not used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mEggChange) {
                            mEggChange = false;
                            EventBusEggPay eventBusEggPay = new EventBusEggPay();
                            eventBusEggPay.type = 0;
                            EventBus.getDefault().post(eventBusEggPay);
                        } else {
                            CallBackPayResultTOH5(0);
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (mEggChange) {
                                mEggChange = false;
                                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                                eventBusEggPay.type = 2;
                                EventBus.getDefault().post(eventBusEggPay);
                            } else {
                                CallBackPayResultTOH5(2);
                                Toast.makeText(activity, "用户取消支付", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            if (mEggChange) {
                                mEggChange = false;
                                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                                eventBusEggPay.type = 1;
                                EventBus.getDefault().post(eventBusEggPay);
                            } else {
                                CallBackPayResultTOH5(1);
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                            // 其他值判断为支付失败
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
     * Example: with h5OrderType 1 and code 0, this runs javascript:payResult(0). With type 3, a
     * cancel (code 2) stays on the page, and any other code loads the enjoyable pay page with
     * EnjoyOrderId and succeed=code. With type 12, code 2 navigates nowhere.
     */
    public void CallBackPayResultTOH5(final int code) {
        switch (h5OrderType) {
            case 1:
                LoadUrl("payResult", code + "");
                break;
            case 2:
                LoadUrl("goldeggPayResult", code + "");
                break;
            case 3:
                if (code != 2) {
                    ChangeUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/enjoyable/pay.html?orderId=" + EnjoyOrderId + "&succeed=" + code);
                }
                break;
            case 10:
                LoadUrl(callbackJs, code + "");
                break;
            case 12:
                if (code == 0) {
                    if (!TextUtils.isEmpty(mSuccUrl)) {
                        ChangeUrl(mSuccUrl);
                    }
                } else if (code == 1) {
                    if (!TextUtils.isEmpty(mFailUrl)) {
                        ChangeUrl(mFailUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cleared by the YQY publish event so the next reLoadUrl skips reinitialising, which keeps the
     * detail page just opened; that call restores it to true.
     */
    private boolean canReLoad = true;

    /**
     * Loads the index page even if it was already loaded, passing the current city and
     * coordinates, or a fixed default city and coordinates when there is no location. Does nothing
     * when logged out.
     */
    public  void reLoadPage(){
        if(PelvoBexApplication.getUser_2() != null){
            if (PelvoBexApplication.location != null) {
                webView.loadUrl(Tags.getWebServerUrl() +
                        "/pelvobex_web_app/webApp/view/myIO/index.html?serviceCity="
                        + PelvoBexApplication.location.getCity() + "&destLng="
                        + PelvoBexApplication.location.getLongitude() + "&destLat=" + PelvoBexApplication.location.getLatitude());
            } else {
                webView.loadUrl(Tags.getWebServerUrl() +
                        "/pelvobex_web_app/webApp/view/myIO/index.html?serviceCity=广州市&destLng=113.280637&destLat=23.125178");
            }
        }

    }

    /**
     * Same URLs as reLoadPage, but only before the first page has finished, so repeat calls do not
     * reload the page.
     */
    public void loadPage() {
        if(PelvoBexApplication.getUser_2() != null && !loadFinish){
            if (PelvoBexApplication.location != null) {
                webView.loadUrl(Tags.getWebServerUrl() +
                        "/pelvobex_web_app/webApp/view/myIO/index.html?serviceCity="
                        + PelvoBexApplication.location.getCity() + "&destLng="
                        + PelvoBexApplication.location.getLongitude() + "&destLat=" + PelvoBexApplication.location.getLatitude());
            } else {
                webView.loadUrl(Tags.getWebServerUrl() +
                        "/pelvobex_web_app/webApp/view/myIO/index.html?serviceCity=广州市&destLng=113.280637&destLat=23.125178");
            }
        }

    }

    /**
     * One-shot: loads the message list for mSenderUserId, then clears both fields so another call
     * does nothing.
     */
    public void loadNotifyForCreate() {
        if (isLoadPageForCreate && !TextUtils.isEmpty(mSenderUserId)) {
            loadNotify(mSenderUserId);
            isLoadPageForCreate = false;
            mSenderUserId = "";
        }
    }

    /**
     * Opens the message list between the user's chat id and senderUserId; backToMyIO=1 is passed
     * to the page. Skips if the WebView is not yet bound.
     */
    public void loadNotify(String senderUserId) {
        String url = "https://admin.travelapp.example:18811/pelvobex_web_app/webApp/view/myIO/messageList.html?appFrom=android&userId="
                + Utils.getChatActivityId(getActivity()) + "&senderId="
                + senderUserId + "&backToMyIO=1";
        if(webView != null){
            webView.loadUrl(url);
            LogUtils.d("loadNotify:" + url);
        }
    }

    /**
     * Asks the page to reinitialise its current module, only after the first load.
     */
    public void reLoad() {
        if (loadFinish) {
            LoadUrl("pelvobex.reInitCurMod");
            PelvoBexLog.d("reload");
        }
    }

    /**
     * Example: after a YQY publish sets canReLoad to false, the first call only resets it to true,
     * and a second call, with loadFinish and canReInitCurMod true, runs pelvobex.reInitCurMod().
     */
    public void reLoadUrl() {
        if (canReLoad && loadFinish && canReInitCurMod) {
            LoadUrl("pelvobex.reInitCurMod");
            PelvoBexLog.d("reload");
        } else {
            canReLoad = true;
        }
    }

    public void regRecevier() {
        // One receiver covers notify, dot, egg-payment and logout broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelvobex.system.notify");
        filter.addAction("com.pelvobex.system.notify.dot");
        filter.addAction("com.pelvobex.pay.meFragment");
        filter.addAction("com.pelvobex.LoginOut");
        mSystemNotifyRecevier = new SystemNotifyRecevier();
        BaseUtils.registerAppReceiver(activity, mSystemNotifyRecevier, filter);

    }

    /**
     * Dispatches by action on the main thread; unrecognised actions do nothing.
     */
    class SystemNotifyRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.system.notify".equals(action)) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.initDot();
            } else if ("com.pelvobex.system.notify.dot".equals(action)) {
                // A dot is pushed only after the page signalled readiness; until then the JSON
                // stays stored.
                if (isHasLoadDot) {
                    loadSystemNotifyDot();
                }
            } else if ("com.pelvobex.pay.meFragment".equals(action)) {
                String payInfo = intent.getStringExtra("payInfo");
                int type = intent.getIntExtra("type", 0);
                // Type 1 pays with Alipay and type 2 with WeChat, both with order type 0 and
                // mEggChange set, so the result goes out as EventBusEggPay. Other types are
                // ignored.
                if (type == 1) {
                    mEggChange = true;
                    jsObject.gotoPayAli(payInfo, 0);
                } else if (type == 2) {
                    mEggChange = true;
                    jsObject.gotoPayWX(payInfo, 0);
                }
            } else if ("com.pelvobex.LoginOut".equals(action)) {
                // Also received for the logout this class broadcasts itself.
                PelvoBexApplication.setUser(null);
            }
        }
    }

    private class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reuses gotoLineHandler's code 4 to reload the page with the new login.
            gotoLineHandler.sendEmptyMessage(4);
        }
    }

    private void loadSystemNotifyDot() {
        // Reads the stored notification under "notifySytem".
        String json = SharedPFUtils.getInstance(activity).read("notifySytem");
        if (!TextUtils.isEmpty(json)) {
            // JSONObject.quote turns the JSON into an escaped JavaScript string literal. The
            // stored value is cleared afterwards, so each notification is pushed once.
            String js = "javascript:systemNotify(" + JSONObject.quote(json) + ")";
            LogUtils.d("javascript:" + js);
            webView.loadUrl(js);
            SharedPFUtils.getInstance(activity).save("notifySytem", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WeChat receiver is registered only while a payment is pending, so unregistering it
        // may throw IllegalArgumentException, which is caught.
        activity.unregisterReceiver(mSystemNotifyRecevier);
        activity.unregisterReceiver(loginSuccessReceiver);
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册或已注销
        }
    }

    @Subscribe
    public void onEvent(EventBusInvert eventBusInvert) {
        String json = eventBusInvert.json;
        // A positive lineId selects the line share with its id; otherwise the plain share is used.
        if (eventBusInvert.lineId > 0) {
            jsObject.shareLineId(json, eventBusInvert.lineId);
        } else {
            jsObject.sharelistV2V3V4V5V6V7V8(json);
        }
    }

    @Subscribe
    public void onEvent(EventBusMeFragmentReload eventBusMeFragmentReload) {
        // Asks the page to reinitialise its current module, without the loadFinish or
        // canReInitCurMod checks.
        LoadUrl("pelvobex.reInitCurMod");
    }

    @Subscribe
    public void onEventMainThread(BackToHomeEvent enevn) {
        // Reloads the page when the app returns to home.
        webView.reload();
    }

    @Subscribe
    public void onEventMainThread(YQYPublishSuccEventMe enevn) {
        // Clears the draft data and sets canReLoad to false, so the next reLoadUrl leaves the page
        // alone. It then runs javascript:window.callPelvobexJSApi('gotoTripTogetherDetail',id) to
        // open the new detail.
        YQYData.setNull();
        canReLoad = false;
        LoadUrl("window.callPelvobexJSApi", "'gotoTripTogetherDetail'," + enevn.detailId);
    }

    /**
     * 微信支付广播接收
     */
    private class WXPayResultBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code gives -1. The receiver unregisters itself after each result, so each
            // gotoPayWX must register it again.
            int code = intent.getIntExtra("code", -1);
            if (mEggChange) {
                mEggChange = false;
                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                eventBusEggPay.type = code;
                EventBus.getDefault().post(eventBusEggPay);
            } else {
                CallBackPayResultTOH5(code);
            }
            activity.unregisterReceiver(receiver);
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // what 1 is an add-friend reply: code 200 passes the raw response to onAddFriend, and
            // a retcode of "403" shows retmsg; other replies only dismiss the dialog.
            if (what == 1) {
                JSONObject jsonObject = new JSONObject(response.get());
                if (jsonObject.optInt("code") == 200) {
                    if (what == 1) {
                        webView.loadUrl("javascript:onAddFriend('" + response.get() + "')");
                        Utils.toast(activity, "申请成功");
                    }
                } else {
                    String retcode = jsonObject.optString("retcode");
                    if ("403".equals(retcode)) {
                        String retmsg = jsonObject.optString("retmsg");
                        Utils.toast(activity, retmsg);
                    }
                }
            } else if (what == 2) {
                // what 2 is a delete reply: retcode "0" reports {"retcode":0} to onDeleteFriend.
                // The contact list refresh is posted whatever the retcode.
                JSONObject jsonObject = new JSONObject(response.get());
                if (jsonObject.optString("retcode").equals("0")) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("retcode", 0);
                    webView.loadUrl("javascript:onDeleteFriend('" + jsonObject1.toString() + "')");
                    LogUtils.d("loadurl:javascript:onDeleteFriend('" + jsonObject1.toString() + "')");
                    Utils.toast(activity, "删除成功");
                }
                EventBus.getDefault().post(new EventNotifyContact1List());
            }
            // Dismisses the LoadingDialog that delFriend created, after either branch.
            loadingDialog.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // On network failure, a toast is shown and the dialog dismissed; the page is not told.
            Utils.toast(activity, "连接失败");
            loadingDialog.dismiss();
        }
    };

    /**
     * 检测更新
     */
    private void CheckVersion() {
        ApplicationInfo info = null;
        // Fallback channel, replaced by the UMENG_CHANNEL metadata when the app has metadata. A
        // missing key there leaves the channel null.
        String channel = "_360";
        try {
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        }
        userBiz.checkUpdate(AppUtils.getVersionName(activity), channel, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Index 1 of the result carries the parsed UpdateModel. isUpdate 1 shows the
                // update dialog with its message, force flag and download URL.
                UpdateModel model = (UpdateModel) obj[1];
                if (model.getData().getIsUpdate() == 1) {
                    UpdateDialog.show(activity, model.getData().getUpdateMsg(), model.getData().getIsForce(), model.getData().getUrl());
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    private HttpListener<String> mUploadListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            Log.d("----------------", "uploadIco: " + response.get());

            String json = response.get();
            JSONObject jsonObject = new JSONObject(json);
            // A retcode of "0" reloads the page so the new icon shows and posts EventNotifyShow;
            // any other retcode shows an upload-failed toast.
            if (TextUtils.equals(jsonObject.optString("retcode"), "0")) {
                webView.reload();
                EventBus.getDefault().post(new EventNotifyShow());
            } else {
                Utils.toast(getActivity(), "上传图片失败");
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed upload is only logged; no toast is shown and the page is not told.
            Log.d("----------------", "uploadIco-onFailed: " + exception.getMessage());
        }
    };

}
