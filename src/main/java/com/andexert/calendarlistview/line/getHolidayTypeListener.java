/*
 * Returns a list of type strings for a given date string.
 */
package com.andexert.calendarlistview.line;

import java.util.List;

public interface getHolidayTypeListener {
    List<String> getType(String datestr);
}
