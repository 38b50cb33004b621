package com.pelvobex.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.jalredex.chat.utils.NotifyUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.activity.me.AccountSafeActivity;
import com.pelvobex.cn.ui.activity.me.EditPwdActivity;
import com.pelvobex.cn.ui.activity.me.UserSettingActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.MemberRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24, settings and security: my page's settings open the notification switches (M selectNotifyByUserId); a switch
 * turned off is saved (M addOrUpdateNotifySet) and is off when the screen opens again (the chat one also stops the
 * app's message notices); on the account safety screen the member's WeChat account is unbound (M removePlatformBind)
 * and shows as unbound when it opens again, and its 修改密码 row opens EditPwdActivity.
 * EditPwdActivity changes the password with the SMS code (M modifyPwd) and logs the member out; an empty code or a
 * password of letters only is refused on the phone, a wrong code by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Job24ChangePasswordTest {

    private static void submit(EditPwdActivity edit, String code, String pwd) {
        ((EditText) edit.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) edit.findViewById(R.id.et_pwd)).setText(pwd);
        edit.findViewById(R.id.tv_sure).performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job24NotifySwitch() throws Exception {
        MeTestSupport.login("1002");
        android.view.View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.iv_setting);
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        me.performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = AiyouTestSupport.nextStarted();
        assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.pll_notify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent notify = AiyouTestSupport.nextStarted();
        assertEquals(MeNotifyActivity.class.getName(), notify.getComponent().getClassName());

        MeNotifyActivity switches = loaded(notify);
        Switch order = (Switch) switches.findViewById(R.id.switch_notify_order);
        assertTrue(order.isChecked());
        order.performClick();
        assertFalse(order.isChecked());
        // the chat messages' switch also stops the app's notices of new messages
        ((Switch) switches.findViewById(R.id.switch_notify_message)).performClick();
        assertFalse(NotifyUtils.getInstance().getOpenNotify(switches));
        // read back: the screen opened again (once the save has landed) shows it off, the others on
        AiyouTestSupport.pump(() -> !((Switch) loaded(notify).findViewById(R.id.switch_notify_order)).isChecked());
        assertTrue(((Switch) loaded(notify).findViewById(R.id.switch_notify_travel)).isChecked());

        // account safety: the WeChat account bound is unbound (M removePlatformBind), and is gone when it opens again
        setting.findViewById(R.id.pll_change_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent safe = AiyouTestSupport.nextStarted();
        assertEquals(AccountSafeActivity.class.getName(), safe.getComponent().getClassName());
        AccountSafeActivity account = loadedSafe(safe);
        assertEquals("青青", ((TextView) account.findViewById(R.id.tv_wx_nickName)).getText().toString());
        account.findViewById(R.id.tv_wx_button).performClick();
        AiyouTestSupport.pump(() -> "已解绑".equals(ShadowToast.getTextOfLatestToast()));
        account = loadedSafe(safe);
        assertEquals("微信", ((TextView) account.findViewById(R.id.tv_wx_nickName)).getText().toString());
        assertEquals("绑定", ((TextView) account.findViewById(R.id.tv_wx_button)).getText().toString());
        // its 修改密码 row opens the password screen (job24ChangePassword)
        account.findViewById(R.id.pll_edit_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditPwdActivity.class.getName(), AiyouTestSupport.nextStarted().getComponent().getClassName());
    }

    /** The account safety screen opened, once its bindings have been loaded. */
    private static AccountSafeActivity loadedSafe(Intent safe) throws Exception {
        final AccountSafeActivity screen = Robolectric.buildActivity(AccountSafeActivity.class, safe).setup().get();
        AiyouTestSupport.pump(() -> "解绑".contentEquals(((TextView) screen.findViewById(R.id.tv_wx_button)).getText())
                || "绑定".contentEquals(((TextView) screen.findViewById(R.id.tv_wx_button)).getText()));
        return screen;
    }

    /** The notification screen opened, once its switches have been loaded. */
    private static MeNotifyActivity loaded(Intent notify) throws Exception {
        MeNotifyActivity screen = Robolectric.buildActivity(MeNotifyActivity.class, notify).setup().get();
        final Dialog progress = AiyouTestSupport.field(screen, "mProgressDialog");
        AiyouTestSupport.pump(() -> !progress.isShowing());
        return screen;
    }

    @Test
    public void job24ChangePassword() throws Exception {
        MeTestSupport.login("1001");
        final EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        submit(edit, "", "newpass2");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit(edit, "123456", "abcdefgh");
        assertEquals("密码需为数字、字母、英文符号组合", ShadowToast.getTextOfLatestToast());
        submit(edit, "000000", "newpass2");
        AiyouTestSupport.pump(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        submit(edit, "123456", "newpass2");
        try {
            AiyouTestSupport.pump(() -> "newpass2".equals(MemberRoutes.byToken("login-1001").get("pwd").getAsString()));
        } finally {
            MemberRoutes.byToken("login-1001").addProperty("pwd", "abc123");
        }
    }
}
