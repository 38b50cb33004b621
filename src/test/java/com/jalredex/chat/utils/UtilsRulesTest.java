/*
 * Pins Utils' input checks and formats with pairs of accepted and rejected values: mobile numbers,
 * names, passwords, prices and safe parsing. It also covers passenger age classes, ID card numbers
 * and an input filter. Robolectric supplies the EditText used in the last test.
 */
package com.jalredex.chat.utils;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks and formats the order, contact and account forms rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void mobileNumbers() {
        // An 11-digit number starting 13 passes; one starting 12, or with only ten digits, does
        // not.
        assertTrue(Utils.checkMobile("13800000001"));
        assertFalse(Utils.checkMobile("12800000001"));
        assertFalse(Utils.checkMobile("1380000000"));
        assertFalse(Utils.checkMobile(""));
        // Other areas only need 5 to 15 digits.
        assertTrue(Utils.checkMobile("+852", "91234567"));
        // +86 is not one of the other areas: the same eight digits that pass for +852 fail here.
        assertFalse(Utils.checkMobile("+86", "91234567"));
    }

    @Test
    public void namesAndNumbers() {
        assertTrue(Utils.isChinaName("张三"));
        // A middle dot joining the parts of a name is allowed, while a digit or Latin letters
        // reject the name.
        assertTrue(Utils.isChinaName("买买提·艾力"));
        assertFalse(Utils.isChinaName("张3"));
        assertFalse(Utils.isChinaName("Zhang"));
        // A Latin letter after a first Chinese character still passes isChinaFirst.
        assertTrue(Utils.isChinaFirst("张Z"));
        assertTrue(Utils.isEnName("ZHANG SAN"));
        assertFalse(Utils.isEnName("张三"));
        assertTrue(Utils.isNumeric("10002"));
        // A letter prefix or an empty string is not numeric.
        assertFalse(Utils.isNumeric("group10002"));
        assertFalse(Utils.isNumeric(""));
    }

    @Test
    public void passwords() {
        // A letter is needed, since 123456 fails and abc_def passes. Four characters are too few
        // and six are enough. Only letters, digits and underscore are allowed, so the space and
        // the Chinese characters fail.
        assertTrue(Utils.pwdValidate("abc123"));
        assertTrue(Utils.pwdValidate("abc_def"));
        assertFalse(Utils.pwdValidate("123456"));
        assertFalse(Utils.pwdValidate("ab12"));
        assertFalse(Utils.pwdValidate("abc 123"));
        assertFalse(Utils.pwdValidate("密码abc123"));
    }

    @Test
    public void pricesAndParsing() {
        // Two decimals are kept: 12.5 is padded to 12.50 and 1.234 shortened to 1.23.
        assertEquals("12.50", Utils.doubleFormat(12.5));
        assertEquals("1.23", Utils.doubleFormat(1.234));
        // Bad input gives 0 instead of an exception: letters for parseInt, null for parseDouble,
        // and a zero divisor.
        assertEquals(0, Utils.parseInt("abc"));
        assertEquals(0.0, Utils.parseDouble(null), 0);
        assertEquals(0.0, Utils.division(5, 0), 0);
    }

    @Test
    public void passengerAgeOnTheTravelDay() {
        // Age is counted on the travel day against the limit 12. At 30 the passenger is 成人
        // (adult), at 9 儿童 (child), and the 2019 birth, about a year and a half old, gives 婴儿
        // (infant).
        assertEquals("成人", Utils.getAgeType("1990-01-01", "2020-06-01", 12));
        assertEquals("儿童", Utils.getAgeType("2010-06-02", "2020-06-01", 12));
        // Born 2008-06-01, the passenger turns 12 exactly on 2020-06-01 and already counts as an
        // adult, so the limit is inclusive.
        assertEquals("成人", Utils.getAgeType("2008-06-01", "2020-06-01", 12));
        assertEquals("婴儿", Utils.getAgeType("2019-01-01", "2020-06-01", 12));
        // An empty birthday gives an empty class, not an exception.
        assertEquals("", Utils.getAgeType("", "2020-06-01", 12));
    }

    @Test
    public void idCards() {
        // An empty string means valid, and any other string is the error. Changing only the final
        // character from X to 1 makes the check fail, so that check character is verified.
        assertEquals("", Utils.checkIdCard("11010519491231002X"));
        assertFalse(Utils.checkIdCard("110105194912310021").isEmpty());
        // The birthday is read from the eight characters after the six-digit area code, 19491231.
        // The 17th character, 2, is even, which the national ID standard marks as female.
        assertEquals("1949-12-31", Utils.checkIdCardBirthday("11010519491231002X"));
        assertFalse(Utils.checkIdCardIsMan("11010519491231002X"));
    }

    @Test
    public void theNoSpaceFilterKeepsTheFieldsLengthLimit() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The field still cuts abcdef to four characters, so setNullFilter keeps the LengthFilter
        // set before it rather than replacing it, and it also drops the space from a b.
        Utils.setNullFilter(name);
        name.setText("abcdef");
        assertEquals("abcd", name.getText().toString());
        name.setText("a b");
        assertEquals("ab", name.getText().toString());
    }
}
