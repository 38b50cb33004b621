/*
 * Drives the tribe info, rename, ranking detail and edit screens against RaceRoutes. RaceRoutes'
 * last map, keyed by route name, holds a recorded request with its params and JSON body; its
 * ranking and typesDown fields are set by tests to change what it answers. job41TribeInfo is one
 * ordered story on shared server state: rename, then a member leaving, then the chief dismissing
 * tribe 1001. Steps after the dismiss, and later tests in the same JVM, see the tribe as gone.
 * open switches the viewing user before building a screen and returns only once the tribe name has
 * loaded. hint flushes pending fragment transactions before looking up the confirm dialog. Tests
 * that set RaceRoutes fields put them back in finally.
 */
package com.jalredex.race;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.race.activity.RaceInfomationRename;
import com.jalredex.race.activity.RaceInformation;
import com.jalredex.race.activity.RaceInformationEdit;
import com.jalredex.race.activity.RaceRankingDetail;
import com.jalredex.race.bean.RaceGroupRankingInfo;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.race.widget.DialogHint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import com.google.gson.JsonParser;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 41, tribe info: opened from a tribe chat's header, the info screen shows the tribe and its
 * ranking as the server answers them, as the chief sees them; the chief's nickname in the tribe
 * is changed on the rename screen and comes back to the info screen. A member leaves the tribe
 * through the confirm dialog (cancelled once first); the tribe then counts them out. The chief dismisses the tribe;
 * dismissing it again from an older screen is refused as already done.
 */
@RunWith(RobolectricTestRunner.class)
public class Job41TribeInfoTest {

    @Test
    public void job41TribeInfo() throws Exception {
        Application app = login();
        // Opened as the user login() leaves signed in; the dismiss label 解散族群 asserted below shows
        // this user is the chief.
        Intent intent = new Intent(app, RaceInformation.class).putExtra("groupInfoId", GROUP_INFO_ID)
                .putExtra("groupId", "group_1001").putExtra("seeMode", 1);
        RaceInformation info = Robolectric.buildActivity(RaceInformation.class, intent).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.race_informa_name);
        final TextView ranking = (TextView) info.findViewById(R.id.tv_composite_ranking);
        // pump drains the main looper until both the name and the composite ranking 3 are shown,
        // since either may be filled first.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末游友群".contentEquals(name.getText()) && "3".contentEquals(ranking.getText());
            }
        });
        assertEquals("族群管理", ((TextView) info.findViewById(R.id.race_informa_title)).getText().toString());
        assertEquals("解散族群", ((TextView) info.findViewById(R.id.race_informa_quit)).getText().toString());
        // The tribe's two tags, 徒步 and 摄影, are joined with two spaces.
        assertEquals("徒步  摄影", ((TextView) info.findViewById(R.id.race_informa_label)).getText().toString());
        assertEquals("小游", ((TextView) info.findViewById(R.id.race_informa_nickName)).getText().toString());

        // Tapping the nickname row only records a started activity; its intent is taken from the
        // shadow and used to build the rename screen, since Robolectric does not launch it.
        click(info.findViewById(R.id.race_informa_nickName_layout));
        Intent renameIntent = shadowOf(info).getNextStartedActivity();
        final RaceInfomationRename rename = Robolectric.buildActivity(RaceInfomationRename.class, renameIntent).setup().get();
        ((EditText) rename.findViewById(R.id.race_rename_edit)).setText("山里人");
        // Waiting until the rename screen finishes means the save has been answered, so
        // updateInGroupNickName is recorded with the new nickname and the tribe's groupInfoId.
        click(rename.findViewById(R.id.race_rename_sure));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        });
        assertEquals("山里人", RaceRoutes.last.get("updateInGroupNickName").param("groupNickName"));
        assertEquals("1001", RaceRoutes.last.get("updateInGroupNickName").param("groupInfoId"));

        // The rename's result intent is handed back to the info screen by hand, and the label
        // changes at once, with no pump, so the new nickname comes from that result.
        shadowOf(info).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("山里人", ((TextView) info.findViewById(R.id.race_informa_nickName)).getText().toString());

        // member 1003 leaves: cancelled once, then confirmed
        final RaceInformation member = open(app, "1003");
        assertEquals("退出族群", ((TextView) member.findViewById(R.id.race_informa_quit)).getText().toString());
        // The first tap opens the DialogHint and button 2 cancels it; no quit request may be
        // recorded by then.
        click(member.findViewById(R.id.race_informa_quit));
        click(hint(member).getDialog().findViewById(R.id.dialog_hint_btn_2));
        assertFalse(RaceRoutes.last.containsKey("quit"));
        click(member.findViewById(R.id.race_informa_quit));
        assertEquals("亲，你是否要退出该族群？", ((TextView) hint(member).getDialog().findViewById(R.id.dialog_hint_content)).getText().toString());
        // Button 1 confirms; the screen finishes only after the server's answer, with the toast
        // 退出成功.
        click(hint(member).getDialog().findViewById(R.id.dialog_hint_btn_1));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return member.isFinishing();
            }
        });
        assertEquals("退出成功", RaceTestSupport.toast());
        // The quit request names the member and the tribe's groupId, not its groupInfoId.
        assertEquals("1003", RaceRoutes.last.get("quit").param("userId"));
        assertEquals("group_1001", RaceRoutes.last.get("quit").param("groupId"));
        // opened again, the screen no longer knows them as a member: no nickname in the tribe
        RaceInformation again = open(app, "1003");
        // Leaving is reflected in a newly built screen, which shows no tribe nickname for 1003.
        assertEquals("", ((TextView) again.findViewById(R.id.race_informa_nickName)).getText().toString());

        // the chief dismisses the tribe; his second screen, opened before, is then told it is gone
        final RaceInformation chief = open(app, "1001");
        // Both chief screens are opened before the dismiss, so stale still shows the tribe and its
        // dismiss button.
        RaceInformation stale = open(app, "1001");
        click(chief.findViewById(R.id.race_informa_quit));
        assertEquals("亲，是否要解散该族群？", ((TextView) hint(chief).getDialog().findViewById(R.id.dialog_hint_content)).getText().toString());
        click(hint(chief).getDialog().findViewById(R.id.dialog_hint_btn_1));
        // A successful dismiss finishes the screen with RESULT_OK for its caller, after the toast
        // 解散成功.
        pump(chief::isFinishing);
        assertEquals("解散成功", RaceTestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(chief).getResultCode());
        // The repeated dismiss is answered with 已经解散, and unlike a success it leaves the screen
        // open.
        click(stale.findViewById(R.id.race_informa_quit));
        click(hint(stale).getDialog().findViewById(R.id.dialog_hint_btn_1));
        pump(() -> "已经解散".equals(RaceTestSupport.toast()));
        assertFalse(stale.isFinishing());
    }

    /**
     * The ranking detail, opened with rankings none of which rose and one without an earlier place (it sorts last):
     * the biggest fall is shown, and the screen doesn't crash on the missing change.
     */
    @Test
    public void rankingDetailShowsBiggestFall() throws Exception {
        Application app = login();
        // The changes are -1, -4 and, for 人气, none; -4 on 活跃 is the biggest fall, shown with 榜
        // appended to its name.
        RaceGroupRankingInfo ranking = GsonUtils.fromJson("{\"retcode\":\"0\",\"data\":{\"list\":["
                + "{\"scoreTypeName\":\"综合\",\"scoreValue\":12345,\"ranking\":3,\"rankingChange\":-1},"
                + "{\"scoreTypeName\":\"活跃\",\"scoreValue\":860,\"ranking\":5,\"rankingChange\":-4},"
                + "{\"scoreTypeName\":\"人气\",\"scoreValue\":420,\"ranking\":9}]}}", RaceGroupRankingInfo.class);
        Intent intent = new Intent(app, RaceRankingDetail.class).putExtra("groupName", "周末游友群")
                .putExtra("groupInfoId", GROUP_INFO_ID).putExtra("raceGroupRankingInfo", ranking);
        // The ranking comes in the intent, so its labels are set at once, while the total of 128
        // groups arrives later and is waited for.
        RaceRankingDetail detail = Robolectric.buildActivity(RaceRankingDetail.class, intent).setup().get();
        assertEquals("下降最多", ((TextView) detail.findViewById(R.id.tv_rank3_title)).getText().toString());
        assertEquals("活跃榜", ((TextView) detail.findViewById(R.id.tv_name_rank3)).getText().toString());
        final TextView total = (TextView) detail.findViewById(R.id.tv_total_group);
        pump(() -> "128".contentEquals(total.getText()));
    }

    /** The info screen, when none of the tribe's places rose and one has no earlier place: the biggest fall is shown. */
    @Test
    public void infoShowsBiggestFall() throws Exception {
        Application app = login();
        // Replaces the list RaceRoutes answers for the tribe's ranking; it is reset to null in
        // finally so later tests in the same JVM do not get it.
        RaceRoutes.ranking = JsonParser.parseString("["
                + "{\"scoreTypeName\":\"综合\",\"scoreValue\":12345,\"ranking\":3,\"rankingChange\":-1},"
                + "{\"scoreTypeName\":\"活跃\",\"scoreValue\":860,\"ranking\":5,\"rankingChange\":-4},"
                + "{\"scoreTypeName\":\"人气\",\"scoreValue\":420,\"ranking\":9}]").getAsJsonArray();
        try {
            // tribe 301 (data/tribe.json): job41TribeInfo dismisses tribe 1001 in this JVM
            Intent intent = new Intent(app, RaceInformation.class).putExtra("groupInfoId", 301)
                    .putExtra("groupId", "zmq_e301").putExtra("seeMode", 1);
            RaceInformation info = Robolectric.buildActivity(RaceInformation.class, intent).setup().get();
            final TextView ranking = (TextView) info.findViewById(R.id.tv_composite_ranking);
            final TextView fall = (TextView) info.findViewById(R.id.tv_name_rank3);
            final TextView name = (TextView) info.findViewById(R.id.race_informa_name);
            // All three must hold together: the tribe name, composite rank 3 and the fall title,
            // each of which may arrive separately.
            pump(() -> "广州徒步部落".contentEquals(name.getText()) && "3".contentEquals(ranking.getText())
                    && "下降最多".contentEquals(((TextView) info.findViewById(R.id.tv_rank3_title)).getText()));
            assertEquals("活跃榜", fall.getText().toString());
        } finally {
            RaceRoutes.ranking = null;
        }
    }

    /** Saving the tribe's edit while the list of kinds can't be had keeps the kinds the tribe has. */
    @Test
    public void editSavedWithoutKindsKeepsThem() throws Exception {
        Application app = login();
        // The earlier updateEthnicGroups record is removed first, so the lookup below can only
        // find this test's save, and fails with a NullPointerException if none was made.
        RaceRoutes.last.remove("updateEthnicGroups");
        RaceRoutes.typesDown = true;
        try {
            // The tribe has one kind, typeId 3 户外组. The saved groupType must carry only its typeId
            // and typeName, dropping recId and groupInfoId.
            String json = "{\"retcode\":\"0\",\"data\":{\"groupInfoId\":1001,\"groupId\":\"group_1001\",\"groupName\":\"周末游友群\","
                    + "\"image\":\"https://assets.app.example/images/appImg/share-icon.jpg\",\"discription\":\"每个周末一起去爬山。\","
                    + "\"groupTag\":[\"徒步\",\"摄影\"],\"groupType\":[{\"recId\":1,\"groupInfoId\":1001,\"typeId\":3,\"typeName\":\"户外组\"}],"
                    + "\"detail\":{\"catchword\":\"\",\"purpose\":\"\"},\"isHelpTribe\":0}}";
            final RaceInformationEdit edit = Robolectric.buildActivity(RaceInformationEdit.class, new Intent(app, RaceInformationEdit.class)
                    .putExtra("json", json).putExtra("manager", 1)).setup().get();
            click(edit.findViewById(R.id.race_informa_edit_save));
            // The screen finishes once the save is answered, so the request is recorded by the
            // time it is read.
            pump(edit::isFinishing);
            String types = RaceRoutes.last.get("updateEthnicGroups").json.getAsJsonArray("groupType").toString();
            assertEquals("[{\"typeId\":3,\"typeName\":\"户外组\"}]", types);
        } finally {
            RaceRoutes.typesDown = false;
        }
    }

    /**
     * Both the saved login and ChatActivity.userId are changed before the screen is built, and
     * stay changed for every later screen in the test. The screen is returned only once it shows
     * the tribe name.
     */
    private static RaceInformation open(Application app, String userId) throws Exception {
        SharedPFUtils.getInstance(app).save("login", userId);
        ChatActivity.userId = userId;
        Intent intent = new Intent(app, RaceInformation.class).putExtra("groupInfoId", GROUP_INFO_ID)
                .putExtra("groupId", "group_1001").putExtra("seeMode", 1);
        RaceInformation info = Robolectric.buildActivity(RaceInformation.class, intent).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.race_informa_name);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末游友群".contentEquals(name.getText());
            }
        });
        return info;
    }

    private static DialogHint hint(RaceInformation info) {
        // The dialog is added through a fragment transaction that may still be pending after the
        // click. Executing pending transactions first lets findFragmentByTag find it instead of
        // returning null.
        info.getFragmentManager().executePendingTransactions();
        return (DialogHint) info.getFragmentManager().findFragmentByTag("DialogHint");
    }
}
