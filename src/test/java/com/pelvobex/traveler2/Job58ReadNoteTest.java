/*
 * Robolectric tests of the note detail screen. The first opens a picture note through the helper's
 * started intent and checks its rows by data type. It then toggles a praise and posts a comment
 * from a separate editor, and the comment shows up on the detail screen that is already open.
 * After that it lays out a video note and checks that its player has a size, and finally recreates
 * the first screen to see the reward dialog restored. The second test starts two editors that each
 * carry a picture, leaves the first one, and expects exactly one success toast.
 */
package com.pelvobex.traveler2;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.EditCommentActivity;
import com.pelvobex.traveler2.activity.GraphicTextDetailActivity;
import com.pelvobex.traveler2.bean.CommentItem;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.req.RecycleViewItemData;
import com.pelvobex.traveler2.fragment.RedPacketRewardFragment;
import com.jalredex.chat.utils.AiyouUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 58, read a note: the detail screen loads the note (title, then its title, text and picture rows), a praise
 * is given and taken back, a comment written on the comment screen is saved and shows under the note, and a video
 * note opens with its player.
 */
@RunWith(RobolectricTestRunner.class)
public class Job58ReadNoteTest {

    @Test
    public void job58ReadNote() throws Exception {
        TravelerTestSupport.login();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The helper only starts an intent, and Robolectric does not launch it, so the intent is
        // taken from the started queue and the screen is built by hand.
        AiyouUtils.openNewTravelerDetail(from, "Image", 501);
        Intent open = AiyouTestSupport.nextStarted();
        // The controller is kept so that the same screen can be recreated at the end.
        ActivityController<GraphicTextDetailActivity> shown = Robolectric.buildActivity(GraphicTextDetailActivity.class, open).setup();
        GraphicTextDetailActivity detail = shown.get();
        List<RecycleViewItemData> rows = AiyouTestSupport.field(detail, "mDataList");
        // The note data and a row of type 1 arrive separately, so the wait needs both of them.
        TravelerTestSupport.pump(() -> detail.mData != null && type(rows, 1) != null);
        assertEquals("大梅沙的一天", detail.mData.title);
        // Rows are looked up by data type, not by position, so added or reordered rows do not
        // break these checks.
        assertEquals("清晨的海", ((ProductInfo) type(rows, 4).getT()).remark);
        assertEquals("沙滩很干净，早上人少。", ((ProductInfo) type(rows, 2).getT()).remark);

        // praise toggles for the member: on (+1), then off again
        View like = detail.findViewById(R.id.iv_like);
        like.performClick();
        TravelerTestSupport.pump(() -> "点赞成功".equals(AiyouTestSupport.toast()));
        // The count goes from 41 to 42 on the first tap and back to 41 on the second.
        assertEquals(42, detail.mData.praiseCount);
        assertTrue(like.isSelected());
        // Waiting for the view to be enabled again keeps the second tap from landing while the
        // first praise is still being handled.
        TravelerTestSupport.pump(like::isEnabled);
        like.performClick();
        TravelerTestSupport.pump(() -> "点赞取消".equals(AiyouTestSupport.toast()));
        assertEquals(41, detail.mData.praiseCount);
        assertFalse(like.isSelected());

        // superId 501 is the note open above, so the saved comment belongs on that screen's list.
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class,
                new Intent().putExtra("superId", 501)).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit)).setText("日出很美");
        AiyouTestSupport.<android.view.View>field(edit, "mBtnSubmit").performClick();
        TravelerTestSupport.pump(edit::isFinishing);
        // The type-11 comment row appears on the detail screen that is already open, without
        // rebuilding it.
        TravelerTestSupport.pump(() -> type(rows, 11) != null);
        assertEquals("日出很美", ((CommentItem.Data.DataList) type(rows, 11).getT()).content);

        // a video note opens with its player, play button and tags in view
        AiyouUtils.openNewTravelerDetail(from, "Video", 503);
        GraphicTextDetailActivity video = Robolectric.buildActivity(GraphicTextDetailActivity.class,
                AiyouTestSupport.nextStarted()).setup().get();
        TravelerTestSupport.pump(() -> video.mData != null);
        assertEquals("洱海骑行", video.mData.title);
        View player = video.findViewById(R.id.activity_graphic_text_detail_video_layout);
        assertEquals(View.VISIBLE, player.getVisibility());
        View decor = video.getWindow().getDecorView();
        // The decor view is measured at an exact 1080×1920 and laid out; without the layout pass,
        // getHeight would stay 0 for the views checked below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertTrue(video.findViewById(R.id.traveler2_home_item_new_item_SurfaceView).getHeight() > 0);
        // The replay layout starts hidden.
        assertEquals(View.GONE, video.findViewById(R.id.traveler2_home_item_new_item_replay_layout).getVisibility());
        assertTrue(video.findViewById(R.id.activity_graphic_text_detail_SwipeMenuRecyclerView).getHeight() > 0);

        // the reward dialog is put back when the screen turns
        detail.findViewById(R.id.iv_reward).performClick();
        // Recreating the screen destroys it and builds a new instance; shown.get now returns that
        // new instance, whose fragment manager must restore the dialog under the tag "tag".
        shown.recreate();
        assertTrue(shown.get().getSupportFragmentManager().findFragmentByTag("tag") instanceof RedPacketRewardFragment);
    }

    /** A comment with a picture is posted while its editor stays open, not from an editor left before the upload answered. */
    @Test
    public void leftEditorPostsNoComment() throws Exception {
        TravelerTestSupport.login();
        // A 64-byte file in the app's files directory serves as the picture.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sunset.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[64]);
        }
        // The first editor submits and is then left with back at once, before its upload has
        // answered.
        withPicture("晚霞", photo).findViewById(R.id.iv_back).performClick();
        EditCommentActivity stays = withPicture("朝霞", photo);
        TravelerTestSupport.pump(stays::isFinishing);
        // The deadline is one second of wall-clock time after the second editor finishes, which
        // leaves room for a late second toast to appear.
        long until = System.currentTimeMillis() + 1000;
        TravelerTestSupport.pump(() -> ShadowToast.shownToastCount() > 1 || System.currentTimeMillis() > until);
        assertEquals("提交成功", AiyouTestSupport.toast());
        // Exactly one toast means the editor that was left posted nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** An editor of note 501 sent with its text and one picture. */
    private static EditCommentActivity withPicture(String text, File photo) throws Exception {
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class,
                new Intent().putExtra("superId", 501)).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit)).setText(text);
        // The path goes straight into the editor's private list, which skips the picture picker.
        AiyouTestSupport.<List<String>>field(edit, "mPathsList").add(photo.getAbsolutePath());
        AiyouTestSupport.<View>field(edit, "mBtnSubmit").performClick();
        return edit;
    }

    /**
     * Returns the first row of the given data type, or null if there is none; a pump condition
     * reads null as not loaded yet.
     */
    static RecycleViewItemData type(List<RecycleViewItemData> rows, int type) {
        for (RecycleViewItemData row : rows) {
            if (row.getDataType() == type) {
                return row;
            }
        }
        return null;
    }
}
