package com.pelvobex.cn;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.fragment.newcode.DetailAdapter;
import com.pelvobex.cn.ui.fragment.newcode.ListFragment;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top1Bean;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top4Bean;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 6, the home list: MainActivity's first tab (ListFragment) loads the open cities (W queryCityList), then for the
 * located city its weekend events (W queryWeekListByPage), cheap scenic tickets (TK querySceneryList), recommended
 * hotels (R fetchLikeResultExra, queryType hotel) and the banners (findSysAdvertList). A weekend row opens the event,
 * a hotel row the hotel's rooms (H getHotelRoomList, then SingleHotelDetailActivity), a banner its target through
 * RouterUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class Job06HomeListTest {

    @After
    public void forgetLocation() {
        PelvoBexApplication.location = null;
    }

    /** The located position as AMap reports it, with the city its reverse geocoding names. */
    private static AMapLocation locatedIn(final String city) {
        return new AMapLocation("gps") {
            @Override
            public String getCity() {
                return city;
            }
        };
    }

    /** MainActivity's first tab's list, inside the home tab. */
    private static ListFragment homeList(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ListFragment) {
                return (ListFragment) fragment;
            }
            ListFragment inner = fragment.isAdded() ? homeList(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view (a row of the list) that holds a text, or null. */
    private static View rowOf(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return view.hasOnClickListeners() ? view : found;
                }
            }
        }
        return null;
    }

    /** Lays the list out on a 1080x1920 screen with the section at the top. */
    private static View section(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void job06HomeList() throws Exception {
        AiyouTestSupport.fresh();
        PelvoBexApplication.location = locatedIn("深圳市");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AiyouTestSupport.pump(() -> homeList(main.getSupportFragmentManager()) != null);
        ListFragment home = homeList(main.getSupportFragmentManager());
        final DetailAdapter adapter = AiyouTestSupport.field(home, "detailAdapter");
        final Top1Bean weekend = AiyouTestSupport.field(adapter, "top1Bean");
        final Top4Bean hotels = AiyouTestSupport.field(adapter, "top4Bean");
        final List<AD> ads = AiyouTestSupport.field(adapter, "adList");
        AiyouTestSupport.pump(() -> weekend.getList() != null && !weekend.getList().isEmpty()
                && hotels.getListHotle() != null && !hotels.getListHotle().isEmpty() && !ads.isEmpty());
        assertFalse(weekend.getList().size() > 6);
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recyclerView);
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started before the taps (the location permission request)
        }

        // a hotel row of the located city opens that hotel's rooms
        View hotelRow = rowOf(section(list, 3), "深圳湾酒店");
        assertNotNull(hotelRow);
        assertTrue(hotelRow.getHeight() > 0);
        final ImageView picture = (ImageView) ((ViewGroup) hotelRow).getChildAt(0);
        AiyouTestSupport.pump(() -> picture.getDrawable() instanceof BitmapDrawable); // the stand-in's picture shows
        hotelRow.performClick();
        AiyouTestSupport.pump(() -> SingleHotelModel.getInstance().getDetailModel() != null);
        Intent hotel = AiyouTestSupport.nextStarted();
        assertEquals("7101", SingleHotelModel.getInstance().getLineAppResultHotelVo().getHotelId());
        assertEquals(SingleHotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("深圳湾酒店", SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelName());

        // a weekend row opens the event
        View weekendRow = rowOf(section(list, 1), weekend.getList().get(0).title);
        assertTrue(weekendRow.getHeight() > 0);
        weekendRow.performClick();
        Intent event = AiyouTestSupport.nextStarted();
        assertEquals(WeekendDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(weekend.getList().get(0).activityId, event.getIntExtra("activityId", 0));

        // the banners: the first goes to the product hub (MainActivity's page 10088), the second to the trip builder
        ViewGroup banners = (ViewGroup) ((ViewGroup) ((ViewGroup) section(list, 0)).getChildAt(0)).getChildAt(0);
        assertTrue(banners.getChildAt(0).getHeight() > 0);
        banners.getChildAt(0).performClick();
        Intent page = AiyouTestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(10088, page.getIntExtra("page", 0));
        banners.getChildAt(1).performClick();
        assertEquals(SelectSceneryActivity.class.getName(), AiyouTestSupport.nextStarted().getComponent().getClassName());
    }
}
