/*
 * Callbacks for a calendar date picker: one selected day, a selected date range, and getMaxYear.
 */
package com.andexert.calendarlistview.bargain;

public interface DatePickerController {

    /**
     * 回调
     */
    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    int getMaxYear();
}
