/*
 * Books a theme tour end to end. detail() opens theme 3101 and waits for its title. The main test
 * taps the first date, raises the adult count to one on the calendar and builds the order form
 * from the intent the calendar starts. It adds a traveller through the picker's add screen and
 * feeds that screen's result back to the picker, ticks the traveller, and resumes the form before
 * submitting. State shared across screens lives in statics:
 * ThemeCalendarActivity.calendarSelected, the ThemeDataModel singleton and
 * TravellerRoutes.travellers. The child test fills ThemeDataModel directly and builds the form
 * from a hand-made request.
 */
package com.pelvobex.zhutiyou;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.highttrain.ui.activity.AddTouristSidActivity;
import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeOrderReqVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeCalendarActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.pelvobex.zhutiyou.ui.activity.SelectTouristActivity2;
import com.pelvobex.zhutiyou.ui.activity.ThemeOrderActivity;
import com.pelvobex.zhutiyou.ui.view.ThemeOrderPersonItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.ThemeRoutes;
import standin.server.TicketRoutes;
import standin.server.TravellerRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.login;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static com.pelvobex.zhutiyou.PartTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 77, book a theme tour: the theme's detail shows its next dates; a date opens the calendar with it chosen, one
 * adult goes on to the order form; the traveller is added in the picker's add screen (a wrong ID number refused) and
 * ticked, and with a contact the order is made and handed to the order screen (open.orderinfo.action), unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job77BookThemeTest {

    /** The detail of theme 3101, loaded. */
    static ThemeInfoActivity detail() throws Exception {
        login();
        // The theme id goes in as a String extra.
        ThemeInfoActivity info = Robolectric.buildActivity(ThemeInfoActivity.class,
                new Intent().putExtra("themeId", "3101")).setup().get();
        final TextView title = (TextView) info.findViewById(R.id.tv_theme_title);
        // The title fills in after the theme's answer, so waiting on its text means the detail has
        // loaded.
        pump(() -> title.getText().toString().contains("太鲁阁"));
        return info;
    }

    /** The first traveller row laid out in the picker's list (the list also holds its refresh header and footer). */
    static View traveller(ListView rows) {
        // Only children already laid out are scanned; the refresh header and footer lack
        // lv_identify, so they are passed over.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.lv_identify) != null) {
                return rows.getChildAt(i);
            }
        }
        // Null until the list has laid out a traveller row, which the caller waits for.
        return null;
    }

    @Test
    public void job77BookTheme() throws Exception {
        ThemeInfoActivity info = detail();
        final RecyclerView dates = (RecyclerView) info.findViewById(R.id.rv_date_price);
        // The detail offers four dates.
        pump(() -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder first = dates.getAdapter().createViewHolder(dates, 0);
        // A holder is created and bound by hand for position 0 with view type 0, so the click
        // reaches the listener bound to the first date even if the RecyclerView has not laid out
        // its children.
        dates.getAdapter().bindViewHolder(first, 0);
        click(first.itemView.findViewById(R.id.pll_container));
        final ThemeCalendarActivity calendar = next(info, ThemeCalendarActivity.class);
        final ViewPager months = (ViewPager) calendar.findViewById(R.id.vp_calendar);
        // The first date has a stock of 10, so a selected date with that stock shows the calendar
        // opened with that date chosen.
        pump(() -> months.getAdapter() != null && ThemeCalendarActivity.calendarSelected.stock == 10);
        // One tap on adult plus gives the single adult that req.adultNum is checked against below.
        click(calendar.findViewById(R.id.iv_adult_add));
        click(calendar.findViewById(R.id.tv_order));
        // Built through a controller so the form can be paused and resumed after the picker
        // returns.
        ActivityController<ThemeOrderActivity> form = Robolectric.buildActivity(ThemeOrderActivity.class,
                started(calendar, ThemeOrderActivity.class.getName())).setup();
        ThemeOrderActivity order = form.get();
        // The calendar passes the booking as a Serializable reqVo extra.
        ThemeOrderReqVo req = (ThemeOrderReqVo) order.getIntent().getSerializableExtra("reqVo");
        assertEquals(1, req.adultNum);

        // the adult's row opens the traveller picker, where a new traveller is added in its own screen and ticked
        TravellerRoutes.travellers.clear();
        ThemeOrderPersonItemView adults = (ThemeOrderPersonItemView) order.findViewById(R.id.topiv_adult);
        // The count view in the adult row opens the traveller picker.
        click(adults.findViewById(R.id.tv_needPerson_num));
        SelectTouristActivity2 picker = next(order, SelectTouristActivity2.class);
        click(picker.findViewById(R.id.tv_add_tourist));
        AddTouristSidActivity add = next(picker, AddTouristSidActivity.class);
        ((EditText) add.findViewById(R.color.gray66)).setText("王");
        ((EditText) add.findViewById(R.color.grayAA)).setText("芳");
        ((EditText) add.findViewById(R.color.home_text_normal)).setText("110101199003071234");
        click(add.findViewById(R.id.tv_confirm_add_tourist));
        // The first ID number is refused with this toast, and the screen stays open for a second
        // try.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.color.home_text_normal)).setText("110101199003071233");
        click(add.findViewById(R.id.tv_confirm_add_tourist));
        // The add screen finishes once the second ID number is accepted.
        pump(add::isFinishing);
        // Robolectric does not hand a finished activity's result to its caller, so the add
        // screen's intent is delivered to the picker as its result.
        shadowOf(picker).receiveResult(add.getIntent(), Activity.RESULT_OK, add.getIntent());
        final ListView rows = (ListView) picker.findViewById(R.id.lv_tourist);
        pump(() -> traveller(rows) != null);
        View row = traveller(rows);
        // A height above zero shows the row has been measured, not just created.
        assertTrue(row.getHeight() > 0);
        ListView identities = (ListView) row.findViewById(R.id.lv_identify);
        // Each traveller row holds its own list of identities, which fills in after the row
        // itself.
        pump(() -> identities.getChildCount() > 0);
        assertEquals("王芳", ((TextView) identities.getChildAt(0).findViewById(R.id.tv_tourist_name)).getText().toString());
        // Ticking prl_cb selects the traveller before the picker confirms.
        click(identities.getChildAt(0).findViewById(R.id.prl_cb));
        click(picker.findViewById(R.id.tv_order));
        // Pausing and resuming runs the form's onResume again, now that the picker has confirmed.
        form.pause().resume();
        ((EditText) order.findViewById(R.id.tv_tourist_contactername)).setText("王芳");
        ((EditText) order.findViewById(R.id.tv_tourist_contacterphone)).setText("13800138000");
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.tv_order));
        // The size was taken before submitting, so only a new order ends the wait.
        pump(() -> TicketRoutes.orders.size() > before);
        // The order screen is started only after the order is saved, so the test waits for a
        // started intent before reading it.
        pump(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent toInfo = shadowOf(order).getNextStartedActivity();
        assertEquals("open.orderinfo.action", toInfo.getAction());
        assertEquals(17, toInfo.getIntExtra("orderType", 0));
        // One adult at the theme's 1980 gives the total.
        assertEquals(1980f, toInfo.getFloatExtra("totalPrice", 0), 0.01);
        // The accepted ID number, not the refused one, is the one sent.
        assertTrue(ThemeRoutes.last.get("saveThemeOrder").json.toString().contains("110101199003071233"));
        assertTrue(ThemeRoutes.last.get("saveThemeOrder").json.toString().contains("\"globalCode\":\"+86\""));
    }

    /** An order for an adult and a child sends both travellers picked, and is made. */
    @Test
    public void orderSendsTheChild() throws Exception {
        login();
        // The request is built by hand, skipping the detail and calendar; smallConsultId "0" is
        // sent with it.
        ThemeOrderReqVo req = new ThemeOrderReqVo();
        req.themeId = "3101";
        req.smallConsultId = "0";
        req.adultNum = 1;
        req.childNum = 1;
        // Clears the singleton's travellers so none from earlier tests are sent.
        ThemeDataModel.getInstance().clearTourists();
        // Each pair is a name and an ID number; the first goes to the adult list and the second to
        // the child list.
        String[][] travellers = {{"王芳", "110101199003071233"}, {"王小明", "110101201503071236"}};
        for (String[] t : travellers) {
            CustomerAx c = new CustomerAx();
            c.setCustomerName(t[0]);
            c.setCertNo(t[1]);
            (t == travellers[0] ? ThemeDataModel.getInstance().cusList : ThemeDataModel.getInstance().cusListChild).add(c);
        }
        // reCount is called once both lists are filled.
        ThemeDataModel.getInstance().reCount();
        ThemeOrderActivity order = Robolectric.buildActivity(ThemeOrderActivity.class, new Intent().putExtra("reqVo", req)).setup().get();
        final TextView title = (TextView) order.findViewById(R.id.tv_theme_titlte);
        // Waits for the theme's title, showing the form has loaded the theme before submitting.
        pump(() -> title.getText().toString().contains("太鲁阁"));
        ((EditText) order.findViewById(R.id.tv_tourist_contactername)).setText("王芳");
        ((EditText) order.findViewById(R.id.tv_tourist_contacterphone)).setText("13800138000");
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.tv_order));
        pump(() -> TicketRoutes.orders.size() > before);
        // The child's name in the saved request shows the child list was sent.
        assertTrue(ThemeRoutes.last.get("saveThemeOrder").json.toString().contains("王小明"));
    }
}
