package com.pelvobex.wifi.widget.single;

/**
 * 日历单选控制器
 */
public interface DatePickerController {
    /**
     * 获取最大年
     */
    public int getMaxYear();

    /**
     * 设置日期范围
     */
    public void onDateRangeSelected(final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    /**
     * 选择日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    public void onDayOfMonthSelected(int year, int month, int day);
}
