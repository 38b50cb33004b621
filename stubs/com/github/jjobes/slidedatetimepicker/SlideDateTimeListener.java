// Stand-in replacement for SlideDateTimePicker (com.github.jjobes.slidedatetimepicker): what the picker reports;
// a cancel is ignored unless overridden.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
