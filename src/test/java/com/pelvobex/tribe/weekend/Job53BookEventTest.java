/*
 * Drives the weekend-event booking flow under Robolectric. The order helper opens an event's
 * detail, taps its buy button and returns the order form's controller once the form shows a place;
 * fill then sets the contact, and each test taps the order button and reads the outcome through
 * dialogText, waitStarted or the next started intent. Robolectric only records started intents, so
 * each later screen is built by hand from the intent the previous one started. The paid path walks
 * the participant chooser and create screens and ends on the order screen; the free path ends on
 * the payment-result screen.
 */
package com.pelvobex.tribe.weekend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.PaySuccessActivity;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.activity.ChooseMemberActivity;
import com.pelvobex.tribe.weekend.ui.activity.CreateMemberActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendOrderActivity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 53, book an event: from an event's detail, 立即购买 opens the order form. A paid event needs its participants,
 * added on the participant screen (a new one made on the create screen, then ticked); the order goes to the order
 * screen, unpaid, with its amount. A free event needs none and goes straight to the payment-result screen. The form
 * refuses an order without a contact or with too few participants.
 */
@RunWith(RobolectricTestRunner.class)
public class Job53BookEventTest {

    @Test
    public void job53BookEvent() throws Exception {
        // login returns the Application, which serves below as the context for the hand-built
        // intents.
        Application app = login();
        // a paid event: the order form from the detail's buy button
        ActivityController<WeekendOrderActivity> form = order(app, 5001);
        // The controller form is kept as well as its activity, because the form must be paused and
        // resumed after the participant is chosen.
        final WeekendOrderActivity paid = form.get();
        fill(paid, "李四");
        click(paid.findViewById(R.id.tv_order));
        // The expected text names one package, one needed participant and one still missing, so a
        // fresh paid form starts with a single package and no participants, and ordering is
        // refused through a dialog.
        assertEquals("您总共添加1份套餐，需添加1个参与人，目前还差1人", dialogText());

        // the participant screen: a new participant made on the create screen, then ticked
        click(paid.findViewById(R.id.prl_add_tourist_empty_button));
        // getNextStartedActivity removes and returns the last recorded intent; setup() then takes
        // the new screen through create, start and resume.
        Intent choose = shadowOf(paid).getNextStartedActivity();
        assertEquals(ChooseMemberActivity.class.getName(), choose.getComponent().getClassName());
        ActivityController<ChooseMemberActivity> members = Robolectric.buildActivity(ChooseMemberActivity.class, choose).setup();
        final ChooseMemberActivity chooser = members.get();
        final ListView list = (ListView) chooser.findViewById(R.id.lv_member);
        // The count cannot be taken before the list has a row adapter, so the wait ends only when
        // rows(list) is non-null.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null;
            }
        });
        // The count before adding is kept so the later wait can look for exactly one more row,
        // whatever the list already held.
        final int before = rows(list).getCount();
        click(chooser.findViewById(R.id.tv_add_new));
        Intent create = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CreateMemberActivity.class.getName(), create.getComponent().getClassName());
        final CreateMemberActivity maker = Robolectric.buildActivity(CreateMemberActivity.class, create).setup().get();
        ((EditText) maker.findViewById(R.id.et_cf_name)).setText("李");
        ((EditText) maker.findViewById(R.id.et_cl_name)).setText("四");
        ((EditText) maker.findViewById(R.id.et_identify_code)).setText("11010519491231002");
        click(maker.findViewById(R.id.tv_save));
        assertEquals("证件号码格式错误", toast());
        ((EditText) maker.findViewById(R.id.et_identify_code)).setText("11010519491231002X");
        click(maker.findViewById(R.id.tv_save));
        // The create screen finishes only after a successful save, so its finishing marks the end
        // of the save.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return maker.isFinishing();
            }
        });
        // The chooser is paused and resumed so its onResume runs again; only after that does the
        // test expect the list to have grown by one.
        members.pause().resume();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == before + 1;
            }
        });
        // added stays -1 if no row shows the name; if several rows match, the loop keeps the last
        // one.
        int added = -1;
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString().contains("李四")) {
                added = i;
            }
        }
        click(row(list, added));
        // Confirming on the chooser must finish it, which the next line checks.
        click(chooser.findViewById(R.id.tv_order));
        assertEquals(true, chooser.isFinishing());

        // back on the form: the order goes to the order screen, unpaid
        form.pause().resume();
        click(paid.findViewById(R.id.tv_order));
        // The order is sent asynchronously, so the started intent is polled for instead of read
        // right after the click.
        Intent next = waitStarted(paid);
        // The order screen is reached by action, not by component, so its class is not checked
        // here.
        assertEquals(OrderInfoActivity.ACTION, next.getAction());
        // Doubles are compared with a tolerance of 0.001; 0 is the default returned if the extra
        // is missing.
        assertEquals(88.0, next.getDoubleExtra("totalPrice", 0), 0.001);
        // The request recorded under saveWeekOrder must carry exactly one customer, the
        // participant ticked above.
        assertEquals(1, TribeRoutes.last.get("saveWeekOrder").json.getAsJsonArray("customerList").size());
        // The started intent names only an action, so the order screen is built from an explicit
        // intent to its class that copies the started intent's extras.
        final OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(app, OrderInfoActivity.class).putExtras(next)).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order number fills in after loading; the wait checks only its prefix because
                // the rest varies per order.
                return ((TextView) info.findViewById(com.pelvobex.cn.R.id.order_info_no)).getText().toString().startsWith("订单编号：WK");
            }
        });
        // The order screen shows the half-width yen sign, while the payment-result check below
        // uses the full-width ￥; the two are different characters.
        assertEquals("¥88.00", ((TextView) info.findViewById(com.pelvobex.cn.R.id.order_info_price)).getText().toString());
        assertEquals("待支付", ((TextView) info.findViewById(com.pelvobex.cn.R.id.order_info_status)).getText().toString());

        // a free event: no participants needed, straight to the payment-result screen
        WeekendOrderActivity free = order(app, 5901).get();
        assertEquals("广州市越秀区中山四路图书馆", ((TextView) free.findViewById(R.id.tv_place)).getText().toString());
        fill(free, "张三");
        click(free.findViewById(R.id.tv_order));
        next = waitStarted(free);
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The event id is checked as a request parameter of the same saveWeekOrder route, as a
        // string.
        assertEquals("5901", TribeRoutes.last.get("saveWeekOrder").param("eventId"));
        final PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares the TextView's CharSequence directly, so no toString is
                // needed inside the wait.
                return "￥0.00".contentEquals(((TextView) result.findViewById(com.pelvobex.cn.R.id.tv_order_price_pay_success)).getText());
            }
        });
    }

    @Test
    public void orderNeedsContact() throws Exception {
        // An empty contact name is given while the phone is still filled, so only the name check
        // can refuse the order.
        WeekendOrderActivity paid = order(login(), 5001).get();
        fill(paid, "");
        click(paid.findViewById(R.id.tv_order));
        assertEquals("请输入联系人姓名", dialogText());
        // Nothing may be started once the order is refused; this is checked right after the click,
        // with no wait.
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    /** The event's detail, then its buy button: the order form, once it shows the event. */
    private static ActivityController<WeekendOrderActivity> order(Application app, int activityId) throws Exception {
        // The event id goes in as the activityId extra, the same key for paid and free events.
        final WeekendDetailActivity detail = Robolectric.buildActivity(WeekendDetailActivity.class,
                new Intent(app, WeekendDetailActivity.class).putExtra("activityId", activityId)).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // The buy button is tapped only after the title has text, that is, after the detail has
        // loaded.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        click(detail.findViewById(R.id.tv_buy));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeekendOrderActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<WeekendOrderActivity> controller = Robolectric.buildActivity(WeekendOrderActivity.class, open).setup();
        final WeekendOrderActivity order = controller.get();
        // The form is returned only once its place text is filled, so callers can assert on it or
        // order straight away.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) order.findViewById(R.id.tv_place)).getText().length() > 0;
            }
        });
        return controller;
    }

    /**
     * The phone is always the same valid number, so the contact name alone decides whether the
     * contact check passes.
     */
    private static void fill(WeekendOrderActivity order, String name) {
        ((EditText) order.findViewById(R.id.et_tourist_contactername)).setText(name);
        ((EditText) order.findViewById(R.id.et_tourist_contacterphone)).setText("13800138000");
    }

    /**
     * The one-element array carries the intent out of the anonymous Callable, whose captured
     * locals must be final.
     */
    private static Intent waitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so the first non-null result is
                // stored and not asked for again.
                if (started[0] == null) {
                    started[0] = shadowOf(activity).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static String dialogText() {
        // Reads the content text of the most recent dialog; if no dialog was shown,
        // getLatestDialog gives nothing and this call fails.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }
}
