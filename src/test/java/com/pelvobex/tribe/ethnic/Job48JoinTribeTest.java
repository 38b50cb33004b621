/*
 * Walks one signed-in user through joining tribes under Robolectric. The list's first row leads to
 * the join screen. An immediate join shows a DialogConfirm, and dismissing it finishes that screen
 * and starts the chat; resuming the list then turns the row into 进入族群. After that, the join screen
 * is built directly for a fee tribe (302) and a checked tribe (1001), and the requests the server
 * received are read back from TribeRoutes.last by route name. Order matters: 待审核 on tribe 1001's
 * detail is asserted only after its application has been sent.
 */
package com.pelvobex.tribe.ethnic;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicDetailActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicJoinActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicListActivity;
import com.pelvobex.tribe.weekend.ui.view.DialogConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.server.TribeRoutes;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.row;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static com.pelvobex.tribe.TribeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 48, join a tribe: a list row's 我要加入 opens the join screen of that tribe; a tribe without the chief's check is
 * joined at once (then the chat opens and the row offers 进入族群). A tribe whose chief checks applications needs a
 * message, which goes to the server with the application. A tribe's detail screen shows the tribe asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class Job48JoinTribeTest {

    @Test
    public void job48JoinTribe() throws Exception {
        Application app = login();
        ActivityController<EthnicListActivity> controller = Robolectric.buildActivity(EthnicListActivity.class,
                new Intent(app, EthnicListActivity.class)).setup();
        EthnicListActivity tribes = controller.get();
        final ListView list = (ListView) tribes.findViewById(R.id.lv_ethnic_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // rows(list) is tested for null before its count is read, so the condition stays
                // false until the list has an adapter; three is the row count the list must reach.
                return rows(list) != null && rows(list).getCount() == 3;
            }
        });
        View row = row(list, 0);
        assertEquals("广州徒步部落", ((TextView) row.findViewById(R.id.tv_group_title)).getText().toString());
        assertEquals("我要加入", ((TextView) row.findViewById(R.id.tv_join)).getText().toString());
        // Robolectric only records the started intent, so the next lines build the join screen by
        // hand from it.
        click(row.findViewById(R.id.tv_join));
        Intent open = shadowOf(tribes).getNextStartedActivity();
        assertEquals(EthnicJoinActivity.class.getName(), open.getComponent().getClassName());

        final EthnicJoinActivity join = Robolectric.buildActivity(EthnicJoinActivity.class, open).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares the CharSequence from getText directly; the name appears
                // once the tribe named by the intent has loaded.
                return "广州徒步部落".contentEquals(((TextView) join.findViewById(R.id.tv_ethnic_group_name)).getText());
            }
        });
        click(join.findViewById(R.id.tv_joinEthnicGroup));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition needs both the DialogConfirm type and isShowing, so an earlier
                // dialog of another type, or one already closed, does not end the wait.
                return ShadowDialog.getLatestDialog() instanceof DialogConfirm && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // 亲，你已经成功加入了…: closed, the tribe's chat opens
        ShadowDialog.getLatestDialog().dismiss();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Dismissing the confirm is what finishes the join screen, so the wait ends only
                // once that has happened.
                return join.isFinishing();
            }
        });
        // getNextStartedActivity takes one started intent off the join screen's queue; it must
        // name the chat screen.
        assertEquals(ChatActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // back on the list, the row of the joined tribe enters it
        controller.pause().resume();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getView with a null convertView inflates a fresh row from the adapter's current
                // data, so the check does not depend on the list's layout pass.
                View first = rows(list).getView(0, null, list);
                return "进入族群".contentEquals(((TextView) first.findViewById(R.id.tv_join_full)).getText());
            }
        });

        // a tribe with a fee: its pay row orders the fee, and the order screen opens
        final EthnicJoinActivity fee = openTribe(app, 302, "城市摄影部落");
        click(fee.findViewById(R.id.tv_joinEthnicGroup));
        // The first tap on a fee tribe is refused with this toast and reveals the pay row, which
        // the next line checks.
        assertEquals("请先缴纳会费", toast());
        assertTrue(fee.findViewById(R.id.pll_isPayFee).isShown());
        // The empty loop drains every intent the fee screen started so far, because
        // getNextStartedActivity removes what it returns; afterwards the queue holds only what the
        // pay tap starts.
        while (shadowOf(fee).getNextStartedActivity() != null) {
            // the screens opened before
        }
        click(fee.findViewById(R.id.tv_isPay));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in the queue, so the assertion below
                // can still take it.
                return shadowOf(fee).peekNextStartedActivity() != null;
            }
        });
        // The order screen is matched by its class name as a string.
        assertEquals("com.pelvobex.cn.ui.activity.OrderInfoActivity", shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
        // 3021 is the groupFeeId read from the JSON body of the last recorded saveGroupFeeOrder
        // request.
        assertEquals(3021, TribeRoutes.last.get("saveGroupFeeOrder").json.get("groupFeeId").getAsInt());

        // a tribe with the chief's check: the message is asked for first
        final EthnicJoinActivity checked = openTribe(app, 1001, "周末游友群");
        click(checked.findViewById(R.id.tv_joinEthnicGroup));
        // A checked tribe with an empty message field is refused with this toast before anything
        // is sent.
        assertEquals("请填写的验证信息", toast());

        ((EditText) checked.findViewById(R.id.et_checkMessage)).setText("我也爱爬山");
        click(checked.findViewById(R.id.tv_joinEthnicGroup));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // containsKey guards the get, so the condition returns false instead of failing
                // until an application has been recorded; the groupInfoId check ties that
                // application to tribe 1001.
                return TribeRoutes.last.containsKey("applyEthnicGroups")
                        && "1001".equals(TribeRoutes.last.get("applyEthnicGroups").param("groupInfoId"));
            }
        });
        assertEquals("我也爱爬山", TribeRoutes.last.get("applyEthnicGroups").param("checkMessage"));

        // the detail screen shows the tribe asked for, and the application waiting
        final EthnicDetailActivity detail = Robolectric.buildActivity(EthnicDetailActivity.class,
                new Intent(app, EthnicDetailActivity.class).putExtra("groupInfoId", 1001)).setup().get();
        // The detail screen loads the tribe from the int extra groupInfoId; its public
        // tv_group_title field is read directly.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末游友群".contentEquals(detail.tv_group_title.getText());
            }
        });
        // Tribe 1001's application was sent above, so its detail must show the waiting state.
        assertEquals("待审核", detail.tv_join.getText().toString());
        // A second detail screen for 302 proves the title follows the extra rather than the last
        // tribe loaded.
        final EthnicDetailActivity other = Robolectric.buildActivity(EthnicDetailActivity.class,
                new Intent(app, EthnicDetailActivity.class).putExtra("groupInfoId", 302)).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "城市摄影部落".contentEquals(other.tv_group_title.getText());
            }
        });
    }

    /** Opens a tribe's join screen and waits until its name shows. */
    private static EthnicJoinActivity openTribe(Application app, int groupInfoId, final String name) throws Exception {
        // Builds the join screen from an intent that carries only groupInfoId, without going
        // through the list; name is final so the anonymous Callable can read it.
        final EthnicJoinActivity join = Robolectric.buildActivity(EthnicJoinActivity.class,
                new Intent(app, EthnicJoinActivity.class).putExtra("groupInfoId", groupInfoId)).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.contentEquals(((TextView) join.findViewById(R.id.tv_ethnic_group_name)).getText());
            }
        });
        // Returned only once the tribe's name is on screen, so callers can tap join straight away.
        return join;
    }
}
