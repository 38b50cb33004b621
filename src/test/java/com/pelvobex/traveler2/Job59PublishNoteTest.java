package com.pelvobex.traveler2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalredex.chat.utils.ContentUrl;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2MyList;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.TagVo;
import com.pelvobex.traveler2.bean.Traveler2MylistInfo;
import com.pelvobex.traveler2.bean.req.TravelerPublishVo;
import com.pelvobex.traveler2.fragment.TravelerPublishOne;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Routes;
import standin.server.TravelerRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 59, publish a note: page one asks for a cover (uploaded as soon as it is picked) and a title, page two for some
 * content, page three for a kind, a destination and a tag; then the note is saved to the server as published and
 * shows in the member's own notes.
 */
@RunWith(RobolectricTestRunner.class)
public class Job59PublishNoteTest {

    @Test
    public void job59PublishNote() throws Exception {
        TravelerTestSupport.login();
        ContentUrl.grade = "GOLD";
        TravelerPublishActivity publish = Robolectric.buildActivity(TravelerPublishActivity.class).setup().get();
        TravelerPublishVo vo = TravelerPublishActivity.publishItem.publishVo;
        View next = publish.findViewById(R.id.tv_next);

        click(next);
        assertTrue(dialogText(), dialogText().contains("请上传封面"));
        File cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(cover.getAbsolutePath());
        TravelerPublishOne one = AiyouTestSupport.field(publish, "fmOne");
        one.onActivityResult(1001, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        TravelerTestSupport.pump(() -> vo.imgUrl.startsWith("https://img.travel.example/images/upload/"));

        click(next);
        assertTrue(dialogText(), dialogText().contains("请输入标题"));
        one.getEtTitle().setText("西湖晴天");
        click(next);
        click(next);
        assertTrue(dialogText(), dialogText().contains("至少需要插入一个内容"));
        vo.productInfoList.add(new ProductInfo("湖边走了一圈。", "Character"));
        click(next);
        assertEquals("发布", ((TextView) next).getText().toString());
        assertFalse(publish.publishButtonValidate());

        giveKindPlaceAndTag(vo);
        click(next);
        TravelerTestSupport.pump(() -> vo.superId > 0);
        assertEquals("publish", vo.status);

        Traveler2MyList mine = Robolectric.buildActivity(Traveler2MyList.class,
                new Intent().putExtra("userId", 1001)).setup().get();
        List<Traveler2MylistInfo.DataList> notes = AiyouTestSupport.field(mine, "mDataList");
        TravelerTestSupport.pump(() -> !notes.isEmpty());
        assertEquals("西湖晴天", notes.get(0).title);
        assertEquals(vo.superId, notes.get(0).superId);
    }

    /** A draft saved after a failed publish is only saved: the editor stays open and no publish-success page opens. */
    @Test
    public void draftAfterFailedPublishStaysInTheEditor() throws Exception {
        TravelerTestSupport.login();
        ContentUrl.grade = "GOLD";
        TravelerPublishActivity publish = Robolectric.buildActivity(TravelerPublishActivity.class).setup().get();
        TravelerPublishVo vo = TravelerPublishActivity.publishItem.publishVo;
        View next = publish.findViewById(R.id.tv_next);
        vo.imgUrl = "https://img.travel.example/images/notes/501.jpg";
        AiyouTestSupport.<TravelerPublishOne>field(publish, "fmOne").getEtTitle().setText("西湖晴天");
        click(next);
        vo.productInfoList.add(new ProductInfo("湖边走了一圈。", "Character"));
        click(next);
        giveKindPlaceAndTag(vo);

        Routes.add("/supers/rest/superApp1.4/saveSuperDetail", req -> Routes.fail(500, "发布失败"));
        // a publish tap within a second of the last one is dropped (Utils.clickableForTime), and the job's case
        // may have tapped just before
        Thread.sleep(1100);
        click(next);
        TravelerTestSupport.pump(() -> "发布失败".equals(AiyouTestSupport.toast()));
        TravelerRoutes.register();
        click(publish.findViewById(R.id.tv_saveDraft));
        TravelerTestSupport.pump(() -> "保存成功".equals(AiyouTestSupport.toast()) || publish.isFinishing());
        assertFalse(publish.isFinishing());
        assertTrue(vo.superId > 0);
    }

    /** The stand-in forgets the note published here, so other tests see the data file's notes. */
    @After
    public void forgetNote() {
        TravelerRoutes.register();
    }

    /** Page three's choices: a kind, Japan as the destination and one tag. */
    private static void giveKindPlaceAndTag(TravelerPublishVo vo) {
        vo.classifys.add("tourism");
        DestinationInfo place = new DestinationInfo();
        place.destinationName = "日本";
        place.destinationLevel = 0;
        place.countryCode = 392000;
        vo.destinationInfo = place;
        vo.tags.add(new TagVo("0", "湖"));
    }

    /** A tap; ButterKnife takes the next tap only after the main looper ran. */
    static void click(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts of the dialog shown last. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
