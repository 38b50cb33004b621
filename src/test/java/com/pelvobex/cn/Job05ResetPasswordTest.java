package com.pelvobex.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.basicpage.login.ForgetPwdActivity;
import com.pelvobex.basicpage.login.RegisterActivity;
import com.pelvobex.basicpage.utils.RegHelper;
import com.pelvobex.basicpage.widget.SuccessedDialogNoButton;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.login.LoginActivity;
import com.jalredex.race.widget.GlobalCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.MemberRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, reset the password: ForgetPwdActivity's first step asks for an SMS code for the mobile (M getSmsCodeFindPwd)
 * and pages on; the second sends the code with the new password (M findPwd), which the member logs in with from then
 * on. An unknown mobile and a wrong code are refused by the server, an empty code on the phone. Register: from
 * LoginActivity, RegisterActivity's first step asks for a code for a new mobile (M sendSmsCode), the second registers
 * with the code and a password (M register) and logs in; a registered mobile and a wrong code are refused.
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
            // the server's answer shows the success dialog
            AiyouTestSupport.pump(() -> ShadowDialog.getLatestDialog() instanceof SuccessedDialogNoButton
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("密码设置成功，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            MemberRoutes.byToken("login-1001").addProperty("pwd", "abc123");
        }
    }

    /** LoginActivity's register link, then RegisterActivity's first step for the mobile (+86 as shown, or picked). */
    private static RegisterActivity registerStepOne(String mobile, boolean pickCode) {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_reg).performClick();
        Intent intent = AiyouTestSupport.nextStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        View one = reg.fmOne.getView();
        assertEquals("+86", ((TextView) one.findViewById(R.id.tv_globalCode)).getText().toString());
        if (pickCode) {
            pickFirstCode(one);
        }
        ((EditText) one.findViewById(R.id.et_phone)).setText(mobile);
        one.findViewById(R.id.tv_next).performClick();
        return reg;
    }

    private static void pickFirstCode(View one) {
        one.findViewById(R.id.pll_globalCode).performClick();
        GlobalCodeDialog picker = (GlobalCodeDialog) ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ListView codes = (ListView) picker.findViewById(R.id.lv_list);
        codes.performItemClick(codes.getChildAt(0), 0, 0);
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void registerStepTwo(RegisterActivity reg, String code, String pwd) {
        View two = reg.fmTwo.getView();
        ((EditText) two.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) two.findViewById(R.id.et_pwd)).setText(pwd);
        two.findViewById(R.id.tv_reg).performClick();
    }

    @Test
    public void registerAndLogIn() throws Exception {
        final RegisterActivity reg = registerStepOne("13912345678", false);
        AiyouTestSupport.pump(() -> reg.vpMain.getCurrentItem() == 1);
        assertEquals("+86 13912345678", ((TextView) reg.fmTwo.getView().findViewById(R.id.tv_code_and_phone)).getText().toString());
        registerStepTwo(reg, "123456", "sea2027x");
        AiyouTestSupport.pump(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent success = sent.get(sent.size() - 1);
        assertEquals("com.pelvobex.LoginSuccess", success.getAction());
        assertEquals("13912345678", success.getStringExtra("mobile"));
        String userId = success.getStringExtra("userId");
        assertEquals("login-" + userId, success.getStringExtra("token"));

        // the new member logs in with the mobile and password
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("sea2027x");
        login.findViewById(R.id.tv_login).performClick();
        AiyouTestSupport.pump(login::isFinishing);
        sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(userId, sent.get(sent.size() - 1).getStringExtra("userId"));
    }

    @Test
    public void registrationRefusals() throws Exception {
        // a registered mobile gets no code and stays on the first step
        final RegisterActivity taken = registerStepOne("13800000001", true);
        AiyouTestSupport.pump(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, taken.vpMain.getCurrentItem());

        // a wrong code is refused and no member is made
        final RegisterActivity reg = registerStepOne("13912340000", true);
        AiyouTestSupport.pump(() -> reg.vpMain.getCurrentItem() == 1);
        registerStepTwo(reg, "654321", "sea2027x");
        AiyouTestSupport.pump(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.pelvobex.LoginSuccess".equals(i.getAction())));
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
