package com.pelvobex.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4, log in: LoginActivity sends the mobile and password (M login); the member's session comes back in the
 * LoginSuccess broadcast the tabs listen to, and the screen closes with RESULT_OK. Then the form's rules: an empty
 * password keeps the button off, a weak password is refused before any request, a wrong one is answered by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Job04LoginTest {

    @Before
    public void standIn() {
        StandIn.start();
        ShadowToast.reset();
    }

    private LoginActivity fill(String mobile, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void job04Login() throws Exception {
        final LoginActivity login = fill("13800000001", "abc123");
        AiyouTestSupport.pump(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent success = sent.get(sent.size() - 1);
        assertEquals("com.pelvobex.LoginSuccess", success.getAction());
        assertEquals("1001", success.getStringExtra("userId"));
        assertEquals("login-1001", success.getStringExtra("token"));
    }

    @Test
    public void mainTakesLoginAndLogoutFromTheAppOnly() throws Exception {
        // MainActivity keeps the user a LoginSuccess broadcast names: its receivers are not open to other apps
        Robolectric.buildActivity(MainActivity.class).setup();
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == MainActivity.class) {
                assertTrue(w.intentFilter.getAction(0), (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                receivers++;
            }
        }
        assertEquals(2, receivers);
    }

    @Test
    public void formRules() throws Exception {
        // empty password: the button stays off, nothing is sent
        LoginActivity empty = fill("13800000001", "");
        assertFalse(empty.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // letters only: refused on the phone
        fill("13800000001", "abcdefg");
        assertEquals("密码需为数字、字母、英文符号组合", ShadowToast.getTextOfLatestToast());

        // a wrong password: the server's answer is shown and the screen stays
        final LoginActivity wrong = fill("13800000001", "abc999");
        AiyouTestSupport.pump(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.pelvobex.LoginSuccess".equals(i.getAction())));
    }

    @Test
    public void registerPageCodeCountdown() throws Exception {
        // the login/register screen's register page: a code sent locks its button for a minute
        LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        screen.findViewById(com.pelvobex.basicpage.R.id.login_reg_tab_reg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(com.pelvobex.basicpage.R.id.loginreg_reg_mobile)).setText("13912340001");
        TextView getAuth = screen.findViewById(com.pelvobex.basicpage.R.id.loginreg_reg_getAuth);
        getAuth.performClick();
        AiyouTestSupport.pump(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60秒后可重发", getAuth.getText().toString());
        assertFalse(getAuth.isClickable());
    }
}
