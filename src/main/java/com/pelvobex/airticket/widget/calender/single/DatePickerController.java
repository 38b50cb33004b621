/*
 * Callback contract through which a single date picker reports day selections, date ranges and its
 * year limit.
 */
package com.pelvobex.airticket.widget.calender.single;

public interface DatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    /**
     * The range is typed with SimpleMonthAdapter's nested SelectedDays and CalendarDay classes.
     */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    int getMaxYear();

}
