package com.pelvobex.zhutiyou;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeOrderReqVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeCalendarActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ThemeRoutes;
import standin.server.TicketRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.login;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 77, book a theme tour: the theme's detail shows its next dates; a date opens the calendar with it chosen, one
 * adult goes on to the order form, and with the traveller and a contact the order is made and handed to the order
 * screen (open.orderinfo.action), unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job77BookThemeTest {

    /** The detail of theme 3101, loaded. */
    static ThemeInfoActivity detail() throws Exception {
        login();
        ThemeInfoActivity info = Robolectric.buildActivity(ThemeInfoActivity.class,
                new Intent().putExtra("themeId", "3101")).setup().get();
        final TextView title = (TextView) info.findViewById(R.id.tv_theme_title);
        pump(() -> title.getText().toString().contains("太鲁阁"));
        return info;
    }

    @Test
    public void job77BookTheme() throws Exception {
        ThemeInfoActivity info = detail();
        final RecyclerView dates = (RecyclerView) info.findViewById(R.id.rv_date_price);
        pump(() -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder first = dates.getAdapter().createViewHolder(dates, 0);
        dates.getAdapter().bindViewHolder(first, 0);
        click(first.itemView.findViewById(R.id.pll_container));
        final ThemeCalendarActivity calendar = next(info, ThemeCalendarActivity.class);
        final ViewPager months = (ViewPager) calendar.findViewById(R.id.vp_calendar);
        pump(() -> months.getAdapter() != null && ThemeCalendarActivity.calendarSelected.stock == 10);
        click(calendar.findViewById(R.id.iv_adult_add));
        click(calendar.findViewById(R.id.tv_order));
        ThemeOrderActivity order = next(calendar, ThemeOrderActivity.class);
        ThemeOrderReqVo req = (ThemeOrderReqVo) order.getIntent().getSerializableExtra("reqVo");
        assertEquals(1, req.adultNum);

        CustomerAx traveller = new CustomerAx();
        traveller.setCustomerName("王芳");
        traveller.setCustomerType("ADULT");
        traveller.setCertType("ID_CARD");
        traveller.setCertNo("110101199003071234");
        ThemeDataModel.getInstance().cusList.add(traveller);
        ThemeDataModel.getInstance().reCount();
        ((EditText) order.findViewById(R.id.tv_tourist_contactername)).setText("王芳");
        ((EditText) order.findViewById(R.id.tv_tourist_contacterphone)).setText("13800138000");
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.tv_order));
        pump(() -> TicketRoutes.orders.size() > before);
        pump(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent toInfo = shadowOf(order).getNextStartedActivity();
        assertEquals("open.orderinfo.action", toInfo.getAction());
        assertEquals(17, toInfo.getIntExtra("orderType", 0));
        assertEquals(1980f, toInfo.getFloatExtra("totalPrice", 0), 0.01);
        assertTrue(ThemeRoutes.last.get("saveThemeOrder").json.toString().contains("110101199003071234"));
    }
}
