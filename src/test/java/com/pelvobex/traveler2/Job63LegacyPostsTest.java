package com.pelvobex.traveler2;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalredex.chat.utils.AiyouUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.activity.TravelerDetail;
import com.pelvobex.traveler.activity.TravelerEdit;
import com.pelvobex.traveler.activity.TravelerPublish;
import com.pelvobex.traveler.activity.TravelerSeeMore;
import com.pelvobex.traveler.activity.TravelerVoice;
import com.pelvobex.traveler.adapter.TravelerShowAdapter;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.pelvobex.traveler.bean.TravelerDetailData;
import com.pelvobex.traveler.bean.TravelerProductInfo;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.MemberRoutes;
import standin.server.Routes;
import standin.server.TravelerRoutes;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 63, the legacy viewer and editor: an author's posts grouped by day; a post opens in the viewer and a message
 * left on it shows under it; a text added in the editor is saved and the viewer reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class Job63LegacyPostsTest {

    @Test
    public void job63LegacyPosts() throws Exception {
        TravelerTestSupport.login();
        TravelerSeeMore more = Robolectric.buildActivity(TravelerSeeMore.class,
                new Intent().putExtra("userId", 1002)).setup().get();
        TravelerTestSupport.pump(() -> !AiyouTestSupport.<List<?>>field(more, "mDatalist").isEmpty());
        List<TravelerSeeMoreInfo.Data> days = AiyouTestSupport.field(more, "mDatalist");
        assertEquals(2, days.size());
        assertEquals("洱海骑行", days.get(0).detailList.get(0).title);
        // the author's name is the one data/members.json gives him
        assertEquals(MemberRoutes.byToken("login-1002").get("nickName").getAsString(),
                ((TextView) AiyouTestSupport.field(more, "mNikeName")).getText().toString());

        // the viewer, then a message left on the post
        TravelerDetail detail = open(new Intent().putExtra("recId", 501)); // as a row of the see-more list opens it
        assertEquals("大梅沙的一天", AiyouTestSupport.<TextView>field(detail, "mTitle").getText().toString());
        detail.findViewById(R.id.travler_detail_btn_msg).performClick();
        TravelerTestSupport.pump(() -> detail.getFragmentManager().findFragmentByTag("DialogLeaveMsg") != null);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("DialogLeaveMsg");
        ((EditText) dialog.getDialog().findViewById(R.id.show_comment_edit)).setText("沙子很细");
        dialog.getDialog().findViewById(R.id.show_comment_send).performClick();
        List<TravelerDetailData> rows = AiyouTestSupport.field(detail, "mDataList");
        TravelerTestSupport.pump(() -> row(rows, "沙子很细") != null);
        assertEquals("小游", row(rows, "沙子很细").nicknameMsg);
        assertEquals("4", AiyouTestSupport.<TextView>field(detail, "mMsgNum").getText().toString());
        ListView list = detail.findViewById(R.id.traveler_detail_listvist);
        View shown = list.getAdapter().getView(list.getHeaderViewsCount() + rows.indexOf(row(rows, "沙子很细")), null, list);
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(shown.getMeasuredHeight() > 0);

        // the member's own post in the editor: a text added after its last item, then published
        AiyouUtils.setGrade("COMMON"); // as the "me" tab keeps the member's grade
        TravelerPublish editor = Robolectric.buildActivity(TravelerPublish.class,
                new Intent().putExtra("recId", "504").putExtra("isPublish", true)).setup().get();
        List<TravelerProductInfo> items = AiyouTestSupport.field(editor, "mDataList");
        TravelerTestSupport.pump(() -> items.size() == 6 && AiyouTestSupport.<Integer>field(editor, "mPubLishCount") >= 0);
        ListView editList = editor.findViewById(R.id.traveler_publish_listvist);
        View add = editList.getAdapter().getView(items.size() - 1, null, editList);
        add.findViewById(R.id.traveler_publish_item_btn_add).performClick();
        add.findViewById(R.id.traveler_publish_item_btn_layout_text).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(editor).getNextStartedActivityForResult();
        TravelerEdit edit = Robolectric.buildActivity(TravelerEdit.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.traveler_text_edittext)).setText("到了海边才发现忘带泳衣。");
        edit.findViewById(R.id.traveler_text_sure).performClick();
        shadowOf(editor).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(8, items.size());
        editor.findViewById(R.id.traveler_publish_publish).performClick();
        TravelerTestSupport.pump(() -> editor.getFragmentManager().findFragmentByTag("DialogSaveOrPublish") != null);
        DialogFragment publish = (DialogFragment) editor.getFragmentManager().findFragmentByTag("DialogSaveOrPublish");
        publish.getDialog().findViewById(R.id.dialog_publish_sure).performClick();
        TravelerTestSupport.pump(editor::isFinishing);
        assertEquals("发布成功!", AiyouTestSupport.toast());

        // the editor opens the saved post in the viewer
        TravelerDetail saved = open(AiyouTestSupport.nextStarted());
        assertEquals(504, AiyouTestSupport.<Integer>field(saved, "mRecId").intValue());
        List<TravelerDetailData> savedRows = AiyouTestSupport.field(saved, "mDataList");
        assertEquals("出发前一晚，行李终于收好了。", savedRows.get(0).content);
        assertEquals("https://img.travel.example/images/notes/504-1.jpg", savedRows.get(1).fileList.get(0).fileUrl);
        assertEquals("到了海边才发现忘带泳衣。", savedRows.get(2).content);
        assertEquals(TravelerDetailData.Type_text, savedRows.get(2).typeItem);
    }

    /** The message box left open survives a rotation of the viewer. */
    @Test
    public void messageBoxSurvivesRotation() throws Exception {
        TravelerDetail rotated = rotatedWith(R.id.travler_detail_btn_msg, "DialogLeaveMsg");
        DialogFragment dialog = (DialogFragment) rotated.getFragmentManager().findFragmentByTag("DialogLeaveMsg");
        assertEquals("留言 ", ((EditText) dialog.getDialog().findViewById(R.id.show_comment_edit)).getHint().toString());
    }

    /** The tip box left open closes when the viewer turns, instead of crashing it. */
    @Test
    public void tipBoxClosesOnRotation() throws Exception {
        assertNull(rotatedWith(R.id.travler_detail_btn_give, "giveMoney").getFragmentManager().findFragmentByTag("giveMoney"));
    }

    /** Note 501's viewer turned while the dialog its button opens (found by tag) shows. */
    private static TravelerDetail rotatedWith(int button, String tag) throws Exception {
        TravelerTestSupport.login();
        ActivityController<TravelerDetail> controller = Robolectric.buildActivity(TravelerDetail.class,
                new Intent().putExtra("recId", 501)).setup();
        TravelerTestSupport.pump(() -> AiyouTestSupport.<Integer>field(controller.get(), "mCompleted") >= 3);
        controller.get().findViewById(button).performClick();
        TravelerTestSupport.pump(() -> controller.get().getFragmentManager().findFragmentByTag(tag) != null);
        TravelerDetail rotated = controller.recreate().get();
        TravelerTestSupport.pump(() -> AiyouTestSupport.<Integer>field(rotated, "mCompleted") >= 3);
        return rotated;
    }

    /** A show row reused for a show without pictures keeps none of the last one's. */
    @Test
    public void reusedShowRowDropsOldPictures() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AiYouShowInfo info = new AiYouShowInfo();
        ArrayList<AiYouShowInfo.DataList> shows = new ArrayList<>();
        shows.add(info.new DataList());
        shows.add(info.new DataList());
        shows.get(0).imageUrl = "https://img.travel.example/images/notes/504-1.jpg";
        TravelerShowAdapter adapter = new TravelerShowAdapter(host, shows);
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.travler_show_item_imagelayout1).getVisibility());
    }

    /** A post whose detail comes without its author still shows in the viewer. */
    @Test
    public void postWithoutAuthorOpens() throws Exception {
        TravelerTestSupport.login();
        Routes.add("/supers/rest/superDetailApp/querySuperDetailByKeyId", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("recId", 501);
            data.addProperty("title", "大梅沙的一天");
            data.add("productInfoList", new JsonArray());
            return Routes.ok(data);
        });
        TravelerDetail detail = open(new Intent().putExtra("recId", 501));
        assertEquals("大梅沙的一天", AiyouTestSupport.<TextView>field(detail, "mTitle").getText().toString());
    }

    /** A voice item opened from the editor and given a new title goes back with its length. */
    @Test
    public void editedVoiceKeepsItsLength() throws Exception {
        TravelerTestSupport.login();
        TravelerVoice voice = Robolectric.buildActivity(TravelerVoice.class, new Intent().putExtra("type", "edit")
                .putExtra("voice", "https://img.travel.example/voices/504-3.amr").putExtra("second", 12)).setup().get();
        ((EditText) voice.findViewById(R.id.traveler_voice_editTitle)).setText("海浪声");
        voice.findViewById(R.id.traveler_voice_delOrCompleted).performClick();
        assertEquals(12, shadowOf(voice).getResultIntent().getIntExtra("second", 0));
    }

    /** The stand-in forgets the message and the post saved here. */
    @After
    public void forget() {
        TravelerRoutes.register();
    }

    /** The viewer, once its detail, tips and messages have come. */
    static TravelerDetail open(Intent intent) throws Exception {
        TravelerDetail detail = Robolectric.buildActivity(TravelerDetail.class, intent).setup().get();
        TravelerTestSupport.pump(() -> AiyouTestSupport.<Integer>field(detail, "mCompleted") >= 3);
        return detail;
    }

    static TravelerDetailData row(List<TravelerDetailData> rows, String message) {
        for (TravelerDetailData row : rows) {
            if (row.typeItem == TravelerDetailData.Type_msg && message.equals(row.contentMsg)) {
                return row;
            }
        }
        return null;
    }
}
