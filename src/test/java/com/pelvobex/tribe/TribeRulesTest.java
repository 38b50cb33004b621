package com.pelvobex.tribe;

import com.pelvobex.tribe.weekend.util.DateUtil;
import com.pelvobex.tribe.weekend.util.IDCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The rules under the tribe and weekend forms: an end date may not fall before its start (whole days, the same day
 * allowed), and a participant's ID card number is checked and gives sex and birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeRulesTest {

    @Test
    public void datesCountWholeDays() {
        assertEquals(0, DateUtil.daysBetween(DateUtil.getDateByStr("2027-01-09 23:00", "yyyy-MM-dd HH:mm"),
                DateUtil.getDateByStr("2027-01-09 08:00", "yyyy-MM-dd HH:mm")));
        assertEquals(-1, DateUtil.daysBetween(DateUtil.getDateByStr("2027-01-09", ""), DateUtil.getDateByStr("2027-01-08", "")));
        assertEquals(29, DateUtil.getDaysByYearMonth(2028, 2));
        assertEquals("2027年01月09日", DateUtil.getShowDateWithYear("2027-01-09"));
    }

    @Test
    public void idCardIsCheckedAndRead() {
        assertEquals("", IDCardUtil.IDCardValidate("11010519491231002X"));
        assertNotEquals("", IDCardUtil.IDCardValidate("110105194912310021"));
        assertNotEquals("", IDCardUtil.IDCardValidate("1101051949123"));
        assertEquals("Female", IDCardUtil.getGenderByIdCard("11010519491231002X"));
        assertEquals("1949-12-31", IDCardUtil.getBirthByIdCard("11010519491231002X"));
    }
}
