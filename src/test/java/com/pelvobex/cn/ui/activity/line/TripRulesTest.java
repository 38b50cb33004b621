package com.pelvobex.cn.ui.activity.line;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.VoSelectHotelRoom;
import com.pelvobex.cn.ui.activity.hotel.HotelPickDateActivity;
import com.pelvobex.cn.utils.IDCardUtil;
import com.pelvobex.cn.utils.MyDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.day;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.tapDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the trip and hotel jobs rest on: the stay's dates, ages and ID numbers, room counts. */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

    @Test
    public void hotelStayNeedsTwoDifferentDays() throws Exception {
        HotelPickDateActivity pick = Robolectric.buildActivity(HotelPickDateActivity.class).setup().get();
        tapDays(pick, day(3));
        pick.findViewById(R.id.bt_confirm_pick_date).performClick();
        assertEquals("请选择离店时间", ShadowToast.getTextOfLatestToast());
        tapDays(pick, day(3));
        pick.findViewById(R.id.bt_confirm_pick_date).performClick();
        assertEquals("入住时间和离店时间不能相同", ShadowToast.getTextOfLatestToast());
        tapDays(pick, day(5), day(4), day(6));
        pick.findViewById(R.id.bt_confirm_pick_date).performClick();
        assertEquals(day(4), shadowOf(pick).getResultIntent().getStringExtra("startDate"));
        assertEquals(day(6), shadowOf(pick).getResultIntent().getStringExtra("endDate"));
    }

    @Test
    public void datesAgesAndIdNumbers() throws Exception {
        assertEquals(4, MyDateUtils.daysOfTwo("2026-02-26", "2026-03-02"));
        assertEquals(5, MyDateUtils.getDatesInTow("2026-02-26", "2026-03-02").length);
        assertTrue(MyDateUtils.compareTime("18:30", "09:05"));
        assertFalse(MyDateUtils.compareTime("09:05", "09:05"));
        assertEquals(1, MyDateUtils.getPeopleType(day(-365 * 13)));
        assertEquals(2, MyDateUtils.getPeopleType(day(-365 * 5)));
        assertEquals(3, MyDateUtils.getPeopleType(day(-200)));
        assertEquals("", IDCardUtil.IDCardValidate("11010519491231002X"));
        assertFalse(IDCardUtil.IDCardValidate("110105194912310021").isEmpty());
        assertFalse(IDCardUtil.IDCardValidate("1101051949").isEmpty());
    }

    @Test
    public void roomCountStaysWithinWhatIsLeft() {
        VoSelectHotelRoom hotel = new VoSelectHotelRoom();
        hotel.addSelectedRoomByPriceId(7, 2);
        hotel.addSelectedRoomByPriceId(7, 2);
        hotel.addSelectedRoomByPriceId(7, 2);
        assertEquals(2, hotel.getSelectedRoomByPriceId(7).getNum());
        hotel.cutSelectedRoomByPriceId(7);
        hotel.cutSelectedRoomByPriceId(7);
        assertNull(hotel.getSelectedRoomByPriceId(7));
        hotel.addSelectedRoomByPriceId(8, 0);
        assertNull(hotel.getSelectedRoomByPriceId(8));
    }
}
