// Stand-in replacement for Android-PickerView (com.bigkoo.pickerview.listener): called with the picked date when
// the user submits a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
