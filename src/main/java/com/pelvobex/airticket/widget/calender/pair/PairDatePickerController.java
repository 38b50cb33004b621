/*
 * Callback contract through which a paired date picker reports single-day selections, date ranges
 * and its year limit.
 */
package com.pelvobex.airticket.widget.calender.pair;

public interface PairDatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    /**
     * The range is typed with PairMonthAdapter's nested SelectedDays and CalendarDay classes.
     */
    void onDateRangeSelected(PairMonthAdapter.SelectedDays<PairMonthAdapter.CalendarDay> selectedDays);

    int getMaxYear();

}
