/*
 * Exposes methods to JavaScript in a WebView, so page scripts can open app screens, start
 * downloads and calls, read the login token, version and location, share, log out and close the
 * hosting activity. Every bridged call acts on the single Activity passed to the constructor.
 * WebView runs these methods off the UI thread, so those that touch views hand the work over
 * through runOnUiThread or the handler field, while several others only build and fire intents.
 * Some methods check getUser_2() first and send a logged-out user to the login screen with request
 * code 1 instead.
 */
package com.pelvobex.cn.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.weekend.WeekendActivity;
import com.pelvobex.cn.update.AppUtils;
import com.pelvobex.cn.update.DownloadFileService;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.huzhu.activity.me.MePrivacyActivity;
import com.pelvobex.huzhu.http.JoinGroup;
import com.pelvobex.keyun.widget.HLCityPicker.ChooseCityActivity;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.widget.DialogDelCache;
import com.umeng.analytics.MobclickAgent;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaseJSInterFace {
    /**
     * Every intent, dialog and result request in this class goes through this activity.
     */
    private Activity activity;


    public BaseJSInterFace(Activity activity) {
        this.activity = activity;
    }


    /**
     * Posts to the handler instead of finishing directly, so activity.finish runs on the handler's
     * thread rather than the bridge thread.
     */
    @JavascriptInterface
    public void finish() {
        handler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public void downloadFile(String url) {
        PelvoBexLog.d("downloadFile ---> " + url);
        Intent intent = new Intent(activity, DownloadFileService.class);
        intent.putExtra("url", url);
        activity.startService(intent);
    }

    @JavascriptInterface
    public void callPhone(String phoneNo) {
        PelvoBexLog.d("takePhone --->" + phoneNo);
        // Without CALL_PHONE granted, the call is skipped silently and no permission request is
        // made.
        Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
        //判断是否已授予CALL_PHONE权限
        if (ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            activity.startActivity(callintent);
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Intent intent = new Intent();
        // A plain VIEW intent, so the system picks the app that handles the URL's scheme.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoLogin() {
        PelvoBexLog.d("gotoLogin");
        activity.startActivity(new Intent(activity, LoginRegisterActivity.class));
    }

    @JavascriptInterface
    public String getToken() {
        PelvoBexLog.d("getToken");
        // Returns null to the page when no user is logged in.
        return PelvoBexApplication.getUser_2() == null ? null : PelvoBexApplication.getUser_2().getToken();
    }

    @JavascriptInterface
    public String getIOLocation(){
        // Defaults to zero coordinates, both as quoted strings, when no location is known; with a
        // location the same JSON shape carries it, e.g. {"destLat":"31.2","destLng":"121.4"}.
        String jsonStr = "{\"destLat\":\"0\",\"destLng\":\"0\"}";
        if (PelvoBexApplication.location != null){
            jsonStr = "{\"destLat\":\"" + PelvoBexApplication.location.getLatitude() + "\"," + "\"destLng\":\"" + PelvoBexApplication.location.getLongitude() + "\"}";
        }
        return jsonStr;
    }

    @JavascriptInterface
    public void cleanCache(){
        DialogDelCache dialogDelCache = new DialogDelCache();
        dialogDelCache.show(activity.getFragmentManager(),"cache");
    }
    @JavascriptInterface
    public void gotoWeekend(String url){
        PelvoBexLog.d("h5 getoWeekend");
        // Logged-out users get the login screen with request code 1 instead of the weekend page.
        if (PelvoBexApplication.getUser_2() == null){
            activity.startActivityForResult(new Intent(activity, LoginRegisterActivity.class),1);
        }else {
            activity.startActivity(new Intent(activity, WeekendActivity.class).putExtra("url",url));
        }
    }
    @JavascriptInterface
    public void gotoSetNotify(String userId) {
        Intent intent = new Intent(activity, MeNotifyActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoSetPrivate(String userId) {
        Intent intent = new Intent(activity, MePrivacyActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoAllOrder(String userId) {
        // The intent carries the logged-in user's id rather than the userId argument, along with
        // an empty orderType.
        if (PelvoBexApplication.getUser_2() == null){
            activity.startActivityForResult(new Intent(activity, LoginRegisterActivity.class),1);
            return;
        }
        Intent intent = new Intent(activity, MeOrderActivity.class);
        intent.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
        intent.putExtra("orderType", "");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoPayOrder(String userId) {
        Intent intent = new Intent(activity, MeOrderActivity.class);
        intent.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
        // Opens the same screen as gotoAllOrder, filtered by the WAIT_PAY order type.
        intent.putExtra("orderType", "WAIT_PAY");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoContacts(int pager) {
        // Switching pages and fragments touches views, so the work is moved onto the UI thread.
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("gotoContacts:"+pager);
                    MainActivity  mainActivity = (MainActivity) activity;
                    final AiYouFragment aiYoutFragment = MainActivity.aiYoutFragment;
                    // Selects page 2 of the main pager before asking the fragment to show the
                    // requested contacts page, then calls setBackGrourp with 5.
                    mainActivity.mPager.setCurrentItem(2, false);
                    aiYoutFragment.gotoContacts(pager);
                    mainActivity.setBackGrourp(5);
                }
            });
    }

    @JavascriptInterface
    public void Logout() {
        // Logout runs in order: clear the in-memory user, delete the stored User row with id 1,
        // sign off the MobclickAgent profile, reset the shared service data, broadcast the logout
        // within this package, then open login.
        PelvoBexApplication.setUser(null);
        DbManager dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        try {
            // A failed delete is only printed, and the remaining logout steps still run.
            dbManager.deleteById(User.class, 1);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MobclickAgent.onProfileSignOff();
        SingleServiceDataModel.getInstance().setLoadFinish(true);
        SingleServiceDataModel.getInstance().setNull();
        Intent intent = new Intent("com.pelvobex.LoginOut");
        // setPackage limits the broadcast to receivers inside this app.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        activity.startActivityForResult(new Intent(activity, LoginRegisterActivity.class),1);
    }

    @JavascriptInterface
    public void goOnToPay(String orderId,String orderName){
        PelvoBexLog.d("goOnToPay ----> orderId=" + orderId + "  orderName=" + orderName);
        Intent intent = new Intent(activity,OrderInfoActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("orderName",orderName);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void sharelistV2V3V4V5V6V7V8(String data){
        Gson gson = new Gson();
        // The page passes a JSON object whose fields map onto Share; its getters feed
        // ShareSDKUtils.share in a fixed argument order.
        Share share = gson.fromJson(data,Share.class);
        PelvoBexLog.d(share.toString());
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity);
        shareSDKUtils.share(share.getTitle(),share.getTitleUrl(),share.getText(),share.getUrl(),share.getComment(),share.getSite(),share.getSiteUrl(),share.getImageUrl());
    }

    @JavascriptInterface
    public void startCharEvent(String groupName, String groupId, String tag, String userId, String creator){
        LogUtils.d("startCharEvent:creator: " + creator);
        // parseBoolean yields true only for "true" in any letter case; null or any other text
        // gives false.
        boolean mCreator = Boolean.parseBoolean(creator);
        // "chat" opens the group chat and "join" hands the arguments to a new JoinGroup; any other
        // tag does nothing.
        if(tag.equals("chat")){
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("receiver", groupId);
            intent.putExtra("name", groupName);
            intent.putExtra("type", "活动");
            intent.putExtra("typeEvent", 2);
            intent.putExtra("Creator", mCreator);
            activity.startActivity(intent);
        }else if(tag.equals("join")){
            new JoinGroup(activity, userId, groupId, groupName ,true,mCreator);
        }
    }

    /**
     * Created with the instance, so it binds to the Looper of the thread that constructed this
     * object; finish() relies on it to close the activity there.
     */
    private Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          activity.finish();
      }
    };

    @JavascriptInterface
    public void joinGroup(String userId ,String groupId,String groupName){
        LogUtils.d("startCharEvent:joinGroup:tag: ");
        // Works like the join branch of startCharEvent, but always with the creator flag false.
        new JoinGroup(activity, userId, groupId,  groupName, true, false);
    }

    @JavascriptInterface
    public void gotoMePrivate(){
        Intent intent = new Intent(activity, MePrivacyActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoMeNotify(){
        Intent intent = new Intent(activity, MeNotifyActivity.class);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void gotoWeekendActivity(String activityId, String title){
        PelvoBexLog.d("gotoWeekendActivity --- url = " + activityId);
        // Only ids that FormatUtils.isNumeric accepts are parsed and opened; any other id is
        // ignored.
        if (FormatUtils.isNumeric(activityId)){
            AiyouUtils.openWeekendDetail(activity,Integer.parseInt(activityId));
        }
    }
    @JavascriptInterface
    public void gotoWeekendActivity(String activityId){
        PelvoBexLog.d("gotoWeekendActivity --- url = " + activityId);
        if (FormatUtils.isNumeric(activityId)){
            AiyouUtils.openWeekendDetail(activity,Integer.parseInt(activityId));
        }
    }

    @JavascriptInterface
    public void readNotify(){
        final MainActivity  mainActivity = (MainActivity) activity;
        // Saves DotMe as false, then runs initDot on the UI thread rather than the bridge thread.
        SharedPFUtils.getInstance(activity).saveBoolean("DotMe",false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.initDot();
            }
        });
    }

    @JavascriptInterface
    public void takeCity(){
        Intent intent = new Intent(activity, ChooseCityActivity.class);
        // The chosen city comes back through the activity's onActivityResult with request code 12.
        intent.putExtra("onlyCity",true);
        intent.putExtra("type" ,"选择城市");
        activity.startActivityForResult(intent, 12);
    }

    @JavascriptInterface
    public String getVersion(){
        return AppUtils.getVersionName(activity);
    }

    @JavascriptInterface
    public String getVersionCode(){
        // Appending an empty string turns the numeric version code into the String returned to
        // JavaScript.
        return AppUtils.getVersionCode(activity)+"";
    }

    @JavascriptInterface
    public String getSystem(){
        return "Android";
    }

    @JavascriptInterface
    public void startChatNamePic(String friendId,String clientName,String clientPic){
        Intent intent = new Intent(activity , ChatActivity.class);
        // Opens a one-to-one chat with friendId as the receiver and clientName as the name.
        intent.putExtra("type","单聊");
        intent.putExtra("receiver",friendId);
        intent.putExtra("name",clientName);
        activity.startActivity(intent);
    }
}
