package com.pelvobex.cn;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19, daily check-in: the check-in button of my page saves today's sign (/mm/rest/app/manage/saveMemberSign) and
 * turns into "已签到"; a second tap the same day is answered on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19CheckInTest {

    @Test
    public void job19CheckIn() throws Exception {
        AiyouTestSupport.login();
        final View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.tv_chock_in).getRootView();
        final TextView checkIn = (TextView) me.findViewById(R.id.tv_chock_in);
        AiyouTestSupport.pump(() -> ((TextView) me.findViewById(R.id.tv_chock_in_num)).getText().toString().startsWith("连续签到"));
        checkIn.performClick();
        AiyouTestSupport.pump(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", checkIn.getText().toString());
        checkIn.performClick();
        assertEquals("亲，您今天已签到", ShadowToast.getTextOfLatestToast());
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }
}
