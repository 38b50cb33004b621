/*
 * Builds and queues the member-account HTTP calls: password and third-party login, SMS
 * verification codes, registration, password recovery and change, and third-party bind, unbind and
 * query. Most methods follow one path. They create a request with
 * TokenStringRequest.createStringRequest, fill a string map of form fields, set the
 * form-urlencoded content type, pass it to CallServer.getRequestInstance().addNew with the
 * caller's what and listener, log the fields, and return the request. Several methods also send
 * timeMillis plus a sericodeToken that EncryptUtil.getMd5Encrypt derives from that same timestamp
 * string, some inputs and a fixed key. The class keeps no per-call state, and getInstance hands
 * out one shared instance.
 */
package com.pelvobex.basicpage.data;

import android.app.Activity;
import android.content.Context;

import com.pelvobex.basicpage.utils.SystemUtil;
import com.pelvobex.cn.utils.EncryptUtil;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;

/**
 * 接入基础服务器
 */
public class ToNet {
    /**
     * Lazily created shared instance; it is the only state the class holds, and no method reads or
     * writes anything else.
     */
    private static ToNet mInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ToNet() {
    }

    /**
     * Returns the shared instance, creating it on the first call. The outer null check skips the
     * lock once the instance exists. The inner check under the class lock stops two threads that
     * both saw null from each constructing one.
     */
    public static ToNet getInstance() {
        if (mInstance == null) {
            synchronized (ToNet.class) {
                if (mInstance == null) {
                    mInstance = new ToNet();
                }
            }
        }
        return mInstance;
    }

    /**
     * 把参数转成 json 用于日志，去掉密码字段
     */
    private static String withoutSecret(HashMap<String, String> map, String key) {
        // Copies the map so that removing the secret changes only the logged view; the caller's
        // map, already set on the request, keeps the password. Removing a key that is not present
        // leaves the copy as it was.
        HashMap<String, String> copy = new HashMap<>(map);
        copy.remove(key);
        // For example, a map of mobile=m and pwd=p is logged as JSON holding only the mobile
        // entry.
        return GsonUtils.toJson(copy);
    }

    /**
     * 废弃
     */
    @Deprecated
    public Request<String> login(Context context, int what, String mobile, String pwd, HttpListener<String> httpListener) {
        // Deprecated variant: sends only mobile, pwd and platform, without nationalCode or the
        // device fields.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/login", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("pwd", pwd);
        hashMap.put("platform", "APP_ANDROID");
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        // Every method in this class passes the same two trailing true flags, so any change here
        // should stay consistent across them.
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        // The password is dropped from the log output only; the request still carries it.
        LogUtils.d("login:" + withoutSecret(hashMap, "pwd"));
        // 60000 ms is 60 seconds for both connect and read. Only the two login variants,
        // bindAndLogin and loginByPlatform set these; every other method keeps whatever
        // createStringRequest configured.
        stringRequest.setConnectTimeout(60000);
        stringRequest.setReadTimeout(60000);
        return stringRequest;
    }

    /**
     * 登录
     *
     * @param nationalCode 国家码
     * @param mobile       手机号
     * @param pwd          密码
     */
    public Request<String> login(Context context, int what, String nationalCode, String mobile, String pwd, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/login", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("nationalCode", nationalCode);
        hashMap.put("mobile", mobile);
        hashMap.put("pwd", pwd);
        // App version and device brand, model and system version from SystemUtil go with the
        // current login, bindAndLogin and loginByPlatform requests, but not with the deprecated
        // login.
        hashMap.put("appVersion", SystemUtil.getVersionName(context));
        hashMap.put("mobileBrand", SystemUtil.getDeviceBrand());
        hashMap.put("mobileModel", SystemUtil.getSystemModel());
        hashMap.put("mobileSystemVersion", SystemUtil.getSystemVersion());
        // Fixed platform value. bindAndLogin and register send the same value under sourcePlatform
        // instead, and in bindAndLogin the platform key holds the caller's third-party platform.
        hashMap.put("platform", "APP_ANDROID");
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        // Logged with the password stripped by withoutSecret.
        LogUtils.d("testlog", "login:" + withoutSecret(hashMap, "pwd"));
        stringRequest.setConnectTimeout(60000);
        stringRequest.setReadTimeout(60000);
        return stringRequest;
    }

    /**
     * 登录至绑定
     *
     * @param context      上下文
     * @param what         标示id
     * @param code         验证码
     * @param mobile       手机号码
     * @param nationalCode 国家码
     * @param nickName     用户昵称
     * @param openid       用户标识
     * @param platform     登录平台
     * @param userIcon     用户头像
     * @param httpListener 回调
     */
    public Request<String> bindAndLogin(Activity context, int what, String code, String mobile, String nationalCode, String nickName, String openid, String platform, String userIcon, HttpListener<String> httpListener) {
        // Binds a phone number to a third-party identity and logs in. It combines the SMS code,
        // mobile and national code with the third-party openid, nickname, platform and icon.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/bindAndLogin", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        // 渠道号
        hashMap.put("channel", Utils.getChannelData(context));
        // The SMS verification code, which also feeds the token below.
        hashMap.put("code", code);
        hashMap.put("mobile", mobile);
        hashMap.put("nationalCode", nationalCode);
        hashMap.put("nickName", nickName);
        hashMap.put("openid", openid);
        hashMap.put("platform", platform);
        hashMap.put("userIcon", userIcon);
        hashMap.put("appVersion", SystemUtil.getVersionName(context));
        hashMap.put("mobileBrand", SystemUtil.getDeviceBrand());
        hashMap.put("mobileModel", SystemUtil.getSystemModel());
        hashMap.put("mobileSystemVersion", SystemUtil.getSystemVersion());
        // Sent as sourcePlatform because the platform key above already carries the third-party
        // platform.
        hashMap.put("sourcePlatform", "APP_ANDROID");
        // The clock is read once so that the sent timeMillis field and the token input are the
        // same string. A second read could return a different value.
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        // Token inputs, in order: the timestamp string, mobile, code, openid and the fixed app
        // key. Reordering or changing any of them changes the token. For example, timeMillis 1500
        // becomes "1500", which is both sent as timeMillis and passed as the first argument.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", mobile, code, openid, "YOUR_APP_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "bindAndLogin:" + GsonUtils.toJson(hashMap));
        stringRequest.setConnectTimeout(60000);
        stringRequest.setReadTimeout(60000);
        return stringRequest;
    }

    /**
     * 第三方 登录
     *
     * @param context      上下文
     * @param what         标示id
     * @param openid       用户标识
     * @param outPlatform  登录平台
     * @param httpListener 回调
     */
    public Request<String> loginByPlatform(Context context, int what, String openid, String outPlatform, HttpListener<String> httpListener) {
        // Third-party login: identifies the user by openid and outPlatform instead of mobile and
        // password.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/loginByPlatform", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("openid", openid);
        hashMap.put("outPlatform", outPlatform);
        hashMap.put("appVersion", SystemUtil.getVersionName(context));
        hashMap.put("mobileBrand", SystemUtil.getDeviceBrand());
        hashMap.put("mobileModel", SystemUtil.getSystemModel());
        hashMap.put("mobileSystemVersion", SystemUtil.getSystemVersion());
        hashMap.put("platform", "APP_ANDROID");
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        // The token covers the timestamp, openid, outPlatform and the same app key used by
        // bindAndLogin. No mobile is involved because none is sent.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", openid, outPlatform, "YOUR_APP_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "loginByPlatform:" + GsonUtils.toJson(hashMap));
        stringRequest.setConnectTimeout(60000);
        stringRequest.setReadTimeout(60000);
        return stringRequest;
    }

    /**
     * 废弃
     */
    @Deprecated
    public Request<String> getAuth(Context context, int what, String mobile, HttpListener<String> httpListener) {
        // Deprecated SMS-code request without a national code.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/sendSmsCode", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        // mobile is passed as both data arguments, with a key separate from the one the login
        // calls use.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", mobile, mobile, "YOUR_SEND_SMS_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("getAuth:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 获取验证码
     *
     * @param context      上下文
     * @param what         标识id
     * @param mobile       手机号码
     * @param nationalCode 国家码
     * @param httpListener 回调函数
     */
    public Request<String> getAuth(Context context, int what, String mobile, String nationalCode, HttpListener<String> httpListener) {
        // The current variant sends nationalCode as a field, but the token covers only the
        // timestamp and mobile (twice). The token is therefore identical whatever nationalCode is.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/sendSmsCode", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("nationalCode", nationalCode);
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", mobile, mobile, "YOUR_SEND_SMS_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("getAuth:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 得到验证码，这里得到验证码是为了找回密码
     */
    @Deprecated
    public Request<String> getAuthPwd(Context context, int what, String mobile, HttpListener<String> httpListener) {
        // Deprecated request for the find-password SMS code, without a national code.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/getSmsCodeFindPwd", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        // Same token pattern as getAuth but with the find-password key; getSmsCodeModifyPwd uses
        // this key too.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", mobile, mobile, "YOUR_FIND_PWD_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("getAuthPwd:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 得到验证码，这里得到验证码是为了找回密码
     *
     * @param context      上下文
     * @param what         标识id
     * @param mobile       手机号码
     * @param nationalCode 国家码
     * @param httpListener 回调函数
     */
    public Request<String> getAuthPwd(Context context, int what, String mobile, String nationalCode, HttpListener<String> httpListener) {
        // Same as the deprecated variant plus nationalCode, which, as in getAuth, stays out of the
        // token.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/getSmsCodeFindPwd", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("nationalCode", nationalCode);
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", mobile, mobile, "YOUR_FIND_PWD_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("getAuthPwd:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 注册
     *
     * @param what         标识id
     * @param mobile       手机号码
     * @param pwd          密码
     * @param code         验证码
     * @param timeMillis   时间戳
     * @param httpListener 回调
     */
    public Request<String> register(Activity activity, int what, String mobile, String pwd, String code, String timeMillis, HttpListener<String> httpListener) {
        // Unlike getAuth, the timestamp comes from the caller as a string. It is sent and hashed
        // exactly as given, so whatever the caller passes appears unchanged in both places.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(activity, "https://member.service.example:28887/support/rest/member/register", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("pwd", pwd);
        hashMap.put("channel", Utils.getChannelData(activity));// 渠道号
        hashMap.put("sourcePlatform", "APP_ANDROID");
        hashMap.put("code", code);
        hashMap.put("timeMillis", timeMillis);
        // The token covers the timestamp, mobile, code and the register key; pwd, channel and
        // sourcePlatform are not part of it.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis, mobile, code, "YOUR_REGISTER_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity, what, stringRequest, httpListener, true, true);
        // The password is removed from the log; the request still sends it.
        LogUtils.d("register:" + withoutSecret(hashMap, "pwd"));
        return stringRequest;
    }

    /**
     * 新注册 加国家码
     *
     * @param what         标识id
     * @param mobile       手机号码
     * @param nationalCode 国家码
     * @param pwd          密码
     * @param code         验证码
     * @param timeMillis   时间戳
     * @param httpListener 回调
     */
    public Request<String> register(Activity activity, int what, String mobile, String nationalCode, String pwd, String code, String timeMillis, HttpListener<String> httpListener) {
        // Same as the older register plus a nationalCode field.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(activity, "https://member.service.example:28887/support/rest/member/register", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("pwd", pwd);
        hashMap.put("channel", Utils.getChannelData(activity));// 渠道号
        hashMap.put("sourcePlatform", "APP_ANDROID");
        hashMap.put("nationalCode", nationalCode);
        hashMap.put("code", code);
        hashMap.put("timeMillis", timeMillis);
        // Identical token inputs to the older variant, so nationalCode does not affect the token.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis, mobile, code, "YOUR_REGISTER_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity, what, stringRequest, httpListener, true, true);
        LogUtils.d("register:" + withoutSecret(hashMap, "pwd"));
        return stringRequest;
    }


    /**
     * 绑定  和发送验证码
     *
     * @param context      上下文
     * @param what         标示id
     * @param mobile       手机号码
     * @param nationalCode 国家码
     * @param timeMillis   时间戳
     * @param httpListener 请求回调
     */
    public Request<String> sendSmsCodeWithBind(Context context, int what, String mobile, String nationalCode, String timeMillis, HttpListener<String> httpListener) {
        // Requests an SMS code for binding. As in register, timeMillis is supplied by the caller
        // and used unchanged for both the field and the token.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/sendSmsCodeWithBind", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("nationalCode", nationalCode);
        hashMap.put("timeMillis", timeMillis);
        // Unlike getAuth, nationalCode is part of the token here, ahead of mobile, and the app key
        // is used rather than the SMS key.
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis, nationalCode, mobile, "YOUR_APP_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("register:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 校验找回密码的验证码
     */
    public Request<String> checkCode(Context context,
                                     int what,
                                     String mobile,
                                     String code,
                                     HttpListener<String> httpListener) {
        // Verifies the find-password SMS code; no timestamp or token is sent.
        String url = "https://member.service.example:28887/support/rest/member/checkSmsCodeFindPwd";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        // The code goes out under the key smsCode, whereas bindAndLogin and register send it under
        // code.
        hashMap.put("smsCode", code);
        stringRequest.set(hashMap);

        stringRequest.setContentType("application/x-www-form-urlencoded");

        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("checkCode:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 通过找回密码忘记密码
     */
    public Request<String> forgetByFindPwd(Context context, int what, String mobile, String newPwd, String smsCode, HttpListener<String> httpListener) {
        // Sets a new password from the mobile number and SMS code; no timestamp or token is added.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/findPwd", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("newPwd", newPwd);
        hashMap.put("smsCode", smsCode);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        // newPwd is stripped from the logged JSON only.
        LogUtils.d("forgetByFindPwd:" + withoutSecret(hashMap, "newPwd"));
        return stringRequest;
    }

    /**
     * 通过找回密码忘记密码
     *
     * @param nationalCode 国家码
     */
    public Request<String> forgetByFindPwd(Context context, int what, String mobile, String nationalCode, String newPwd, String smsCode, HttpListener<String> httpListener) {
        // Same fields as the other forgetByFindPwd plus nationalCode.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/findPwd", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("nationalCode", nationalCode);
        hashMap.put("newPwd", newPwd);
        hashMap.put("smsCode", smsCode);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "forgetByFindPwd:" + withoutSecret(hashMap, "newPwd"));
        return stringRequest;
    }

    /**
     * 修改密码
     */
    public Request<String> modifyPwd(Context context, int what, String newPwd, String smsCode, HttpListener<String> httpListener) {
        // Sends only the new password and the SMS code, with no mobile or national code field.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/modifyPwd", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("newPwd", newPwd);
        hashMap.put("smsCode", smsCode);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "forgetByFindPwd:" + withoutSecret(hashMap, "newPwd"));
        return stringRequest;
    }

    /**
     * 得到保存修改密码的验证码
     */
    public Request<String> getSmsCodeModifyPwd(Context context, int what, String mobile, HttpListener<String> httpListener) {
        // Requests the SMS code that modifyPwd later sends.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/getSmsCodeModifyPwd", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        // The map ends up with only timeMillis and sericodeToken; mobile enters solely as both
        // data arguments of the token, alongside the find-password key.
        long timeMillis = System.currentTimeMillis();
        hashMap.put("timeMillis", timeMillis + "");
        String sericodedata = EncryptUtil.getMd5Encrypt(timeMillis + "", mobile, mobile, "YOUR_FIND_PWD_KEY");
        hashMap.put("sericodeToken", sericodedata);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "getSmsCodeModifyPwd:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }


    /**
     * 第三方平台绑定
     *
     * @param context      上下文
     * @param what         标示id
     * @param nickName     用户昵称
     * @param openid       用户标识
     * @param platform     平台
     * @param userIcon     图像
     * @param httpListener 回调
     */
    public Request<String> platformBind(Context context, int what, String nickName, String openid, String platform, String userIcon, HttpListener<String> httpListener) {
        // Links a third-party account by sending nickName, openid, platform and userIcon; no
        // timestamp or token.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/platformBind", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("nickName", nickName);
        hashMap.put("openid", openid);
        hashMap.put("platform", platform);
        hashMap.put("userIcon", userIcon);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "platformBind:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 第三方解绑
     *
     * @param context      上下文
     * @param what         标示id
     * @param platform     平台
     * @param httpListener 回调
     */
    public Request<String> removePlatformBind(Context context, int what, String platform, HttpListener<String> httpListener) {
        // Unlinks the third-party account by sending only its platform value.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/removePlatformBind", RequestMethod.POST);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("platform", platform);
        stringRequest.set(hashMap);
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
        LogUtils.d("testlog", "removePlatformBind:" + GsonUtils.toJson(hashMap));
        return stringRequest;
    }

    /**
     * 第三方是否绑定
     *
     * @param context      上下文
     * @param what         标示id
     * @param httpListener 回调
     */
    public void queryPlatformBind(Context context, int what, HttpListener<String> httpListener) {
        // A GET with no fields. Because the method returns void, the caller cannot hold the
        // request, and the result arrives only through httpListener.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://member.service.example:28887/support/rest/member/queryPlatformBind", RequestMethod.GET);
        // No content type is set and nothing is logged for this call.
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }


}
