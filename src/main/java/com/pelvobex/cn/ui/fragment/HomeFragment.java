/*
 * Hosts the home screen as a WebView that loads a bundled HTML app, or a server copy when
 * isNativeH5 is false, and registers JsInterface under the name "huilvapp" so page script can call
 * into native code. Page calls open app screens, start shares, read login data and version info,
 * and add or delete friends. Screens started for a result from the bridge come back through
 * onActivityResult, keyed by request codes 1, 2, 3, 10 and 13. Two Handlers move work onto the
 * main thread: handler reloads the start page and shows or hides the loading dialog, while
 * gotoLineHandler receives the what codes of GoToLineTask and drives the planning dialog and
 * navigation. onAttach creates the dialogs and sets activity, so it must run before onCreateView
 * and before any bridge or handler call.
 */
package com.pelvobex.cn.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelvobex.aiyou.activity.FriendMapActivity;
import com.pelvobex.aiyou.bean.EventNotifyContact1List;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.entity.events.ShowSingleEvent;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.task.GoToLineTask;
import com.pelvobex.cn.ui.activity.ADWebActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.activity.TaiWanDiy.TaiWanDiyActivity;
import com.pelvobex.cn.ui.activity.WangHongAction.WHWebViewActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.activity.line.BasicRequirementActivity;
import com.pelvobex.cn.ui.activity.line.ConfirmJourneyActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkActivity;
import com.pelvobex.cn.ui.activity.weekend.WeekendActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.PublishYiQiYouActivity;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.update.AppUtils;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.activity.HuZhuActivity;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.pelvobex.huzhu.activity.ShenShuActivity;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;
import com.pelvobex.huzhu.activity.me.MePrivacyActivity;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.pelvobex.huzhu.http.JoinGroup;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support-library fragment whose UI is almost entirely the web page; the native side mostly reacts
 * to calls from that page.
 */
public class HomeFragment extends Fragment {

    /**
     * Host activity cached in onAttach and used by every bridge method and handler; it stays null
     * until the fragment is attached.
     */
    private Activity activity;
    private WebView webView;
    private ImageView ivRefresh;
    /**
     * Remembers the URL requested by a gotoTaiWanDiy call while the user logs in, so
     * onActivityResult case 3 can resume with the same URL; calls without a url argument reset it
     * to empty.
     */
    private String taiWanUrl = "";
    private LoadingDialog loadingDialog;
    /**
     * Set on the first onPageFinished and never cleared, so after one completed load reFresh
     * always proceeds.
     */
    private boolean loadFinish;
    private JsInterface jsObject;
    /**
     * Time in milliseconds of the last accepted gotoWHAction call, used as a 1000 ms debounce; it
     * starts at 0, so the first call is always accepted.
     */
    private long lastTime;
    private MainActivity mainActivity;
    /**
     * Must be set through setIyouFragment before any login result arrives, because
     * onActivityResult cases 1 to 3 call login on it without a null check.
     */
    private AiYouFragment secondFragment;
    private GoToLineTask goToLineTask;
    private CalPlaneDialog calPlaneDialog;
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Chooses the bundled asset page (true) or the server page (false); nothing in this class
     * changes it, so the asset path is the one used.
     */
    private boolean isNativeH5 = true;
    private int myIsConfirm = 0;

    public void setIyouFragment(AiYouFragment secondFragment) {
        this.secondFragment = secondFragment;
    }

    /**
     * Optional; gotoAiyou checks it for null and does nothing if it was never set.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, or a ClassCastException is thrown
        // here.
        this.activity = (Activity) context;
        // Dialogs and the line business object are built here, before any view exists, so handler
        // messages and bridge calls can use them once the fragment is attached.
        loadingDialog = new LoadingDialog(activity);
        calPlaneDialog = new CalPlaneDialog(activity);
        lineBaseBiz = new VoLineBaseImpl(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root element are not
        // applied to the returned view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        webView = (WebView) view.findViewById(R.id.web_home_fragment);
        ivRefresh = (ImageView) view.findViewById(R.id.iv_on_refresh);
        // The bridge object is created before the first loadUrl and registered further down, also
        // before the load, so the page sees "huilvapp" from its first script run.
        jsObject = new JsInterface(getActivity(), webView);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");

        // Client that keeps navigation inside this view: shouldOverrideUrlLoading loads each
        // requested URL into the same WebView and returns true, so links never hand off to another
        // app.
        webView.setWebViewClient(new IOWebViewClient(activity, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PelvoBexLog.d("webview  url = " + url);
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only records that a load has completed; later loads or failed loads do not reset
                // the flag.
                loadFinish = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On this older error callback the whole WebView is hidden; the refresh image is
                // the way back, since its click makes the view visible again and reloads.
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.setVisibility(View.GONE);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Confirms each JavaScript alert at once without showing any dialog, so page
                // script continues as if the user had dismissed it.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to the app log; returning true marks the message as
                // handled.
                PelvoBexLog.d("WebConsoleMessage --- >" + consoleMessage.message());
                return true;
            }
        });
        // Turns on remote WebView debugging only on KitKat or later and only when the installed
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Manual recovery path: restores visibility and reloads the start page with the
        // appFrom=android query, the same URL used at creation.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.setVisibility(View.VISIBLE);
                if (isNativeH5) {
                    webView.loadUrl("file:///android_asset/pelvobex_web_app/webApp/view/app/index.html?appFrom=android");
                } else {
                    webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/index.html?appFrom=android");
                }

            }
        });
        webView.addJavascriptInterface(jsObject, "huilvapp");
        PelvoBexLog.d("Home Load!");
        if (isNativeH5) {
            webView.loadUrl("file:///android_asset/pelvobex_web_app/webApp/view/app/index.html?appFrom=android");
        } else {
            webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/index.html?appFrom=android");
        }
        return view;
    }

    /**
     * Posts what code 3 rather than loading directly, so it can be called from any thread; case 3
     * loads the start page without the appFrom=android query used in onCreateView.
     */
    public void reLoadUrl() {
        PelvoBexLog.d("HomeReLoadUrl");
        handler.sendEmptyMessage(3);
    }

    /**
     * Does nothing until a page has finished loading once; after that it calls the page function
     * pelvobex.reInitCurMod with no arguments through LoadUrl.
     */
    public void reFresh() {
        if (loadFinish) {
            LoadUrl("pelvobex.reInitCurMod");
            PelvoBexLog.d("reload");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String processUrl(String url) {
        String ur = url;
        if (url.contains("wifi")) {
            if (url.contains("url=")) {
                int urlstartIndex = url.indexOf("url=") + 4;
                ur = url.substring(urlstartIndex);
                int urlendIndex = ur.length();
                if (ur.contains("&")) {
                    urlendIndex = ur.indexOf("&");
                }
                ur = ur.substring(0, urlendIndex);
                try {
                    ur = URLDecoder.decode(ur, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return ur;
    }

    /**
     * Runs a page function by name on the UI thread: "pelvobex.reInitCurMod" becomes
     * "javascript:pelvobex.reInitCurMod()". The argument must be a bare callable expression,
     * because "()" is appended. Calls made before attach are dropped silently.
     */
    private void LoadUrl(final String json) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + json + "()");
                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled login leaves the user on the home page
        // with nothing resumed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Cases 1 to 3 are the login screens started by gotoWeekend and the gotoTaiWanDiy
                // variants. After a successful login they open the screen first requested and pass
                // the new user to secondFragment.
                case 1:
                    startActivity(new Intent(activity, WeekendActivity.class));
                    secondFragment.login(PelvoBexApplication.getUser_2());
                    break;
                case 2:
                    startActivity(new Intent(activity, HuZhuActivity.class));
                    secondFragment.login(PelvoBexApplication.getUser_2());
                    break;
                case 3:
                    // taiWanUrl may be empty when the no-argument variants started the login, and
                    // any title from the title variants is not carried across the login.
                    startActivity(new Intent(activity, TaiWanDiyActivity.class).putExtra("url", taiWanUrl));
                    secondFragment.login(PelvoBexApplication.getUser_2());
                    break;

                // Result of publish(): reads the "type" extra (0 if absent) and loads the help
                // index page with it as mutualType. data must be non-null here, because it is read
                // without a check.
                case 10://发布互助 H5给我的
                    int type = data.getIntExtra("type", 0);
                    String url = "https://admin.travel-app.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType=" + type;
                    webView.loadUrl(url);
                    break;

                // Result of shenshu(): reloads whatever page is currently shown so it reflects the
                // submitted appeal.
                case 13://刷新H5 -- 申诉
                    webView.loadUrl(webView.getUrl());
                    break;
            }


        }
    }

    private void showToast(String text) {
        BaseUtils.showToast(activity, text);
    }


    /**
     * Bridge exposed to page script. Its annotated methods run on a WebView-owned background
     * thread, not the main thread, which is why delFriend posts its UI work with runOnUiThread and
     * goBack goes through mHandler. Overridden methods replace behavior from HuZhuPublishJS.
     */
    public class JsInterface extends HuZhuPublishJS {

        public JsInterface(Activity mActivity, WebView mWebView) {
            super(mActivity, mWebView);
        }

        @android.webkit.JavascriptInterface
        public void gotoDiy() {
            PelvoBexLog.d("h5 go to diy");
            Utils.mobclickAgent(activity, "DZ_startDIY");
            // Opens scenery selection directly with no login check, after recording the named
            // analytics event.
            startActivity(new Intent(activity, SelectSceneryActivity.class));
        }

        @android.webkit.JavascriptInterface
        public void gotoWeekend() {
            PelvoBexLog.d("h5 getoWeekend");
            // Login guard used by several methods: with no current user the login screen is
            // started for result code 1, and onActivityResult then opens WeekendActivity.
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 1);
            } else {
                startActivity(new Intent(activity, WeekendActivity.class));
            }
        }

        @android.webkit.JavascriptInterface
        public void gotoTaiWanDiy() {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            // Clearing the URL stops a later login resume from reusing a URL left over from an
            // earlier gotoTaiWanDiy(url) call.
            taiWanUrl = "";
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 3);
            } else {
                startActivity(new Intent(activity, TaiWanDiyActivity.class));
            }
        }

        @android.webkit.JavascriptInterface
        public void gotoTaiWanDiyTitle(String title) {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = "";
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 3);
            } else {
                // The title reaches TaiWanDiyActivity only when the user is already logged in; the
                // login path drops it.
                startActivity(new Intent(activity, TaiWanDiyActivity.class).putExtra("title", title));
            }
        }

        @android.webkit.JavascriptInterface
        public void gotoTaiWanDiy(String url) {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = url;
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 3);
            } else {
                startActivity(new Intent(activity, TaiWanDiyActivity.class).putExtra("url", taiWanUrl));
            }
        }

        @android.webkit.JavascriptInterface
        public void gotoTaiWanDiyTitle(String url, String title) {
            PelvoBexLog.d("h5 gotoTaiWanDiy");
            taiWanUrl = url;
            if (PelvoBexApplication.getUser_2() == null) {
                startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 3);
            } else {
                startActivity(new Intent(activity, TaiWanDiyActivity.class).putExtra("url", taiWanUrl).putExtra("title", title));
            }
        }

        @android.webkit.JavascriptInterface
        public void gotoHolidayAction() {
            PelvoBexLog.d("gotoHolidayAction");
            Intent gotoHolidayActionIntent = new Intent(activity, ADWebActivity.class);
            // This page always comes from the server base URL, whatever isNativeH5 holds.
            gotoHolidayActionIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/festivalActivities.html");
            startActivity(gotoHolidayActionIntent);
        }

        @android.webkit.JavascriptInterface
        public void gotoMap() {
            PelvoBexLog.d("h5 gotoMap");
            // Uses getActivity() rather than the cached activity; both refer to the same host
            // while the fragment is attached.
            Intent intent = new Intent(HomeFragment.this.getActivity(), FriendMapActivity.class);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void gotoHelp() {
            PelvoBexLog.d("h5 gotoHelp");
            startActivity(new Intent(activity, HuZhuActivity.class));
        }

        @android.webkit.JavascriptInterface
        public void showADDialog(String url) {
            PelvoBexLog.d("showADDialog");
            Intent ADIntent = new Intent(activity, ADWebActivity.class);
            ADIntent.putExtra("url", url);
            startActivity(ADIntent);
        }

        /**
         * Debounced: a call opens the screen and returns true only when more than 1000 ms have
         * passed since the last accepted call. Example: with lastTime 5000, a call at 5600 returns
         * false and leaves lastTime unchanged, while one at 6100 is accepted and stores 6100.
         */
        @android.webkit.JavascriptInterface
        public boolean gotoWHAction() {
            PelvoBexLog.d("h5 gotoWhAction ask");
            if (System.currentTimeMillis() - lastTime > 1000) {
                lastTime = System.currentTimeMillis();
                PelvoBexLog.d("h5 gotoWhAction rel");
                startActivity(new Intent(activity, WHWebViewActivity.class));
                return true;
            }

            return false;
        }


        @Override
        @android.webkit.JavascriptInterface
        public void sharelistV2V3V4V5V6V7V8(String json) {
            // Expects a JSON object whose fields Gson can map onto Share; the parsed fields are
            // passed straight to the share helper.
            Gson gson = new Gson();
            Share share = gson.fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity);
            shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(),
                    share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl());
        }


        @Override
        @android.webkit.JavascriptInterface
        public void shareLineId(String json, int lineId) {
            PelvoBexLog.d("shareLineId ---> " + json + " lineId: " + lineId);
            Gson gson = new Gson();
            Share share = gson.fromJson(json, Share.class);
            PelvoBexLog.d(share.toString());
            ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity);
            // Same share as above, with "DZ" and the line id as a string added as the two trailing
            // arguments.
            shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(),
                    share.getUrl(), share.getComment(), share.getSite(),
                    share.getSiteUrl(), share.getImageUrl(), "DZ", lineId + "");
        }

        @Override
        @android.webkit.JavascriptInterface
        public void gotoLogin() {
            startActivity(new Intent(activity, LoginRegisterActivity.class));
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getToken() {
            // Returns null to the page when no user is logged in; otherwise the token is read from
            // the current user.
            if (PelvoBexApplication.getUser_2() == null) {
                return null;
            }
            PelvoBexLog.d("getToken  " + PelvoBexApplication.getUser_2().getToken());
            return PelvoBexApplication.getUser_2().getToken();
        }

        @android.webkit.JavascriptInterface
        public void gotoAiyou() {
            PelvoBexLog.d("gotoAiyou");
            // Asks the main activity to switch to the other section; it is a no-op when
            // setMainActivity was never called.
            if(mainActivity != null){
                mainActivity.showIO();
            }
        }

        @Override
        @android.webkit.JavascriptInterface
        public void shenshu(String number, String phone, int promiseId, int mutualId) {
            LogUtils.d("shenshu(String number, int promiseId, int mutualId) ");
            Intent intent = new Intent(activity, ShenShuActivity.class);
            intent.putExtra("number", number);
            intent.putExtra("phone", phone);
            intent.putExtra("promiseId", promiseId);
            intent.putExtra("mutualId", mutualId);
            // Request code 13 makes onActivityResult reload the current page after a successful
            // appeal.
            startActivityForResult(intent, 13);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void startCharEvent(String groupName, String groupId, String tag, String userId, String creator) {
            LogUtils.d("startCharEvent:creator: " + creator);
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // including null, gives false.
            boolean mCreator = Boolean.parseBoolean(creator);
            // tag must be non-null. "chat" opens the group chat, "join" joins the group, and any
            // other tag does nothing.
            if (tag.equals("chat")) {
                // 进入聊天界面
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("receiver", groupId);
                intent.putExtra("name", groupName);
                intent.putExtra("type", "活动");
                intent.putExtra("typeEvent", 2);
                intent.putExtra("Creator", mCreator);
                activity.startActivity(intent);
            } else if (tag.equals("join")) {
                // The JoinGroup object is not kept; constructing it is the only action taken here.
                JoinGroup joinGroup = new JoinGroup(activity, userId, groupId, groupName, true, mCreator);
            }
        }


        @Override
        @android.webkit.JavascriptInterface
        public void joinGroup(String userId, String groupId, String groupName) {
            LogUtils.d("startCharEvent:joinGroup:tag: ");
            JoinGroup joinGroup = new JoinGroup(activity, userId, groupId, groupName, true, false);
        }

        @android.webkit.JavascriptInterface
        public void publish(String userId) {
            LogUtils.d("publish-- :" + userId);
            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtra("userId", userId);
            // Request code 10 routes the publish result to the help-index reload in
            // onActivityResult.
            startActivityForResult(intent, 10);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void gotoMePrivate() {
            Intent intent = new Intent(activity, MePrivacyActivity.class);
            activity.startActivity(intent);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void gotoMeNotify() {
            Intent intent = new Intent(activity, MeNotifyActivity.class);
            activity.startActivity(intent);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void goBack(String userId) {
            // Both goBack overloads finish the host activity through mHandler; the userId argument
            // is not used.
            mHandler.sendEmptyMessage(0);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void goBack() {
            mHandler.sendEmptyMessage(0);
        }

        /**
         * Created while JsInterface is constructed in onCreateView, so it is bound to that
         * thread's looper and activity.finish() runs off the bridge thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                activity.finish();
            }
        };

        @Override
        @android.webkit.JavascriptInterface
        public void takeCity() {
            Intent intent = new Intent(activity, ChooseCityActivity.class);
            intent.putExtra("onlyCity", true);
            intent.putExtra("type", "选择城市");
            // Started through the activity rather than the fragment, so result code 12 goes to the
            // activity's onActivityResult; this fragment has no case 12.
            activity.startActivityForResult(intent, 12);
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getChannel() {
            // Reads the channel entry from the app's manifest meta-data. The literal fallback is
            // returned only when package info or its meta-data is missing; if meta-data exists
            // without the key, getString returns null and null goes back to the page.
            ApplicationInfo info = null;
            try {
                info = activity.getPackageManager().
                        getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String channel = "_360";
            if (info != null && info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
            return channel;
        }

        @Override
        @android.webkit.JavascriptInterface
        public void startChatNamePic(String userId, String name, String icoPath) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("type", "单聊");
            intent.putExtra("receiver", userId);
            intent.putExtra("name", name);

            activity.startActivity(intent);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void addFriend(String userId) {
            // Shows the apply-friend dialog for userId; its callback tells the page through
            // onAddFriend with retcode "0" as a string, whatever value isSuccess holds.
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
            // Shown through the platform FragmentManager, so DialogApplyFriend is handled as a
            // platform dialog fragment, not a support one.
            dialogApplyFriend.show(activity.getFragmentManager(), "DialogApplyFriend");
        }

        @Override
        @android.webkit.JavascriptInterface
        public void addFriend(String userId, String friendsVerfiy) {
            // Same flow as the one-argument overload; the verification argument does not reach the
            // dialog.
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
        @android.webkit.JavascriptInterface
        public void delFriend(final String userId) {
            // Work moves to the UI thread because the loading dialog and WebView must be touched
            // there; calls made before attach do nothing.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                        // Deletes the contact between ChatActivity.userId and the given user; the
                        // loading dialog is dismissed on both the success and failure paths.
                        RongSendMessage.getInstance(activity).delContact(2, ChatActivity.userId, userId, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                JSONObject jsonO = new JSONObject(response.get());
                                String retCode = jsonO.optString("retcode");
                                // Only retcode "0" notifies the page (with a numeric 0, unlike
                                // onAddFriend's string), shows a toast and posts
                                // EventNotifyContact1List so EventBus subscribers can refresh
                                // contact lists; any other code just closes the dialog.
                                if (retCode.equals("0")) {
                                    JSONObject json = new JSONObject();
                                    json.put("retcode", 0);
                                    webView.loadUrl("javascript:onDeleteFriend('" + json.toString() + "')");
                                    LogUtils.d("loadurl:javascript:onDeleteFriend('" + json.toString() + "')");
                                    Utils.toast(activity, "删除成功");
                                    EventBus.getDefault().post(new EventNotifyContact1List());
                                }
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                loadingDialog.dismiss();
                                Utils.toast(activity, "连接失败");
                            }
                        });
                    }
                });

            }


        }

        @Override
        @android.webkit.JavascriptInterface
        public void OpenUrl(String url) {
            PelvoBexLog.d("OpenUrl ---> " + url);
            // Any page-supplied URL opens in the separate WebViewActivity.
            startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", url));
        }

        @android.webkit.JavascriptInterface
        public void OpenHuZhuDetail(String url) {
            PelvoBexLog.d("OpenHuZhuDetail ---> " + url);
            Intent intent = new Intent(activity, HuZhuActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void goToLine(int lineId, int isConfirm) {
            PelvoBexLog.d("goToLine ---> lineId = " + lineId + "  icConfirm = " + isConfirm);
            // Each call builds a new task and replaces goToLineTask; the task reports back through
            // gotoLineHandler, whose what codes are handled below.
            goToLineTask = new GoToLineTask(activity, lineId, isConfirm, gotoLineHandler);
            goToLineTask.start();
        }

        @android.webkit.JavascriptInterface
        public void showSingle() {
            PelvoBexLog.d("showSingle");
            // Posted on the default EventBus for whichever subscriber handles the single view;
            // this fragment does not subscribe.
            EventBus.getDefault().post(new ShowSingleEvent());
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getUserId() {
            PelvoBexLog.d("getUserId");
            // Returns an empty string when logged out, otherwise the user id converted to text.
            String userId = "";
            if(PelvoBexApplication.getUser_2() != null){
                userId = PelvoBexApplication.getUser_2().getUserId() + "";
            }
            return userId;
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getUser() {
            PelvoBexLog.d("getUser");
            // Logged-out default with the same six keys, all empty, so page script can read the
            // same fields in either state.
            String user = "{"
                            + "\"userName\":\"\","
                            + "\"mobile\":\"\","
                            + "\"userId\":\"\","
                            + "\"imageUrl\":\"\","
                            + "\"gender\":\"\","
                            + "\"nickName\":\"\"}";
            if(PelvoBexApplication.getUser_2() != null){
                user = PelvoBexApplication.getUser_2Json();
            }
            return user;
        }


        @android.webkit.JavascriptInterface
        public void togetherPublishForId(String detailId) {
            PelvoBexLog.d("togetherPublishForId  -->" + detailId);
            // Empty text and the literal text "undefined" both count as no id, and the publish
            // screen opens fresh.
            if(TextUtils.isEmpty(detailId) || detailId.equals("undefined")){
                startActivity(new Intent(activity, PublishYiQiYouActivity.class));
            }else {
                startActivity(new Intent(activity, PublishYiQiYouActivity.class).putExtra("detailId",detailId));
            }
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getVersion() {
            return AppUtils.getVersionName(activity);
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getVersionCode() {
            // Converted to a String because the page receives it as text.
            return AppUtils.getVersionCode(activity)+"";
        }

        @Override
        @android.webkit.JavascriptInterface
        public String getSystem() {
            return "Android";
        }
    }

    /**
     * Main-thread handler: 1 shows the loading dialog with its title, 2 dismisses it, and 3
     * reloads the start page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.show();
                    loadingDialog.setTitle("正在初始化景点数据...");
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
                case 3:
                    // webView is null until onCreateView runs, so a reload requested earlier is
                    // ignored.
                    if(webView != null){
                        PelvoBexLog.d("Home Load!");
                        if (isNativeH5) {
                            webView.loadUrl("file:///android_asset/pelvobex_web_app/webApp/view/app/index.html");
                        } else {
                            webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/index.html");
                        }
                    }

                    break;
            }
        }
    };


    /**
     * 处理去规划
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
                case 4:
                    webView.reload();
                    break;
                case 5:
                    // Clears the start and end dates on the shared LineDataModel singleton, so
                    // BasicRequirementActivity opens with no dates selected.
                    LineDataModel.getInstance().getVoLineBaseRequire().setStartDate(null);
                    LineDataModel.getInstance().getVoLineBaseRequire().setEndDate(null);
                    startActivity(new Intent(activity, BasicRequirementActivity.class));
                    break;
                case 6:
                    NormalDialog.Builder builder = new NormalDialog.Builder(activity);
                    builder.setMessage("亲，该线路计划中的出发日期已过期，请重新选择游玩日期再进行线路规划。");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses whatever task goToLineTask holds at click time, which may be
                            // newer than the task that sent code 6 if goToLine was called again
                            // meanwhile.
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
                case 7:
                    // Code 7 opens the dialog at state 1; codes 8 and 9 move it to states 2 and 3
                    // only while it is showing, so those codes are dropped when it is hidden.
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
                    // Code 10 shows the dialog without setting a state, and code 11 hides it
                    // without navigating.
                    if (!calPlaneDialog.isShowing()) {
                        calPlaneDialog.show();
                    }
                    break;
                case 11:
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.dismiss();
                    }
                    break;
                // Code 12 closes the dialog if needed and always opens the travel framework
                // screen.
                case 12:
                    if (calPlaneDialog.isShowing()) {
                        calPlaneDialog.dismiss();
                    }
                    startActivity(new Intent(activity, TravelFrameworkActivity.class));
                    break;
                case 13:
                    // Code 13 replaces any earlier finish listener, then sets state 3; the
                    // listener closes the dialog and opens the travel framework screen. If the
                    // dialog is hidden, the state is not set and the listener waits for a later
                    // finish.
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
                case 3:
                    // toggles the loading dialog
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.show();
                    }
                    break;
            }
        }
    };

}
