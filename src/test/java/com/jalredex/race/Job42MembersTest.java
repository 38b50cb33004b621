/*
 * Drives one tribe's member screens in a fixed order: member manage, member settings, member
 * levels, then applications. Each screen is built by Robolectric from the Intent that the previous
 * screen's shadow recorded. Server replies are awaited with pump conditions, and what the screens
 * sent is read back by route name from RaceRoutes.last. The asserts expect three members, two
 * recommended level sets and a pending application from user 1004.
 */
package com.jalredex.race;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceApply;
import com.jalredex.race.activity.RaceMemberLevel;
import com.jalredex.race.activity.RaceMemberManage;
import com.jalredex.race.activity.RaceMemberSet;
import com.jalredex.race.widget.DialogHint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 42, members and roles: from a tribe chat's member panel the chief sees the members the
 * server lists, opens the member settings, gives the levels a recommended set of names and
 * approves the pending application.
 */
@RunWith(RobolectricTestRunner.class)
public class Job42MembersTest {

    @Test
    public void job42Members() throws Exception {
        Application app = login();
        // The groupInfoId extra picks the tribe, and setup() runs the activity through create,
        // start and resume before the first check.
        final RaceMemberManage manage = Robolectric.buildActivity(RaceMemberManage.class,
                new Intent(app, RaceMemberManage.class).putExtra("groupInfoId", GROUP_INFO_ID)).setup().get();
        final TextView number = (TextView) manage.findViewById(R.id.race_member_manage_number);
        // The header only reads "成员(3)" once the member reply has been bound, so the test polls
        // for it instead of asserting straight after setup.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成员(3)".contentEquals(number.getText());
            }
        });
        // isManager must be 1 here, because the settings intent below carries this flag and the
        // head row's level button is expected to be visible only for the chief.
        assertEquals(1, manage.isManager);

        click(manage.findViewById(R.id.race_member_manage_info_1));
        // getNextStartedActivity consumes the intent that the click queued, so each started screen
        // can be taken only once.
        Intent setIntent = shadowOf(manage).getNextStartedActivity();
        assertEquals(1, setIntent.getIntExtra("isManager", 0));
        RaceMemberSet set = Robolectric.buildActivity(RaceMemberSet.class, setIntent).setup().get();
        ListView setList = (ListView) set.findViewById(R.id.race_member_listview);
        // Row 0 is built directly through the adapter, so its buttons exist without a layout pass;
        // the later clicks on this head view reuse it.
        View head = setList.getAdapter().getView(0, null, setList);
        assertEquals(View.VISIBLE, head.findViewById(R.id.race_member_level_manager).getVisibility());

        // Member levels: a recommended set of names fills the six levels and is saved at once.
        click(head.findViewById(R.id.race_member_level_manager));
        // This consumes the level screen's intent from set, so the apply intent is the next one
        // set records.
        RaceMemberLevel level = Robolectric.buildActivity(RaceMemberLevel.class, shadowOf(set).getNextStartedActivity()).setup().get();
        final ListView sets = (ListView) level.findViewById(R.id.listview);
        final EditText level1 = (EditText) level.findViewById(R.id.et_level1);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both parts must hold: the two recommended sets are listed, and level 1 shows the
                // current saved name "新人".
                return sets.getAdapter().getCount() == 2 && "新人".contentEquals(level1.getText());
            }
        });
        // Saving the first recommended set replaces the six names and sends updateMemberGradeName
        // at once.
        click(sets.getAdapter().getView(0, null, sets).findViewById(R.id.tv_level_tag_save));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RaceRoutes.last.containsKey("updateMemberGradeName");
            }
        });
        // After that save, level 1 reads "青铜", the first set's first name, and the raw UTF-8 body
        // must carry "王者" as a gradeName.
        assertEquals("青铜", level1.getText().toString());
        String names = new String(RaceRoutes.last.get("updateMemberGradeName").body, StandardCharsets.UTF_8);
        assertTrue(names, names.contains("\"gradeName\":\"王者\""));

        click(head.findViewById(R.id.race_member_apply));

        RaceApply apply = Robolectric.buildActivity(RaceApply.class, shadowOf(set).getNextStartedActivity()).setup().get();
        final ListView applyList = (ListView) apply.findViewById(R.id.race_apply_listview);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counting only rows beyond headers and footers keeps a list that holds just its
                // header or footer views from ending the wait.
                return applyList.getAdapter().getCount() > applyList.getHeaderViewsCount() + applyList.getFooterViewsCount();
            }
        });
        click(apply.findViewById(R.id.race_apply_sure));
        // Idling the main looper lets the DialogHint fragment transaction commit; before that,
        // findFragmentByTag would return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogHint confirm = (DialogHint) apply.getFragmentManager().findFragmentByTag("DialogHint");
        click(confirm.getDialog().findViewById(R.id.dialog_hint_btn_2));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RaceRoutes.last.containsKey("auditApply");
            }
        });
        // The approval sends toUserIds including 1004 and isJoin "1".
        String sent = RaceRoutes.last.get("auditApply").param("toUserIds");
        assertTrue(sent, sent.contains("1004"));
        assertEquals("1", RaceRoutes.last.get("auditApply").param("isJoin"));
    }
}
