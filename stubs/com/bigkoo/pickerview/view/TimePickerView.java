// Stand-in replacement for Android-PickerView (com.bigkoo.pickerview.view): a panel at the bottom of the activity
// with a cancel/submit bar and one WheelView per date field asked for, kept within the range; submit reports the
// picked date. Shown as a dialog when isDialog(true). Written from this app's calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {
    // Calendar fields of the six wheels, in setType's order.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final Calendar start;
    private final Calendar end;
    private final Calendar picked;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firsts = new int[6];
    private View root;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        start = copy(b.startDate, 1900, 0, 1, 0, 0, 0);
        end = copy(b.endDate, 2100, 11, 31, 23, 59, 59);
        picked = copy(b.date != null ? b.date : Calendar.getInstance(), 0, 0, 0, 0, 0, 0);
        clampToRange();
    }

    /** A copy of c, or the given moment when c is null. */
    private static Calendar copy(Calendar c, int y, int mo, int d, int h, int mi, int s) {
        Calendar r = Calendar.getInstance();
        if (c != null) {
            r.setTimeInMillis(c.getTimeInMillis());
        } else {
            r.clear();
            r.set(y, mo, d, h, mi, s);
        }
        return r;
    }

    private void clampToRange() {
        if (picked.before(start)) picked.setTimeInMillis(start.getTimeInMillis());
        if (picked.after(end)) picked.setTimeInMillis(end.getTimeInMillis());
    }

    /**
     * The panel appears at once with no slide-in animation, unlike the library's picker, which
     * animates it up from the bottom.
     */
    public void show() {
        Activity activity = (Activity) b.context;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(b.bgColor);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button(activity, b.cancelText, b.cancelColor);
        View gap = new View(activity);
        TextView submit = button(activity, b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        panel.addView(bar);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < 6; i++) {
            if (i < b.type.length && b.type[i]) {
                wheels[i] = new WheelView(activity);
                wheels[i].setCyclic(b.cyclic);
                final int field = i;
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        setField(field, firsts[field] + index);
                        refill();
                    }
                });
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        panel.addView(row);
        refill();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is dismissed before the listener gets the date, whereas the library
                // reports the date first and then dismisses.
                dismiss();
                if (b.listener != null) b.listener.onTimeSelect(picked.getTime(), v);
            }
        });
        if (b.dialog) {
            dialog = new Dialog(activity);
            dialog.setContentView(panel);
            dialog.setCancelable(b.outSideCancelable);
            dialog.show();
            return;
        }
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.outSideCancelable) dismiss();
            }
        });
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root = overlay;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The panel is removed at once, without the slide-out animation the library plays before
     * removing it.
     */
    public void dismiss() {
        if (root != null && root.getParent() != null) ((ViewGroup) root.getParent()).removeView(root);
        root = null;
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    private static TextView button(Activity activity, String text, int color) {
        TextView v = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setText(text);
        v.setTextColor(color);
        return v;
    }

    /** Sets one field, keeping the day within its month and the whole date within the range. */
    private void setField(int i, int value) {
        if (FIELDS[i] == Calendar.YEAR || FIELDS[i] == Calendar.MONTH) {
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(FIELDS[i], value);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(FIELDS[i], value);
        }
        clampToRange();
    }

    /** Fills each wheel with the values allowed given the fields before it. */
    private void refill() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : picked.getActualMinimum(field);
            int max = atEnd ? end.get(field) : picked.getActualMaximum(field);
            int value = picked.get(field);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            if (wheels[i] == null) continue;
            firsts[i] = min;
            wheels[i].setAdapter(new NumberAdapter(min, max, field == Calendar.MONTH ? 1 : 0, b.labels[i]));
            wheels[i].setCurrentItem(value - min);
        }
    }

    /** Numbers min..max shown with a shift (months count from 1) and the field's label. */
    private static final class NumberAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final int shift;
        private final String label;

        NumberAdapter(int min, int max, int shift, String label) {
            this.min = min;
            this.max = max;
            this.shift = shift;
            this.label = label == null ? "" : label;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Object getItem(int index) {
            int v = min + index + shift;
            return (v < 10 ? "0" + v : String.valueOf(v)) + label;
        }

        @Override
        public int indexOf(Object o) {
            // Always -1 here, whereas the library's numeric adapter gives the item's position
            // among its values.
            return -1;
        }
    }
}
