package com.pelvobex.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.activity.me.UserIndexActivity;
import com.pelvobex.cn.ui.activity.me.UserModifyIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22, the user home page: UserIndexActivity shows the member's introduction (M queryMemberInfo); the introduction
 * screen saves a new one (M modifyIntroduce) and hands it back, and refuses an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class Job22UserHomePageTest {

    @Test
    public void job22UserHomePage() throws Exception {
        AiyouTestSupport.login();
        Intent own = new Intent().putExtra("userId", "1001");
        final UserIndexActivity index = Robolectric.buildActivity(UserIndexActivity.class, own).setup().get();
        AiyouTestSupport.pump(() -> "爱走路的人".equals(((TextView) index.findViewById(R.id.tv_userIntro)).getText().toString()));

        Intent edit = new Intent().putExtra("intro", "爱走路的人");
        final UserModifyIntroActivity modify = Robolectric.buildActivity(UserModifyIntroActivity.class, edit).setup().get();
        EditText words = (EditText) modify.findViewById(R.id.et_words);
        words.setText("");
        modify.findViewById(R.id.tv_save).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        words.setText("喜欢海边");
        modify.findViewById(R.id.tv_save).performClick();
        AiyouTestSupport.pump(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("喜欢海边", shadowOf(modify).getResultIntent().getStringExtra("intro"));
    }
}
