/*
 * Lets the user pick either a single date or a date range and returns it as Intent extras through
 * setResult. The "type" extra chooses which of two picker views is shown: "pair" shows the range
 * picker, and any other value or none shows the single picker. Both pickers are wired in initView
 * before initDate picks the visible one. The confirm button and the range callback go through
 * makeSurePair or makeSureSingle, while a single-day tap builds the same extras itself. Every path
 * that sets a result also copies the active adapter's calendar maps into the static
 * TicketSingleActivity.mCalendarMaps.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.widget.calender.pair.PairDatePickerController;
import com.pelvobex.airticket.widget.calender.pair.PairDayPickerView;
import com.pelvobex.airticket.widget.calender.pair.PairMonthAdapter;
import com.pelvobex.airticket.widget.calender.single.DatePickerController;
import com.pelvobex.airticket.widget.calender.single.DayPickerView;
import com.pelvobex.airticket.widget.calender.single.SimpleMonthAdapter;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.utils.Utils;

import java.util.Calendar;

public class TicketCalendarActivity extends Activity implements View.OnClickListener {

	private LoadingDialogRios mLoadingDialog;
	
	private DayPickerView mCalendarSingle;
	private PairDayPickerView mCalendarPair;

	/**
	 * Read once in initDate; onClick checks it again so the confirm button validates the picker
	 * that is actually shown.
	 */
	private String mType;

	private int mSelectedYear;
	private int mSelectedMonth;
	private int mSelectedDay;
	private int mSelectedWeek;

	/**
	 * Null until the range picker reports a range; makeSurePair treats null as nothing chosen.
	 */
	private PairMonthAdapter.SelectedDays<PairMonthAdapter.CalendarDay> mSelectedDays;

	/**
	 * Zero until any day is tapped in the range picker; makeSurePair uses that to tell whether the
	 * departure or the return date is still missing.
	 */
	private int mPairYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_activity_calendar);
		initView();
		initDate();
	}

	private void initDate() {
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		if (TextUtils.equals(mType, "pair")) {
			mCalendarPair.setVisibility(View.VISIBLE);
			mCalendarSingle.setVisibility(View.GONE);
		} else {
			mCalendarPair.setVisibility(View.GONE);
			mCalendarSingle.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		TextView mSure = (TextView) findViewById(R.id.ticket_activity_calendar_sure);
		mSure.setOnClickListener(this);
		ImageView mBack = (ImageView) findViewById(R.id.ticket_activity_calendar_back);
		mBack.setOnClickListener(this);
		
		mLoadingDialog = new LoadingDialogRios(this);
		mLoadingDialog.setBackKeyToDismiss(true);

		mCalendarSingle = (DayPickerView) findViewById(R.id.ticket_activity_calendar_single);
		mCalendarPair = (PairDayPickerView) findViewById(R.id.ticket_activity_calendar_pair);
		mCalendarSingle.setController(new DatePickerController() {
			@Override
			public int getMaxYear() {
				return 2119;
			}

			@Override
			public void onDayOfMonthSelected(int year, int month, int day) {
				mSelectedYear = year;
				mSelectedMonth = month;
				mSelectedDay = day;
				Calendar calendar = Calendar.getInstance();
				// DAY_OF_WEEK comes back as 1 for Sunday through 7 for Saturday; the month goes
				// into Calendar.set exactly as the picker supplies it, with no offset.
				calendar.set(year, month, day);
				mSelectedWeek = calendar.get(Calendar.DAY_OF_WEEK);
				Intent intent = new Intent();
				intent.putExtra("yearStart", mSelectedYear);
				intent.putExtra("dayStart", mSelectedDay);
				intent.putExtra("monthStart", mSelectedMonth);
				intent.putExtra("weekStart", mSelectedWeek);
				// A single tap completes the choice: the result is set and the activity finishes
				// without waiting for the confirm button.
				setResult(Activity.RESULT_OK, intent);
				// The adapter's calendar maps reach TicketSingleActivity through this static
				// field, not through the result Intent.
				TicketSingleActivity.mCalendarMaps = mCalendarSingle.mAdapter.getCalendarMaps();
				finish();
			}

			@Override
			public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

			}
		});

		mCalendarPair.setController(new PairDatePickerController() {

			@Override
			public int getMaxYear() {
				return 2119;
			}

			@Override
			public void onDayOfMonthSelected(int year, int month, int day) {
				mPairYear = year;
			}

			@Override
			public void onDateRangeSelected(PairMonthAdapter.SelectedDays<PairMonthAdapter.CalendarDay> selectedDays) {
				mSelectedDays = selectedDays;
				// The return value is ignored and finish follows regardless, so an incomplete
				// range closes the screen after the toast and without a result.
				makeSurePair();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ticket_activity_calendar_sure) {
			boolean isFinish;
			if (TextUtils.equals(mType, "pair")) {
				// makeSurePair and makeSureSingle return true when something is missing, so the
				// negation finishes only after a result was set; otherwise the toast shows and the
				// screen stays open.
				isFinish = !makeSurePair();
			} else {
				isFinish = !makeSureSingle();
			}
			if (isFinish) {
				finish();
			}
		} else if (id == R.id.ticket_activity_calendar_back) {
			finish();
		}
	}

	/**
	 * @return true if the selection is incomplete, false once the result has been set
	 */
	private boolean makeSurePair() {
		if (mSelectedDays == null) {
			// With no range yet, the departure prompt shows if no day was tapped at all, and the
			// return prompt shows otherwise.
			Utils.toast(TicketCalendarActivity.this, mPairYear == 0 ? "请选择出发日期" : "请选择返程日期");

			return true;
		} else {
			PairMonthAdapter.CalendarDay calendarDayStart = mSelectedDays.getFirst();
			PairMonthAdapter.CalendarDay calendarDayEnd = mSelectedDays.getLast();
			// A range with one end missing asks for whichever end is absent; a missing end date
			// takes precedence.
			if (calendarDayStart == null || calendarDayEnd == null) {
				Utils.toast(TicketCalendarActivity.this, calendarDayEnd == null ? "请选择返程日期" : "请选择出发日期");
				return true;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.set(calendarDayStart.year, calendarDayStart.month, calendarDayStart.day);
			int weekStart = calendar.get(Calendar.DAY_OF_WEEK);

			Intent intent = new Intent();
			intent.putExtra("yearStart", calendarDayStart.year);
			intent.putExtra("dayStart", calendarDayStart.day);
			intent.putExtra("monthStart", calendarDayStart.month);
			intent.putExtra("weekStart", weekStart);
			// Besides the split fields, each end also carries epoch milliseconds from
			// CalendarDay.getDate, which the single-date result does not include.
			intent.putExtra("timeStart", calendarDayStart.getDate().getTime());

			// The same Calendar is reused; this set overwrites year, month and day before the end
			// weekday is read.
			calendar.set(calendarDayEnd.year, calendarDayEnd.month, calendarDayEnd.day);
			int weekEnd = calendar.get(Calendar.DAY_OF_WEEK);

			intent.putExtra("yearEnd", calendarDayEnd.year);
			intent.putExtra("dayEnd", calendarDayEnd.day);
			intent.putExtra("monthEnd", calendarDayEnd.month);
			intent.putExtra("weekEnd", weekEnd);
			intent.putExtra("timeEnd", calendarDayEnd.getDate().getTime());
			setResult(Activity.RESULT_OK, intent);
			TicketSingleActivity.mCalendarMaps = mCalendarPair.mAdapter.getCalendarMaps();
			return false;
		}
	}

	private boolean makeSureSingle() {
		// A zero mSelectedYear means the single picker has not reported a day, so only the prompt
		// shows and no result is set.
		if (mSelectedYear == 0) {
			Utils.toast(TicketCalendarActivity.this, "请选择出发日期");
			return true;
		} else {
			Intent intent = new Intent();
			intent.putExtra("yearStart", mSelectedYear);
			intent.putExtra("dayStart", mSelectedDay);
			intent.putExtra("monthStart", mSelectedMonth);
			intent.putExtra("weekStart", mSelectedWeek);
			setResult(Activity.RESULT_OK, intent);
			TicketSingleActivity.mCalendarMaps = mCalendarSingle.mAdapter.getCalendarMaps();
			return false;
		}
	}

}
