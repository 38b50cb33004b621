package com.pelvobex.cn;

import android.os.Looper;
import android.widget.EditText;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.basicpage.login.ForgetPwdActivity;
import com.pelvobex.basicpage.utils.RegHelper;
import com.pelvobex.cn.run.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.MemberRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, reset the password: ForgetPwdActivity's first step asks for an SMS code for the mobile (M getSmsCodeFindPwd)
 * and pages on; the second sends the code with the new password (M findPwd), which the member logs in with from then
 * on. An unknown mobile and a wrong code are refused by the server, an empty code on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Job05ResetPasswordTest {

    private ForgetPwdActivity forget;

    @Before
    public void open() {
        StandIn.start();
        ShadowToast.reset();
        RegHelper.getInstance().setSecond(0);
        forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    }

    private void stepOne(String mobile) throws Exception {
        ((EditText) forget.findViewById(R.id.et_phone)).setText(mobile);
        forget.findViewById(R.id.tv_next).performClick();
    }

    private void stepTwo(String code, String pwd) {
        ((EditText) forget.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) forget.findViewById(R.id.et_pwd)).setText(pwd);
        forget.findViewById(R.id.tv_reg).performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job05ResetPassword() throws Exception {
        stepOne("13800000001");
        AiyouTestSupport.pump(() -> forget.vpMain.getCurrentItem() == 1);
        stepTwo("123456", "newpass1");
        try {
            AiyouTestSupport.pump(() -> "newpass1".equals(MemberRoutes.byToken("login-1001").get("pwd").getAsString()));
        } finally {
            MemberRoutes.byToken("login-1001").addProperty("pwd", "abc123");
        }
    }

    @Test
    public void refusals() throws Exception {
        stepOne("13900000009");
        AiyouTestSupport.pump(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, forget.vpMain.getCurrentItem());

        stepOne("13800000001");
        AiyouTestSupport.pump(() -> forget.vpMain.getCurrentItem() == 1);
        stepTwo("", "newpass1");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        stepTwo("654321", "newpass1");
        AiyouTestSupport.pump(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", MemberRoutes.byToken("login-1001").get("pwd").getAsString());
        assertFalse(forget.isFinishing());
    }
}
