/*
 * Runs the phone-and-password login screen, with QQ and WeChat login as alternatives, and hands
 * the signed-in user to the rest of the app. onCreate binds views, sizes a padding view once
 * layout is known, prefills the last saved country code and phone, and attaches a text watcher;
 * every edit reruns setClickable, whose isValidated flag gates the login tap. A password login or
 * a finished third-party authorization sends a request through ToNet tagged with a WhatType code,
 * and mHttpListener branches on that code to parse the returned loginVo into a User. LoginSucceSS
 * then posts EventBus events, broadcasts the user inside this package, sets the activity result
 * and finishes. The EventBus registration in onCreate must stay paired with the unregister in
 * onDestroy.
 */
package com.pelvobex.cn.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.basicpage.login.BaseActivity;
import com.pelvobex.basicpage.login.BindPhoneActivity;
import com.pelvobex.basicpage.login.ForgetPwdActivity;
import com.pelvobex.basicpage.login.RegisterActivity;
import com.pelvobex.basicpage.utils.AccountHintUtil;
import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.ThirdLoginUtils;
import com.pelvobex.cn.widget.MenuHidingEditText;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.jalredex.chat.bean.BeventBusDismissLogin;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.bean.EventBusThirdRegSuccess;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because this activity subscribes to BeventBusDismissLogin, its own post of that event in
 * LoginSucceSS also reaches onEvent here and calls finish.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.prl_root)
    View prl_root;
    @BindView(R.id.v_padding)
    View v_padding;
    @BindView(R.id.tv_globalCode)
    TextView tv_globalCode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.et_pwd)
    MenuHidingEditText et_pwd;
    @BindView(R.id.iv_pwd)
    ImageView iv_pwd;
    /**
     * Taken from the "fromResetPwd" intent extra in onCreate; when true, LoginSucceSS also opens
     * the main activity before finishing.
     */
    public boolean fromResetPwd;
    /**
     * Set only in thirdLogin, and only once authorization returned a non-empty user id; the
     * THIRD_LOGIN handler reads its user id, name and icon to open BindPhoneActivity.
     */
    private Platform mPlatform;
    /**
     * Holds "QQ", "WX" or "" as mapped in thirdLogin and sent to the server; the bind-phone branch
     * refuses to continue when it is empty.
     */
    private String outPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry, even though initForm may move focus to the
        // password field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Runs before any thirdAuth call can happen, since thirdAuth is only reachable from later
        // clicks.
        new ThirdLoginUtils(getContext()).clearThirdCache();
        initView();
        // initForm runs before initEvents, so its setText on the phone field does not reach the
        // watcher; isValidated stays false until the user edits a field.
        initForm();
        initEvents();
        fromResetPwd = getIntent().getBooleanExtra("fromResetPwd",false);
        // Registration makes both onEvent subscribers live; without it the dismiss and
        // third-party-registration events would not close this screen.
        EventBus.getDefault().register(this);
    }

    private void initView() {

        prl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the padding get computed once; setLayoutParams
                // below triggers another layout pass that would otherwise call this again.
                prl_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int measuredWidth = Utils.getScreenWidth(getContext());
                // The height is the screen width scaled by 1121/750 with integer division, e.g.
                // width 1080 gives 1080*1121/750 = 1614.
                int height = measuredWidth * 1121 / 750;
                int barHeight = Utils.getStatusBarHeight(getContext());
                int measuredHeight = prl_root.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_padding.getLayoutParams();
                // The padding takes whatever the root has left after that height and the status
                // bar, e.g. root 2200 and bar 66 give 2200 - 1614 - 66 = 520.
                measuredHeight = measuredHeight - height - barHeight;
                // On short screens the difference goes negative, so it is clamped to 0 rather than
                // passing a negative height to the layout params.
                if (measuredHeight <= 0) {
                    measuredHeight = 0;
                }
                layoutParams.height = measuredHeight;
                v_padding.setLayoutParams(layoutParams);
            }
        });

    }

    private void initForm() {
        // These keys are written by the success branches of mHttpListener, so they hold the last
        // country code and phone that logged in.
        String country = SharedPFUtils.getInstance(getActivity()).readNoDel("loginCode");
        String phone = SharedPFUtils.getInstance(getActivity()).readNoDel("loginMobile");
        // Prefill happens only when both values exist; otherwise the layout's defaults stay and no
        // length filter is set here.
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(phone)) {
            tv_globalCode.setText(country);
            et_phone.setText(phone);
            // "+86" allows 11 digits and any other code allows 15; the same rule is repeated in
            // the country-code dialog callback and both must stay in step.
            int len = TextUtils.equals(country, "+86") ? 11 : 15;
            InputFilter[] filters = {new InputFilter.LengthFilter(len)};
            et_phone.setFilters(filters);
            // The phone is already filled in, so focus goes straight to the password.
            et_pwd.requestFocus();
        }
    }


    @Subscribe
    public void onEvent(EventBusThirdRegSuccess event) {
        finish();
    }

    @Subscribe
    public void onEvent(BeventBusDismissLogin event) {
        finish();
    }

    @OnClick({R.id.tv_reg, R.id.tv_login, R.id.ib_back, R.id.tv_forget_pwd,
            R.id.iv_qq, R.id.iv_wx, R.id.iv_pwd,R.id.pll_globalCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reg: {
                Intent intent = new Intent(this, RegisterActivity.class);
                // Passes the boolean true to RegisterActivity when this activity was opened with a
                // non-empty "tag" string extra, and false otherwise.
                intent.putExtra("tag", TextUtils.isEmpty(getIntent().getStringExtra("tag")) ? false : true);
                startActivity(intent);
                break;
            }
            case R.id.iv_pwd: {
                // pwdVisible starts false, so the first tap shows the password as plain text and
                // switches the icon to login_see.
                pwdVisible = !pwdVisible;
                iv_pwd.setImageResource(pwdVisible ? R.mipmap.login_see : R.mipmap.login_hide);
                et_pwd.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the password after the display mode changes.
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            }
            case R.id.pll_globalCode:
                String code = tv_globalCode.getText().toString();
                // The dialog starts with the current code; a null globalCode in the callback
                // leaves the code, filter and button state untouched.
                GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(getContext(), code, new GlobalCodeDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String globalCode) {
                        if (globalCode != null) {
                            tv_globalCode.setText(globalCode);
                            // A LengthFilter limits only new input, so digits already typed beyond
                            // the new limit stay until edited.
                            int len = TextUtils.equals(globalCode, "+86") ? 11 : 15;
                            InputFilter[] filters = {new InputFilter.LengthFilter(len)};
                            et_phone.setFilters(filters);
                            // Switching country changes what checkMobile accepts, so the button
                            // state is recomputed even though no text field changed.
                            setClickable();
                        }
                    }
                });

                globalCodeDialog.show();
                break;
            case R.id.tv_login:
                // When isValidated is false the tap does nothing, with no message.
                if (isValidated) {
                    String globalCode = tv_globalCode.getText().toString();
                    String mobile = et_phone.getText().toString();
                    String pwd = et_pwd.getText().toString();
                    // Beyond the non-empty check in setClickable, the password must also pass
                    // Utils.pwdValidate; otherwise a toast states the required character mix and
                    // no request is sent.
                    if(Utils.pwdValidate(pwd)){
                        showLoadingDialog();
                        // WhatType.LOGIN comes back as the what argument of mHttpListener,
                        // selecting the password-login branch.
                        ToNet.getInstance().login(this, WhatType.LOGIN, globalCode, mobile, pwd, mHttpListener);
                    }else {
                        Utils.toast(getContext(), "密码需为数字、字母、英文符号组合");
                    }
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_qq:
                thirdAuth(QQ.NAME);
                break;
            case R.id.iv_wx:
                thirdAuth(Wechat.NAME);
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * 第三方登录认证
     *
     * @param type qq or wx
     */
    private void thirdAuth(final String type) {
        // A new ThirdLoginUtils is made per tap, and its callback is set before thirdAuth starts
        // so no result can arrive unhandled.
        ThirdLoginUtils thirdLoginUtils = new ThirdLoginUtils(getContext());
        thirdLoginUtils.setThirdLoginCallBack(new ThirdLoginUtils.ThirdLoginCallBack() {
            @Override
            public void onComplete(Platform platform) {
                // Each callback dismisses the dialog through runOnUiThread, so the dialog is
                // touched on the UI thread whichever thread delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });

                thirdLogin(type, platform);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });

                // onError also goes to thirdLogin, whose own check on platform and user id decides
                // between a toast and a server request.
                thirdLogin(type, platform);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
        boolean thirdAuth = thirdLoginUtils.thirdAuth(type);
        // The loading dialog shows only when thirdAuth reports that authorization started.
        if (thirdAuth) showLoadingDialog();
    }

    private void thirdLogin(String platformName, Platform platform) {
        // Without a platform, its data store or a user id there is nothing to send, so a toast is
        // shown and no request is made.
        if (platform == null || platform.getDb() == null || TextUtils.isEmpty(platform.getDb().getUserId())) {
            Utils.toast(getContext(), "获取授权信息失败，请稍后再试");
        } else {
            mPlatform = platform;
            String openId = mPlatform.getDb().getUserId();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });

            // Maps the ShareSDK platform name to the code the server expects; any other name
            // yields "", which the bind-phone branch later rejects.
            if (TextUtils.equals(QQ.NAME, platformName)) {
                outPlatform = "QQ";
            } else if (TextUtils.equals(Wechat.NAME, platformName)) {
                outPlatform = "WX";
            } else {
                outPlatform = "";
            }
            // WhatType.THIRD_LOGIN routes the reply to the third-party branch of mHttpListener.
            ToNet.getInstance().loginByPlatform(getContext(), WhatType.THIRD_LOGIN, openId, outPlatform, mHttpListener);
        }
    }

    /**
     * Request tags passed to ToNet and echoed back as the what argument of onSucceed.
     */
    private interface WhatType {
        // 正常登录
        int LOGIN = 1;
        // 第三方
        int THIRD_LOGIN = 2;
    }

    /**
     * 国家码与手机号符合规范且密码不为空时，登录按钮可用
     */
    private void setClickable() {
        String globalCode = tv_globalCode.getText().toString();
        String mobile = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        // The button is enabled only when checkMobile accepts the phone for the chosen code and
        // the password is non-empty.
        isValidated = Utils.checkMobile(globalCode, mobile)
                && !TextUtils.isEmpty(pwd);
        tv_login.setBackgroundResource(isValidated ? R.drawable.violet_shape_5dp_corners_solid :
                R.drawable.gray_shape_5dp_corners_solid);
    }


    private void initEvents() {
        // Both fields share one watcher, so any edit to either reruns setClickable; country code
        // changes go through the dialog callback instead.
        et_phone.addTextChangedListener(mTextWatcher);
        et_pwd.addTextChangedListener(mTextWatcher);
    }

    boolean pwdVisible = false;
    boolean isValidated = false;

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            switch (what) {
                case WhatType.LOGIN: // 登录
                    dismissLoadingDialog();
                    String responseStr = response.get();
                    try {
                        JSONObject object = new JSONObject(responseStr);
                        String retCode = object.getString("retcode");
                        String retMsg = object.optString("retmsg");
                        // A retcode of "0" means success; any other code goes to AccountHintUtil
                        // for a message, except the bind-phone code in the third-party branch.
                        if (TextUtils.equals(retCode, "0")) {
                            JSONObject resultModel;
                            String code = tv_globalCode.getText().toString();
                            String mobil = et_phone.getText().toString();
                            // Saves the code and phone as typed in the fields, not as returned, so
                            // initForm prefills them next time.
                            SharedPFUtils.getInstance(getActivity()).saveNoDel("loginCode", code);
                            SharedPFUtils.getInstance(getActivity()).saveNoDel("loginMobile", mobil);
                            // Every User field except nationalCode uses getString, so a missing
                            // key throws and ends in the catch's toast without logging in.
                            resultModel = object.getJSONObject("data").getJSONObject("loginVo");

                            User mUser = new User();
                            mUser.setImageUrl(resultModel.getString("portrait"));
                            mUser.setMobile(resultModel.getString("mobile"));
                            mUser.setToken(resultModel.getString("token"));
                            mUser.setUserId(resultModel.getString("userId"));
                            mUser.setNickName(resultModel.getString("nickName"));
                            mUser.setUserName(resultModel.getString("name"));
                            mUser.setGender(resultModel.getString("gender"));
                            mUser.setEmail(resultModel.getString("email"));
                            mUser.setNationalCode(resultModel.optString("nationalCode"));
                            LoginSucceSS(mUser);
                        } else {
                            AccountHintUtil.showHintByCode(getActivity(),retCode,retMsg);
                        }

                    }catch (Exception e) {
                        Utils.toast(LoginActivity.this, "数据异常，请稍后再试");
                        e.printStackTrace();
                    }

                    break;
                case WhatType.THIRD_LOGIN: { // 第三方登录
                    dismissLoadingDialog();
                    String jsonStr = response.get();
                    JSONObject object = new JSONObject(jsonStr);
                    String retCode = object.getString("retcode");
                    String retMsg = object.optString("retmsg");
                    if (TextUtils.equals(retCode, "0")) {
                        JSONObject data;
                        try {
                            String code = tv_globalCode.getText().toString();
                            String mobil = et_phone.getText().toString();
                            data = object.getJSONObject("data").getJSONObject("loginVo");
                            // The third-party reply saves the typed code and phone only when the
                            // typed phone is non-empty and equals the mobile in the reply.
                            if (!TextUtils.isEmpty(mobil) && TextUtils.equals(mobil, data.optString("mobile"))) {
                                SharedPFUtils.getInstance(getActivity()).saveNoDel("loginCode", code);
                                SharedPFUtils.getInstance(getActivity()).saveNoDel("loginMobile", mobil);
                            }
                            User mUser = new User();
                            mUser.setImageUrl(data.getString("portrait"));
                            mUser.setMobile(data.getString("mobile"));
                            mUser.setToken(data.getString("token"));
                            mUser.setUserId(data.getString("userId"));
                            mUser.setNickName(data.getString("nickName"));
                            mUser.setUserName(data.getString("name"));
                            mUser.setGender(data.getString("gender"));
                            mUser.setEmail(data.getString("email"));
                            mUser.setNationalCode(data.optString("nationalCode"));
                            LoginSucceSS(mUser);
                        } catch (Exception e) {
                            Utils.toast(LoginActivity.this, "数据异常，请稍后再试");
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(retCode, "22100201")) {
                        // 去绑定手机
                        if (mPlatform == null || mPlatform.getDb() == null || TextUtils.isEmpty(mPlatform.getDb().getUserId())
                                || TextUtils.isEmpty(mPlatform.getDb().getUserName()) || TextUtils.isEmpty(outPlatform)) {
                            Utils.toast(getContext(), "获取授权信息失败，请稍后再试");
                        } else {
                            // The caller's "tag" extra is forwarded to BindPhoneActivity only when
                            // it is non-empty.
                            String tag = getIntent().getStringExtra("tag");
                            if (!TextUtils.isEmpty(tag)) {
                                BindPhoneActivity.startActivity(getContext()
                                        , mPlatform.getDb().getUserId()
                                        , mPlatform.getDb().getUserName()
                                        , mPlatform.getDb().getUserIcon()
                                        , outPlatform, tag);
                            } else {
                                BindPhoneActivity.startActivity(getContext()
                                        , mPlatform.getDb().getUserId()
                                        , mPlatform.getDb().getUserName()
                                        , mPlatform.getDb().getUserIcon()
                                        , outPlatform);
                            }
                        }
                    } else {
                        AccountHintUtil.showHintByCode(getActivity(),retCode,retMsg);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求失败", url + ":" + exception.getMessage());
            Utils.toast(LoginActivity.this, "网络异常，请稍后再试");
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged acts, reevaluating the login button after each edit.
            setClickable();
        }
    };

    /**
     * 登录成功
     */
    public void LoginSucceSS(User mUser) {
        MobclickAgent.onProfileSignIn(mUser.getUserId());
        // Posting synchronously reaches this activity's own subscriber, which calls finish before
        // the code below runs; the code still completes.
        EventBus.getDefault().post(new BeventBusDismissLogin());
        EventBus.getDefault().post(new EventBusReLoadHuzhu());
        Intent data = new Intent("com.pelvobex.LoginSuccess");
        data.putExtra("userId", mUser.getUserId());
        data.putExtra("imageUrl", mUser.getImageUrl());
        data.putExtra("userName", mUser.getUserName());
        data.putExtra("token", mUser.getToken());
        data.putExtra("mobile", mUser.getMobile());
        data.putExtra("nickName", mUser.getNickName());
        data.putExtra("gender", mUser.getGender());
        data.putExtra("email", mUser.getEmail());
        data.putExtra("nationalCode", mUser.getNationalCode());
        // setPackage limits the "com.pelvobex.LoginSuccess" broadcast to receivers in this app's
        // own package.
        data.setPackage(getPackageName());
        sendBroadcast(data);
        setResult(Activity.RESULT_OK, data);
        if (fromResetPwd){
            try {
                // The main activity is looked up by class name at runtime, so a missing class is
                // only printed and the login still completes.
                Class<?> clz_home = Class.forName("com.pelvobex.cn.ui.activity.MainActivity");
                Intent toMain = new Intent(getActivity(), clz_home);
                toMain.putExtra("isShowTouchView",false);
                toMain.putExtra("page",0);
                startActivity(toMain);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new QueryLoveBean());
        // Runs after the result is set, so a caller using startActivityForResult receives
        // RESULT_OK with the user data.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops this finished activity from receiving further
        // EventBus events.
        EventBus.getDefault().unregister(this);
    }


}
