/*
 * Shows a single-choice dialog over the options with the stored index already checked. Tapping an
 * item saves it as selectedIndex, closes the dialog and passes the option and its index to the
 * listener. A later show() therefore opens with the last pick checked.
 */
package com.pelvobex.cn.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 单项选择器：弹出选项列表，选中一项后回调
 */
public class OptionPicker {
    private final Activity activity;
    private final String[] options;
    /**
     * Starts at 0, so the first option is checked until setSelectedIndex or a pick changes it.
     */
    private int selectedIndex;
    private int offset;
    private int textSize;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * 选项上下留出的可见行数
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedIndex(int index) {
        // Negative or too-large indexes are ignored, so options[selectedIndex] stays valid in
        // show(); e.g. with 3 options, 3 leaves the old value.
        if (index >= 0 && index < options.length) {
            selectedIndex = index;
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                        // The dialog closes before the listener runs, and the listener is
                        // optional.
                        dialog.dismiss();
                        if (onOptionPickListener != null) {
                            onOptionPickListener.onOptionPicked(options[which], which);
                        }
                    }
                })
                .show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option, int position);
    }
}
