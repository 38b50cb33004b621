package com.pelvobex.traveler2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2RecommendSightActivity;
import com.pelvobex.traveler2.bean.DestinationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Routes;
import standin.server.TravelerRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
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

        pickShenzhen(form);
        ((EditText) form.findViewById(R.id.et_address)).setText("罗湖区");
        Job59PublishNoteTest.click(submit);
        TravelerTestSupport.pump(() -> Job59PublishNoteTest.dialogText().contains("您的推荐已提交成功"));
    }

    /** A picture whose upload fails at submit ends the wait: the waiting dialog closes and the user can submit again. */
    @Test
    public void failedPictureUploadEndsTheSubmit() throws Exception {
        TravelerTestSupport.login();
        Routes.add("/pelvobex-file/rest/file/uploadForApp", req -> Routes.fail(500, "图片上传失败"));
        Traveler2RecommendSightActivity form = Robolectric.buildActivity(Traveler2RecommendSightActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("梧桐山");
        ((EditText) form.findViewById(R.id.et_reason)).setText("山顶看海");
        pickShenzhen(form);
        ((EditText) form.findViewById(R.id.et_address)).setText("罗湖区");

        // a photo is picked: its upload goes out at once and fails
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sea.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        RecyclerView pics = form.findViewById(R.id.rv_pics);
        RecyclerView.ViewHolder addTile = pics.getAdapter().createViewHolder(pics, pics.getAdapter().getItemViewType(0));
        pics.getAdapter().bindViewHolder(addTile, 0);
        Job59PublishNoteTest.click(addTile.itemView.findViewById(R.id.iv_pic));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("imgList", picked));
        TravelerTestSupport.pump(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));

        // submit tries the upload again; it fails again and the waiting dialog goes away
        ShadowToast.reset();
        Job59PublishNoteTest.click(form.findViewById(R.id.tv_submit));
        TravelerTestSupport.pump(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks 深圳 through the form's city picker. */
    private static void pickShenzhen(Traveler2RecommendSightActivity form) {
        DestinationInfo city = new DestinationInfo();
        city.cityName = "深圳";
        city.cityCode = 440300;
        city.destinationLevel = 2;
        Job59PublishNoteTest.click(form.findViewById(R.id.pll_city));
        Intent cityPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(cityPicker, Activity.RESULT_OK, new Intent().putExtra("item", city));
    }

    /** The upload fails only in the case above; other tests get the stand-in's own answers. */
    @After
    public void restoreUpload() {
        TravelerRoutes.register();
    }
}
