/*
 * Tests the tribe fee screens, handing each screen on through the Intent its predecessor's shadow
 * recorded. The first test goes from the fee list to a fee's detail, closes the collection through
 * its confirmation dialog, and then submits a new fee. The second test builds the form from a
 * parsed detail reply, swaps the payer through the chooser's result, and checks the payer
 * parameters. Both read sent requests by route name from RaceRoutes.last. The second test removes
 * any earlier insertGroupFee entry first, so an older request cannot satisfy its checks.
 */
package com.jalredex.race;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceChoose;
import com.jalredex.race.activity.RaceOutlayCollection;
import com.jalredex.race.activity.RaceOutlayDetail;
import com.jalredex.race.activity.RaceOutlayGenearch;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.bean.RaceOutlayDetailInfo;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.chat.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 43, group fees: the chief's fee list shows the tribe's fees from the server, a fee's detail
 * ends its collection on the server, and a new fee filled in on the collection screen is created
 * there.
 */
@RunWith(RobolectricTestRunner.class)
public class Job43GroupFeesTest {

    @Test
    public void job43GroupFees() throws Exception {
        Application app = login();
        RaceOutlayGenearch fees = Robolectric.buildActivity(RaceOutlayGenearch.class,
                new Intent(app, RaceOutlayGenearch.class).putExtra("groupInfoId", GROUP_INFO_ID)).setup().get();
        final ListView list = (ListView) fees.findViewById(R.id.race_outlay_genearch_listview);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fee reply is expected to hold exactly one fee.
                return list.getAdapter().getCount() == 1;
            }
        });
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.race_outlay_genearch_item_title);
        assertEquals("活动经费", title.getText().toString());

        // The row opens the fee's detail, whose end button closes the collection.
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(fees).getNextStartedActivity();
        // The listed fee's id, 1, travels as groupFeeId in the detail intent.
        assertEquals(1, detailIntent.getIntExtra("groupFeeId", 0));
        final RaceOutlayDetail detail = Robolectric.buildActivity(RaceOutlayDetail.class, detailIntent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.race_outlay_detail_head_name);
        // Waiting for the head name shows the detail reply has been bound before the end button is
        // pressed.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "活动经费".contentEquals(name.getText());
            }
        });
        click(detail.findViewById(R.id.race_outlay_collection_over));
        // The dialog fragment is only committed after the main looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogHint confirm = (DialogHint) detail.getFragmentManager().findFragmentByTag("DialogHint");
        // closeGroupFee is expected only after dialog_hint_btn_2 is tapped, not after the first
        // click.
        click(confirm.getDialog().findViewById(R.id.dialog_hint_btn_2));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RaceRoutes.last.containsKey("closeGroupFee");
            }
        });

        // A new fee: name, explanation and amount go to the server.
        final RaceOutlayCollection create = Robolectric.buildActivity(RaceOutlayCollection.class,
                new Intent(app, RaceOutlayCollection.class).putExtra("groupInfoId", GROUP_INFO_ID)).setup().get();
        ((EditText) create.findViewById(R.id.race_outlay_collection_name)).setText("门票");
        ((EditText) create.findViewById(R.id.race_outlay_collection_explain)).setText("景区门票");
        ((EditText) create.findViewById(R.id.race_outlay_collection_price)).setText("80");
        // The form finishes after the create request, so waiting on isFinishing lets the asserts
        // below read insertGroupFee.
        click(create.findViewById(R.id.race_outlay_collection_sure));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.isFinishing();
            }
        });
        assertEquals("门票", RaceRoutes.last.get("insertGroupFee").param("feeName"));
        // The amount typed as "80" is sent as "80.0", so it passes through a floating-point value
        // before sending.
        assertEquals("80.0", RaceRoutes.last.get("insertGroupFee").param("fee"));
        // With no payers picked, isAll is "1"; in the edit test below, picking one payer sends
        // "0".
        assertEquals("1", RaceRoutes.last.get("insertGroupFee").param("isAll"));
    }

    /** Editing a fee that 老李 (1003) has not paid: the payer chosen instead, 阿青 (1002), is the one sent. */
    @Test
    public void editedFeeSendsChosenPayers() throws Exception {
        Application app = login();
        RaceRoutes.last.remove("insertGroupFee");
        // Only data goes into the "bean" extra, and its groupFeeVo id 1 is the value expected back
        // as oldGroupFeeId.
        RaceOutlayDetailInfo detail = GsonUtils.fromJson("{\"retcode\":\"0\",\"data\":{\"groupFeeId\":1,"
                + "\"groupFeeVo\":{\"groupFeeId\":1,\"groupInfoId\":1001,\"feeName\":\"活动经费\",\"feeExplain\":\"五月爬山的车费\",\"fee\":50.0},"
                + "\"waitPayMembers\":[{\"userId\":1003,\"groupNickName\":\"老李\"}]}}", RaceOutlayDetailInfo.class);
        final RaceOutlayCollection edit = Robolectric.buildActivity(RaceOutlayCollection.class,
                new Intent(app, RaceOutlayCollection.class).putExtra("groupInfoId", GROUP_INFO_ID).putExtra("bean", detail.data)).setup().get();
        final TextView people = (TextView) edit.findViewById(R.id.race_outlay_collection_people);
        // The payer line starts from waitPayMembers, so it shows 老李.
        assertEquals("老李", people.getText().toString());

        click(edit.findViewById(R.id.race_outlay_collection_people_layout));
        // The chooser intent is kept because receiveResult needs it to match the result to its
        // request.
        Intent chooseIntent = shadowOf(edit).getNextStartedActivity();
        final RaceChoose choose = Robolectric.buildActivity(RaceChoose.class, chooseIntent).setup().get();
        final ListView members = (ListView) choose.findViewById(R.id.race_choose_listview);
        pump(() -> members.getAdapter().getCount() > 0);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            // Ids are compared as strings, and only the row whose userId is "1002" is clicked.
            if ("1002".equals(((RaceMemberInfo.GroupMembers) members.getAdapter().getItem(i)).userId)) {
                members.performItemClick(null, i, 0);
            }
        }
        // This button sets the chooser's result intent that is read on the next line.
        click(choose.findViewById(R.id.race_choose_btn_del));
        // Separately built activities do not hand results to each other here, so the chooser's
        // result is delivered to the form by hand with RESULT_OK.
        shadowOf(edit).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("阿青", people.getText().toString());

        click(edit.findViewById(R.id.race_outlay_collection_sure));
        pump(edit::isFinishing);
        // payerIds is sent as a JSON array of string ids; the picked 阿青 replaces 老李, and isAll is
        // "0".
        assertEquals("[\"1002\"]", RaceRoutes.last.get("insertGroupFee").param("payerIds"));
        assertEquals("0", RaceRoutes.last.get("insertGroupFee").param("isAll"));
        assertEquals("1", RaceRoutes.last.get("insertGroupFee").param("oldGroupFeeId"));
    }
}
