/*
 * Shows a login-problem notice that maps known server messages to user-facing text and offers to
 * go to login or dismiss. While it is alive, it is reachable through the static mLoginActivity and
 * registered on EventBus, so a BeventBusDismissLogin event can close it. Dismissing, by button or
 * back key, posts LoginDialogDismiss. onDestroy unregisters, clears the static reference and sets
 * Utils.isCanRelogin back to true.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.BeventBusDismissLogin;
import com.jalredex.chat.bean.LoginDialogDismiss;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends Activity implements View.OnClickListener {
    public static Activity mLoginActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_notify);
        mLoginActivity = this;
        // Taps outside the window do not close it; only the buttons, the back key or the event do.
        setFinishOnTouchOutside(false);
        String message = getIntent().getStringExtra("message");
        TextView text = (TextView) findViewById(R.id.activity_login_notify_text);
        findViewById(R.id.activity_login_notify_sure).setOnClickListener(this);
        findViewById(R.id.activity_login_notify_dismiss).setOnClickListener(this);
        // Three exact server messages get their own text. Any other message, including a missing
        // one, gets the generic text.
        if(TextUtils.equals(message, "超时")){
            message = "登录失效,请重新登录";
            text.setText(message);
            text.setGravity(Gravity.CENTER);
        }else if(TextUtils.equals(message, "Token不正确")){
            message = "登录校验不正确\n请重新登录或者咨询客服";
            text.setText(message);
            text.setGravity(Gravity.CENTER);
        }else if(TextUtils.equals(message, "你的账号已在其他设备登录")){
            message = "        你的账户在其他设备进行了登录,当前设备自动退出,如果这不是你本人操作,请重新登录,并进入个人设置修改密码.";
            text.setText(message);
            text.setGravity(Gravity.CENTER);
        }else{
            message = "登录验证不正确\n请重新登录或者咨询客服";
            text.setText(message);
            text.setGravity(Gravity.CENTER);
        }
        // Registered last in onCreate and unregistered in onDestroy, pairing with the @Subscribe
        // handler below.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(BeventBusDismissLogin ss) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Utils.isCanRelogin = true;
        mLoginActivity = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_login_notify_sure) {
            try {
                // The class is found by name at run time. If it is missing, the error is printed,
                // finish is skipped and this notice stays open.
                String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class clazz = Class.forName(className);
                Intent intentLogin = new Intent(this, clazz);
                startActivity(intentLogin);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.activity_login_notify_dismiss) {
            EventBus.getDefault().post(new LoginDialogDismiss());
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key also posts LoginDialogDismiss before the key goes on to the default
                // handling.
                EventBus.getDefault().post(new LoginDialogDismiss());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
