/*
 * Exposes methods to JavaScript running in a WebView, so the page can open native screens, start
 * chats, add or delete friends, hand payments and shares to EventBus subscribers, build MD5
 * request digests and read user, token, version and location data. Calls from the page arrive on a
 * thread other than the UI thread, so methods that touch views, dialogs or the WebView move to it
 * with runOnUiThread. Results go back to the page by loading "javascript:" URLs into the same
 * WebView. Several methods close the host by posting to mHandler, which finishes the activity.
 * Construction also checks a server-side page version and clears the WebView cache when that
 * version has advanced. Photo picking chains a camera dialog, a cropper screen and a two-step
 * upload whose listener is shared by both steps.
 */
package com.pelvobex.huzhu.http;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelvobex.aiyou.activity.ContactsActivity;
import com.pelvobex.aiyou.bean.EventBusOpenAiyouShow;
import com.pelvobex.aiyou.bean.EventNotifyContact1List;
import com.pelvobex.cn.common.activity.CropperActivity;
import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.utils.EncryptUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.huzhu.activity.HuZhuActivity;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.pelvobex.huzhu.activity.ShenShuActivity;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;
import com.pelvobex.huzhu.activity.me.MePrivacyActivity;
import com.pelvobex.huzhu.bean.UploadInfo;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivity;
import com.pelvobex.traveler.activity.TravelerDetail;
import com.pelvobex.traveler.activity.TravelerPublish;
import com.pelvobex.traveler.activity.TravelerSeeMore;
import com.pelvobex.tribe.weekend.ui.view.SelectMapDialog;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.pelvobex.tribe.weekend.util.LocationUtils;
import com.pelvobex.tribe.weekend.util.MapUtil;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventBusContastTransaction;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.EventBusMeFragmentDot;
import com.jalredex.chat.bean.EventBusRemoveContact;
import com.jalredex.chat.bean.EventBusTravelerHelpOrTogether;
import com.jalredex.chat.bean.EventBusUpdateIco;
import com.jalredex.chat.bean.EventBusWebPay;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DataCleanUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * H5 和Android的交互
 *
 */

public class HuZhuPublishJS {
    /**
     * Host screen, used to start activities, run UI work and finish when the page asks. mWebView
     * is the page this bridge serves and the only channel for pushing results back as JavaScript.
     */
    private Activity mActivity;
    private WebView mWebView;
    /**
     * Shared by every instance; in the code here it is only read when pay logs its arguments.
     */
    public static String orderTypeString;

    /**
     * mLoading has to be assigned here because it is final and mUploadListener shows and dismisses
     * it. The version check starts right away and finishes later through its listener.
     */
    public HuZhuPublishJS(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        mLoading = new LoadingDialogRios(mActivity);
        clearWebCacheForService(mActivity);
    }

    private void clearWebCacheForService(final Activity activity) {
        // Request id 0 is passed as what, and the listener does not read it.
        ToNetHuZhu.getInstance().getClearWebCacheForService(activity, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String res = response.get();
                LogUtils.d("getClearWebCacheForService:" + res);
                JSONObject jsonObject = new JSONObject(res);
                // getString throws JSONException when "version" is absent, which leaves the stored
                // version unchanged.
                String version = jsonObject.getString("version");
                if (!TextUtils.isEmpty(version)) {
                    String current = SharedPFUtils.getInstance(activity).read("h5Version");
                    // On the first run nothing is cleared; the server version is only stored as
                    // the baseline.
                    if (TextUtils.isEmpty(current)) {
                        SharedPFUtils.getInstance(activity).save("h5Version", version);
                    } else {
                        // String.compareTo orders the two versions character by character, so
                        // "1.3" against a stored "1.2" is positive and clears the cache, while an
                        // equal or smaller string leaves it alone. The new version is saved only
                        // after clearing, so a later run with the same version does nothing.
                        if (version.compareTo(current) > 0) {
                            //清除缓存
                            int clear = DataCleanUtils.clearWebViewCacheNew(activity);
                            LogUtils.d("getClearWebCacheForService:clearWebViewCacheNew:" + clear);
                            SharedPFUtils.getInstance(activity).save("h5Version", version);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("getClearWebCacheForService:onFailed");
            }
        });
    }


    /**
     * Only a HuZhuActivity host reacts to this signal. Other hosts ignore it. The call runs on the
     * UI thread so the activity can update its views.
     */
    @JavascriptInterface
    public void pageLoadFinished(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("H5调用: pageLoadFinished");
                if (mActivity instanceof HuZhuActivity) {
                    ((HuZhuActivity) mActivity).pageLoadingFinished();
                }
            }
        });
    }

    /**
     * Both coordinates arrive as strings. If either is null, nothing happens. ChooseMapDialog
     * takes longitude before latitude, so the parsed values go in the reverse order of this
     * method's parameters.
     */
    @JavascriptInterface
    public void AppNavigationLaLo(final String La, final String Lo) {
        LogUtils.d("Huzhu_AppNavigationLaLo:la:" + La + "    lo:" + Lo);

        if (La != null && Lo != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double la = Utils.parseDouble(La);
                    double lo = Utils.parseDouble(Lo);
                    ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity, lo, la, "我的位置", "");
                    chooseMapDialog.show();
                }
            });
        }
    }

    /**
     * Three-argument variant. It offers only the map apps that are installed, which it finds by
     * checking two package names.
     */
    @JavascriptInterface
    public void AppNavigationLaLo(final String latitude, final String longitude, final String addressName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("AppNavigationLaLo:la:" + latitude + "    lo:" + longitude + "  addressName:" + addressName);
                // 高德地图、百度地图包名
                boolean gaudeMap = MapUtil.checkMapAppsIsExist(mActivity, "com.autonavi.minimap");
                boolean baiduMap = MapUtil.checkMapAppsIsExist(mActivity, "com.baidu.BaiduMap");
                // The dialog is built before the install check but is shown only when at least one
                // app exists. Index 1 opens the first package checked and 2 the second; any other
                // index opens nothing. Coordinates are parsed only when an item is clicked, and
                // LocationUtils also takes longitude first.
                SelectMapDialog mSelectMapDialog = new SelectMapDialog(mActivity, new SelectMapDialog.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int index) {
                        LocationUtils locationEnd = new LocationUtils(Utils.parseDouble(longitude), Utils.parseDouble(latitude), addressName);
                        if (index == 1) {
                            MapUtil.openGaodeMap(mActivity, null, locationEnd);
                        } else if (index == 2) {
                            MapUtil.openBaiduMap(mActivity, null, locationEnd);
                        }
                    }
                });
                // With neither app installed the user gets a toast instead of an empty chooser.
                // Otherwise setSelection gets one flag per app found.
                if (!gaudeMap && !baiduMap) {
                    Utils.toast(mActivity, "本机没有地图软件");
                } else {
                    mSelectMapDialog.setSelection(gaudeMap, baiduMap);
                    mSelectMapDialog.show();
                }
            }
        });
    }

    /**
     * Passes the page's message to Utils.reLogin on the calling thread, without moving to the UI
     * thread.
     */
    @JavascriptInterface
    public void loginError(final String message) {
        LogUtils.d("H5调用: loginError");
        Utils.reLogin(mActivity, message);
    }

    /**
     * name is not read. Only a url made of digits is treated as an activity id and parsed to an
     * int; any other value is ignored.
     */
    @JavascriptInterface
    public void gotoWeekendActivity(String url, String name) {
        LogUtils.d("gotoWeekendActivity --- url = " + url);
        if (FormatUtils.isNumeric(url)) {
            AiyouUtils.openWeekendDetail(mActivity, Integer.parseInt(url));
        }
    }

    /**
     * Same behaviour as the two-argument form, for pages that pass only the id.
     */
    @JavascriptInterface
    public void gotoWeekendActivity(String url) {
        LogUtils.d("gotoWeekendActivity --- url = " + url);
        if (FormatUtils.isNumeric(url)) {
            AiyouUtils.openWeekendDetail(mActivity, Integer.parseInt(url));
        }
    }

    /**
     * As with pageLoadFinished, only a HuZhuActivity host reacts, and the call runs on the UI
     * thread.
     */
    @JavascriptInterface
    public void loadingShow() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("H5调用: loadingShow");
                if (mActivity instanceof HuZhuActivity) {
                    ((HuZhuActivity) mActivity).loadingShow();
                }
            }
        });
    }

    /**
     * EncryptUtil builds an MD5 digest from the timestamp, phone, code and a fixed trailing
     * string, in that order. The order of the values feeds the digest, so swapping any two gives a
     * different result.
     */
    @JavascriptInterface
    public String getREGCode(String phone, String code, String timeMillis) {
        LogUtils.d("getREGCode ---> phone :" + phone + "   code : " + code + " timeMillis : " + timeMillis);
        return EncryptUtil.getMd5Encrypt(timeMillis, phone, code, "<REG_CODE_SALT>");
    }

    /**
     * mobile is passed twice, so the digest covers timestamp, mobile, mobile and this method's own
     * fixed string. getREGCodeSms has the same shape with a different trailing string, so the two
     * give different results for equal inputs.
     */
    @JavascriptInterface
    public String getCodeModifyPwd(String timeMillis, String mobile) {
        LogUtils.d("getREGCodeSms:timeMillis:" + timeMillis + "   mobile:" + mobile);
        return EncryptUtil.getMd5Encrypt(timeMillis, mobile, mobile, "<MODIFY_PWD_SALT>");
    }

    @JavascriptInterface
    public String getREGCodeSms(String timeMillis, String mobile) {
        LogUtils.d("getREGCodeSms:timeMillis:" + timeMillis + "   mobile:" + mobile);
        return EncryptUtil.getMd5Encrypt(timeMillis, mobile, mobile, "<SMS_CODE_SALT>");
    }

    /**
     * Three-part digest of timestamp, mobile and a fixed string. haveCashCode follows the same
     * form with its own fixed string.
     */
    @JavascriptInterface
    public String getCashCode(String timeMillis, String mobile) {
        LogUtils.d("getCashCode:timeMillis:" + timeMillis + "   mobile:" + mobile);
        return EncryptUtil.getMd5Encrypt(timeMillis, mobile, "<CASH_CODE_SALT>");
    }

    @JavascriptInterface
    public String haveCashCode(String timeMillis, String mobile) {
        LogUtils.d("haveCashCode:timeMillis:" + timeMillis + "   mobile:" + mobile);
        return EncryptUtil.getMd5Encrypt(timeMillis, mobile, "<HAVE_CASH_CODE_SALT>");
    }

    /**
     * In this four-string overload the timestamp is the first parameter. The three-string
     * getREGCode takes it last but still puts it first in the digest.
     */
    @JavascriptInterface
    public String getREGCode(String timeMillis, String str1, String str2, String str3) {
        LogUtils.d("getREGCode ---> str1 :" + str1 + "   str2 : " + str2 + "   str3 : " + str3 + " timeMillis : " + timeMillis);
        return EncryptUtil.getMd5Encrypt(timeMillis, str1, str2, str3, "<SMS_CODE_SALT>");
    }

    /**
     * Expects {"timeMillis": ..., "strs": [...]}. The strs entries are joined with no separator
     * before hashing, so ["ab","c"] and ["a","bc"] both become "abc" and give the same digest. Any
     * parsing failure returns null to the page.
     */
    @JavascriptInterface
    public String getREGCode(String json) {
        LogUtils.d("getREGCode ---> str1 :" + json);
        String md5Encrypt = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String timeMillis = jsonObject.getString("timeMillis");
            JSONArray array = jsonObject.getJSONArray("strs");
            String str = "";
            for (int i = 0; i < array.length(); i++) {
                String strNew = array.getString(i);
                str += strNew;
            }
            md5Encrypt = EncryptUtil.getMd5Encrypt(timeMillis, str, "<SMS_CODE_SALT>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return md5Encrypt;
    }


    /**
     * Opens the appeal screen for a result, which the host receives under
     * HuZhuActivity.RequestCode_ShenShu. haomabao travels as "number" and promisePhone as "phone".
     */
    @JavascriptInterface
    public void shenshu(String haomabao, String promisePhone, int promiseId, int mutualId) {
        LogUtils.d("shenshu(String number, int promiseId, int mutualId) ");
        Intent intent = new Intent(mActivity, ShenShuActivity.class);
        intent.putExtra("number", haomabao);
        intent.putExtra("phone", promisePhone);
        intent.putExtra("promiseId", promiseId);
        intent.putExtra("mutualId", mutualId);
        mActivity.startActivityForResult(intent, HuZhuActivity.RequestCode_ShenShu);
    }

    /**
     * Returns the page's choice to whatever started the host. The result Intent is set first, and
     * only then is the close queued on mHandler, so the data is in place when the host finishes.
     */
    @JavascriptInterface
    public void gotoActivityV1V2V3(String type, String title, String isData, String url) {
        Intent intent = new Intent();
        intent.putExtra("link", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("isData", isData);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Same as gotoActivityV1V2V3 except that the title also carries the type after a comma: title
     * "Park" with type "2" becomes "Park,2".
     */
    @JavascriptInterface
    public void gotoActivityV1V2(String type, String title, String isData, String url) {
        Intent intent = new Intent();
        intent.putExtra("link", url);
        intent.putExtra("title", title + "," + type);
        intent.putExtra("type", type);
        intent.putExtra("isData", isData);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * mutualType goes through Boolean.parseBoolean, so only "true" in any letter case marks the
     * caller as creator; anything else, null included, gives false. bottomStr chooses the action:
     * "chat" opens the group chat, "join" runs JoinGroup, and any other value does nothing.
     * bottomStr is dereferenced, so it must not be null.
     */
    @JavascriptInterface
    public void startCharEvent(String name, String groupId, String bottomStr, String id, String mutualType) {
        LogUtils.d("startCharEvent:creator: " + mutualType);
        boolean creator = Boolean.parseBoolean(mutualType);
        if (bottomStr.equals("chat")) {
            Intent intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("receiver", groupId);
            intent.putExtra("name", name);
            intent.putExtra("type", "活动");
            intent.putExtra("Creator", creator);
            intent.putExtra("typeEvent", 2);
            mActivity.startActivity(intent);
        } else if (bottomStr.equals("join")) {
            // The new JoinGroup is not stored; this call relies only on its construction.
            new JoinGroup(mActivity, id, groupId, name, true, creator);
        }
    }


    @JavascriptInterface
    public void joinGroup(String userId, String groupId, String groupName) {
        LogUtils.d("startCharEvent:joinGroup:tag: ");
        // Same JoinGroup path, with both flags false, unlike the join branch of startCharEvent.
        new JoinGroup(mActivity, userId, groupId, groupName, false, false);
    }

    /**
     * 创建活动群聊
     *
     * @param groupName 群名称
     * @param image     群头像
     * @param city      城市
     * @param typeEvent 活动类型
     * @param typeTxt   活动文字描述
     */
    @JavascriptInterface
    public void createChatEvent(String userId, String groupName, String image, String city, String typeEvent, String typeTxt) {
        LogUtils.d("createChatEvent");
        // The group id is built here from fixed words, the user id, the current time and the type.
        // For userId "12" and typeEvent "3" it reads "together12time", then the current
        // millisecond count, then "3".
        final String groupId = "together" + userId + "time" + System.currentTimeMillis() + typeEvent;
        // The server reply carries a retcode. Only "0" counts as success; any other code shows
        // retmsg. Both toasts are posted to the UI thread.
        RongGroupMessage.getInstance().creatChatEvent(mActivity, 0, userId, groupId, groupName, image, city, typeEvent, typeTxt, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                final String resp = response.get();
                LogUtils.d("creatChatEvent:" + resp);
                JSONObject jsonObject = new JSONObject(resp);
                final String retcode = jsonObject.getString("retcode");
                final String retmsg = jsonObject.getString("retmsg");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(retcode, "0")) {
                            Utils.toast(mActivity, "创建成功");
                        } else {
                            Utils.toast(mActivity, retmsg);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.toast(mActivity, "创建失败");
                    }
                });
            }
        });
    }

    /**
     * Login is checked before any field is read. A missing field raises JSONException, and the
     * call is then dropped with only a stack trace.
     */
    @JavascriptInterface
    public void startChat(String json) {
        LogUtils.d("startChat:creator: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (TextUtils.isEmpty(Utils.getChatActivityId(mActivity))) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.toast(mActivity, "请先登录");
                    }
                });
                return;
            }
            int typeEvent = jsonObject.getInt("typeEvent");
            int typeChat = jsonObject.getInt("typeChat");
            boolean creator = jsonObject.getBoolean("creator");
            String imageUrl = jsonObject.getString("imageUrl");
            String groupName = jsonObject.getString("groupName");
            String groupId = jsonObject.getString("groupId");
            // typeEvent 3 means join and then chat, using the logged-in user's id as the one who
            // joins.
            if (typeEvent == 3) {//加入并聊天
                new JoinGroupAndChat(mActivity, Utils.getChatActivityId(mActivity), groupName, groupId);
            } else {
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("receiver", groupId);
                intent.putExtra("name", groupName);
                // typeChat 1 gives the one-to-one label, 2 the group label, and any other value
                // the activity label. ChatActivity receives this label as "type".
                intent.putExtra("type", (typeChat == 1) ? "单聊" : ((typeChat == 2) ? "群聊" : "活动"));
                intent.putExtra("ico", imageUrl);
                intent.putExtra("Creator", creator);
                intent.putExtra("typeEvent", typeEvent);
                mActivity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startChat, this method does not check login; the user id comes from the page.
     */
    @JavascriptInterface
    public void joinAndChat(String json) {
        LogUtils.d("joinAndChat:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            new JoinGroupAndChat(mActivity, jsonObject.getString("userId"), jsonObject.getString("groupName"), jsonObject.getString("groupId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面发布
     */
    @JavascriptInterface
    public void publish(final String json, final String mutualType) {
        LogUtils.d("testlog", json);
        // Runs on the UI thread because mWebView.getUrl must be called there. With no logged-in
        // user, the login screen opens instead. The page's json is passed under the key "userId".
        // A current URL containing "myIntegralDetail.htm" also adds openHuZhue=true.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String chatActivityId = Utils.getChatActivityId(mActivity);
                if (TextUtils.isEmpty(chatActivityId)) {
                    AiyouUtils.openLogin(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, PublishActivity.class);
                    intent.putExtra("userId", json);
                    String url = mWebView.getUrl();
                    LogUtils.d("publish-- :" + json + "  url:" + url);
                    if (!TextUtils.isEmpty(url) && url.contains("myIntegralDetail.htm")) {
                        intent.putExtra("openHuZhue", true);
                    }
                    intent.putExtra("mutualType", mutualType);
                    mActivity.startActivityForResult(intent, HuZhuActivity.RequestCode_publish);
                }
            }
        });
    }

    /**
     * Opens the URL in a new HuZhuActivity. OpenUrl further down instead goes through
     * AiyouUtils.openWebUrl.
     */
    @JavascriptInterface
    public void openUrl(String webUrl) {
        LogUtils.d("openUrl-- :" + webUrl);
        Intent intent = new Intent(mActivity, HuZhuActivity.class);
        intent.putExtra("url", webUrl);
        mActivity.startActivity(intent);
    }


    /**
     * Time of the last accepted share on the uptime clock. It starts at 0, so the first call
     * passes.
     */
    private long mMarkTime;

    @JavascriptInterface
    public void sharelistV2V3V4V5V6V7V8(String json) {
        // Drops repeat calls that come within one second. With a share accepted at uptime 5000 ms,
        // a call at 5600 is ignored (600 ≤ 1000) and one at 6100 is posted (1100 > 1000). Only
        // accepted calls move the mark.
        if (SystemClock.uptimeMillis() - mMarkTime > 1000) {
            mMarkTime = SystemClock.uptimeMillis();
            LogUtils.d("sharelistV2V3V4V5V6V7V8:" + json);
            // The share itself is done by whichever subscriber receives EventBusInvert; json is
            // handed over without parsing.
            EventBusInvert invert = new EventBusInvert();
            invert.json = json;
            EventBus.getDefault().post(invert);
        }
    }


    /**
     * Throttled by Utils.clickableForTime rather than mMarkTime, so this and
     * sharelistV2V3V4V5V6V7V8 do not block each other. lineId goes along in the same event type.
     */
    @JavascriptInterface
    public void shareLineId(String json, int lineId) {
        LogUtils.d("shareLineId:" + json);
        if (Utils.clickableForTime()) {
            EventBusInvert invert = new EventBusInvert();
            invert.json = json;
            invert.lineId = lineId;
            EventBus.getDefault().post(invert);
        }
    }

    @JavascriptInterface
    public void gotoMePrivate() {
        Intent intent = new Intent(mActivity, MePrivacyActivity.class);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoMeNotify() {
        Intent intent = new Intent(mActivity, MeNotifyActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * The argument is ignored. Both goBack forms and finish queue message 0 on mHandler, which
     * finishes the host on the handler's thread.
     */
    @JavascriptInterface
    public void goBack(String gotoBack) {
        mHandler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public void goBack() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Wall-clock time of the last accepted takeCity call. More than 1500 ms must pass between two
     * openings of the city picker.
     */
    private long mTakeCityClickTime;

    @JavascriptInterface
    public void takeCity() {
        // A call at time t followed by one at t plus 1200 ms opens the picker only once; a call at
        // t plus 1600 ms opens it again.
        if (System.currentTimeMillis() - mTakeCityClickTime > 1500) {
            mTakeCityClickTime = System.currentTimeMillis();
            Intent intent = new Intent(mActivity, ChooseCityActivity.class);
            intent.putExtra("onlyCity", true);
            intent.putExtra("type", "选择城市");
            // The chosen city comes back to the host under HuZhuActivity.RequestCode_ChooseCity.
            mActivity.startActivityForResult(intent, HuZhuActivity.RequestCode_ChooseCity);
        }
    }

    /**
     * The login activity is looked up by class name at run time. If the class cannot be loaded,
     * only a stack trace is printed and nothing opens.
     */
    @JavascriptInterface
    public void gotoLogin() {
        String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
        try {
            Class<?> aClass = Class.forName(className);
            Intent intent = new Intent(mActivity, aClass);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of an empty string, so an empty stored token and no token look the same
     * to the page.
     */
    @JavascriptInterface
    public String getToken() {
        String token = SharedPFUtils.getInstance(mActivity).read("token");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return token;
    }

    @JavascriptInterface
    public void finish() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Opens a one-to-one chat with the given user. icoPath is not passed to ChatActivity.
     */
    @JavascriptInterface
    public void startChatNamePic(String userId, String name, String icoPath) {
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("type", "单聊");
        intent.putExtra("receiver", userId);
        intent.putExtra("name", name);
        mActivity.startActivity(intent);
    }

    /**
     * This single-argument form shows the friend request dialog directly, without moving to the UI
     * thread. Whenever the dialog's callback fires, the page's onAddFriend receives
     * {"retcode":"0"}, whatever isSuccess holds.
     */
    @JavascriptInterface
    public void addFriend(String userId) {
        LogUtils.d("addFriend:" + userId);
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
                // The JSON is placed between single quotes inside the script. That works here
                // because the object contains only double quotes.
                mWebView.loadUrl("javascript:onAddFriend('" + jsonObject.toString() + "')");
            }
        });
        dialogApplyFriend.show(mActivity.getFragmentManager(), "DialogApplyFriend");
    }

    /**
     * A friendsVerfiy of "0" shows the request dialog. Any other value, null included, sends the
     * request at once without asking. Moving to the UI thread is needed for mWebView.getUrl and
     * for showing the dialog.
     */
    @JavascriptInterface
    public void addFriend(final String userId, final String friendsVerfiy) {
        LogUtils.d("addFriend:" + userId);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = mWebView.getUrl();
                // The request's extra text is the user's nickname, replaced by "WH" when the page
                // URL contains "anchorActivity". finalExtra keeps that choice for the callback,
                // which uses it to decide whether to toast on success.
                String extra = Utils.getNickName(mActivity);
                if (!TextUtils.isEmpty(url) && url.contains("anchorActivity")) {
                    extra = "WH";
                }
                if (!TextUtils.equals("0", friendsVerfiy)) {
                    LogUtils.d("addFriend:userId:" + userId);
                    JSONArray array = new JSONArray();
                    array.put(userId);
                    final String finalExtra = extra;

                    // A pending row is written before the request is sent, after deleting any
                    // earlier entry for the same receiver. If the server rejects the request or
                    // the call fails, that row is deleted again, so it remains only after a
                    // retcode of "0".
                    NewFriendTable newFriendTable = new NewFriendTable();
                    newFriendTable.setState("等待认证");
                    newFriendTable.setReceiver_id(userId);
                    newFriendTable.setUser_id(ChatActivity.userId);
                    newFriendTable.setCreateTime(System.currentTimeMillis());
                    newFriendTable.setLable("自动添加");
                    DbMessage.getInstance(mActivity).delNewFriendTable(newFriendTable.getReceiver_id());
                    DbMessage.getInstance(mActivity).save(newFriendTable);
                    RongSendMessage.getInstance(mActivity).sendAddContactNew("SQ", 0, ChatActivity.userId, array, "自动添加", extra, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String resp = response.get();
                            LogUtils.d("-----------------", "sendAddContact( SQ : " + resp);
                            JSONObject js = new JSONObject(resp);
                            String retcode = js.optString("retcode");
                            String retmsg = js.optString("retmsg");
                            // Any retcode other than "0" is a rejection; retmsg is toasted only
                            // when it is present.
                            if (!TextUtils.equals(retcode, "0")) {
                                if (!TextUtils.isEmpty(retmsg)) {
                                    Utils.toast(mActivity, retmsg);
                                }
                                DbMessage.getInstance(mActivity).delNewFriendTable(userId);
                                return;
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("retcode", "0");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Success is reported to the page through onAddFriend. The extra
                                // toast appears only in the "WH" case.
                                mWebView.loadUrl("javascript:onAddFriend('" + jsonObject.toString() + "')");
                                if (TextUtils.equals(finalExtra, "WH")) {
                                    Utils.toast(mActivity, "添加成功");
                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            Utils.toast(mActivity, "“添加失败，请稍后再试！”");
                            DbMessage.getInstance(mActivity).delNewFriendTable(userId);
                        }
                    });
                } else {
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
                            mWebView.loadUrl("javascript:onAddFriend('" + jsonObject.toString() + "')");
                        }
                    });
                    dialogApplyFriend.show(mActivity.getFragmentManager(), "DialogApplyFriend");
                }
            }
        });

    }

    /**
     * Created fresh on each delFriend call. mHttpListener also dismisses it, so it has to be
     * created before that listener runs.
     */
    private LoadingDialogRios mProgressDialog;

    /**
     * Tells operations apart by what: 1 is an add-contact reply and 2 a delete reply. For 1,
     * success means "code" 200, and the raw response is passed to onAddFriend; a failure toasts
     * retmsg only when retcode is "403". For 2, retcode "0" sends {"retcode":0} to onDeleteFriend,
     * and the contact list refresh event is posted either way. Each successful reply ends by
     * dismissing mProgressDialog.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "sendContact " + response.get());
            if (what == 1) {
                LogUtils.d("-----------------", "sendAddContact " + response.get());
                JSONObject jsonObject = new JSONObject(response.get());
                if (jsonObject.optInt("code") == 200) {
                    if (what == 1) {
                        mWebView.loadUrl("javascript:onAddFriend('" + response.get() + "')");
                        Utils.toast(mActivity, "申请成功");
                    }
                } else {
                    String retcode = jsonObject.optString("retcode");
                    if ("403".equals(retcode)) {
                        String retmsg = jsonObject.optString("retmsg");
                        Utils.toast(mActivity, retmsg);
                    }
                }
            } else if (what == 2) {
                JSONObject jsonObject = new JSONObject(response.get());
                if (jsonObject.optString("retcode").equals("0")) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("retcode", 0);
                    mWebView.loadUrl("javascript:onDeleteFriend('" + jsonObject1.toString() + "')");
                    LogUtils.d("loadurl:javascript:onDeleteFriend('" + jsonObject1.toString() + "')");
                    Utils.toast(mActivity, "删除成功");
                }
                EventBus.getDefault().post(new EventNotifyContact1List());
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Utils.toast(mActivity, "获取数据失败，请稍后再试！");
            mProgressDialog.dismiss();
        }
    };

    /**
     * Shows the progress dialog on the UI thread, then sends an "SC" request for the single user
     * id. On retcode "0" the page's onDeleteFriend receives {"retcode":0}, with the code as a
     * number, and the local contact row is removed. The list refresh event is posted after every
     * reply that arrives, whether or not it succeeded.
     */
    @JavascriptInterface
    public void delFriend(String userId) {
        final String friendUserId = userId;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new LoadingDialogRios(mActivity);
                mProgressDialog.setTitle("提交...");
                mProgressDialog.show();
                JSONArray array = new JSONArray();
                array.put(friendUserId);
                RongSendMessage.getInstance(mActivity).sendDelContactNew("SC", 0, ChatActivity.userId, array, "", "", new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("sendAddContact:SC:" + response.get());
                        // The dialog is dismissed before parsing, so a malformed reply that throws
                        // still closes it.
                        mProgressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response.get());
                        String retcode = jsonObject.optString("retcode");
                        if (retcode.equals("0")) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("retcode", 0);
                            mWebView.loadUrl("javascript:onDeleteFriend('" + jsonObject1.toString() + "')");
                            LogUtils.d("loadurl:javascript:onDeleteFriend('" + jsonObject1.toString() + "')");
                            removeContact(friendUserId);
                            Utils.toast(mActivity, "删除成功");
                        }
                        EventBus.getDefault().post(new EventNotifyContact1List());
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        mProgressDialog.dismiss();
                        Utils.toast(mActivity, "获取数据失败，请稍后再试！");
                    }
                });
            }
        });
    }

    /**
     * Deletes the stored contact for userId, then notifies subscribers twice: a transaction event
     * with addOrDel 2 and a removal event carrying the id. When no row exists, nothing is posted.
     * A DbException during the delete skips both events, because they follow it inside the try.
     */
    private void removeContact(String userId) {
        final DbMessage dbMessage = DbMessage.getInstance(mActivity);
        final ContactsTable contactsTable = dbMessage.getContactsTable(mActivity, userId);
        LogUtils.d("removeContact:", contactsTable);
        if (contactsTable != null) {
            try {
                dbMessage.getMananger().delete(contactsTable);
                EventBusContastTransaction tr = new EventBusContastTransaction();
                tr.addOrDel = 2;
                tr.userId = userId;
                EventBus.getDefault().post(tr);

                EventBusRemoveContact ebrc = new EventBusRemoveContact();
                ebrc.sourceUserId = userId;
                EventBus.getDefault().post(ebrc);
            } catch (final DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the first pending friend row whose receiver_id matches. An empty id does nothing,
     * and a DbException is only printed.
     */
    private void removeNewFriendList(String userId) {
        try {
            if (!TextUtils.isEmpty(userId)) {
                NewFriendTable newFriendTables = DbMessage.getInstance(mActivity).getMananger().selector(NewFriendTable.class).where("receiver_id", "=", userId).findFirst();
                DbMessage.getInstance(mActivity).getMananger().delete(newFriendTables);
                LogUtils.d("NewFriendTable:" + GsonUtils.toJson(newFriendTables));
            }
        } catch (final DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the apply screen by class name, for a result under request code 1190; type is
     * forwarded unchanged. If the class is missing, only a stack trace is printed.
     */
    @JavascriptInterface
    public void gotoWHApply(int type) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName("com.pelvobex.cn.ui.activity.WangHongAction.ApplyActivity");
            Intent intent = new Intent(mActivity, aClass);
            intent.putExtra("type", type);
            mActivity.startActivityForResult(intent, 1190);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the result but does not finish the host. The egg count is therefore delivered only when
     * the host later closes, and a later setResult call would replace it.
     */
    @JavascriptInterface
    public void resultSum(int eggSum) {
        Intent intent = new Intent();
        intent.putExtra("eggSum", eggSum);
        mActivity.setResult(Activity.RESULT_OK, intent);
        LogUtils.d("resultSum:" + eggSum);
    }

    @JavascriptInterface
    public void openUserIndex(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            AiyouUtils.openMeInfo(mActivity, userId);
        }
    }

    /**
     * The payment itself is left to the EventBus subscriber. Type 1 marks this path and payInfo
     * carries the page's string; num is not included in the event.
     */
    @JavascriptInterface
    public void gotoPayAli(String payInfo, int num) {
        EventBusWebPay eventBusWebPay = new EventBusWebPay();
        eventBusWebPay.type = 1;
        eventBusWebPay.payInfo = payInfo;
        EventBus.getDefault().post(eventBusWebPay);
    }

    /**
     * Type 2 marks this path; the token goes into payInfo, and orderId is not included.
     */
    @JavascriptInterface
    public void gotoPayWX(String wxToken, int orderId) {
        EventBusWebPay eventBusWebPay = new EventBusWebPay();
        eventBusWebPay.type = 2;
        eventBusWebPay.payInfo = wxToken;
        EventBus.getDefault().post(eventBusWebPay);
    }

    /**
     * Starts a download service found by class name, using the application context, and passes the
     * url as "url".
     */
    @JavascriptInterface
    public void downloadFile(String url) {
        String className = "com.pelvobex.cn.update.DownloadFileService";
        try {
            Class<?> aClass = Class.forName(className);
            Intent intent = new Intent(mActivity.getApplicationContext(), aClass);
            intent.putExtra("url", url);
            mActivity.startService(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON object string with destLat and destLng as quoted strings. Both are "0" when
     * ContentUrl.aMapLocation is null. A location of 31.2, 121.5 gives
     * {"destLat":"31.2","destLng":"121.5"}.
     */
    @JavascriptInterface
    public String getIOLocation() {
        String json = "{\"destLat\":\"0\",\"destLng\":\"0\"}";
        if (ContentUrl.aMapLocation != null) {
            json = "{\"destLat\":\"" + ContentUrl.aMapLocation.getLatitude() + "\",\"destLng\":\"" + ContentUrl.aMapLocation.getLongitude() + "\"}";

        }
        return json;
    }

    /**
     * orderId is sent as a string, and orderType is fixed at -1. After the order screen starts,
     * every activity in MeOrderActivity.mActivitieList is finished on the UI thread, and then this
     * host too. When that list is null, the host stays open.
     */
    @JavascriptInterface
    public void pay(int orderId, int dayNum, int lineId) {
        String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
        try {
            LogUtils.d("orderId:" + orderId + "   dayNum:" + dayNum + "  lineId:" + lineId + "  orderTypeString:" + orderTypeString);
            Class<?> aClass = Class.forName(className);
            Intent intent = new Intent(mActivity, aClass);
            intent.putExtra("orderId", orderId + "");
            intent.putExtra("orderType", -1);
            intent.putExtra("dayNum", dayNum);
            intent.putExtra("lineId", lineId);
            intent.putExtra("finish", true);
            mActivity.startActivity(intent);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MeOrderActivity.mActivitieList != null) {
                        for (int i = 0; i < MeOrderActivity.mActivitieList.size(); i++) {
                            Activity activity = MeOrderActivity.mActivitieList.get(i);
                            activity.finish();
                        }
                        // This is the bridge's own finish, which queues the close on mHandler.
                        finish();
                    }

                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the same id that the login checks above test for emptiness.
     */
    @JavascriptInterface
    public String getUserId() {
        return Utils.getChatActivityId(mActivity);
    }

    /**
     * Builds a snapshot from stored preferences and from static fields of ChatActivity and
     * ContentUrl, then serialises it with Gson. It reflects those values at the moment of the
     * call.
     */
    @JavascriptInterface
    public String getUser() {
        User user = new User();
        user.setUserName(Utils.getUserName(mActivity));
        user.setNickName(Utils.getNickName(mActivity));
        user.setImageUrl(ChatActivity.userIco);
        user.setMobile(ContentUrl.mobile);
        user.setUserId(Utils.getChatActivityId(mActivity));
        user.setGender(Utils.getGender(mActivity));
        String json = GsonUtils.toJson(user);
        LogUtils.d("getUser:" + json);
        return json;
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; no call is placed. takePhone
     * below does exactly the same.
     */
    @JavascriptInterface
    public void telephone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void takePhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public String getVersion() {
        return Utils.getVersionName(mActivity);
    }

    /**
     * The numeric version code is returned as a string, so 42 becomes "42".
     */
    @JavascriptInterface
    public String getVersionCode() {
        return Utils.getVersionCode(mActivity) + "";
    }

    @JavascriptInterface
    public String getSystem() {
        return "Android";
    }

    @JavascriptInterface
    public void OpenUrl(String url) {
        PelvoBexLog.d("OpenUrl ---> " + url);
        AiyouUtils.openWebUrl(mActivity, url);
    }

    /**
     * pager is forwarded as the "page" extra, on the UI thread.
     */
    @JavascriptInterface
    public void gotoContacts(final int pager) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("gotoContacts:" + pager);
                Intent intent = new Intent(mActivity, ContactsActivity.class);
                intent.putExtra("page", pager);
                mActivity.startActivity(intent);
            }
        });
    }

    //跳转爱游活动界面
    @JavascriptInterface
    public void openAiyouShow() {
        // Opening the show screen is left to the EventBus subscriber.
        EventBus.getDefault().post(new EventBusOpenAiyouShow());
    }

    /**
     * Expects {"position": n, "ImageList": [...]}. The call is ignored when Utils.clickableForTime
     * throttles it, when json is empty or when there is no activity. Entries are copied as strings
     * and cleaned by removeColon before ZoomImageActivity opens at position.
     */
    @JavascriptInterface
    public void openZoomImage(String json) {
        try {
            LogUtils.e("mImageList:openZoomImage:" + json);
            if (Utils.clickableForTime() && !TextUtils.isEmpty(json) && mActivity != null) {
                JSONObject jsonObject = new JSONObject(json);
                int position = jsonObject.getInt("position");
                JSONArray imageList = jsonObject.getJSONArray("ImageList");
                if (imageList != null) {
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int i = 0; i < imageList.length(); i++) {
                        stringList.add(imageList.getString(i));
                    }
                    removeColon(stringList);
                    LogUtils.e("mImageList:removeColon:", stringList);
                    Intent intentPos = new Intent(mActivity, ZoomImageActivity.class);
                    intentPos.putStringArrayListExtra("ImageList", stringList);
                    intentPos.putExtra("position", position);
                    mActivity.startActivity(intentPos);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every double quote from entries that start with one, in place, so "\"a.jpg\""
     * becomes a.jpg. Putting the new string back at the same index keeps the list size fixed, so
     * the forward loop visits each entry once. Entries that do not start with a quote stay as they
     * are.
     */
    private void removeColon(ArrayList<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            String s = stringList.get(i);
            if (s != null && s.startsWith("\"")) {
                s = s.replace("\"", "");
                stringList.remove(i);
                stringList.add(i, s);
            }
        }
    }

    @JavascriptInterface
    public String getChannel() {
        return Utils.getChannelData(mActivity);
    }

    @JavascriptInterface
    public void readNotify() {
        // The "DotMe" flag is cleared at once on the calling thread. Then, on the UI thread, the
        // two dot events are posted before the stored notify text and sender id are emptied.
        SharedPFUtils.getInstance(mActivity).saveBoolean("DotMe", false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusMainDot());
                EventBus.getDefault().post(new EventBusMeFragmentDot());
                SharedPFUtils.getInstance(mActivity).save("notify", "");
                SharedPFUtils.getInstance(mActivity).save("notifySenderUserId", "");
            }
        });
    }

    /**
     * Called when the page's notifier is ready, so a pending system notice can be pushed into it.
     * loadUrl needs the UI thread.
     */
    @JavascriptInterface
    public void messageNotifierLoaded() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadSystemNotifyDot();
            }
        });
    }

    /**
     * Delivers the stored system notice once. JSONObject.quote turns it into a quoted, escaped
     * JavaScript string for systemNotify, and the stored value is then emptied so the next load
     * sends nothing. With nothing stored, the page is not called.
     */
    private void loadSystemNotifyDot() {
        String notify = SharedPFUtils.getInstance(mActivity).read("notifySytem");
        if (!TextUtils.isEmpty(notify)) {
            String url = "javascript:systemNotify(" + JSONObject.quote(notify) + ")";
            LogUtils.d("javascript:" + url);
            mWebView.loadUrl(url);
            SharedPFUtils.getInstance(mActivity).save("notifySytem", "");
        }
    }

    @JavascriptInterface
    public void TakePhoto() {
        PickPhoto();
    }

    /**
     * An empty id falls back to the logged-in user. The id goes through Utils.parseInt, so the
     * list screen receives an int.
     */
    @JavascriptInterface
    public void gotoTravelerList(String mUserId) {
        String userId;
        if (TextUtils.isEmpty(mUserId)) {
            userId = Utils.getChatActivityId(mActivity);
        } else {
            userId = mUserId;
        }
        Intent intent = new Intent(mActivity, TravelerSeeMore.class);
        intent.putExtra("userId", Utils.parseInt(userId));
        intent.putExtra("exit", true);
        intent.putExtra("person", false);
        mActivity.startActivity(intent);
    }

    /**
     * Same as the one-argument form, always using the logged-in user.
     */
    @JavascriptInterface
    public void gotoTravelerList() {
        Intent intent = new Intent(mActivity, TravelerSeeMore.class);
        intent.putExtra("userId", Utils.parseInt(Utils.getChatActivityId(mActivity)));
        intent.putExtra("exit", true);
        intent.putExtra("person", false);
        mActivity.startActivity(intent);
    }

    /**
     * The page's string is passed unchanged under "recId" with isPublish true; empty input does
     * nothing. gotoTravelerDetail below instead converts recId to an int.
     */
    @JavascriptInterface
    public void gotoTravelerEdit(String json) {
        if (!TextUtils.isEmpty(json)) {
            Intent intent = new Intent(mActivity, TravelerPublish.class);
            intent.putExtra("recId", json);
            intent.putExtra("isPublish", true);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void gotoTravelerDetail(String recId) {
        if (!TextUtils.isEmpty(recId)) {
            Intent intent = new Intent(mActivity, TravelerDetail.class);
            intent.putExtra("recId", Utils.parseInt(recId));
            mActivity.startActivity(intent);
        }
    }

    /**
     * Returns the count reported by DataCleanUtils, or 0 when there is no activity.
     */
    @JavascriptInterface
    public int clearWebCache() {
        int clear = 0;
        if (mActivity != null) {
            clear = DataCleanUtils.clearWebViewCacheNew(mActivity);
            LogUtils.d("clearWebViewCacheNew:" + clear);
        }
        return clear;
    }

    /**
     * Missing fields become "" or 0 through the opt getters, and invalid JSON is only printed,
     * with nothing posted. On success the event is posted first and the host is then closed
     * through mHandler.
     */
    @JavascriptInterface
    public void setTogetherOrHelp(String res) {
        LogUtils.d("setTogetherOrHelp:" + res);
        try {
            JSONObject jsonObject = new JSONObject(res);
            EventBusTravelerHelpOrTogether ebt = new EventBusTravelerHelpOrTogether();
            ebt.recId = jsonObject.optString("recId");
            ebt.content = jsonObject.optString("content");
            ebt.image = jsonObject.optString("image");
            ebt.url = jsonObject.optString("url");
            ebt.type = jsonObject.optInt("type");
            ebt.edit = jsonObject.optString("edit");
            EventBus.getDefault().post(ebt);
            mHandler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code under which PickPhoto starts the cropper screen.
     */
    public static final int RequestCode_Cropper = 2014;

    /**
     * Only a FragmentActivity host gets the picker, because the dialog is shown with the support
     * fragment manager; other hosts get only the log line. The dialog is set to one photo. The
     * first returned path opens CropperActivity for a result under RequestCode_Cropper, and an
     * empty selection opens nothing.
     */
    private void PickPhoto() {
        //选择头像
        if (mActivity instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) mActivity;
            mDialogCamera = new DialogCamera();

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
                        Intent intent = new Intent(mActivity, CropperActivity.class);
                        intent.putExtra("path", path);
                        mActivity.startActivityForResult(intent, RequestCode_Cropper);
                        LogUtils.d("startActivityForResult--CropperActivity:" + path + "   isMainThead:" + Utils.isMainThread());
                    }
                }
            });
            mDialogCamera.show(activity.getSupportFragmentManager(), "MeFragment");
        }
        LogUtils.d("PickPhoto: isMainThead:" + Utils.isMainThread());
    }

    /**
     * Holds the most recent picker dialog; each PickPhoto call replaces it.
     */
    public DialogCamera mDialogCamera;
    /**
     * Loading dialog for the upload chain. It is shown when the upload starts and again before the
     * save step.
     */
    private final LoadingDialogRios mLoading;

    /**
     * Takes a result Intent with a "path" extra, the same key CropperActivity is started with, and
     * uploads that one file as step 1 of the chain in mUploadListener. Null data, no activity or
     * an empty path does nothing.
     */
    public void uploadIcoHuZhu(Intent data) {
        if (data != null && mActivity != null) {
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                mLoading.show();
                final List<String> images = new ArrayList<>();
                images.add(path);
                NoHttpUpLoadFile.getInstance().uploadFileHuZhu(mActivity, 1, images, mUploadListener);
            }
        }
    }

    /**
     * Handles both upload steps, told apart by what. Step 1 parses the reply into UploadInfo.Data
     * and, if it lists a file, saves the first entry through ToNetHuZhu.savePic with what 2 and
     * this same listener; a null or empty list shows the failure toast. Step 2 posts
     * EventBusUpdateIco when retcode is "0". The loading dialog is dismissed at the start of each
     * success and reopened between the steps, so it stays up across the whole chain.
     */
    private HttpListener<String> mUploadListener = new HttpListener<String>() {
        @Override
        public void onSucceed(final int what, Response<String> response) throws JSONException {
            Log.d("----------------", "uploadIco: " + response.get());
            if (mLoading != null) {
                mLoading.dismiss();
            }
            if (what == 1) {
                UploadInfo.Data data = GsonUtils.fromJson(response.get(), UploadInfo.Data.class);
                if (data != null && data.fileList != null && !data.fileList.isEmpty()) {

                    if (mLoading != null) {
                        mLoading.show();
                    }

                    ToNetHuZhu.getInstance().savePic(mActivity, 2, data.fileList.get(0), mUploadListener);
                } else {
                    Utils.toast(mActivity, "上传图片失败!");
                }

            } else if (what == 2) {
                String res = response.get();
                JSONObject json = new JSONObject(res);
                if (TextUtils.equals(json.optString("retcode"), "0")) {
                    EventBusUpdateIco eventBusUpdateIco = new EventBusUpdateIco();
                    EventBus.getDefault().post(eventBusUpdateIco);
                } else {
                    Utils.toast(mActivity, "上传图片失败");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure in either step dismisses the dialog and shows a single toast.
            Log.d("----------------", "uploadIco-onFailed: " + exception.getMessage());
            if (mLoading != null) {
                mLoading.dismiss();
            }
            Utils.toast(mActivity, "上传图片失败");
        }
    };
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this bridge, and that thread must have one. Every message, whatever its what,
     * finishes the host.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mActivity.finish();
        }
    };
}
