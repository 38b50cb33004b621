package com.jalredex.race;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceApply;
import com.jalredex.race.activity.RaceMemberManage;
import com.jalredex.race.activity.RaceMemberSet;
import com.jalredex.race.widget.DialogHint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 42, members and roles: from a tribe chat's member panel the chief sees the members the
 * server lists, opens the member settings and approves the pending application there.
 */
@RunWith(RobolectricTestRunner.class)
public class Job42MembersTest {

    @Test
    public void job42Members() throws Exception {
        Application app = login();
        final RaceMemberManage manage = Robolectric.buildActivity(RaceMemberManage.class,
                new Intent(app, RaceMemberManage.class).putExtra("groupInfoId", GROUP_INFO_ID)).setup().get();
        final TextView number = (TextView) manage.findViewById(R.id.vNumber);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成员(3)".contentEquals(number.getText()) && manage.isManager == 1;
            }
        });

        manage.findViewById(R.id.vInfo1).performClick();
        Intent setIntent = shadowOf(manage).getNextStartedActivity();
        assertEquals(1, setIntent.getIntExtra("isManager", 0));
        RaceMemberSet set = Robolectric.buildActivity(RaceMemberSet.class, setIntent).setup().get();
        ListView setList = (ListView) set.findViewById(R.id.race_member_listview);
        View head = setList.getAdapter().getView(0, null, setList);
        assertEquals(View.VISIBLE, head.findViewById(R.id.race_member_level_manager).getVisibility());
        head.findViewById(R.id.race_member_apply).performClick();

        RaceApply apply = Robolectric.buildActivity(RaceApply.class, shadowOf(set).getNextStartedActivity()).setup().get();
        final ListView applyList = (ListView) apply.findViewById(R.id.race_apply_listview);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return applyList.getAdapter().getCount() > applyList.getHeaderViewsCount() + applyList.getFooterViewsCount();
            }
        });
        apply.findViewById(R.id.race_apply_sure).performClick();
        DialogHint confirm = (DialogHint) apply.getFragmentManager().findFragmentByTag("DialogHint");
        confirm.getDialog().findViewById(R.id.dialog_hint_btn_2).performClick();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RaceRoutes.last.containsKey("auditApply");
            }
        });
        String sent = RaceRoutes.last.get("auditApply").param("toUserIds");
        assertTrue(sent, sent.contains("10004"));
        assertEquals("1", RaceRoutes.last.get("auditApply").param("isJoin"));
    }
}
