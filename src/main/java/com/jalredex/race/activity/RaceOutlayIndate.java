/*
 * Lets the user choose between no expiry and an expiry date, then returns that choice to the
 * caller. The two checkboxes act as a radio pair: every click branch and the date listener check
 * one box and clear the other. Picking a date also selects the dated option. sure() returns
 * RESULT_OK with a "date" extra when the dated option is checked, and with no extras when the
 * permanent option is checked.
 */
package com.jalredex.race.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RaceOutlayIndate extends FragmentActivity {

    @BindView(2131559247)
    SmoothCheckBox vCheckbox2;
    @BindView(R.id.race_outlay_indate_checkbox_forever)
    SmoothCheckBox vCheckbox1;
    @BindView(R.id.race_outlay_indate_date)
    TextView vDate;

    /**
     * Formats a picked date as a four-digit year, a month and a day joined by hyphens; this string
     * is what goes back in the result.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_outlay_indate);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The permanent option is the default when the screen opens.
        vCheckbox1.setChecked(true);
    }

    @OnClick({R.id.race_choose_back, R.id.race_outlay_indate_sure, R.id.race_outlay_indate_forever, R.id.race_outlay_indate_checkbox_timeout, R.id.race_outlay_indate_date})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_choose_back) {
            finish();
        } else if (id == R.id.race_outlay_indate_sure) {
            sure();
        } else if (id == R.id.race_outlay_indate_forever) {
            vCheckbox1.setChecked(true);
            vCheckbox2.setChecked(false);
        } else if (id == R.id.race_outlay_indate_checkbox_timeout) {
            vCheckbox1.setChecked(false);
            vCheckbox2.setChecked(true);
        } else if (id == R.id.race_outlay_indate_date) {//有效期
            // The picker opens on the current day and does not allow earlier days; with time
            // hidden, only the day is kept.
            Date mDate = new Date();
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listenerEnter)
                    .setInitialDate(mDate)
                    .setMinDate(mDate)
                    .setIs24HourTime(true)
                    .setShowTime(false)
                    .build()
                    .show();
        }
    }

    private void sure() {
        Intent intent = new Intent();
        if (vCheckbox2.isChecked()) {
            // If the dated option is checked but no date has been picked, a prompt is shown and
            // the screen stays open without setting a result.
            if (TextUtils.isEmpty(vDate.getText().toString())) {
                Utils.toast(this, "请选择日期");
                return;
            }
            intent.putExtra("date", vDate.getText().toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private SlideDateTimeListener listenerEnter = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date d) {
            // Runs on the picker's callback; it writes the formatted date into vDate, which sure()
            // later reads back as the result.
            String date = mFormatter.format(d);
            vDate.setText(date);
            vCheckbox1.setChecked(false);
            vCheckbox2.setChecked(true);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
}
