/*
 * Checks a tribe's arrangements as a signed-in user. Tribe 301's list has one row whose click
 * starts the detail with recId 901, and that detail shows the withdraw control. The publish screen
 * gets its recipients from the RaceChoose screen. Because activities are built by hand, the
 * chooser's result is passed back with receiveResult, and the private fields and date listeners
 * are reached through AiyouTestSupport.field. The last check reads the agreeUserIds array sent
 * with the createAgree request.
 */
package com.pelvobex.tribe.ethnic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.jalredex.race.activity.RaceChoose;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.ArrangementDetailActivity;
import com.pelvobex.tribe.ethnic.ui.activity.ArrangementListActivity;
import com.pelvobex.tribe.ethnic.ui.activity.ArrangementPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.Callable;

import standin.server.TribeRoutes;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 50, arrangements: a tribe's arrangement list shows its arrangements; a row opens the arrangement's detail,
 * which its creator may withdraw; a new one goes to the tribe's members the user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class Job50ArrangementsTest {

    @Test
    public void job50Arrangements() throws Exception {
        Application app = login();
        ArrangementListActivity arrangements = Robolectric.buildActivity(ArrangementListActivity.class,
                new Intent(app, ArrangementListActivity.class).putExtra("groupInfoId", 301)).setup().get();
        // The list is looked up by this resource value, as the arrangement screen binds it.
        final ListView list = (ListView) arrangements.findViewById(R.color.gray_holo_dark);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() == 1;
            }
        });
        // The row comes from the adapter's getView, so its click is the row's own click handling.
        click(rows(list).getView(0, null, list));
        Intent detailIntent = shadowOf(arrangements).getNextStartedActivity();
        // 0 is the default the assertion would see if the extra were absent.
        assertEquals(901, detailIntent.getIntExtra("recId", 0));

        // The detail is built from the intent the list started.
        final ArrangementDetailActivity detail = Robolectric.buildActivity(ArrangementDetailActivity.class, detailIntent).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title shows once arrangement 901 has loaded.
                return "周六白云山集合改到南门".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText());
            }
        });
        // user 2001 raised it and it is still running
        assertEquals(true, detail.findViewById(R.id.tv_cancel).isShown());

        // a new arrangement: the tribe's members to choose from are 阿青, 老李, 小游 (its chief, 2001, raises it); two are chosen
        click(arrangements.findViewById(R.id.iv_add));
        // The publish screen is built from the intent the add button started.
        ArrangementPublishActivity publish = Robolectric.buildActivity(ArrangementPublishActivity.class,
                shadowOf(arrangements).getNextStartedActivity()).setup().get();
        // pll_choose starts the member chooser, whose intent is kept for receiveResult below.
        click(publish.findViewById(R.id.pll_choose));
        Intent chooseIntent = shadowOf(publish).getNextStartedActivity();
        RaceChoose choose = Robolectric.buildActivity(RaceChoose.class, chooseIntent).setup().get();
        // The chooser's list is a private field named vListview, read by name.
        ListView members = AiyouTestSupport.field(choose, "vListview");
        pump(() -> rows(members).getCount() == 3);
        // performItemClick with a null view selects positions 0 and 1, which are 阿青 and 老李.
        members.performItemClick(null, 0, 0);
        members.performItemClick(null, 1, 0);
        // vSure confirms the choice; its result intent is then handed to publish, because
        // hand-built activities do not pass results to each other.
        click(AiyouTestSupport.field(choose, "vSure"));
        shadowOf(publish).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The chosen names are joined with 、 in list order.
        assertEquals("阿青、老李", ((TextView) publish.findViewById(R.id.tv_target)).getText().toString());

        // 86400000 ms is one day, so the start and end times are both set to this time tomorrow.
        Date day = new Date(System.currentTimeMillis() + 86400000L);
        ((SlideDateTimeListener) AiyouTestSupport.field(publish, "listenerEnter")).onDateTimeSet(day);
        ((SlideDateTimeListener) AiyouTestSupport.field(publish, "listenerEnter2")).onDateTimeSet(day);
        ((EditText) publish.findViewById(R.id.et_content)).setText("周日一起去拍日落");
        ((EditText) publish.findViewById(R.id.et_egg)).setText("0");
        // Content, egg count, target and both times are all set before publishing.
        click(publish.findViewById(R.id.tv_publish));
        // The method reference serves as the Callable, ending the wait once publish finishes.
        pump(publish::isFinishing);
        // toString gives the JSON text of the array, so the members' ids appear as quoted strings
        // in pick order.
        assertEquals("[\"1002\",\"1003\"]", TribeRoutes.last.get("createAgree").json.get("agreeUserIds").toString());
    }
}
