/*
 * Static helpers for a chat module: they open screens elsewhere in the app, format chat and user
 * values, and keep some shared session state. Most launch helpers look up an activity class by
 * name at runtime, put the arguments into Intent extras and start it. When the class is missing,
 * the ClassNotFoundException is printed and nothing is launched. Session values such as the token,
 * user info, account and remark names live in static fields on ContentUrl or on this class. Those
 * fields are shared by every caller in the process and are overwritten by the setters. Text
 * helpers turn message types into preview labels, receiver ids into type codes, and links in a
 * message into confirm-before-open spans.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RemarkNameInfo;
import com.jalredex.chat.bean.UserAccountInfo;
import com.jalredex.chat.bean.UserAllInfo;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.GlobalCodeDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiyouUtils {

    /**
     * Process-wide static strings that start out empty; any caller can read or overwrite them.
     */
    public static String modifyGroupImage = "";
    public static String modifyGroupImageBuild = "";


    /**
     * Reads the product id from the lineId query parameter and the day count from totalDays, then
     * opens the route screen with them as lineId and dayNum. A missing parameter makes
     * Integer.parseInt receive null and throw NumberFormatException, which is caught, so nothing
     * opens.
     */
    public static void openShareUrl(Activity mActivity,String webUrl) {
        try {
            LogUtils.d("webUrl:"+webUrl);
            Uri parse = Uri.parse(webUrl);

            int lineId = Integer.parseInt(parse.getQueryParameter("lineId")); //产品ID
            int dayNum = Integer.parseInt(parse.getQueryParameter("totalDays")); //总天数
            // The target class is resolved by name at runtime. If it is not present, the
            // ClassNotFoundException is caught below and the launch is skipped.
            Class aClass = Class.forName("com.pelvobex.cn.ui.activity.line.TravelFrameworkWebActivity");
            Intent intent = new Intent(mActivity, aClass);
            intent.putExtra("lineId", lineId);
            intent.putExtra("dayNum", dayNum);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the user page only when isLogin reports a user; otherwise it sends the caller to the
     * login screen instead.
     */
    public static void openMeInfo(Activity activity,String userId)  {
        LogUtils.d("openMeInfo:userId:"+userId);
        if (isLogin()){
            try {
                String clzssName="com.pelvobex.cn.ui.activity.me.UserIndexActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent=new Intent(activity,aClass);
                intent.putExtra("userId",userId);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else {
            openLogin(activity);
        }
    }


    /**
     * Starts the web view screen with the address under the "url" extra and expects no result
     * back.
     */
    public static void openWebUrl(Activity activity,String webUrl)  {
        try {
            String clzssName="com.pelvobex.cn.ui.activity.WebViewActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            intent.putExtra("url",webUrl);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openWebUrl, but started with startActivityForResult, so the caller's
     * onActivityResult receives reqCode when the page closes.
     */
    public static void openWebUrlForResult(Activity activity,String webUrl,int reqCode)  {
        try {
            String clzssName="com.pelvobex.cn.ui.activity.WebViewActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            intent.putExtra("url",webUrl);
            activity.startActivityForResult(intent, reqCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity is skipped silently. The isNeedLoad flag is passed through untouched for the
     * web screen to read.
     */
    public static void openWebUrl(Activity activity,String webUrl,boolean isNeedLoad) {
        if (activity != null) {
            try {
                String clzssName="com.pelvobex.cn.ui.activity.WebViewActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent=new Intent(activity,aClass);
                intent.putExtra("url",webUrl);
                intent.putExtra("isNeedLoad",isNeedLoad);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void openWeekendUrl(Activity activity,String webUrl) {
        try {
            String clzssName="com.pelvobex.cn.ui.activity.weekend.WeekendActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            intent.putExtra("url",webUrl);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored in ContentUrl's static field, so the value is shared by the whole process until the
     * next call.
     */
    public static void setGrade(String grade) {
        ContentUrl.grade = grade;
    }

    public static void openTravelerDetail(Context context,String recId) {
        // An empty id or the literal "0" means there is no item to show, so nothing is launched.
        if (TextUtils.isEmpty(recId) || TextUtils.equals(recId, "0")) {
            return;
        }
        try {
            String clzssName="com.pelvobex.traveler2.activity.GraphicTextDetailActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(context,aClass);
            intent.putExtra("superId", Utils.parseInt(recId));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openTravelerPublish(Activity mActivity, boolean isNoShowOther, int groupInfoId) {
        try {
            String clzssName="com.pelvobex.traveler.activity.TravelerPublish";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            // The boolean is sent as an int, 1 for true and 0 for false, under the relaIsOpen key.
            intent.putExtra("relaIsOpen", isNoShowOther ? 1 : 0);
            intent.putExtra("relaModularId", groupInfoId);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void openWifiDetail(Activity mActivity, int wifiId) {
        // An id of 0 is treated as no item, so nothing opens. The channel extra is always the
        // fixed value PERSONAL.
        if (wifiId != 0) {
            try {
                String clzssName="com.pelvobex.wifi.activity.WifiDetailActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent=new Intent(mActivity,aClass);
                intent.putExtra("id",wifiId);
                intent.putExtra("channel", "PERSONAL");
                mActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    //跳转主题游详情
    public static void openThemeDetail(Activity mActivity, int themeId) {
        if (themeId!=0){
            try {
                String clzssName="com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent=new Intent(mActivity,aClass);
                // The id is sent as a String, not an int. For example, themeId 42 becomes "42".
                intent.putExtra("themeId",""+themeId);
                mActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the verification page in the web view for a result. The token is loaded lazily from
     * stored preferences the first time it is needed.
     */
    public static void openRealNameAuth(Activity mActivity, int requestCode) {
        // When the in-memory token is empty, it is filled from the "token" preference and cached
        // back into ContentUrl.token for later calls.
        if (TextUtils.isEmpty(ContentUrl.token)){
            ContentUrl.token=SharedPFUtils.getInstance(mActivity).read("token");
        }
        // The token is appended as a plain query value at the end of the page address.
        String url="https://admin.travel-app.example:18811/web_app/webApp/view/realNameAll/realName.html?token="+ContentUrl.token;
        try {
            String clzssName="com.pelvobex.cn.ui.activity.WebViewActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("url",url);
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same token loading as openRealNameAuth, but the page is started without a request code, so
     * no result comes back.
     */
    public static void openRealNameAuthSuccess(Activity mActivity) {
        if (TextUtils.isEmpty(ContentUrl.token)){
            ContentUrl.token=SharedPFUtils.getInstance(mActivity).read("token");
        }
        String url="https://admin.travel-app.example:18811/web_app/webApp/view/realNameAll/authenticationYes.html?token="+ContentUrl.token;
        try {
            String clzssName="com.pelvobex.cn.ui.activity.WebViewActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("url",url);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lazy token loading as openRealNameAuth and returns its outcome to
     * onActivityResult under requestCode.
     */
    public static void openZhimaAuth(Activity mActivity, int requestCode) {
        if (TextUtils.isEmpty(ContentUrl.token)){
            ContentUrl.token=SharedPFUtils.getInstance(mActivity).read("token");
        }
        String url="https://admin.travel-app.example:18811/web_app/webApp/view/sesameAll/sesame.html?token="+ContentUrl.token;
        try {
            String clzssName="com.pelvobex.cn.ui.activity.WebViewActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("url",url);
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void openWeekendDetail(Activity mActivity, int activityId) {
        // A zero activityId is ignored, so a default or empty id never opens an empty detail
        // screen.
        if (activityId!=0){
            try {
                String clzssName="com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent=new Intent(mActivity,aClass);
                intent.putExtra("activityId", activityId);
                mActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    public static void openVisaDetail(Activity mActivity, int visaId) {
        // A visaId of 0 is ignored, the same guard used by the other detail launchers.
        if (visaId!=0){
            try {
                String clzssName="com.pelvobex.visa.activity.VisaDetailActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent=new Intent(mActivity,aClass);
                intent.putExtra("visaId",visaId);
                mActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    public static void openHuZhu(Activity mActivity) {
        try {
            Class aClass = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
            Intent intent=new Intent(mActivity,aClass);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same screen as the no-argument overload, with the extra "url" value added.
     */
    public static void openHuZhu(Activity mActivity, String url) {
        try {
            Class aClass = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
            Intent intent = new Intent(mActivity,aClass);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openWeekend(Activity mActivity) {
        try {
            Class aClass = Class.forName("com.pelvobex.cn.ui.activity.weekend.WeekendActivity");
            Intent intent = new Intent(mActivity, aClass);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from openStarMedalMe only in the isShare=true extra.
     */
    public static void openStarMedal(Activity mActivity,String userId) {
        try {
            Class aClass = Class.forName("com.pelvobex.cn.ui.activity.me.StarMedalActivity");
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("userId", userId);
            intent.putExtra("isShare", true);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openStarMedalMe(Activity mActivity,String userId) {
        try {
            Class aClass = Class.forName("com.pelvobex.cn.ui.activity.me.StarMedalActivity");
            Intent intent = new Intent(mActivity,aClass);
            intent.putExtra("userId", userId);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the shared nickname on ContentUrl for the whole process.
     */
    public static void setNickName(String nickName) {
        ContentUrl.nickName = nickName;
    }


    /**
     * Used by openMeInfo as the fallback when no user is logged in. It works with any Context, not
     * only an Activity.
     */
    public static void openLogin(Context context)  {
        try {
            String className = "com.pelvobex.cn.ui.activity.login.LoginActivity";
            Class clazz = Class.forName(className);
            Intent intentLogin = new Intent(context, clazz);
            context.startActivity(intentLogin);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openLogin(Context), plus a "tag" extra carrying the given type.
     */
    public static void openLogin(Context context,String type)  {
        try {
            String className = "com.pelvobex.cn.ui.activity.login.LoginActivity";
            Class clazz = Class.forName(className);
            Intent intentLogin = new Intent(context, clazz);
            intentLogin.putExtra("tag", type);
            context.startActivity(intentLogin);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openRaceDetail(Activity mActivity, int recId) {
        try {
            String clzssName="com.jalredex.race.activity.RaceInformation";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            // The caller's recId is passed under the key groupInfoId.
            intent.putExtra("groupInfoId", recId);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openMyPublish(Activity activity) {
        try {
            String clzssName="com.pelvobex.cn.ui.activity.me.MyPublishActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openEthnicDetail(Activity mActivity, int groupInfoId, String userId, String avatar, String nickName) {
        try {
            String clzssName="com.pelvobex.tribe.ethnic.ui.activity.EthnicDetailActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("groupInfoId", groupInfoId);
            intent.putExtra("userId", userId);
            intent.putExtra("avatar",avatar);
            intent.putExtra("nickName", nickName);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openEthnicList(Activity mActivity, int listType, boolean isPaging, String userId) {
        try {
            String clzssName = "com.pelvobex.cn.ui.activity.me.UserEthnicListActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent = new Intent(mActivity,aClass);
            intent.putExtra("listType", listType);
            intent.putExtra("isPaging", isPaging);
            intent.putExtra("userId", userId);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openEthnicJoin(Activity mActivity, int groupInfoId) {
        try {
            String clzssName="com.pelvobex.tribe.ethnic.ui.activity.EthnicJoinActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("groupInfoId", groupInfoId);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON into the shared user info and copies its sex field into ContentUrl.gender.
     */
    public static void setUserInfo(String json) {
        ContentUrl.userAllInfo = GsonUtils.fromJson(json, UserAllInfo.class);
        // When the parse result is null, userAllInfo becomes null but gender keeps its previous
        // value.
        if (ContentUrl.userAllInfo!=null){
            ContentUrl.gender =ContentUrl.userAllInfo.sex;
        }
    }


    /**
     * Replaces the shared account object with a new one on every call; no earlier field values are
     * kept.
     */
    public static void setUserAccount(String cash, String coin, String bean,String packet) {
        ContentUrl.userAccount = new UserAccountInfo(cash,coin,bean, packet);
    }

    public static void openStarInvert(Activity mActivity,String userId,String avatar,String nickName,String inviteCode) {
        try {
            LogUtils.d("openStarInvert:userId:"+userId+"  avatar:"+avatar+"  nickName:"+nickName+"  inviteCode:"+inviteCode);
            String clzssName="com.pelvobex.tribe.ethnic.ui.activity.EthnicMedalActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(mActivity,aClass);
            intent.putExtra("userId",userId);
            intent.putExtra("avatar",avatar);
            intent.putExtra("nickName",nickName);
            intent.putExtra("inviteCode", inviteCode);
            mActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Prefers the group nickname, then the plain nickname, and returns "" when both are empty.
     * Each chosen name goes through Utils.setText.
     */
    public static String setName(String groupNickName, String nickName) {
        if (!TextUtils.isEmpty(groupNickName)){
            return Utils.setText(groupNickName);
        }else if (!TextUtils.isEmpty(nickName)){
            return Utils.setText(nickName);
        }else {
            return "";
        }
    }

    /**
     * Builds a conversation-list preview for a message. Text types return the message text; the
     * other listed types return fixed labels. Both directions (sent and received) of a type share
     * a label, and any type not listed returns "".
     */
    public static String getSayAll(MessageInfo messageInfo) {
        String say = "";
        switch (messageInfo.getMessage_type()) {
            case MessageInfo.TYPE_TEXT:
                say = messageInfo.getText();
                break;
            case MessageInfo.TYPE_TEXT_left:
                say = messageInfo.getText();
                break;
            case MessageInfo.TYPE_IMAGE:
                say = "图片";
                break;
            case MessageInfo.TYPE_IMAGE_left:
                say = "图片";
                break;
            case MessageInfo.TYPE_VOICE:
                say = "语音";
                break;
            case MessageInfo.TYPE_VOICE_left:
                say = "语音";
                break;
            case MessageInfo.TYPE_LOCATION:
                say = "位置";
                break;
            case MessageInfo.TYPE_LOCATION_lEFT:
                say = "位置";
                break;
            case MessageInfo.TYPE_EGG:
                say = "金蛋";
                break;
            case MessageInfo.TYPE_EGG_LEFT:
                say = "金蛋";
                break;
            case MessageInfo.TYPE_Introduction:
                say = "推荐游友";
                break;
            case MessageInfo.TYPE_Introduction_LEFT:
                say = "推荐游友";
                break;
            case MessageInfo.TYPE_Error:
                say = "提示";
                break;
            case MessageInfo.TYPE_hint:
                say = "提示";
                break;
            case MessageInfo.TYPE_Share:
                say = "分享";
                break;
            case MessageInfo.TYPE_Share_LEFT:
                say = "分享";
                break;
            case MessageInfo.TYPE_Revoke:
                say = "撤回一条消息";
                break;
            case MessageInfo.TYPE_notify_bar:
                // The preview joins the notifier's nickname directly with the notify content, with
                // no separator.
                say = messageInfo.getNotifyNickName() + messageInfo.getNotifyContent();
                break;
            case MessageInfo.TYPE_Bonus:
                // The label, two spaces and the bonus message are joined in that order.
                say = "红包 " + " " + messageInfo.getBonusMessage();
                break;
            case MessageInfo.TYPE_Bonus_left:
                say = "红包 " + " " + messageInfo.getBonusMessage();
                break;
            case MessageInfo.TYPE_Race_Gift:
                // The label depends on the race star type: "EthnicPay" selects one label, and
                // every other value, including null, selects the gift label.
                if (TextUtils.equals(messageInfo.getRaceStarType(), "EthnicPay")) {
                    say = "族群收款";
                } else {
                    say = "星球礼包";
                }
                break;
            case MessageInfo.TYPE_FILE:
                say = "文件";
                break;
            case MessageInfo.TYPE_FILE_LEFT:
                say = "文件";
                break;
        }
        return say;
    }

    /**
     * A shorter version of getSayAll that covers only text, image, file, voice, introduction,
     * location and share types. Its introduction label differs from getSayAll's. Every other type
     * returns "".
     */
    public static String getSay(MessageInfo messageInfo) {
        String say = "";
        if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT
                || messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left) {
            say = messageInfo.getText();
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE
                || messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE_left) {
            say = "图片";
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_FILE
                || messageInfo.getMessage_type() == MessageInfo.TYPE_FILE_LEFT) {
            say = "文件";
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE
                || messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE_left) {
            say = "语音";
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Introduction_LEFT
                || messageInfo.getMessage_type() == MessageInfo.TYPE_Introduction) {
            say = "推荐";
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION
                || messageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION_lEFT) {
            say = "位置";
        } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Share
                || messageInfo.getMessage_type() == MessageInfo.TYPE_Share_LEFT) {
            say = "分享";
        }

        return say;
    }


    /**
     * Logged in means the named application class has a non-null static "user" field, read through
     * Utils.getStaticProperty.
     */
    public static boolean isLogin() {
        Object user = Utils.getStaticProperty("com.pelvobex.cn.PelvoBexApplication", "user");
        LogUtils.d("getStaticProperty:",user);
        if (user == null)
            return false;
        return true;
    }

    /**
     * Asks the system media scanner to index the file at the given path so that gallery apps can
     * see it. A null context or path does nothing.
     */
    public static void scanPhoto(Context ctx, final String imgFileName) {
        if (ctx == null || imgFileName == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }



    /**
     * Opens the area-code picker seeded with the current code, defaulting to +86 when the view is
     * empty. The choice updates both the code view and the phone field's length cap.
     */
    public static void setPhoneAndDis2Style(final Activity activity, final TextView vContactAreaNumber, final EditText vContactsPhone) {
        String code = vContactAreaNumber.getText().toString();
        if (TextUtils.isEmpty(code)){
            code="+86";
        }
        GlobalCodeDialog codeDialog = new GlobalCodeDialog(activity, code, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String globalCode) {
                // Codes starting with +86 cap the phone field at 11 characters; any other code, or
                // null, caps it at 15.
                if (globalCode != null && globalCode.startsWith("+86")) {
                    vContactsPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                } else {
                    vContactsPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
                vContactAreaNumber.setText(globalCode);
            }
        });
        codeDialog.show();
    }

    /**
     * Same flow as setPhoneAndDis2Style, except the chosen code is shown with a " V" suffix.
     */
    public static void setPhoneAndDisV(final Activity activity, final TextView vContactAreaNumber, final EditText vContactsPhone) {
        String code = vContactAreaNumber.getText().toString();
        if (TextUtils.isEmpty(code)){
            code="+86";
        }
        GlobalCodeDialog codeDialog = new GlobalCodeDialog(activity, code, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String globalCode) {
                if (globalCode != null && globalCode.startsWith("+86")) {
                    vContactsPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                } else {
                    vContactsPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
                // Because the suffix is written into the view, the next call reads "+86 V" style
                // text back as the code it passes to the dialog.
                vContactAreaNumber.setText(globalCode+" V");
            }
        });
        codeDialog.show();
    }

    /**
     * Same picker flow as setPhoneAndDis2Style, with identical caps and the code written back
     * unchanged.
     */
    public static void setPhoneAndDis(final Activity activity, final TextView mAreaNumber, final EditText mMobile) {
        String code = mAreaNumber.getText().toString();
        if (TextUtils.isEmpty(code)){
            code="+86";
        }
        GlobalCodeDialog codeDialog = new GlobalCodeDialog(activity, code, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String globalCode) {
                if (globalCode != null && globalCode.startsWith("+86")) {
                    mMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                } else {
                    mMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
                mAreaNumber.setText(globalCode);
            }
        });
        codeDialog.show();
    }

    /**
     * Uses the field's current text to pick the cap. An 11-character value starting with "1" keeps
     * the cap at 11; anything else gets 15. For example, "13800138000" gets 11 and "852123" gets
     * 15.
     */
    public static void setPhoneLenght(EditText mEditPhone) {
        String phone = mEditPhone.getText().toString();
        if (phone != null && phone.length() == 11
                && phone.startsWith("1")) {
            mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    /**
     * Adds sender metadata to a message's extra JSON and returns it. The passed object is modified
     * in place, or a new one is created when it is null.
     */
    public static JSONObject setMessageExtra(Context mContext,boolean single, JSONArray toGroup, JSONObject extra) throws JSONException {
        String groupId = null;
        // Only group messages with a non-empty target array get a group id, and only the first
        // entry of the array is used.
        if (!single && toGroup != null && toGroup.length() > 0) {
            groupId = toGroup.getString(0);
        }
        if (extra == null){
            extra = new JSONObject();
        }
        String userIco;
        // The icon and name both prefer the shared user info. When that info or its field is null,
        // they fall back to ChatActivity.userIco and Utils.getNickName respectively.
        if (ContentUrl.userAllInfo != null && ContentUrl.userAllInfo.headPic != null) {
            userIco = ContentUrl.userAllInfo.headPic;
        } else {
            userIco = ChatActivity.userIco;
        }
        extra.put("sourceName", (ContentUrl.userAllInfo != null && ContentUrl.userAllInfo.nickName != null) ?
                        ContentUrl.userAllInfo.nickName : Utils.getNickName(mContext));
        extra.put("sourceIcon", userIco);
        // The group name is looked up in the message database only when a group id was found, so
        // single chats carry no sourceGroupName.
        if (!TextUtils.isEmpty(groupId)){

            extra.put("sourceGroupName", DbMessage.getInstance(mContext).getNameForDb(
                    Utils.getChatActivityId(mContext), groupId));
        }
        return extra;
    }


    /**
     * Shared cache of user remark names, matched by numeric user id. modifyRemarkName creates it
     * on first use; until then both getRemarkName overloads treat it as empty.
     */
    public static ArrayList<RemarkNameInfo.Remark> sRemarkVos;

    /**
     * Updates the remark for a user, removes it when the new remark is empty, or appends a new
     * entry when none matches. An empty userId is ignored.
     */
    public static void modifyRemarkName(String userId, String remarkName) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The list is created lazily, so a null list only means no remark has been set yet.
        if (sRemarkVos==null){
            sRemarkVos = new ArrayList<>();
        }
        int id = Utils.parseInt(userId);
        for (int i = 0; i < sRemarkVos.size(); i++) {
            RemarkNameInfo.Remark re = sRemarkVos.get(i);
            // The first matching entry is updated and the method returns, so later duplicates for
            // the same id stay untouched.
            if (re.userId == id) {
                re.remark = remarkName;
                // Clearing a remark removes its entry. For example, setting "42" to "Bob" and then
                // to "" leaves no entry for 42.
                if (TextUtils.isEmpty(remarkName)) {
                    sRemarkVos.remove(i);
                }
                return;
            }
        }
        // Reached only when no entry matches. An empty remark for an unknown user is still
        // appended as an entry.
        RemarkNameInfo.Remark build = new RemarkNameInfo().build(id, remarkName);
        sRemarkVos.add(build);
    }


    /**
     * Returns the cached remark, or null for an empty id, the current chat user's own id, id 0, an
     * uncreated cache, or no match.
     */
    public static String getRemarkName(String userId) {
        // The current user never gets a remark; their own id always yields null here.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, ChatActivity.userId)) {
            return null;
        }
        if (sRemarkVos==null){
            return null;
        }
        int id = Utils.parseInt(userId);
        // Ids that Utils.parseInt turns into 0 are not looked up.
        if (id == 0)
            return null;
        for (int i = 0; i < sRemarkVos.size(); i++) {
            RemarkNameInfo.Remark re = sRemarkVos.get(i);
            if (re.userId == id) {
                return re.remark;
            }
        }
        return null;
    }


    /**
     * Like the single-argument overload, but every miss falls back to Utils.setText(nickName)
     * instead of null.
     */
    public static String getRemarkName(String userId, String nickName) {
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, ChatActivity.userId)) {
            return Utils.setText(nickName);
        }
        if (sRemarkVos==null){
            return Utils.setText(nickName);
        }
        int id = Utils.parseInt(userId);
        if (id == 0)
            return Utils.setText(nickName);
        for (int i = 0; i < sRemarkVos.size(); i++) {
            RemarkNameInfo.Remark re = sRemarkVos.get(i);
            if (re.userId == id) {
                // A matching entry whose remark is null still falls back to the nickname.
                return re.remark != null ? re.remark : Utils.setText(nickName);
            }
        }
        return Utils.setText(nickName);
    }


    /**
     * Calls the static setLogout(Context) of another class through reflection. Any failure,
     * whether the class, the method or the call itself, is caught and only printed.
     */
    public static void setLogout(Context context) {
        String className="com.pelvobex.cn.utils.BaseUtils";
        try {
            Class<?> baseUtils = Class.forName(className);
            Method methodLogout = baseUtils.getMethod("setLogout", Context.class);
            // The first argument is null because the reflected method is static.
            methodLogout.invoke(null,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the activity or the table is null. Otherwise it builds a new
     * RelativeLayout with the group background and lets ChatListAdapter fill it with images from
     * the table's icon path.
     */
    public static RelativeLayout getImageView(Activity mActivity, ContactsTable table) {
        RelativeLayout relativeLayout = null;
        if (mActivity != null && table != null) {
            relativeLayout = new RelativeLayout(mActivity);
            relativeLayout.setBackgroundResource(R.drawable.shape_group_ico_background);
            ChatListAdapter.setImageGroup(mActivity, relativeLayout, table.getIco_path());
        }
        return relativeLayout;
    }

    /**
     * Names the group type codes 1 to 5, the same numbers getType returns for group receivers.
     * Zero, negative and larger values give "".
     */
    public static String getGroupTypeName(int type) {
        String name = "";
        if (type > 0) {
            if (type == 1) {
                name = "格调周末";
            } else if (type == 2) {
                name = "游友互助";
            } else if (type == 3) {
                name = "普通一起游";
            } else if (type == 4) {
                name = "应约一起游";
            } else if (type == 5) {
                name = "族群";
            }
        }
        return name;
    }

    /**
     * Maps the current month to a season name: December through February is winter, March to May
     * spring, June to August summer, and September to November autumn.
     */
    public static String getSeason() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12. For example, index 11 becomes 12
        // and falls into the winter branch for December.
        int month = calendar.get(Calendar.MONTH) + 1;
        String season;
        if (month >= 0 && month <= 2) {
            season = "winter";
        } else if (3 <= month && month <= 5) {
            season = "spring";
        } else if (6 <= month && month <= 8) {
            season = "summer";
        } else if (9 <= month && month <= 11) {
            season = "autumn";
        } else if (12 == month) {
            season = "winter";
        } else {
            season = "spring";
        }
        return season;
    }

    /**
     * Values above 9999 become tens of thousands with one truncated decimal and a "w" suffix.
     * Smaller values print unchanged.
     */
    public static String getNumberUnit(int count) {
        String ss = "" + count;
        if (count > 9999) {
            int w = count / 10000;
            // The decimal is the thousands digit with no rounding. For example, 19999 gives w=1
            // and q=9999/1000=9, so the result is "1.9w"; 10000 gives "1.0w".
            int q = count % 10000 / 1000;
            ss = w + "." + q + "w";
        }
        return ss;
    }

    /**
     * Same arithmetic as getNumberUnit, with the ten-thousand character as the suffix instead of
     * "w". For example, 25600 gives "2.5" plus that character.
     */
    public static String getNumberUnit2(int count) {
        String ss = "" + count;
        if (count > 9999) {
            int w = count / 10000;
            int q = count % 10000 / 1000;
            ss = w + "." + q + "万";
        }
        return ss;
    }

    /**
     * Opens the same detail screen as openTravelerDetail, but takes an int id and an extra type
     * value, with no guard for 0.
     */
    public static void openNewTravelerDetail(Activity activity, String type, int superId) {
        try {
            String clzssName="com.pelvobex.traveler2.activity.GraphicTextDetailActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            intent.putExtra("type", type);
            intent.putExtra("superId", superId);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user id is sent as an int extra, unlike the String userId passed by the other user
     * launchers.
     */
    public static void openTraveler2List(Activity activity, int userId) {
        try {
            String clzssName="com.pelvobex.traveler2.activity.Traveler2MyList";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the ticket id under the plain key "id".
     */
    public static void openTesseraDetail(Activity activity, int id) {
        try {
            String clzssName="com.pelvobex.airticket.activity.TesseraDetailActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            intent.putExtra("id",id);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the route screen with no extras.
     */
    public static void openLine(Activity activity) {
        try {
            String clzssName="com.pelvobex.cn.ui.activity.line.SelectSceneryActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the visa home screen with no extras.
     */
    public static void openVisaHome(Activity activity) {
        try {
            String clzssName="com.pelvobex.visa.activity.VisaActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the wifi home screen with no extras.
     */
    public static void openWifiHome(Activity activity) {
        try {
            String clzssName="com.pelvobex.wifi.activity.WifiActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the train home screen with no extras.
     */
    public static void openTrainHome(Activity activity) {
        try {
            String clzssName="com.pelvobex.highttrain.ui.activity.TrainActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent=new Intent(activity,aClass);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen with no extras.
     */
    public static void openSmallOHome(Activity activity) {
        try {
            String clzssName = "com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent = new Intent(activity, aClass);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an Integer, so null is checked before 0. The id is sent as a String.
     */
    public static void openSceneryDetail(Activity activity, Integer sightId) {
        if (activity != null && sightId != null && sightId!=0) {
            try {
                String clzssName = "com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent = new Intent(activity, aClass);
                intent.putExtra("sightId", ""+sightId);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }



    public static void openTraveler2ProfitDetail(Activity activity,int superId,String title) {
        // Nothing opens unless the activity is present, superId is positive and the title is
        // non-empty.
        if (activity != null && superId > 0 && !TextUtils.isEmpty(title)) {
            try {
                String clzssName = "com.pelvobex.traveler2.activity.Traveler2ProfitDetailActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent = new Intent(activity, aClass);
                intent.putExtra("superId", superId);
                intent.putExtra("title", title);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Turns a receiver id into a conversation type code. The tests run in order, so prefix matches
     * win over the numeric test. For example, "ethnic12" gives 5, "12345" gives 10000, and an
     * unknown word gives 2.
     */
    public static int getType(String receiverId) {
        int type;
        if (receiverId == null) {
            type = 20000;
        } else if (TextUtils.equals(receiverId, "iotour")) {
            type = 10001;
        } else if (receiverId.startsWith("ethnic")) {
            type = 5;
        } else if (receiverId.startsWith("together")) {
            // Only the last character decides the code. For example, "together_13" gives 3 and
            // "together_12" gives 4.
            if (receiverId.endsWith("3")) {
                type = 3;
            } else {
                type = 4;
            }
        } else if (receiverId.startsWith("travel")) {
            type = 2;
        } else if (receiverId.startsWith("zmq_a")) {
            type = 1;
        } else if (receiverId.startsWith("group")) {
            type = 0;
        } else if (Utils.isNumeric2(receiverId)){
            //单聊
            type = 10000;
        } else {
            // Ids that match no pattern get the same code as the travel prefix.
            type = 2;
        }
        return type;
    }

    /**
     * Opens the screen only when the activity is non-null.
     */
    public static void openCollectInfo(Activity activity) {
        if (activity != null) {
            try {
                String clzssName = "com.pelvobex.smallo.ui.activity.CollectLoveInfoActivity";
                Class aClass = Class.forName(clzssName);
                Intent intent = new Intent(activity, aClass);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the full contact list for the current chat account from the database and scans it
     * linearly. A null list, or no match, gives false.
     */
    public static boolean isFriend(Context context, String userId) {
        boolean isTure = false;
        List<ContactsTable> entityList = DbMessage.getInstance(context).getEntityList(Utils.getChatActivityId(context), ContactsTable.class);
        if (entityList != null) {
            for (int i = 0; i < entityList.size(); i++) {
                ContactsTable contactsTable = entityList.get(i);
                // The match is an exact string comparison against each contact's receiver id.
                if (TextUtils.equals(contactsTable.getReceiver_id(), userId)) {
                    isTure = true;
                    break;
                }
            }
        }
        return isTure;
    }


    /**
     * Renders emoji text in the view and replaces the auto-detected web and phone links with
     * custom clickable spans. The detection pass has to run first, because only then are URLSpans
     * available to read positions from.
     */
    public static void setPhoneWebText(Context context, TextView textView, String string, int colorId) {
        SpannableString spannable = EmjoyUtils.textToEmjoy(context, string);
        // Setting the mask before setText makes the view linkify the text it stores. The spans are
        // then read from that stored copy, not from the local spannable.
        textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        textView.setText(spannable);
        //处理文本中的链接
        CharSequence text = textView.getText();
        // The detected spans live on the view's copy, but the new spans go onto the local
        // spannable at the same start and end. This works because both hold the same characters.
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();
                LogUtils.d("urlSpan:" + url);
                // Short phone matches get an inert black span. For example, "tel:12345" is 9
                // characters, under 10, so it cannot be tapped to dial.
                if (url!=null && url.startsWith("tel") && url.length() < 10) {
                    MyURLSpanNull mm = new MyURLSpanNull(context);
                    spannable.setSpan(mm,
                            sp.getSpanStart(urlSpan),
                            sp.getSpanEnd(urlSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Every other detected link gets a span that asks for confirmation before
                    // dialing or opening. The span is drawn in the caller's color.
                    MyURLSpan myURLSpan = new MyURLSpan(context, urlSpan.getURL(), colorId);
                    spannable.setSpan(myURLSpan,
                            sp.getSpanStart(urlSpan),
                            sp.getSpanEnd(urlSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The mask is cleared before the second setText, so the view does not linkify again
            // and add plain URLSpans on top of the custom ones.
            textView.setAutoLinkMask(0);
            textView.setText(spannable);
        }
    }




    /**
     * A link span that asks for confirmation before opening a phone or web link, drawn in a chosen
     * color with no underline.
     */
    private static class MyURLSpan extends ClickableSpan {
        private final Context context;
        private String url;
        private final int colorId;
        /**
         * Set only when the given context is an Activity. Otherwise it stays null and clicks do
         * nothing.
         */
        private Activity mActivity;

        public MyURLSpan(Context context, String url, int colorId) {
            this.context = context;
            this.colorId = colorId;
            if (context instanceof Activity) {
                mActivity=(Activity)context;
            }
            this.url = url;
        }

        /**
         * Handles "tel:" and "http" links. Links with any other scheme are ignored.
         */
        @Override
        public void onClick(View widget) {
            LogUtils.d("MyURLSpan:"+url);
            if (url != null && mActivity != null) {
                if (url.startsWith("tel:")) {
                    // The same 10-character threshold as setPhoneWebText. The dialog shows the
                    // number with the 4-character "tel:" prefix removed, so "tel:13800138000"
                    // shows "13800138000".
                    if (url!=null && url.length()>=10){
                        Utils.dialogHint(mActivity, "拨打电话",
                                url.substring(4, url.length()), "取消", "拨打", new DialogHint.CallBack() {
                            @Override
                            public void confirm(DialogHint dialog, int click) {
                                //第二个按钮（拨打）
                                if (click==2){
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself. The dialog is dismissed for
                                    // either button.
                                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mActivity.startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                } else if (url.startsWith("http")) {
                    // Asks before leaving the app. Only the second button (click == 2) starts a
                    // VIEW intent for the address; either button dismisses the dialog.
                    Utils.dialogHint(mActivity, "是否打开外部链接?",
                            url, "取消", "打开", new DialogHint.CallBack() {
                        @Override
                        public void confirm(DialogHint dialog, int click) {
                            //第二个按钮（打开）
                            if (click==2){
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                mActivity.startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        }

        /**
         * Draws the link in the colorId resource with no underline, so it differs from plain text
         * only by color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, colorId)); //设置文字颜色
            ds.setUnderlineText(false); //去掉下划线
        }
    }


    /**
     * A span for short phone matches: tapping it only logs, and it is drawn black with no
     * underline, so it looks like ordinary text.
     */
    private static class MyURLSpanNull extends ClickableSpan {
        private Context context;
        public MyURLSpanNull(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            LogUtils.d("MyURLSpanNull:MyURLSpanNull");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, R.color.black)); //设置文字颜色
            ds.setUnderlineText(false); //去掉下划线
        }
    }

}
