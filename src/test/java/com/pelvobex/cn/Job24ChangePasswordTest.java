package com.pelvobex.cn;

import android.os.Looper;
import android.widget.EditText;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.activity.me.EditPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.MemberRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24, settings and security: EditPwdActivity changes the password with the SMS code (M modifyPwd) and logs the
 * member out; an empty code or a password of letters only is refused on the phone, a wrong code by the server.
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
    public void job24ChangePassword() throws Exception {
        AiyouTestSupport.login();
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
