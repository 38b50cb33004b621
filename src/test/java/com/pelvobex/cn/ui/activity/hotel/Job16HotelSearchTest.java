package com.pelvobex.cn.ui.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvobex.cn.R;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.widget.WestwardCityPicker.WestwardCityPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.day;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.findText;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pickCity;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.tapDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16, search hotels: on the hotel page the user picks the stay in the calendar and a city in the city picker, searches, and the list
 * shows the hotels the stand-in has in that city for those dates.
 */
@RunWith(RobolectricTestRunner.class)
public class Job16HotelSearchTest {

    @Test
    public void job16HotelSearch() throws Exception {
        StandIn.start();
        HotelMainActivity main = Robolectric.buildActivity(HotelMainActivity.class).setup().get();

        main.findViewById(R.id.ll_pick_date_hotel).performClick();
        Intent toDates = shadowOf(main).getNextStartedActivityForResult().intent;
        HotelPickDateActivity dates = Robolectric.buildActivity(HotelPickDateActivity.class, toDates).setup().get();
        tapDays(dates, day(2), day(4));
        dates.findViewById(R.id.bt_confirm_pick_date).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        shadowOf(main).receiveResult(toDates, Activity.RESULT_OK, shadowOf(dates).getResultIntent());

        main.findViewById(R.id.ll_pick_city_hotel_main).performClick();
        assertEquals(WestwardCityPickerActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        pickCity(main, "成都", "成都");
        // on the next open the picked city is among the recent ones
        main.findViewById(R.id.ll_pick_city_hotel_main).performClick();
        Activity picker = Robolectric.buildActivity(WestwardCityPickerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.listview_all_city);
        GridView recent = (GridView) cities.getAdapter().getView(1, null, cities).findViewById(R.id.gv_history_city);
        assertEquals("成都市", ((TextView) recent.getAdapter().getView(0, null, recent)).getText().toString());

        main.findViewById(R.id.bt_next_hotel_main).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), toList.getComponent().getClassName());
        final HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, toList).setup().get();
        pump(() -> findText(list.getWindow().getDecorView(), "宽窄巷子客栈") != null);

        JsonObject asked = LineRoutes.last.get("getHotelList").json;
        assertEquals("510100", asked.get("cityid").getAsString());
        assertEquals(day(2), asked.get("starttime").getAsString());
        assertEquals(day(4), asked.get("endtime").getAsString());
        assertEquals("成都锦江宾馆", findText(list.getWindow().getDecorView(), "成都锦江宾馆").getText().toString());
        assertNull(findText(list.getWindow().getDecorView(), "丽江古城花间堂"));
    }

    /** Tapping the chosen check-in day again keeps it as check-in; the next day tapped is the check-out. */
    @Test
    public void tappingTheCheckInDayAgainKeepsIt() throws Exception {
        StandIn.start();
        HotelPickDateActivity dates = Robolectric.buildActivity(HotelPickDateActivity.class).setup().get();
        tapDays(dates, day(2), day(2), day(4));
        dates.findViewById(R.id.bt_confirm_pick_date).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        assertEquals(day(2), shadowOf(dates).getResultIntent().getStringExtra("startDate"));
        assertEquals(day(4), shadowOf(dates).getResultIntent().getStringExtra("endDate"));
    }

    /** A search with no match after one that found cities lists none of the old matches. */
    @Test
    public void searchWithNoMatchDropsTheOldMatches() throws Exception {
        StandIn.start();
        WestwardCityPickerActivity picker = Robolectric.buildActivity(WestwardCityPickerActivity.class).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.et_search);
        ListView found = (ListView) picker.findViewById(R.id.listview_search_result);
        search.setText("成都");
        assertEquals(1, found.getAdapter().getCount());
        search.setText("成都大理");
        assertEquals(0, found.getAdapter().getCount());
    }
}
