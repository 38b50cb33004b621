package com.pelvobex.traveler2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2RecommendSightActivity;
import com.pelvobex.traveler2.bean.DestinationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 60, recommend a sight: the form wants a name, a reason, a city and an address; a full form goes to the server
 * and the thanks are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Job60RecommendSightTest {

    @Test
    public void job60RecommendSight() throws Exception {
        TravelerTestSupport.login();
        Traveler2RecommendSightActivity form = Robolectric.buildActivity(Traveler2RecommendSightActivity.class).setup().get();
        View submit = form.findViewById(R.id.tv_submit);
        Job59PublishNoteTest.click(submit);
        assertTrue(Job59PublishNoteTest.dialogText().contains("景点名称不准为空"));

        ((EditText) form.findViewById(R.id.et_title)).setText("梧桐山");
        ((EditText) form.findViewById(R.id.et_reason)).setText("山顶看海");
        Job59PublishNoteTest.click(submit);
        assertTrue(Job59PublishNoteTest.dialogText().contains("请选择城市"));

        DestinationInfo city = new DestinationInfo();
        city.cityName = "深圳";
        city.cityCode = 440300;
        city.destinationLevel = 2;
        Job59PublishNoteTest.click(form.findViewById(R.id.pll_city));
        Intent cityPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(cityPicker, Activity.RESULT_OK, new Intent().putExtra("item", city));
        ((EditText) form.findViewById(R.id.et_address)).setText("罗湖区");
        Job59PublishNoteTest.click(submit);
        TravelerTestSupport.pump(() -> Job59PublishNoteTest.dialogText().contains("您的推荐已提交成功"));
    }
}
