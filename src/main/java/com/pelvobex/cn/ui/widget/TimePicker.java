/*
 * Shows a dialog with an hour column and a minute column of number pickers. On 确定 it passes both
 * values, padded to two digits, to the listener; 取消 only closes the dialog. The pickers are built
 * anew on each show(), so every dialog starts at 00:00.
 */
package com.pelvobex.cn.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 时刻选择器：时、分两列，确定后以两位数字串回调
 */
public class TimePicker {
    private final Activity activity;
    /**
     * 0 lets hours run from 0 to 23; any other value limits them to 0 to 11.
     */
    private final int mode;
    private boolean topLineVisible;
    private OnTimePickListener onTimePickListener;

    /**
     * @param mode 0 为 24 小时制
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        // Declared final so the button's click callback can read its value.
        final NumberPicker hour = new NumberPicker(activity);
        hour.setMinValue(0);
        hour.setMaxValue(mode == 0 ? 23 : 11);
        final NumberPicker minute = new NumberPicker(activity);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        layout.addView(hour);
        layout.addView(minute);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onTimePickListener != null) {
                            // %02d pads single digits; e.g. hour 7 and minute 5 become "07" and
                            // "05".
                            onTimePickListener.onTimePicked(String.format("%02d", hour.getValue()), String.format("%02d", minute.getValue()));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
