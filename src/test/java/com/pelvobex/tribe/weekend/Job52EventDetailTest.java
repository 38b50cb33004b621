package com.pelvobex.tribe.weekend;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendNavActivity;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.host;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.row;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 52, event detail: a row of the weekend tab opens the event's detail screen, which shows the event the server
 * describes (its place and distance); the star makes it a favourite, a second tap takes it back, and the detail
 * opened again shows the state the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class Job52EventDetailTest {

    @Test
    public void job52EventDetail() throws Exception {
        Application app = login();
        FragmentActivity tab = host(new WeekendMainFragment());
        final ListView list = (ListView) tab.findViewById(R.id.lv_main_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() > 1;
            }
        });
        View row = row(list, 1);
        click(row);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(WeekendDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5002, open.getIntExtra("activityId", 0));

        final WeekendDetailActivity detail = open(open);
        assertTrue(((TextView) detail.findViewById(R.id.tv_location)).getText().toString().endsWith("(距离7KM)"));
        click(detail.findViewById(R.id.iv_navigation)); // the map gets the event's place longitude first
        Intent nav = shadowOf(detail).getNextStartedActivity();
        assertEquals(113.299, nav.getDoubleExtra("longitude", 0), 0.001);
        // and centres on the place: latitude 23.186, longitude 113.299
        LatLng place = ((MapView) Robolectric.buildActivity(WeekendNavActivity.class, nav).setup().get()
                .findViewById(R.id.mapView)).getMap().getCameraPosition().target;
        assertEquals(23.186, place.latitude, 0.001);
        assertEquals(113.299, place.longitude, 0.001);
        assertEquals(R.mipmap.traveler_star_white, star(detail));
        click(detail.findViewById(R.id.iv_like));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return star(detail) == R.mipmap.traveler_star_yellow_favorite;
            }
        });
        assertEquals(R.mipmap.traveler_star_yellow_favorite, star(open(open)));

        // a second tap takes it back
        click(detail.findViewById(R.id.iv_like));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return star(detail) != R.mipmap.traveler_star_yellow_favorite;
            }
        });
        assertTrue(star(open(new Intent(app, WeekendDetailActivity.class).putExtra("activityId", 5002))) != R.mipmap.traveler_star_yellow_favorite);
    }

    /** The detail screen once its title and favourite state have arrived. */
    private static WeekendDetailActivity open(Intent intent) throws Exception {
        final WeekendDetailActivity detail = Robolectric.buildActivity(WeekendDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "广州·白云山徒步".contentEquals(title.getText()) && favoriteKnown(detail);
            }
        });
        return detail;
    }

    /** The screen ignores the star until the server has said whether the event is a favourite. */
    private static boolean favoriteKnown(WeekendDetailActivity detail) throws Exception {
        Field known = WeekendDetailActivity.class.getDeclaredField("isFavorite");
        known.setAccessible(true);
        return known.get(detail) != null;
    }

    private static int star(WeekendDetailActivity detail) {
        ImageView like = (ImageView) detail.findViewById(R.id.iv_like);
        return like.getDrawable() == null ? 0 : shadowOf(like.getDrawable()).getCreatedFromResId();
    }
}
