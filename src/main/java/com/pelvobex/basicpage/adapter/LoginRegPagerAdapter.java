/*
 * ViewPager adapter with two pages: position 0 is the login form and position 1 is the
 * registration form. Each page is inflated in instantiateItem and runs its own input checks and
 * ToNet requests. Widgets from both pages are kept in fields, so a "user does not exist" login
 * reply can fill the registration page and switch the pager, and so the activity can copy values
 * in with setData or setRegMobile. All requests share one loading dialog, and a sent verification
 * code starts a 60-second countdown on mHandler. A successful login, whether direct or right after
 * registration, ends in LoginSucceSS, which broadcasts the user and finishes the activity.
 */
package com.pelvobex.basicpage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.login.ForgetActivity;
import com.pelvobex.basicpage.login.LoginRegActivity;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.bean.BeventBusDismissLogin;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegPagerAdapter extends PagerAdapter {
    private LoginRegActivity mActivity;
    private LoadingDialogRios mLoading;

    public LoginRegPagerAdapter(LoginRegActivity loginRegActivity) {
        mActivity = loginRegActivity;
        // One dialog is shared by every request on both pages.
        mLoading = new LoadingDialogRios(loginRegActivity);
    }

    @Override
    public int getCount() {
        // The page count is fixed at two; initView returns null for any other position.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key returned by instantiateItem is the page view itself, so identity is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initView(position);
        container.addView(view);
        return view;
    }


    private View initView(int position) {
        if (position == 0) {
            return initViewLogin(position);
        } else if (position == 1) {
            return initViewReg(position);
        }
        return null;
    }

    /**
     * Registration-page widgets, null until that page is inflated; the login failure branch writes
     * to mRegMobile and mRegPasswordHide.
     */
    private ImageView mSeePassword;
    private EditText mRegPasswordHide;
    private EditText mRegMobile;
    private EditText mPassword;
    private TextView mGetAuth;

    /**
     * Seconds left before another code can be requested; only mHandler decrements it.
     */
    private int mSecond;
    /**
     * Each message shows the remaining seconds, decrements, and reposts itself after 1000 ms. A
     * message with mSecond below 0 restores the button. Starting from 60, the label runs from 60
     * down to 0, and then the 62nd message re-enables it. The loop stops early if the activity is
     * finishing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.isFinishing()) {
                return;
            }
            if (mSecond<0){
                mGetAuth.setClickable(true);
                mGetAuth.setText("获取验证码");
            }else {
                mGetAuth.setClickable(false);
                mGetAuth.setText(mSecond + "秒后可重发");
                mSecond = mSecond - 1;
                mHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    private View initViewReg(int position) {
        // Inflated without a parent; instantiateItem attaches it to the container.
        View inflate = View.inflate(mActivity, R.layout.activity_basic_reg, null);
        mSeePassword = (ImageView) inflate.findViewById(R.id.loginreg_reg_see);
        mRegPasswordHide = (EditText) inflate.findViewById(R.id.loginreg_reg_password_hide);
        mRegMobile = (EditText) inflate.findViewById(R.id.loginreg_reg_mobile);
        mPassword = (EditText) inflate.findViewById(R.id.loginreg_reg_password_show);
        EditText auth = (EditText) inflate.findViewById(R.id.loginreg_reg_auth);
        View explain = inflate.findViewById(R.id.loginreg_reg_explain);
        View sure = inflate.findViewById(R.id.loginreg_reg_sure);
        mGetAuth = (TextView) inflate.findViewById(R.id.loginreg_reg_getAuth);
        // Limits what can be typed to the listed characters; the visible password field below gets
        // the same set.
        mRegPasswordHide.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM`-=\\[];',./~·—¨!@#$%^&*()_+|{}:\"<>?！？@#¥%……&*（）《》“”：；】【{}、|"));
        mPassword.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM`-=\\[];',./~·—¨!@#$%^&*()_+|{}:\"<>?！？@#¥%……&*（）《》“”：；】【{}、|"));
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openWebUrl(mActivity,"https://admin.travel-app.example:18811/web_app/webApp/view/serve.html?appFrom=android&for=ys");
            }
        });
        mSeePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Utils.setShowPwd( mRegPasswordHide,mPassword,mSeePassword);
            }
        });
        mGetAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAuth checks only the mobile number.
                getAuth(mRegMobile.getText().toString(),mRegPasswordHide.getText().toString());

            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(mRegMobile.getText().toString(),mRegPasswordHide.getText().toString(),auth.getText().toString());

            }
        });
        return inflate;
    }

    /**
     * Checks run in order: empty mobile, mobile format for +86, empty password, length under 6,
     * empty code. The first failure shows a toast and returns with no request sent. Only the
     * minimum length is enforced.
     */
    private void register(final String mobile, final String password, String code) {
        if (TextUtils.isEmpty(mobile)) {
            Utils.toast(mActivity, "请输入手机号码");
            return;
        } else if (!Utils.checkMobile("+86", mobile)) {
            Utils.toast(mActivity, "手机号码不正确");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Utils.toast(mActivity, "请输入密码");
            return;
        }else {
            if (!TextUtils.isEmpty(password) && password.length()<6){
                Utils.toast(mActivity, "请密码最少6位,最多20位");
                return;
            }
        }
        if (TextUtils.isEmpty(code)) {
            Utils.toast(mActivity, "请输入手机验证码");
            return;
        }
        SharedPFUtils.getInstance(mActivity).saveNoDel("loginmobile", mobile);
        mLoading.show();
        // The current time in milliseconds is sent as a string with the request.
        ToNet.getInstance().register(mActivity,0,mobile, password,code, ""+System.currentTimeMillis(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String responseResult = response.get();
                LogUtils.d("register:"+responseResult);
                JSONObject jsonObject = new JSONObject(responseResult);
                String retcode = jsonObject.getString("retcode");
                mLoading.dismiss();
                // retcode "0" logs in at once with the same credentials. That reopens the loading
                // dialog and, on success, ends in LoginSucceSS. Otherwise the message comes from
                // data.message, with a fallback text when it is empty.
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(mActivity,"注册成功");
                    login(mobile, password);
                    SharedPFUtils.getInstance(mActivity).saveNoDel("loginMobile", mobile);
                }else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String message = data.getString("message");
                    Utils.toast(mActivity,TextUtils.isEmpty(message)?"注册失败,请稍后再试":message);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(mActivity,"注册失败");
            }
        });
    }

    private void getAuth(String mobile, String pwd) {
        if (TextUtils.isEmpty(mobile)) {
            Utils.toast(mActivity, "请输入手机号码");
            return;
        } else if (!Utils.checkMobile("+86", mobile)) {
            Utils.toast(mActivity, "手机号码不正确");
            return;
        }
        // The mobile is remembered before the request, so the login page can prefill it later.
        SharedPFUtils.getInstance(mActivity).saveNoDel("loginMobile", mobile);
        mLoading.show();
        ToNet.getInstance().getAuth(mActivity,0,mobile, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String responseResult = response.get();
                LogUtils.d("getAuth:"+responseResult);
                JSONObject jsonObject = new JSONObject(responseResult);
                String retcode = jsonObject.optString("retcode");
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(mActivity,"发送成功");
                    // Sets the countdown to 60 and sends the first tick with no delay.
                    mSecond = 60;
                    mHandler.sendEmptyMessage(0);
                }else {
                    String retmsg = jsonObject.optString("retmsg");
                    Utils.toast(mActivity,TextUtils.isEmpty(retmsg)?"发送失败":retmsg);
                }
                // The dialog is dismissed after either branch.
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(mActivity,"发送失败");
            }
        });

    }

    /**
     * Login-page widgets, used by setData and setRegMobile; null until page 0 is inflated.
     */
    private EditText mLoginMobile;
    private EditText mLoginPasswordHide;
    // 初始化登录页面
    private View initViewLogin(int position) {
        View inflate = View.inflate(mActivity, R.layout.activity_basic_login, null);
        View forget = inflate.findViewById(R.id.loginreg_forget);
        final ImageView seePassword = (ImageView) inflate.findViewById(R.id.loginreg_login_see_password);
        mLoginMobile = (EditText) inflate.findViewById(R.id.loginreg_login_mobile);
        mLoginPasswordHide = (EditText) inflate.findViewById(R.id.loginreg_login_password_hide);
        View sure = inflate.findViewById(R.id.loginreg_login_sure);
        mLoginPasswordHide.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM`-=\\[];',./~·—¨!@#$%^&*()_+|{}:\"<>?！？@#¥%……&*（）《》“”：；】【{}、|"));
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ForgetActivity.class);
                intent.putExtra("mobile",mLoginMobile.getText().toString());
                // Request code 16001; the activity handles the result.
                mActivity.startActivityForResult(intent, 16001);
            }
        });
        seePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Utils.setShowPwd( mLoginPasswordHide,seePassword);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mLoginMobile.getText().toString(),mLoginPasswordHide.getText().toString());

            }
        });
        // Prefills the mobile saved under "loginMobile" and moves focus to the password field.
        String loginMobile = SharedPFUtils.getInstance(mActivity).readNoDel("loginMobile");
        LogUtils.d("loginMobile:"+loginMobile);
        if (!TextUtils.isEmpty(loginMobile)){
            mLoginMobile.setText(loginMobile);
            mLoginPasswordHide.requestFocus();
        }
        return inflate;
    }

    /**
     * Requires the login page to be inflated already, since the fields are used without null
     * checks.
     */
    public void setData(String mobile,String pwd) {
        mLoginMobile.setText(mobile);
        mLoginPasswordHide.setText(pwd);
    }

    /**
     * Does nothing unless both pages have been inflated.
     */
    public  void setRegMobile(){
        if (mRegMobile != null && mLoginMobile != null) {
            mRegMobile.setText(mLoginMobile.getText().toString());
        }
    }

      /**
       * Duration passed to every Utils.toastSetTime call in login.
       */
      private int timeMills = 4000;
    private void login(final String mobile, final String password) {
        if (TextUtils.isEmpty(mobile)) {
            Utils.toastSetTime(mActivity, "请输入手机号码",timeMills);
            return;
        } else if (!Utils.checkMobile("+86", mobile)) {
            Utils.toastSetTime(mActivity, "手机号码不正确",timeMills);
            return;
        }
        // Saved before the password check, so a valid mobile is remembered even when the password
        // is empty.
        SharedPFUtils.getInstance(mActivity).saveNoDel("loginMobile", mobile);
        if (TextUtils.isEmpty(password)) {
            Utils.toastSetTime(mActivity, "请输入密码",timeMills);
            return;
        }

        mLoading.show();
        ToNet.getInstance().login(mActivity,0,mobile, password, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String responseResult = response.get();
                JSONObject jsonObject = new JSONObject(responseResult);
                LogUtils.d("loginlogin:"+jsonObject.optString("retcode"));
                // getString throws JSONException if retcode is absent, unlike the optString used
                // for logging above.
                String retcode = jsonObject.getString("retcode");
                if (TextUtils.equals(retcode, "0")) {
                    // Every loginVo field is read with getString, so any missing key throws before
                    // LoginSucceSS runs.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject loginVo = data.getJSONObject("loginVo");
                    User user = new User();
                   user.setImageUrl(loginVo.getString("portrait"));
                    user.setMobile(loginVo.getString("mobile"));
                    user.setToken(loginVo.getString("token"));
                    user.setUserId(loginVo.getString("userId"));
                    user.setNickName(loginVo.getString("nickName"));
                    user.setUserName(loginVo.getString("name"));
                    user.setGender(loginVo.getString("gender"));
                    user.setEmail(loginVo.getString("email"));
                    LoginSucceSS(user);
                }else {
                    String msg = jsonObject.getString("retmsg");
                    Utils.toastSetTime(mActivity,TextUtils.isEmpty(msg)?"登录失败,请稍后再试":msg,timeMills);
                    // Only this exact server message moves the user to the registration page,
                    // prefilled with the mobile and password just tried.
                    if (TextUtils.equals(msg,"用户不存在!")){
                        mRegMobile.setText(mobile);
                        mRegPasswordHide.setText(password);
                        mActivity.mViewPager.setCurrentItem(1);
                    }
                }
                // Reached only if nothing above threw.
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toastSetTime(mActivity,"登录失败,请稍后再试",timeMills);
                mLoading.dismiss();
            }
        });

    }

    /**
     * Order of effects: analytics sign-in, an EventBus dismiss event, a broadcast limited to this
     * app's package, and an activity result that reuses the same intent with the user fields. When
     * fromResetPwd is set, MainActivity is also opened on page 0. The activity then finishes.
     */
    public void LoginSucceSS(User user){
        LogUtils.d("LoginSucceSS:"+user.getUserId());
        MobclickAgent.onProfileSignIn(user.getUserId());
        EventBus.getDefault().post(new BeventBusDismissLogin());
        Intent broadIntent = new Intent("com.pelvobex.LoginSuccess");
        broadIntent.setPackage(mActivity.getPackageName());
        broadIntent.putExtra("userId",user.getUserId());
        broadIntent.putExtra("imageUrl",user.getImageUrl());
        broadIntent.putExtra("userName",user.getUserName());
        broadIntent.putExtra("token",user.getToken());
        broadIntent.putExtra("mobile",user.getMobile());
        broadIntent.putExtra("nickName",user.getNickName());
        broadIntent.putExtra("gender",user.getGender());
        broadIntent.putExtra("email",user.getEmail());
        mActivity.sendBroadcast(broadIntent);
        mActivity.setResult(Activity.RESULT_OK, broadIntent);
        if (mActivity.fromResetPwd){
            try {
                // Looked up by name at run time. If the class is missing, the stack trace is
                // printed and the activity still finishes.
                Class<?> aClass = Class.forName("com.pelvobex.cn.ui.activity.MainActivity");
                Intent intent1 = new Intent(mActivity, aClass);
                intent1.putExtra("isShowTouchView",false);
                intent1.putExtra("page",0);
                mActivity.startActivity(intent1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mActivity.finish();
    }
}
